/*
 * Opens the camera facing the chosen way, sets its preview size, modes and orientation, and feeds
 * its NV21 preview frames to a detector on a worker thread. The Builder fills in the settings,
 * start opens the camera and starts the worker, and stop and release tear both down. cameraLock
 * guards the camera and the worker, and frameLock guards the single pending-frame slot that the
 * worker shares with the camera's callback. Two callback buffers circulate between the camera, the
 * slot and the worker.
 */
package velrato.android.common.structure.presentation.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the device camera: shows its preview on a surface and hands the preview frames to a
 * detector, one at a time on its own thread (a frame that arrives while the detector is busy
 * replaces the waiting one).
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    private final Context context;
    private final Detector<?> detector;
    private int facing;
    /**
     * Null leaves the camera's own focus and flash modes in place.
     */
    private String focusMode;
    private String flashMode;
    /**
     * The supported size with the smallest summed width and height difference from this one wins.
     */
    private int requestedWidth = 1024;
    private int requestedHeight = 768;

    private final Object cameraLock = new Object();
    private Camera camera;
    private int frameWidth;
    private int frameHeight;
    /**
     * Quarter turns (0 to 3) between camera and display, passed to each Frame.
     */
    private int rotation;
    private Thread processingThread;

    private final Object frameLock = new Object();
    /**
     * Newest frame not yet taken by the worker; an older one still waiting here goes back to the
     * camera when a newer one arrives.
     */
    private byte[] pendingFrame;
    private boolean running;

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    /**
     * Each builder wraps one CameraSource, and build returns that same instance, so setters called
     * after build still change it.
     */
    public static class Builder {

        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(context, detector);
        }

        /** The back camera. */
        public Builder useDefaultFacing() {
            cameraSource.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            return this;
        }

        /** One of Camera.Parameters' focus modes; set when the camera supports it. */
        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        /** The supported preview size nearest to this one is used. */
        public Builder setRequestedPreviewSize(int width, int height) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
            }
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        /** Keeps the camera's own frame rate. */
        public Builder useDefaultFrameRate() {
            return this;
        }

        /** One of Camera.Parameters' flash modes, or null for none; set when the camera supports it. */
        public Builder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }

    /**
     * Opens the camera, starts its preview on the surface and the frames' way to the detector.
     */
    public void start(SurfaceHolder holder) throws IOException {
        // A second start while the camera is open returns at once, so only one worker thread runs.
        synchronized (cameraLock) {
            if (camera != null) {
                return;
            }
            camera = openCamera();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            running = true;
            processingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    processFrames();
                }
            }, "camera-frames");
            processingThread.start();
        }
    }

    /**
     * Stops the preview and the frames, and closes the camera.
     */
    public void stop() {
        // Clearing running and waking the worker under frameLock lets a worker blocked in wait see
        // the change and return.
        synchronized (frameLock) {
            running = false;
            pendingFrame = null;
            frameLock.notifyAll();
        }
        // The worker is joined before the camera is released, because its finally block hands
        // buffers back to that camera.
        synchronized (cameraLock) {
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                processingThread = null;
            }
            // Clearing the callback keeps late frames from reaching offerFrame; a second stop
            // finds both fields null and releases nothing.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Stops the camera and releases the detector.
     */
    public void release() {
        // stop has joined the worker by this point, so no frame is mid-detection when the detector
        // is released.
        stop();
        detector.release();
    }

    public void triggerAutoFocus() {
        synchronized (cameraLock) {
            if (camera != null) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    Log.w("CameraSource", "Auto focus failed", e);
                }
            }
        }
    }

    /**
     * Multiplies the zoom ratio by the scale, within the camera's zoom range.
     */
    public void zoom(float scale) {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            List<Integer> ratios = parameters.getZoomRatios();
            // Ratios are in hundredths (100 is 1x). With ratios 100, 150, 200, 300, current index
            // 1 and scale 2, wanted is 300 and index 3 wins; ties keep the lower index.
            float wanted = ratios.get(parameters.getZoom()) * scale;
            int best = 0;
            for (int i = 1; i < ratios.size(); i++) {
                if (Math.abs(ratios.get(i) - wanted) < Math.abs(ratios.get(best) - wanted)) {
                    best = i;
                }
            }
            parameters.setZoom(best);
            camera.setParameters(parameters);
        }
    }

    private Camera openCamera() {
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The id < 0 condition stops the loop at the first camera whose facing matches.
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        if (id < 0) {
            throw new RuntimeException("No camera facing " + facing);
        }
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size size = null;
        // With 1024x768 requested, 1280x720 scores 256+48=304 and beats 800x600 at 224+168=392;
        // equal scores keep the earlier size.
        for (Camera.Size candidate : parameters.getSupportedPreviewSizes()) {
            if (size == null || distance(candidate) < distance(size)) {
                size = candidate;
            }
        }
        parameters.setPreviewSize(size.width, size.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        frameWidth = size.width;
        frameHeight = size.height;
        // Each mode is set only when it is requested and listed as supported.
        if (focusMode != null && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }

        // Turns the camera's image to the screen's orientation, and tells the detector the same.
        int degrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation() * 90;
        // The display rotation index times 90 gives its degrees. Sensor 90 with display rotation 0
        // gives angle 90 and rotation 1, and with display rotation 1 it gives 0. Adding 360 before
        // the modulo keeps the angle non-negative.
        int angle = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(angle);
        rotation = angle / 90;
        parameters.setRotation(angle);
        camera.setParameters(parameters);

        // NV21 uses 12 bits per pixel, so a 1024x768 frame needs 1024*768*12/8 = 1179648 bytes,
        // and one byte more is allocated.
        int bufferSize = frameWidth * frameHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                offerFrame(data, camera);
            }
        });
        // When both buffers are held, one in the slot and one in detection, the camera has none
        // and drops frames until one returns.
        camera.addCallbackBuffer(new byte[bufferSize]);
        camera.addCallbackBuffer(new byte[bufferSize]);
        return camera;
    }

    private int distance(Camera.Size size) {
        return Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
    }

    private void offerFrame(byte[] data, Camera camera) {
        synchronized (frameLock) {
            // An untaken frame is overwritten, so its buffer returns straight to the camera.
            if (pendingFrame != null) {
                camera.addCallbackBuffer(pendingFrame);
            }
            // Once running is false, the incoming buffer is neither stored nor returned.
            pendingFrame = running ? data : null;
            frameLock.notifyAll();
        }
    }

    private void processFrames() {
        int frameId = 0;
        while (true) {
            byte[] data;
            synchronized (frameLock) {
                // Waits until a frame arrives or stop clears running; an interrupt ends the
                // worker.
                while (running && pendingFrame == null) {
                    try {
                        frameLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!running) {
                    return;
                }
                // Emptying the slot under the lock lets the callback store the next frame while
                // this one is detected outside the lock.
                data = pendingFrame;
                pendingFrame = null;
            }
            try {
                detector.receiveFrame(new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), frameWidth, frameHeight, ImageFormat.NV21)
                        .setId(frameId++)
                        .setTimestampMillis(SystemClock.elapsedRealtime())
                        .setRotation(rotation)
                        .build());
            } catch (RuntimeException e) {
                Log.e("CameraSource", "Frame detection failed", e);
            } finally {
                // The buffer goes back to the camera whether detection succeeded or failed.
                camera.addCallbackBuffer(data);
            }
        }
    }
}
