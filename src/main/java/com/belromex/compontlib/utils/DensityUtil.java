package com.belromex.compontlib.utils;

/**
 * The component library's size helper: dp to pixels of the application's screen.
 */
public class DensityUtil {
    private static final DensityUtil INSTANCE = new DensityUtil();

    public static DensityUtil getInstance() {
        return INSTANCE;
    }

    public int dip2px(float dp) {
        return (int) (dp * ContextUtil.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
