package com.belromex.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Carousel pages beside the current one shrink (to 90% at one page away).
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
