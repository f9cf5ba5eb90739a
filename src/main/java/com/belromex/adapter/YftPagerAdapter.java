/*
 * Serves a fixed set of fragments to a ViewPager, with titles taken from a parallel list. The page
 * count follows the titles list, so both lists need the same length. notifyDataSetChanged primes a
 * counter so that the next getCount calls to getItemPosition return POSITION_NONE, which makes the
 * pager drop and rebuild each page.
 */
package com.belromex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 带标题的 Fragment Pager 适配器
 */
public class YftPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<SupportFragment> mListViews;
    private ArrayList<String> titles;
    private int mChildCount;
    public YftPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<SupportFragment> mListViews) {
        super(fm);
        this.mListViews = mListViews;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mListViews.get(position);
    }


    // 刷新数据后让每一页都重新加载
    @Override
    public int getItemPosition(Object object) {
        // Each lookup spends one count; with 3 pages the first three lookups after a refresh
        // return POSITION_NONE and later ones use the default.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }



    @Override
    public void notifyDataSetChanged() {
        // The counter must be set before super runs, because super triggers the pager's
        // getItemPosition calls.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
}
