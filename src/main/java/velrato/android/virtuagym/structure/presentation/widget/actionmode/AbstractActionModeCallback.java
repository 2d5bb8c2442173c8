package velrato.android.virtuagym.structure.presentation.widget.actionmode;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;

/**
 * Base class for an {@link ActionMode.Callback} that inflates a menu and notifies a listener when the action mode ends.
 */
public abstract class AbstractActionModeCallback<ListenerType extends AbstractActionModeCallback.ActionModeListener> implements ActionMode.Callback {

    /**
     * Assigned by ActionModeController.start before the mode starts; onDestroyActionMode calls it
     * without a null check, so it must be set by then.
     */
    protected ListenerType listener;
    AppCompatActivity activity;

    /**
     * Represents a contextual mode of the user interface.<br/>
     * An action mode has its own {@link android.content.Context} and {@link ActionMode.Callback}.<br/>
     * It is active for a specific scope of time, and its user interface
     * is represented by a {@link android.view.MenuItem menu object} appearing at the top of the screen.
     */
    ActionMode actionMode;

    public AbstractActionModeCallback(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Menu resource inflated into every newly created action mode.
     */
    protected abstract int getMenuResource();

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(getMenuResource(), menu);
        // Returning true lets the action mode start; false would cancel its creation.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared before notifying, so isActionModeActive is already false inside the listener and
        // the listener can start a new mode.
        actionMode = null;
        listener.onActionModeFinished();
    }

    public final boolean isActionModeActive() {
        return actionMode != null;
    }

    /**
     * If the action mode is currently active this method calls {@link ActionMode#invalidate()}.<br/>
     * This will force the action mode's view to be redrawn.
     */
    protected final void invalidateActionMode() {
        if (isActionModeActive()) {
            actionMode.invalidate();
        }
    }

    public interface ActionModeListener {
        /**
         * Called when the {@link ActionMode} is closed.
         */
        void onActionModeFinished();
    }
}
