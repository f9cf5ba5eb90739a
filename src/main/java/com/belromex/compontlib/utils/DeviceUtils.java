package com.belromex.compontlib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's identity for the server's device registration.
 */
public class DeviceUtils {

    /** ANDROID_ID; where the system has none, an id derived from the build's fingerprint. */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.SERIAL).getBytes()).toString();
        }
        return id;
    }
}
