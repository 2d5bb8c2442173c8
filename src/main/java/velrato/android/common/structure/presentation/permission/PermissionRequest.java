package velrato.android.common.structure.presentation.permission;

/**
 * A request for a runtime permission.
 */
public final class PermissionRequest {

    private PermissionRequest() {
    }

    /**
     * Told the user's answer.
     */
    public interface Callback {

        void onGranted();

        void onDenied();
    }
}
