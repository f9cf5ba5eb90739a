package org.kymjs.kjframe.http.impl;

import android.content.Context;

import com.belromex.compontlib.http.OkHttpHelper;
import com.belromex.compontlib.http.OkHttpManager;

/**
 * Base of the request managers: the shared OkHttp client of OkHttpManager, whose replies reach
 * the listener on the main thread.
 */
public class HttpManager extends OkHttpManager {

    /**
     * A value the http layer saved from the server's cookies ("cookie" for remember-me, "cid"),
     * or "".
     */
    public static String getPreference(Context context, String key) {
        return OkHttpHelper.getPreference(key);
    }
}
