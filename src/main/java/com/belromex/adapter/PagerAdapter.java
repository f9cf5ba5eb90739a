/*
 * Serves a fixed set of fragments to a ViewPager, one title per page. The page count comes from
 * the title array, so the fragment list needs at least as many entries as there are titles. After
 * notifyDataSetChanged, the next getCount() calls to getItemPosition return POSITION_NONE, which
 * makes the ViewPager treat those pages as changed.
 */
package com.belromex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.SupportFragment;

public class PagerAdapter extends FragmentPagerAdapter {
    private int mChildCount;
    private final String[] TITLES;
    private ArrayList<SupportFragment> mListViews;
  public PagerAdapter(FragmentManager fm,String[] titless,ArrayList<SupportFragment> mListViews) {
        super(fm);
      this.mListViews=mListViews;
      this.TITLES = titless;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        return mListViews.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
}
