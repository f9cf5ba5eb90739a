package com.belromex.widget.inLifeIndictor;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /** The indicator follows the pager's paging, starting on its current page. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
