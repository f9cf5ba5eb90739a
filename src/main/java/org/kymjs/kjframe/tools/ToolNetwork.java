package org.kymjs.kjframe.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The type of the current network, for the User-Agent. */
public class ToolNetwork {

    private NetworkInfo networkInfo;

    public ToolNetwork init(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = manager.getActiveNetworkInfo();
        return this;
    }

    /** "WIFI", "MOBILE" (or another type's name), or "NONE" without a connected network. */
    public String getNetworkType() {
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "NONE";
        }
        return String.valueOf(networkInfo.getTypeName()).toUpperCase();
    }
}
