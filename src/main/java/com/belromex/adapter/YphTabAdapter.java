/*
 * Serves a fixed set of fragments to a ViewPager along with titles. The page count follows the
 * fragment list, so the titles list needs at least as many entries. notifyDataSetChanged primes a
 * counter so the next getCount calls to getItemPosition return POSITION_NONE, which makes the
 * pager rebuild every page.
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
public class YphTabAdapter extends FragmentPagerAdapter {
    private ArrayList<SupportFragment> mListViews;
    private ArrayList<String> TITLES;
    private int mChildCount;
    public YphTabAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<SupportFragment> mListViews) {
            super(fm);
            this.mListViews = mListViews;
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mListViews.get(position);
        }
    // 刷新数据后让每一页都重新加载
    @Override
    public int getItemPosition(Object object) {
        // Each lookup spends one count, and once it runs out the default answer is used.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // This is set before super because super triggers the getItemPosition calls.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
}
