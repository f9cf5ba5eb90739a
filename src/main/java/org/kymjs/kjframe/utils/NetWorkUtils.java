/*
 * Reports whether an active network is connected, using either a given context or the
 * application's.
 */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.kymjs.kjframe.app.MyApplication;

/** Whether the device has a connected network. */
public final class NetWorkUtils {

    private NetWorkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        // The service is fetched through the application context, so the call holds no activity.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(MyApplication.gainContext());
    }
}
