/*
 * Reports each received broadcast to its one NetEvevt as online or offline. The intent itself is
 * never read; every broadcast just triggers a fresh availability check.
 */
package com.belromex.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.kymjs.kjframe.utils.NetWorkUtils;

/** Registered for connectivity changes, tells its NetEvevt whether the device is online. */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvevt {
        void onNetChange(boolean isConnected);
    }

    private final NetEvevt evevt;

    public NetBroadcastReceiver(NetEvevt evevt) {
        this.evevt = evevt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        evevt.onNetChange(NetWorkUtils.isNetworkAvailable(context));
    }
}
