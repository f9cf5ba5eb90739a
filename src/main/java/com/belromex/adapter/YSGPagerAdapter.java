package com.belromex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * The flash sale's pages: one item fragment per time slot.
 */
public class YSGPagerAdapter extends FragmentPagerAdapter {

    private final List<SupportFragment> fragments;

    public YSGPagerAdapter(FragmentManager fm, List<SupportFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
