package velrato.android.common.structure.data.tracking;

import android.util.Log;

import java.util.Arrays;

/**
 * STAND-IN for the analytics tracker: writes each event to the local log and sends nothing.
 */
public class Tracker {

    public void logEvent(String name, int value, String[] parameters) {
        Log.i("Tracker", name + " " + value + " " + Arrays.toString(parameters));
    }
}
