package velrato.android.virtuagym.ui;

import android.support.v7.widget.Toolbar;

/**
 * An activity that lets its fragments put their own toolbar in place of its default one.
 */
public interface ToolbarHost {

    int getStatusBarHeight();

    void setToolbar(Toolbar toolbar, boolean showHomeButton);

    void removeToolbar();

    void restoreDefaultToolbar();
}
