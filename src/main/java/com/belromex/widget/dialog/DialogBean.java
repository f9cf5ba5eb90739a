/*
 * Holds the settings for a two-button prompt dialog: title, message, the two button labels and
 * listeners, and two cancel flags. Every getter returns exactly what its setter stored. The text
 * fields start with fixed defaults, both flags start true and both listeners start null, so a
 * caller only sets what differs.
 */
package com.belromex.widget.dialog;

import android.view.View;

public class DialogBean {
    private String title = "提示";
    private String message = "message";
    private String positiveButton = "确定";
    private String negativeButton = "取消";
    /**
     * Both listeners stay null until set; the bean itself never checks them.
     */
    private View.OnClickListener negativeClick;
    private View.OnClickListener positiveClick;
    /**
     * Both flags default to true, so a caller must set them false to turn either kind of cancel
     * off.
     */
    private boolean mCanceledOnTouchOutside = true;
    private boolean mCanceledBack=true;

    public boolean ismCanceledBack() {
        return mCanceledBack;
    }

    public void setmCanceledBack(boolean mCanceledBack) {
        this.mCanceledBack = mCanceledBack;
    }

    public boolean ismCanceledOnTouchOutside() {
        return mCanceledOnTouchOutside;
    }

    public void setmCanceledOnTouchOutside(boolean mCanceledOnTouchOutside) {
        this.mCanceledOnTouchOutside = mCanceledOnTouchOutside;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    public View.OnClickListener getNegativeClick() {
        return negativeClick;
    }

    public void setNegativeClick(View.OnClickListener negativeClick) {
        this.negativeClick = negativeClick;
    }

    public View.OnClickListener getPositiveClick() {
        return positiveClick;
    }

    public void setPositiveClick(View.OnClickListener positiveClick) {
        this.positiveClick = positiveClick;
    }

}
