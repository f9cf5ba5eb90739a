package com.belromex.tools;

import androidx.core.app.NotificationManagerCompat;

import org.kymjs.kjframe.app.MyApplication;

public class NotificationsUtils {

    /** Whether the system lets the app show notifications. */
    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(MyApplication.gainContext()).areNotificationsEnabled();
    }
}
