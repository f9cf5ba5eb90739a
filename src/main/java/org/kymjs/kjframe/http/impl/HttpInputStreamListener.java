package org.kymjs.kjframe.http.impl;

/**
 * Receives a reply body as bytes (null when the request failed).
 */
public interface HttpInputStreamListener {
    void onResult(int code, byte[] bytes);
}
