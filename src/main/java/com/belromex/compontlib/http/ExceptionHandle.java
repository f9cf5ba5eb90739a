/*
 * Maps HTTP status codes to fixed Chinese messages in a static table, filled once when the class
 * loads. handleException formats a known code as "code:message" and gives a generic network-error
 * message for any other code.
 */
package com.belromex.compontlib.http;

import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

/**
 * Http 错误处理
 */
public class ExceptionHandle {

    private static SparseArrayCompat<String> mErrorTypes = new SparseArrayCompat<String>();
    private static final int REQUEST_TIMEOUT=408;
    private static final int UNAUTHORIZED= 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int SERVICE_UNAVAILABLE = 503;


    static {
        mErrorTypes.append(UNAUTHORIZED,"操作未授权");
        mErrorTypes.append(FORBIDDEN,"请求被拒绝");
        mErrorTypes.append(NOT_FOUND,"资源不存在");
        mErrorTypes.append(REQUEST_TIMEOUT,"服务器执行超时");
        mErrorTypes.append(INTERNAL_SERVER_ERROR,"服务器内部错误");
        mErrorTypes.append(SERVICE_UNAVAILABLE,"服务器不可用");
    }

    /**
     * For example, 404 yields "404:" followed by its message. For 400 or -1, get returns null
     * because the code is not in the table, so the fallback text is returned.
     */
    public static String handleException(int errorCode) {
        String type = mErrorTypes.get(errorCode);
        if (!TextUtils.isEmpty(type))
            return errorCode + ":" + type;
        return "网络错误，请检查网络连接";
    }
}
