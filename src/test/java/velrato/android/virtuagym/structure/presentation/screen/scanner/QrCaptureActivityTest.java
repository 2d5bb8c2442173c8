/*
 * Drives the QR scanner activity by granting or refusing the camera permission and then feeding
 * barcodes straight into the processor installed on the camera source's detector. Tests first
 * insert activity_definition or workout_plan rows so that a scanned id resolves. They then check
 * the result code and the scannedId extra when the activity finishes, or the message shown when it
 * stays open. A result right after an earlier one is expected to be held back, so a test that
 * scans several codes calls threeSecondsLater between them. The refusal and camera-failure tests
 * check the permission dialog and that the preview lets go of its camera source.
 */
package velrato.android.virtuagym.structure.presentation.screen.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.presentation.camera.CameraSourcePreview;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.mydailymotion.R;

@RunWith(RobolectricTestRunner.class)
public class QrCaptureActivityTest {

    @Test
    public void aKnownActivityCodeSeenInThreeFramesFinishesWithItsId() throws Exception {
        // This row makes id 12 a known activity, so the scanned URL resolves instead of being
        // reported as unknown.
        Virtuagym.database.getWritableDatabase().execSQL("INSERT INTO activity_definition (id) VALUES (12)");
        QrCaptureActivity activity = startWithCamera();

        // Three frames are the count at which these tests expect a QR code to be acted on.
        see(activity, Barcode.QR_CODE, "https://club.example/qr/activity/12", 3);

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        // An activity code finishes with result code 0 and the id as a long extra; the -1 default
        // would expose a missing extra.
        assertEquals(0, shadow.getResultCode());
        assertEquals(12L, shadow.getResultIntent().getLongExtra("scannedId", -1));
    }

    @Test
    public void aPlanGivesResultOneAndAnLfconnectCodeResultTwoWithItsUrl() throws Exception {
        Virtuagym.database.getWritableDatabase().execSQL("INSERT INTO workout_plan (id) VALUES (5)");
        QrCaptureActivity plan = startWithCamera();
        see(plan, Barcode.QR_CODE, "https://club.example/qr/plan/5", 3);
        // A plan code finishes with result code 1 and the plan id as a long.
        assertEquals(1, shadowOf(plan).getResultCode());
        assertEquals(5L, shadowOf(plan).getResultIntent().getLongExtra("scannedId", -1));

        QrCaptureActivity lfconnect = startWithCamera();
        see(lfconnect, Barcode.QR_CODE, "https://lfconnect.example/lfconnect/77", 3);
        // An lfconnect code finishes with result code 2 and carries the whole URL as a string
        // extra, not an id.
        assertEquals(2, shadowOf(lfconnect).getResultCode());
        assertEquals("https://lfconnect.example/lfconnect/77",
                shadowOf(lfconnect).getResultIntent().getStringExtra("scannedId"));
    }

    @Test
    public void onlyAQrCodeSeenAThirdTimeIsResolved() throws Exception {
        Virtuagym.database.getWritableDatabase().execSQL("INSERT INTO activity_definition (id) VALUES (12)");
        QrCaptureActivity activity = startWithCamera();

        // CODE_128 frames with the same value do not count toward the three sightings.
        see(activity, Barcode.CODE_128, "https://club.example/qr/activity/12", 3);
        // Two QR frames are one short of the count, so the activity keeps scanning.
        see(activity, Barcode.QR_CODE, "https://club.example/qr/activity/12", 2);
        assertFalse(activity.isFinishing());

        // The third QR frame reaches the count, and the activity finishes.
        see(activity, Barcode.QR_CODE, "https://club.example/qr/activity/12", 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCodesShowTheirMessageAndScanningGoesOn() throws Exception {
        Virtuagym.database.getWritableDatabase().execSQL("INSERT INTO workout_plan (id) VALUES (5)");
        QrCaptureActivity activity = startWithCamera();

        // Free text matches no known pattern, so the generic unrecognized message shows and the
        // activity stays open.
        see(activity, Barcode.QR_CODE, "hello", 3);
        assertTrue(shows(activity, R.string.unrecognized_qr_code));
        Thread.sleep(10);
        see(activity, Barcode.QR_CODE, "hello", 2);
        // The repeat frames arrive within the throttle window opened by the first result, so only
        // one "not a known QR code" entry is logged.
        assertEquals(1, ShadowLog.getLogsForTag("Barcode-reader").stream()
                .filter(log -> log.msg.startsWith("result: not a known QR code")).count());

        // Without this rewind, the next code would be held back by the same throttle.
        threeSecondsLater(activity);
        // The URL has the activity shape, but no row with id 99 exists, so the activity-specific
        // message shows instead.
        see(activity, Barcode.QR_CODE, "https://club.example/qr/activity/99", 3);
        assertTrue(shows(activity, R.string.unrecognized_qr_code_activity));
        assertFalse(activity.isFinishing());

        threeSecondsLater(activity);
        see(activity, Barcode.QR_CODE, "https://club.example/qr/plan/5", 3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedCameraShowsTheDialogAndOkCloses() {
        QrCaptureActivity activity = Robolectric.buildActivity(QrCaptureActivity.class).setup().get();
        // Without the permission, the activity asks for the camera with request code 2; the denial
        // below answers that request.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_camera_permission),
                shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted click handling on the main looper before the activity is checked for
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCameraThatCannotBeOpenedIsReleasedAndTheScannerStays() {
        QrCaptureActivity activity = startWithCamera();
        CameraSourcePreview preview = activity.findViewById(R.id.preview);
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);

        // Calls every registered surface callback by hand, as a real surface creation would, which
        // makes the preview try to start its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }

        // When the camera cannot be opened, the preview is expected to drop its camera source
        // while the activity keeps running.
        assertNull(ReflectionHelpers.getField(preview, "cameraSource"));
        assertFalse(activity.isFinishing());
    }

    /** Moves the last accepted scan three seconds back, past the throttle. */
    private static void threeSecondsLater(QrCaptureActivity activity) {
        // 3001 ms puts the rewound time just over three seconds back.
        ReflectionHelpers.setField(activity, "lastVibrationTime", Timestamp.fromMillis(System.currentTimeMillis() - 3001));
    }

    private static boolean shows(QrCaptureActivity activity, int stringId) {
        return shows(activity.getWindow().getDecorView(), activity.getString(stringId));
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given string
     * exactly, and returns on the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static QrCaptureActivity startWithCamera() {
        // The permission is granted before the activity is built, so setup takes the camera path
        // instead of the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(QrCaptureActivity.class).setup().get();
    }

    /**
     * Stands in for the native detect step: hands the processor that the activity set on its
     * detector the barcode, once per frame.
     */
    @SuppressWarnings("unchecked")
    private static void see(QrCaptureActivity activity, int format, String rawValue, int frames) throws Exception {
        // Reads the activity's private cameraSource and then its detector, so the activity must
        // have started with the camera permission.
        Detector<Barcode> detector = ReflectionHelpers.getField(
                ReflectionHelpers.getField(activity, "cameraSource"), "detector");
        Detector.Processor<Barcode> processor = null;
        // The processor field is found by its type rather than its name; if several matched, the
        // last one found would be kept.
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                processor = (Detector.Processor<Barcode>) field.get(detector);
            }
        }
        Barcode barcode = new Barcode();
        barcode.format = format;
        barcode.rawValue = rawValue;
        for (int i = 0; i < frames; i++) {
            SparseArray<Barcode> items = new SparseArray<>();
            // Puts one item in each frame, keyed by the value's hash, and reuses the same Barcode
            // instance every frame.
            items.put(rawValue.hashCode(), barcode);
            processor.receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
        }
        // Lets the main looper run whatever the processor posted, such as finishing or showing a
        // message, for up to a second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
