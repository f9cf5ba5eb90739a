package com.belromex.adapter;

import androidx.fragment.app.FragmentManager;

import com.belromex.widget.HeaderViewPagerFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Scrollable pages under a fixed header, titled by the titles at the same positions.
 */
public class NgMainPagerAdapter extends NGFragmentPagerAdapter {

    public NgMainPagerAdapter(FragmentManager fm, String[] titles, List<HeaderViewPagerFragment> fragments) {
        super(fm, Arrays.asList(titles), fragments);
    }
}
