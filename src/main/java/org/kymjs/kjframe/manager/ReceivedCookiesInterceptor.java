/*
 * OkHttp interceptor that rewrites each request's User-Agent and Cookie headers and records the
 * cookies from each response. Cookies live in a shared in-memory map filled from Set-Cookie
 * headers. The remember-me and cid values are also written to persistent storage, so later
 * requests and later app runs can send them. intercept builds the outgoing header from the map
 * plus the stored values and sends the request. On a 403 while loginstatus is 0 it calls a static
 * tokenConfirmationFail hook by reflection, and then stores the response's cookies.
 */
package org.kymjs.kjframe.manager;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.belromex.tools.Constant;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.kymjs.kjframe.app.MyApplication;
import org.kymjs.kjframe.tools.ToolNetwork;
import org.kymjs.kjframe.tools.YTXStorage;

public class ReceivedCookiesInterceptor implements Interceptor {
    private static final String CID = "cid";
    private static final String REMEMBER = "remember-me";
    private static final String COOKIE = "cookie";

    /**
     * Recreated at the start of each intercept call, before getDefaultUserAgent reads the network
     * type from it.
     */
    private ToolNetwork toolNetwork;

    private String getDefaultUserAgent() {
        return "YTX/ (Linux; U ; Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT
                + ")" + Build.MANUFACTURER + "/" + Build.MODEL + " Screen_size" + Build.DEVICE
                + " Language/zh_CN NetType/" + toolNetwork.getNetworkType();
    }

    /**
     * Shared by concurrent calls, so it is a ConcurrentHashMap; a later Set-Cookie with the same
     * name replaces the earlier value.
     */
    private final Map<String, String> inMemoryCookies = new ConcurrentHashMap<String, String>(8);
    private SharedPreferences sp;

    /**
     * Returns null when the key was never stored, which callers treat as no cookie.
     */
    private String getPreference(String key) {
        String value = YTXStorage.getStringValue(key, null);
        return value;
    }

    /**
     * A null value adds nothing, and pairs are joined with "; " as a Cookie header needs; for
     * example, buffer "a=1" with cid and 7 gives "a=1; cid=7".
     */
    private static void appendStoredCookie(StringBuilder dst, String name, String value) {
        if (value != null) {
            if (dst.length() != 0) {
                dst.append("; ");
            }
            dst.append(name).append("=").append(value);
        }
    }

    private static void prepareCookieHeader(Map<String, String> cookies,
                                            StringBuilder dst) {
        if (cookies != null) {
            for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                if (dst.length() != 0) {
                    dst.append("; ");
                }
                dst.append(cookie.getKey());
                dst.append("=");
                dst.append(cookie.getValue());
            }
        }
    }

    private void setCookie(Response response) {
        // store new cookies, if any...
        List<String> cookieHeaders = response.headers("Set-Cookie");
        if (cookieHeaders != null) {
            for (String unparsedCookie : cookieHeaders) {
                // we do not care for cookie attributes, so throw away
                // everything, following first semicolon
                String mainCookiePart = unparsedCookie.split(";", 2)[0];
                // Only the first '=' splits name from value; for example "SID=ab=c; Path=/"
                // becomes main part "SID=ab=c", name SID and value "ab=c".
                int separatorIndex = mainCookiePart.indexOf('=');
                String cookieName = mainCookiePart.substring(0, separatorIndex);
                String cookieValue = mainCookiePart.substring(separatorIndex + 1);
                inMemoryCookies.put(cookieName, cookieValue);
            }
        }
        // save the remember-me and cid cookies to storage,
        // so they persist across app restarts.
        if (inMemoryCookies.size() > 0) {
            // The remember-me value is saved under the key cookie, and intercept reads it back
            // from that key and sends it named remember-me.
            String cooke = inMemoryCookies.get(REMEMBER);
            setPreference(CID, inMemoryCookies.get(CID));
            setPreference(COOKIE, cooke);
        }
    }

    /**
     * Writes only when the value is non-null and differs from the stored one, so a missing cookie
     * never erases a saved value and an unchanged value causes no write.
     */
    private void setPreference(String key, String value) {
        String storedValue = getPreference(key);
        if (value != null && !value.equals(storedValue)) {
            YTXStorage.setStringValue(key, value);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Must run before getDefaultUserAgent below, which reads the network type from
        // toolNetwork.
        toolNetwork = new ToolNetwork().init(MyApplication.gainContext());
        // 新建一个字符串缓冲区
        StringBuilder cookieValue = new StringBuilder(256);
        // Starts with cookies from earlier responses; stored values are appended below.
        prepareCookieHeader(inMemoryCookies, cookieValue);
        Request.Builder requestBuilder = request.newBuilder();
        // 设置头
        requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", getDefaultUserAgent());
        //设置cookie
        appendStoredCookie(cookieValue, REMEMBER, getPreference(COOKIE));
        // Stored values are appended after the in-memory ones, so a name held in both places is
        // sent twice.
        appendStoredCookie(cookieValue, CID, getPreference(CID));
        // Removing before adding leaves exactly one Cookie header, replacing any that the caller
        // set.
        requestBuilder.removeHeader("Cookie").addHeader("Cookie", cookieValue.toString());

        //设置请求头
        Request build = requestBuilder.build();
        Response response = chain.proceed(build);

        //判断登录状态
        if (response.code() == 403) {
            // An unset loginstatus defaults to 0, so the hook also fires when no status was ever
            // saved.
            if (YTXStorage.getIntValue("loginstatus", 0) == 0) {
                try {
                    // invoke passes the class as receiver, which a static method ignores; any
                    // lookup or call failure is printed, and the response is still returned.
                    Method method = Constant.class.getMethod("tokenConfirmationFail");
                    method.invoke(Constant.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //获取响应头
        setCookie(response);

        Log.e("OkHttp", "请求路径＋＋＋＋＋" + request.url() + "－－－－－－－ 请求状态" + response.code());
        // Logs only whether a remember-me value is stored, masking the value itself.
        Log.e("cookie", "remember-me======" + (getPreference(COOKIE) != null ? "***" : null));

        ResponseBody body = response.body();
        // The body is not read here, so the returned response still carries it for the caller.
        Log.e("Gson", body.toString());
        return response;
    }
}
