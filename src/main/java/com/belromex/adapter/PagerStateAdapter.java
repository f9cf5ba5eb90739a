/*
 * Serves a fixed list of fragments to a ViewPager, one page per title, and forces pages to be
 * rebuilt after each refresh. notifyDataSetChanged first sets mChildCount to the page count. The
 * next that-many getItemPosition answers are POSITION_NONE, so the pager drops and recreates those
 * fragments before answers revert to the default.
 */
package com.belromex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.SupportFragment;

public class PagerStateAdapter extends FragmentStatePagerAdapter {
    private ArrayList<SupportFragment> mListViews;
    private final String[] TITLES;
    private int mChildCount;

    public PagerStateAdapter(FragmentManager fm, String[] titles, ArrayList<SupportFragment> mListViews) {
        super(fm);
        this.mListViews = mListViews;
        this.TITLES = titles;

    }

    @Override
    public int getCount() {
        // The page count follows the titles, so mListViews needs at least as many fragments as
        // there are titles, or getItem fails.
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
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public void notifyDataSetChanged() {
        this.mChildCount = getCount();
        super.notifyDataSetChanged();
    }
}
