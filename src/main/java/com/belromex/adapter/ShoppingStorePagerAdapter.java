/*
 * Builds a titled pager whose pages and titles are appended at run time through addFragment.
 */
package com.belromex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a store front, added one by one with their tab titles.
 */
public class ShoppingStorePagerAdapter extends NGFragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public ShoppingStorePagerAdapter(FragmentManager fm) {
        this(fm, new ArrayList<String>(), new ArrayList<Fragment>());
    }

    /**
     * The same list objects go to the superclass and are also kept here, so the appends made by
     * addFragment are what getItem, getCount and getPageTitle read.
     */
    private ShoppingStorePagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
