package com.belromex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belromex.widget.HeaderViewPagerFragment;

import java.util.List;

/**
 * The home page's category tabs: one scrollable page per title, in the same order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<HeaderViewPagerFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<String> titles, List<HeaderViewPagerFragment> fragments) {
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
        return titles.get(position);
    }
}
