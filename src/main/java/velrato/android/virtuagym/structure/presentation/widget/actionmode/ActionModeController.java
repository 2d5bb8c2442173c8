/*
 * Opens and closes a support action mode by writing the callback's listener and action-mode fields
 * directly from the same package. Callers need no reference to the activity.
 */
package velrato.android.virtuagym.structure.presentation.widget.actionmode;

public abstract class ActionModeController<Listener extends AbstractActionModeCallback.ActionModeListener, Mode extends AbstractActionModeCallback<Listener>> {
    public Mode callback;

    public ActionModeController(Mode callback) {
        this.callback = callback;
    }

    public final void start(Listener listener) {
        callback.listener = listener;
        if (!callback.isActionModeActive()) {
            // Storing the returned mode is what makes isActionModeActive true; onDestroyActionMode
            // clears it again.
            callback.actionMode = callback.activity.startSupportActionMode(callback);
        }
    }

    public final void finish() {
        if (callback.isActionModeActive()) {
            callback.actionMode.finish();
        }
    }
}
