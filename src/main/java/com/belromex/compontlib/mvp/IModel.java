/*
 * Model contract; presenters call onDestroy to release resources.
 */
package com.belromex.compontlib.mvp;

public interface IModel {
    void onDestroy();
}
