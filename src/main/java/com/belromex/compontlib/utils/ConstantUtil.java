/*
 * Picks base addresses for the app, API, image and stream servers from the string stored under
 * LOCAL_BASE_SERVER. getIDCODE turns that string into a code from 0 to 3 by exact match against
 * the API base literals, or into -1. The app, image and stream getters switch on that code. Every
 * getter reads storage again, so setLocalServer takes effect on the next call. The IM and
 * agreement-page getters return fixed values whatever is stored.
 */
package com.belromex.compontlib.utils;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.kymjs.kjframe.tools.YTXStorage;

/**
 * 全局变量控制
 */

public class ConstantUtil {
    private static final String BASE_APP_SERVER_5 = "http://app.shop5.example/";
    private static final String BASE_APP_SERVER_168 = "http://app.shop168.example/";
    private static final String BASE_APP_SERVER_1 = "http://app.shop1.example/";

    private static final String BASE_DATE_COLLECT_0 = "https://stream.shop.example/";
    private static final String BASE_DATE_COLLECT_5 = "http://stream.shop5.example/";
    private static final String BASE_DATE_COLLECT_168 = "http://stream.shop168.example/";
    private static final String BASE_DATE_COLLECT_1 = "http://stream.shop1.example/";

    private static final String BASE_APP_SERVER_0 = "https://app.shop.example/";
    private static final String BASE_SERVER = "api.shop5.example";
    public static final String BASE_SERVER_0 = "https://api.shop.example/";
    public static final String BASE_SERVER_5 = "http://api.shop5.example/";
    public static final String BASE_SERVER_168 = "http://api.shop168.example/";
    public static final String BASE_SERVER_1 = "http://api.shop1.example/";
    private static final String IAMGE_URL_READ_0 = "http://g2.shop.example/";

    private static final String IAMGE_URL_READ_5 = "http://g2.shop5.example/";
    private static final String IAMGE_URL_READ_168 = "http://g2.shop.example/";
    private static final String IAMGE_URL_READ_1 = "http://g2.shop1.example/";

    private static final String IM_URL_SERVER_5 = "https://im.shop5.example";
    private static final String IM_API_URL_SERVER_5 = "https://im-api.shop5.example";
    private static final String IM_URL_SERVER_0 = "https://im.shop.example";
    private static final String IM_API_URL_SERVER_0 = "https://im-api.shop.example";

    public ConstantUtil() {
    }

    /**
     * Code 2 gives the BASE_APP_SERVER_5 value, for example. Code -1 (an unknown or empty stored
     * server) goes to default, which returns the same value as code 0.
     */
    public static String getBaseAppServer() {
        int intId = getIDCODE();
        switch(intId) {
            case 0:
                return "https://app.shop.example/";
            case 1:
                return "http://app.shop1.example/";
            case 2:
                return "http://app.shop5.example/";
            case 3:
                return "http://app.shop168.example/";
            default:
                return "https://app.shop.example/";
        }
    }

    /**
     * An empty stored value gives the BASE_SERVER_0 value. Any other string, even one outside the
     * four known bases, is returned as is.
     */
    public static String getBaseServer() {
        String local = getLocalServer();
        return TextUtils.isEmpty(local) ? "https://api.shop.example/" : local;
    }

    /**
     * The literals equal BASE_SERVER_0, _1, _5 and _168, which map to 0, 1, 2 and 3. The match is
     * exact, so a stored value that lacks the trailing slash gives -1.
     */
    public static int getIDCODE() {
        String local = getLocalServer();
        if("https://api.shop.example/".equals(local)) {
            return 0;
        } else if("http://api.shop1.example/".equals(local)) {
            return 1;
        } else if("http://api.shop5.example/".equals(local)) {
            return 2;
        } else if("http://api.shop168.example/".equals(local)) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * Returns the same value as IM_API_URL_SERVER_0 no matter what server is stored.
     */
    public static String getBaseAppImApiServer() {
        return "https://im-api.shop.example";
    }

    public static String getBaseAppImServer() {
        return "https://im.shop.example";
    }

    /**
     * Takes the host of getBaseServer(). If the URL fails to parse (for example a stored host with
     * no scheme), domian stays empty and the BASE_SERVER host is returned instead.
     */
    public static String getDomain() {
        String url = getBaseServer();
        String domian = "";

        try {
            URL parsed = new URL(url);
            domian = parsed.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if(domian.length() > 0) {
            return domian;
        } else {
            domian = "api.shop5.example";
            return domian;
        }
    }

    public static String getImageUrlRead() {
        int intId = getIDCODE();
        switch(intId) {
            case 0:
                return "http://g2.shop.example/";
            case 1:
                return "http://g2.shop1.example/";
            case 2:
                return "http://g2.shop5.example/";
            // Code 3 falls through to default, so it returns the same value as code 0, as does -1.
            case 3:
            default:
                return "http://g2.shop.example/";
        }
    }

    /**
     * Same code-to-server mapping as getBaseAppServer, including the code 0 value for -1.
     */
    public static String getBASE_DATE_COLLECT() {
        int intId = getIDCODE();
        switch(intId) {
            case 0:
                return "https://stream.shop.example/";
            case 1:
                return "http://stream.shop1.example/";
            case 2:
                return "http://stream.shop5.example/";
            case 3:
                return "http://stream.shop168.example/";
            default:
                return "https://stream.shop.example/";
        }
    }

    /**
     * Returns an empty string when nothing is stored, and getBaseServer treats that as the
     * default.
     */
    public static String getLocalServer() {
        return YTXStorage.getStringValue("LOCAL_BASE_SERVER", "");
    }

    public static void setLocalServer(String server) {
        YTXStorage.setStringValue("LOCAL_BASE_SERVER", server);
    }

    private static final String XIEYI_URL = "https://app.shop.example/help/buyer";
    private static final String XIEYI_URL_RELEASE = "https://app.shop.example/help/buyer";
    /**
     * Returns XIEYI_URL_RELEASE; XIEYI_URL is never read.
     */
    public static String getDeal() {
        return XIEYI_URL_RELEASE;
    }
    private static final String YSXIEYI_URL_RELEASE = "https://app.shop.example/help/privacy";
    public static String getYSDeal() {
        return YSXIEYI_URL_RELEASE;
    }
}
