/*
 * Static helpers that write at error level. The message-only form reuses the class tag, and
 * String.valueOf makes a null message print as the text null.
 */
package velrato.android.common.structure.data.logging;

import android.util.Log;

/**
 * Writes errors to the Android log.
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
