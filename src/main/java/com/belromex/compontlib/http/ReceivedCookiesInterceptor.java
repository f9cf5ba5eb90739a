/*
 * Rewrites every outgoing request with a fixed User-Agent, a cookie header built from stored
 * cookies and saved preferences, and an access token for one URL pattern. After the response
 * arrives it either triggers a token-failure hook on 403 or stores the response cookies for later
 * requests. The cookie map is per interceptor instance and is shared by all requests passing
 * through it.
 */
package com.belromex.compontlib.http;

import android.util.Log;

import com.belromex.tools.Constant;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {
    /**
     * Concurrent because OkHttp may run intercept on several threads at once; it is filled by
     * setCookie and read by prepareCookieHeader.
     */
    private final Map<String, String> inMemoryCookies = new ConcurrentHashMap<>(8);

    /**
     * Preference keys read through OkHttpHelper.getPreference for the remember-me and cid cookie
     * values.
     */
    private static final String COOKIE = "cookie", CID = "cid";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder cookieBuilder = new StringBuilder(256);
        // Fills cookieBuilder from the stored cookies; it may leave it empty.
        OkHttpHelper.prepareCookieHeader(inMemoryCookies, cookieBuilder);

        Request.Builder builder = request.newBuilder();

        // Replaces any caller-supplied User-Agent with OkHttpHelper's default.
        builder.removeHeader("User-Agent").addHeader("User-Agent", OkHttpHelper.getDefaultUserAgent());
        builder.removeHeader("Cookie").addHeader("Cookie", cookieBuilder.toString());
        // OkHttp matches header names ignoring case, so this removal also drops the Cookie header
        // added above; only this line's value is sent, and it carries the stored cookies too.
        builder.removeHeader("cookie").addHeader("cookie", (cookieBuilder.length() == 0 ? "" : cookieBuilder + "; ") + "remember-me="+OkHttpHelper.getPreference(COOKIE)+";cid="+OkHttpHelper.getPreference(CID));

        // Only URLs containing this path get an Accesstoken header; every other request has any
        // caller-set Accesstoken removed.
        if(request.url().toString().contains("lili/imTalk/list")){
            builder.removeHeader("Accesstoken").addHeader("Accesstoken",OkHttpHelper.getPreference("imaccesstoken"));
        }else {
            builder.removeHeader("Accesstoken");
        }

        Response response = chain.proceed(builder.build());
        // A 403 calls Constant.tokenConfirmationFail by reflection and skips storing cookies from
        // that response; errors from the reflective call are only printed.
        if(response.code() == 403){
            try {
                // getMethod finds only public methods with no parameters; the Constant.class
                // receiver is ignored if the method is static.
                Method method = Constant.class.getMethod("tokenConfirmationFail");
                method.invoke(Constant.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Stores cookies from this response so they go out on the next request through this
            // interceptor.
            OkHttpHelper.setCookie(inMemoryCookies, response);
        }
        Log.e("OkHttp","请求路径＋＋＋＋＋"+request.url()+"－－－－－－－ 请求状态"+response.code());

        // toString on the body object does not read the stream, so the returned response can still
        // be consumed by the callbacks.
        Log.e("Gson",response.body().toString());

        return response;
    }
}
