/*
 * Builds an SSLSocketFactory from a fresh SSLContext and returns null instead of throwing when no
 * context can be created.
 */
package org.kymjs.kjframe.tools;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SSLSocketTools {
    /**
     * 创建SSL Socket Factory，服务器证书由系统默认的信任库校验
     *
     * @return 创建失败时返回null
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        SSLContext sslContext = null;
        try {
            // Each call builds a new context with its own SecureRandom, so no factory is shared
            // between callers.
            sslContext = SSLContext.getInstance("SSL");
            // null表示使用系统默认的TrustManager
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        // null comes back only when getInstance finds no provider for the protocol, so callers
        // must check for it before use.
        return sslContext != null ? sslContext.getSocketFactory() : null;
    }
}
