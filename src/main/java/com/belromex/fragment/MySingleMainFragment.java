/*
 * Shows a titled screen inside SecondActivity with a tab strip over a ViewPager, one
 * MySingleChildFragment page per entry of titles. initData builds the page list and the
 * PagerAdapter, initWidget gives the pager its adapter and styles and links the tab strip, and
 * widgetClick sends the title's back button to fragmentBack. The fragment registers itself as a
 * page change listener, but its three callbacks are empty.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.PagerAdapter;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

public class MySingleMainFragment extends SupportFragment implements
        ViewPager.OnPageChangeListener {

    /**
     * Set by casting the host in inflaterView, so a host that is not a SecondActivity throws
     * ClassCastException there.
     */
    private SecondActivity activity;

    @BindView(id = R.id.pager_tab)
    private PagerSlidingTabStrip pager_tab;
    private PagerAdapter adapter;
    /**
     * Tab labels; the array length also decides how many child pages initData creates, seven here.
     */
    private String[] titles = new String[]{"时尚女装", "经典男装", "潮童服饰", "诱惑内衣",
            "时尚鞋履", "运动户外", "即将上线"};
    @BindView(id = R.id.pager)
    private ViewPager pager;
    private ArrayList<SupportFragment> mListViews;
    @BindView(id = R.id.my_title)
    private TitleView my_title;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        activity = (SecondActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_my_order, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        pager.setAdapter(adapter);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 4 dp to pixels for the gap between pages; at density 2.0 that is 8 px, and at
        // density 1.33 the value 5.32 is truncated to 5 by the int cast.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, dm);
        pager.setPageMargin(pageMargin);
        pager_tab.setShouldExpand(true);
        pager_tab.setDividerColor(getResources().getColor(R.color.transparent));
        pager_tab.setIndicatorColor(getResources().getColor(R.color.red));
        pager_tab.setTextColor(getResources().getColor(R.color.white));
        pager_tab
                .setSelectedTextColor(getResources().getColor(R.color.white));
        pager_tab.setBackgroundColor(getResources().getColor(
                R.color.tab_background));

        // These paddings are passed as raw numbers and are not converted from dp as pageMargin is.
        pager_tab.setIndicatorPaddingLeft(30);
        pager_tab.setTabPaddingLeftRight(30);

        pager_tab.setViewPager(pager);
        pager_tab.setIndicatorHeight(8);
        pager_tab.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        my_title.setTitleText("迎品汇");
        // Registers this fragment as the left-button click handler, which routes the tap to
        // widgetClick.
        my_title.setLeftClick(this);
        my_title.setLeftClick(this);
        mListViews = new ArrayList<SupportFragment>();
        // One fresh child fragment per title, so tab i and page i stay paired by index.
        for (int i = 0; i < titles.length; i++) {
            mListViews.add(new MySingleChildFragment());
        }
        // Uses this fragment's child fragment manager for the seven pages.
        adapter = new PagerAdapter(getChildFragmentManager(), titles, mListViews);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The back image in the title bar leaves this fragment through fragmentBack with the
            // host activity.
            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
