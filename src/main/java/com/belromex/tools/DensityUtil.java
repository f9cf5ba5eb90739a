package com.belromex.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import org.kymjs.kjframe.app.MyApplication;

/**
 * Sizes on this screen. The "rate" sizes scale a length of the 750 x 1334 px design to this
 * screen (getRateWidth(750) is the screen width); setViewParms, setViewHeight and
 * setViewPaddingDesire take design lengths, the other setters pixels.
 */
public class DensityUtil {

    private static final float DESIGN_WIDTH = 750f;
    private static final float DESIGN_HEIGHT = 1334f;
    private static final DensityUtil INSTANCE = new DensityUtil();

    public static DensityUtil getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return MyApplication.gainContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public int getScreenW() {
        return metrics().widthPixels;
    }

    public int getScreenH() {
        return metrics().heightPixels;
    }

    /** A width of the design in pixels of this screen. */
    public int getRateWidth(int designPx) {
        return Math.round(designPx * getScreenW() / DESIGN_WIDTH);
    }

    /** A height of the design in pixels of this screen. */
    public int getRateHeight(int designPx) {
        return Math.round(designPx * getScreenH() / DESIGN_HEIGHT);
    }

    /** Width and height both getRateWidth(designSize). */
    public void setViewParms(View view, int designSize) {
        setViewParms2(view, getRateWidth(designSize), getRateWidth(designSize));
    }

    public void setViewParms2(View view, int widthPx, int heightPx) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = widthPx;
        params.height = heightPx;
        view.setLayoutParams(params);
    }

    /** Height getRateHeight(designHeight). */
    public void setViewHeight(View view, int designHeight) {
        setViewHeight2(view, getRateHeight(designHeight));
    }

    public void setViewHeight2(View view, int heightPx) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = heightPx;
        view.setLayoutParams(params);
    }

    public void setViewPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /** Padding of design lengths: left and right by width, top and bottom by height. */
    public void setViewPaddingDesire(View view, int left, int top, int right, int bottom) {
        view.setPadding(getRateWidth(left), getRateHeight(top), getRateWidth(right), getRateHeight(bottom));
    }

    public void setViewMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public void setViewMarginTop(View view, int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = top;
        view.setLayoutParams(params);
    }
}
