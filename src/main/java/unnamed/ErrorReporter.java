/*
 * Static helpers that log at error level under one tag. The Throwable form adds its stack trace,
 * and String.valueOf turns a null message into "null".
 */
package unnamed;

import android.util.Log;

/**
 * Writes error reports to the Android log.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }
}
