/*
 * Asks for the camera permission through a weakly held activity and reports the answer to one
 * callback. The activity must pass its permission results to onRequestPermissionsResult to finish
 * a request that needed the system dialog.
 */
package velrato.android.common.structure.presentation.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 * Asks the user for the camera through the attached activity, which hands the answer back.
 */
public class SurveyPermissionRequester {

    public static final int REQUEST_CODE = 41;

    /**
     * Held weakly so the requester does not keep the activity alive; it stays empty until attach.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * Only one callback waits at a time; a second request before the answer replaces the first.
     */
    private PermissionRequest.Callback pending;

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void request(PermissionRequest.Callback callback) {
        Activity host = activity.get();
        if (host == null) {
            callback.onDenied();
        } else if (ActivityCompat.checkSelfPermission(host, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            pending = callback;
            ActivityCompat.requestPermissions(host, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionRequest.Callback callback = pending;
        // Cleared before calling back, so the callback may start a new request. An empty result
        // array, as when the dialog is interrupted, counts as denied.
        pending = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
