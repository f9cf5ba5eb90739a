package com.belromex.compontlib.mvp;

import androidx.annotation.NonNull;

/**
 * MVP中的V层，作为视图使用
 */
public interface IView {

    /**
     * 显示加载布局
     */
    void showLoading();

    /**
     * 隐藏加载布局
     */
    void hideLoading();

    /**
     * 短暂提示用户信息
     */
    void showMessage(@NonNull String message);
}
