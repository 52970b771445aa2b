// Stand-in for the outside helper package com.utils (not served): log wrappers over android.util.Log.
// They never throw: every value goes through String.valueOf.
package com.utils;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Object value) {
        if (value instanceof Throwable) {
            logException((Throwable) value);
        } else {
            Log.d(TAG, String.valueOf(value));
        }
    }

    public static void logDebug(String message) {
        debug(message);
    }

    public static void logError(Object value) {
        if (value instanceof Throwable) {
            logException((Throwable) value);
        } else {
            Log.e(TAG, String.valueOf(value));
        }
    }

    public static void logException(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }

    public static void logMessage(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logValue(Object value) {
        Log.v(TAG, String.valueOf(value));
    }
}
