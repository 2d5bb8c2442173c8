/*
 * Builds and immediately shows alert dialogs in the given activity.
 */
package velrato.android.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows the app's standard dialogs in an activity.
 */
public class DialogFactory {

    private final Activity activity;

    public DialogFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the dialog at once and returns it; the OK button has no listener, so tapping it only
     * dismisses the dialog.
     */
    public AlertDialog showErrorDialog(String title, String message) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
