package velrato.android.virtuagym.structure.presentation.screen.scanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;

import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.model.activitydefinition.ActivityDefinition;
import velrato.android.common.structure.domain.model.workoutplan.WorkoutPlan;
import velrato.android.common.structure.domain.repository.activitydefinition.ActivityDefinitionRepository;
import velrato.android.common.structure.domain.repository.workoutplan.WorkoutPlanRepository;
import velrato.android.common.structure.presentation.camera.CameraSource;
import velrato.android.common.structure.presentation.camera.CameraSourcePreview;
import velrato.android.common.structure.presentation.camera.GraphicOverlay;
import velrato.android.virtuagym.QrCodeParser;
import velrato.android.virtuagym.QrCodeParser.ScanResult;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.injection.ComponentLocator;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.structure.tracking.scanner.data.ScannerEvent;
import velrato.android.virtuagym.structure.tracking.scanner.data.ScannerRepository;
import velrato.android.virtuagym.structure.tracking.scanner.model.ScannerEventType;

import java.util.Arrays;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Full-screen QR scanner. A code found here is resolved and sent back with setResult under the
 * "scannedId" extra, and the activity finishes.
 */
public final class QrCaptureActivity extends AppCompatActivity {

    // QR code barcode format
    public static final Integer[] supportedFormats = new Integer[]{Barcode.QR_CODE};

    ActivityDefinitionRepository activityDefinitionRepository;
    WorkoutPlanRepository workoutPlanRepository;
    ScannerRepository scannerRepository;
    private CameraSource cameraSource;

    private CameraSourcePreview cameraSourcePreview;
    private GraphicOverlay<Object> graphicOverlay;

    private ScaleGestureDetector scaleDetector;

    /**
     * Maps each raw value to the number of times it has been seen. It is never cleared while the
     * activity lives, so a value that passed once passes again on every later frame.
     */
    private ContentValues scanCounts = new ContentValues();

    /**
     * Starts at epoch zero so the first accepted scan always passes the throttle check.
     */
    private Timestamp lastVibrationTime = Timestamp.fromMillis(0);
    CompositeSubscription subscriptions = new CompositeSubscription();

    public static Intent createIntent(Context caller) {
        return new Intent(caller, QrCaptureActivity.class);
    }

    @Override
    public void onCreate(Bundle icicle) {
        if (Build.VERSION.SDK_INT < 16) {
            // Full Screen
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Injection has to come before the tracking call at the end, which uses scannerRepository.
        ComponentLocator.forActivity(this).inject(this);
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        // Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(icicle);
        setContentView(R.layout.qr_capture);

        cameraSourcePreview = (CameraSourcePreview) findViewById(R.id.preview);
        graphicOverlay = (GraphicOverlay<Object>) findViewById(R.id.graphicOverlay);

        // read parameters from the intent used to launch the activity.
        // Defaults to no flash. The value is passed on as the torch flash mode in startCamera.
        boolean useFlash = getIntent()
                .getBooleanExtra("UseFlash", false);
        int rc = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        // startCamera only builds the source. onResume starts the preview, and only when
        // cameraSource is non-null.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            startCamera(useFlash);
        } else {
            Log.w("Barcode-reader", "Camera permission is not granted. Requesting permission");

            final String[] permissions = new String[]{Manifest.permission.CAMERA};
            // Request code 2 has to match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 2);
        }
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        Snackbar snackbar = Snackbar.make(graphicOverlay, R.string.qrcode_pinch_to_zoom, Snackbar.LENGTH_LONG);
        snackbar.show();

        scannerRepository.track(new ScannerEvent(ScannerEventType.SCANNER_QR_CODE));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The scale detector sees every touch. Autofocus is triggered on any touch, whether or not
        // it was part of a pinch.
        boolean handled = scaleDetector.onTouchEvent(e);

        if (cameraSource != null) {
            cameraSource.triggerAutoFocus();
        }

        return handled;
    }

    /**
     * Creates the processor that handles detected barcodes.
     */
    final class BarcodeProcessorFactory implements MultiProcessor.Factory<Barcode> {

        @Override
        public Tracker<Barcode> create(Barcode barcode) {
            return new BarcodeProcessor();
        }

    }

    /**
     * Receives each detected item and filters it three ways: wrong format, too few sightings, too
     * soon after the last accepted scan. Only what passes all three reaches processUrl.
     */
    final class BarcodeProcessor extends Tracker<Barcode> {
        @Override
        public void onUpdate(Detector.Detections<Barcode> detections, Barcode barcode) {
            String rawValue = barcode.rawValue;

            // first check the content format
            if (!Arrays.asList(supportedFormats).contains(barcode.format)) {
                // unsupported barcode type
                return;
            }

            // then debounce the event
            Integer scanCount = scanCounts.getAsInteger(rawValue);
            // Debounce: the first sighting stores 1 and the second stores 2. Only the third
            // sighting of the same raw value goes on. Example: a code seen in frames 1, 2 and 3 is
            // first handled at frame 3.
            if (scanCount == null) {
                scanCounts.put(rawValue, 1);
                return;
            } else if (scanCount < 2) {
                scanCounts.put(rawValue, scanCount + 1);
                return;
            }

            // throttle repeated results: at most one every three seconds
            if (Timestamp.now().millis() > lastVibrationTime.millis() + 3000L) {
                // ok we've got a valid barcode... vibrate and signal result
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(60);
                // Taken after the vibration, so the next check measures from the moment this scan
                // was accepted.
                lastVibrationTime = Timestamp.now();
                processUrl(rawValue);
            }
        }
    }

    /**
     * Starts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Missing or outdated Play services shows the platform's resolution dialog. The camera is
        // still started below.
        int rc = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (rc != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance()
                    .getErrorDialog(this, rc, 9001, (DialogInterface.OnCancelListener) null).show();
        }
        // cameraSource is null when permission has not been granted or an earlier start failed.
        if (cameraSource != null) {
            try {
                cameraSourcePreview.start(cameraSource, graphicOverlay);
            } catch (Exception e) {
                Log.e("Barcode-reader", "Unable to start camera source.", e);
                // Released and nulled on failure so later resumes skip the broken source.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {

        super.onPause();
        if (cameraSourcePreview != null) {
            // Stops frames while paused. Releasing the preview is left to onDestroy.
            cameraSourcePreview.stop();
        }

        subscriptions.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraSourcePreview != null) {
            cameraSourcePreview.release();
        }
    }

    /**
     * Builds the detector and camera source but does not start the preview.
     */
    @SuppressLint("InlinedApi")
    private void startCamera(boolean useFlash) {
        Context context = getApplicationContext();

        // A barcode detector is created to detect barcodes. Every detected barcode is passed
        // to a processor created by the factory.
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(context)
                        .build();

        BarcodeProcessorFactory barcodeProcessorFactory = new BarcodeProcessorFactory();
        MultiProcessor.Builder<Barcode> processorBuilder =
                new MultiProcessor.Builder<>(barcodeProcessorFactory);
        barcodeDetector.setProcessor(processorBuilder.build());

        if (!barcodeDetector.isOperational()) {
            Log.w("Barcode-reader", "Detector dependencies are not yet available.");

            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            if (registerReceiver(null, lowStorageFilter) != null) {
                Log.w("Barcode-reader", "Low storage: detector dependencies cannot be downloaded.");
            }
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);

        CameraSource.Builder builder =
                new CameraSource.Builder(getApplicationContext(), barcodeDetector);

        builder.useDefaultFacing();

        // Continuous focus, plus a focus trigger on every touch event.
        builder.setFocusMode("continuous-picture");

        // throws IllegalArgumentException for an invalid preview size
        builder.setRequestedPreviewSize(displaySize.y, displaySize.x);

        builder.useDefaultFrameRate();

        // "torch" keeps the light on during the preview. null when no flash was asked for.
        builder.setFlashMode(useFlash ? "torch" : null);

        cameraSource = builder.build();
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Any other request code belongs to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array means the request was interrupted. It is treated as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            boolean useFlash = getIntent().getBooleanExtra("UseFlash", false);
            // Permission is normally answered before the next onResume, which then starts this
            // freshly built source.
            startCamera(useFlash);
            return;
        }

        Log.e("Barcode-reader", "Permission not granted: " +
                "results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Without camera access the screen cannot work, so dismissing the dialog closes
                // it.
                finish();
            }
        };

        new AlertDialog.Builder(this)
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.dialog_button_ok, listener)
                .show();
    }

    // Resolves the scanned content and returns the matching id or url as the activity result.
    private void processUrl(String url) {
        // The inner repository lookups go into the same composite, so they are managed with the
        // outer parse.
        subscriptions.add(QrCodeParser.parse(Virtuagym.database, url)
                        .subscribe(new Action1<ScanResult>() {
                            @Override
                            public final void call(final ScanResult result) {
                                if (result == null) {
                                    ErrorLogger.log("Barcode-reader", "result: not a known QR code " + result);
                                    showMessage(R.string.unrecognized_qr_code);
                                } else if (result.id == 0L) {
                                    ErrorLogger.log("Barcode-reader", "result: no (or invalid) id in QR code: "
                                            + result);
                                    showMessage(R.string.unrecognized_qr_code);
                                } else if ("activity".equals(result.type)) {
                                    // Result code 0 means an activity definition. "scannedId"
                                    // holds a long.
                                    subscriptions.add(activityDefinitionRepository.findById(result.id)
                                            .subscribe(new Action1<ActivityDefinition>() {
                                                       @Override
                                                       public final void call(ActivityDefinition def) {
                                                           if (def == null) {
                                                               showMessage(R.string.unrecognized_qr_code_activity);
                                                           } else {
                                                               Intent returnIntent = new Intent();
                                                               returnIntent.putExtra("scannedId", (long) def.id);
                                                               // This finishes the scanner. Later detections in
                                                               // flight will not return a second result.
                                                               setResult(0, returnIntent);
                                                               finish();
                                                           }
                                                       }
                                                   }
                                            ));
                                } else if ("plan".equals(result.type)) {
                                    // Result code 1 means a workout plan. "scannedId" holds a
                                    // long.
                                    subscriptions.add(workoutPlanRepository.findById(result.id)
                                            .subscribe(new Action1<WorkoutPlan>() {
                                                       @Override
                                                       public final void call(WorkoutPlan plan) {
                                                           if (plan == null) {
                                                               ErrorLogger.log("result: unknown Workoutplan id=" + result.id);
                                                               showMessage(R.string.unrecognized_qr_code_workout);
                                                           } else {
                                                               Intent returnIntent = new Intent();
                                                               returnIntent.putExtra("scannedId", plan.id);
                                                               setResult(1, returnIntent);
                                                               finish();
                                                           }
                                                       }
                                                   }
                                            ));
                                } else if ("lfconnect".equals(result.type)) {
                                    // Result code 2 carries the URL as a String under the same
                                    // "scannedId" key. Callers must pick the getter to match the
                                    // result code.
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("scannedId", result.url);
                                    setResult(2, returnIntent);
                                    finish();
                                }
                            }
                        }
                ));
    }

    /**
     * Best effort: any exception while showing the snackbar is swallowed, and scanning continues.
     */
    public void showMessage(int stringId) {
        try {
            Snackbar snackbar = Snackbar.make(graphicOverlay, stringId, Snackbar.LENGTH_LONG);
            snackbar.show();
        } catch (Exception e) {
            // showing the message is best effort
        }
    }

    /**
     * Zoom is applied once, when the pinch ends, not continuously.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Responds to scaling events for a gesture in progress.
         * Reported by pointer motion.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         * @return Whether or not the detector should consider this event
         * as handled. If an event was not handled, the detector
         * will continue to accumulate movement until an event is
         * handled. This can be useful if an application, for example,
         * only wants to update scaling factors if the change is
         * greater than 0.01.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false means no event is ever marked as handled, so the detector keeps
            // accumulating from the start of the gesture. Example: fingers spreading from 100 px
            // to 200 px apart give a factor of 2.0 at the end.
            return false;
        }

        /**
         * Responds to the beginning of a scaling gesture. Reported by
         * new pointers going down.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         * @return Whether or not the detector should continue recognizing
         * this gesture. For example, if a gesture is beginning
         * with a focal point outside of a region where it makes
         * sense, onScaleBegin() may return false to ignore the
         * rest of the gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * Responds to the end of a scale gesture. Reported by existing
         * pointers going up.
         * <p>
         * Once a scale has ended, {@link ScaleGestureDetector#getFocusX()}
         * and {@link ScaleGestureDetector#getFocusY()} will return focal point
         * of the pointers remaining on the screen.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (cameraSource != null) {
                // Skipped when no camera source exists, for example before permission is granted.
                cameraSource.zoom(detector.getScaleFactor());
            }
        }
    }

}
