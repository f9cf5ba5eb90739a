/*
 * Backs a FragmentPagerAdapter with a list of ready-made fragments, one page per entry.
 */
package com.belromex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so the page count follows later changes to this list.
     */
    private final List<? extends Fragment> fragments;

    public ViewPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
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
