package org.kymjs.kjframe.db.utils;

import android.util.Log;

/**
 * Log lines of the database layer.
 */
public class LogUtils {
    public static void i(String msg) {
        Log.i("KJDB", String.valueOf(msg));
    }
}
