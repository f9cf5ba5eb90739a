package com.belromex.adapter;

import androidx.fragment.app.FragmentManager;

import com.belromex.widget.HeaderViewPagerFragment;

import java.util.List;

/**
 * The home page's category tabs: one scrollable page per title, in the same order.
 */
public class MainPagerAdapter extends NGFragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm, List<String> titles, List<HeaderViewPagerFragment> fragments) {
        super(fm, titles, fragments);
    }
}
