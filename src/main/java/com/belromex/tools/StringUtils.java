package com.belromex.tools;

import android.content.Context;
import android.net.Uri;

/**
 * Text helpers of the app (the kjframe StringUtils holds the general ones).
 */
public class StringUtils {

    /**
     * An activity page's address with the signed-in buyer's account id added ("accountId"), so
     * the page knows who opens it; "" when nobody is signed in or url is empty.
     */
    public static String getActivityUrl(Context context, String url) {
        if (url == null || url.length() == 0 || DataUtil.getLoginStatus() != 1 || UserData.getAccountInfo().id == -1) {
            return "";
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("accountId", String.valueOf(UserData.getAccountInfo().id))
                .build().toString();
    }
}
