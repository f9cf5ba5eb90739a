/*
 * Serves a list of combo fragments to a ViewPager with tab titles, and forces pages to be rebuilt
 * after each refresh. notifyDataSetChanged sets mChildCount to the page count, so the next
 * that-many getItemPosition calls return POSITION_NONE and the pager recreates those fragments
 * before reverting to the default answer.
 */
package com.belromex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belromex.fragment.PdComboFragment;

import java.util.ArrayList;

public class PdComboTabAdapter extends FragmentPagerAdapter {
    private ArrayList<PdComboFragment> mListViews;
    private ArrayList<String> TITLES;
    private int mChildCount;

    public PdComboTabAdapter(FragmentManager fm, ArrayList<String> list_tab, ArrayList<PdComboFragment> listViews3) {
        super(fm);
        this.mListViews = listViews3;
        TITLES = list_tab;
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
    public int getCount() {
        // The page count follows the fragment list, so TITLES needs at least as many entries, or
        // getPageTitle fails.
        return mListViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        this.mChildCount = getCount();
        super.notifyDataSetChanged();
    }
}
