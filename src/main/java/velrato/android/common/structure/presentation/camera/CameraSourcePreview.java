/*
 * Wraps a SurfaceView and starts a CameraSource on its surface once a start has been asked for and
 * the surface has been created, whichever comes second. Both start and surfaceCreated funnel into
 * startIfReady, and two flags record which of the two has happened.
 */
package velrato.android.common.structure.presentation.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows a camera source's preview. The source starts once both it is asked for and the surface
 * exists.
 */
public class CameraSourcePreview extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private boolean startRequested;
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    /**
     * When the surface already exists the camera starts here and its exceptions reach the caller;
     * otherwise surfaceCreated starts it later.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            // The request is cleared only after a successful start, so a start that throws leaves
            // it set.
            startRequested = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException | RuntimeException e) {
            // A camera that can't be opened throws a RuntimeException.
            Log.e("CameraSourcePreview", "Could not start the camera source", e);
            // On failure the source and its detector are released and the reference is cleared.
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes; the camera source keeps running until stop is called.
        surfaceAvailable = false;
    }
}
