/*
 * Starts PlainScreenActivity screens from the held activity, one method for each destination. Each
 * method builds an intent titled by a string resource and adds that destination's extras. Days are
 * sent as Timestamp.toString() under EXTRA_DAY and ids as longs, so a receiving screen must read
 * each extra back with the same type.
 */
package velrato.android.virtuagym.structure.presentation.navigation;

import android.app.Activity;
import android.content.Intent;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.PlainScreenActivity;

/**
 * Opens the screens of the activities, the heart rate and the wrist band; each is a plain screen
 * here, showing what was asked.
 */
public class ConnectionManager {

    /**
     * Extra keys the opened screens read: ids are put as long, the day as a string and refresh as
     * a boolean.
     */
    public static final String EXTRA_ACTIVITY_ID = "activity_id";
    public static final String EXTRA_SCANNED_ID = "scanned_id";
    public static final String EXTRA_DAY = "day";
    public static final String EXTRA_REFRESH = "refresh";

    private final Activity activity;

    public ConnectionManager(Activity activity) {
        this.activity = activity;
    }

    public void openHeartRate(long activityId) {
        open(screen(R.string.home_fab_heart_rate).putExtra(EXTRA_ACTIVITY_ID, activityId));
    }

    public void openDeviceConnection() {
        open(screen(R.string.home_title_device_connection));
    }

    public void openExercisePicker(Timestamp day) {
        open(screen(R.string.home_fab_exercise).putExtra(EXTRA_DAY, day.toString()));
    }

    public void openActivityOverview(Timestamp day, boolean refresh) {
        // refresh is passed through unchanged; what it triggers is up to the opened screen.
        open(screen(R.string.home_title_activity_overview).putExtra(EXTRA_DAY, day.toString()).putExtra(EXTRA_REFRESH, refresh));
    }

    public void openScannedActivity(long scannedId, Timestamp day) {
        open(screen(R.string.home_title_scanned_activity).putExtra(EXTRA_SCANNED_ID, scannedId).putExtra(EXTRA_DAY, day.toString()));
    }

    public void openScannedLogin(long scannedId, Timestamp day) {
        open(screen(R.string.home_title_scanned_login).putExtra(EXTRA_SCANNED_ID, scannedId).putExtra(EXTRA_DAY, day.toString()));
    }

    /**
     * Only the title resource differs between destinations; every screen is the same
     * PlainScreenActivity class.
     */
    private Intent screen(int title) {
        return PlainScreenActivity.createIntent(activity, PlainScreenActivity.class, title);
    }

    /**
     * The intent starts from an Activity context, so Android needs no new-task flag.
     */
    private void open(Intent intent) {
        activity.startActivity(intent);
    }
}
