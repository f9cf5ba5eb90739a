// Stand-in for the JPush push SDK's notification builder (not served by any registry here).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
