/*
 * Writes messages to Android's log at four levels under one tag, with reply bodies at debug level.
 */
package org.kymjs.kjframe.utils;

import android.util.Log;

/**
 * Log lines under one tag.
 */
public class LoggerUtil {
    private static final String TAG = "YTX";

    public static void i(String msg) {
        // String.valueOf logs a null message as "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs a reply body.
     */
    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
