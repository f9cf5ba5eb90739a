package org.kymjs.kjframe.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Device information, time formatting and the repeated-click guard. */
public final class SystemTool {

    /** Clicks closer than this to the last allowed one are refused. */
    private static final long CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    private SystemTool() {
    }

    /**
     * Whether a click at this time repeats the last one within a second (callers drop it then);
     * every click, dropped or not, becomes the last one.
     */
    public static boolean aboutOnclick(long now) {
        boolean repeat = now - lastClickTime < CLICK_INTERVAL;
        lastClickTime = now;
        return repeat;
    }

    /** yyyy-MM-dd HH:mm:ss of a time in milliseconds. */
    public static String getDataTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** Name of the SIM's operator ("" without one). */
    public static String getSimOperatorInfo(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperatorName();
    }

    /** Total memory of the device in bytes. */
    public static long getTotalMemorySize(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }
}
