package com.belromex.adapter;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * The flash sale's pages: one item fragment per time slot.
 */
public class YSGPagerAdapter extends ViewPageAdapter {

    public YSGPagerAdapter(FragmentManager fm, List<SupportFragment> fragments) {
        super(fm, fragments);
    }
}
