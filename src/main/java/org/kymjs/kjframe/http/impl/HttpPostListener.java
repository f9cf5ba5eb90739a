package org.kymjs.kjframe.http.impl;

/**
 * Receives a reply on the main thread. code is the HTTP status, or -2 (unreadable reply), -3
 * (network error) or -10 (the server declared a failure).
 */
public interface HttpPostListener<T> {
    void onResult(int code, HttpResult<T> result);
}
