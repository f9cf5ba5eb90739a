/*
 * Gives empty failure and other-result callbacks, so subclasses override these two only when
 * needed.
 */
package org.kymjs.kjframe.http.impl;

public abstract class HttpPostAdapterListener<T> implements
        HttpPostListener<T> {

    public void onFailResult(int code, HttpResult<T> result) {

    }

    public void onOtherResult(HttpResult<T> result) {

    }

}
