/*
 * Registers a page listener on the pager and then passes the current page once, so the titles
 * match before any swipe.
 */
package com.belromex.widget.inLifeIndictor;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps a MagicIndicator's selected title on the ViewPager's page.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
