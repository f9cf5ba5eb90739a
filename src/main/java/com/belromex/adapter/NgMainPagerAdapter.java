package com.belromex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belromex.widget.HeaderViewPagerFragment;

import java.util.List;

/**
 * Scrollable pages under a fixed header, titled by the titles at the same positions.
 */
public class NgMainPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final List<HeaderViewPagerFragment> fragments;

    public NgMainPagerAdapter(FragmentManager fm, String[] titles, List<HeaderViewPagerFragment> fragments) {
        super(fm);
        this.titles = titles;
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

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
