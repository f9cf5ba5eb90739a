package com.belromex.tools;

import android.content.Context;

/** Addresses of the app's web pages. */
public class StringUtils {

    /**
     * An activity page's address for the signed-in user: the url with the account id added
     * ("accountId="); "" when nobody is signed in or there is no url.
     */
    public static String getActivityUrl(Context context, String url) {
        if (url == null || url.isEmpty() || DataUtil.getLoginStatus() != 1) {
            return "";
        }
        return url + (url.contains("?") ? "&" : "?") + "accountId=" + UserData.getAccountInfo().id;
    }
}
