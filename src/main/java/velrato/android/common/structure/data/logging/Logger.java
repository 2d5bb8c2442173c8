/*
 * Static helper that writes info-level lines under one fixed tag; a null message prints as the
 * text null.
 */
package velrato.android.common.structure.data.logging;

import android.util.Log;

/**
 * Writes messages to the Android log.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
