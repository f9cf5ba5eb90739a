/*
 * Presenter contract; BasePresenter calls onStart from its constructors.
 */
package com.belromex.compontlib.mvp;

public interface IPresenter {
    void onStart();
    void onDestroy();
}
