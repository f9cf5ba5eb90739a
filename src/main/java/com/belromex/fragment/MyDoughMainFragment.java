/*
 * Builds a tabbed screen of five product groups. initData creates one MyDoughChildFragment per
 * title, passes the title as its group name, and wraps the fragments in a PagerAdapter on the
 * child fragment manager. initWidget attaches that adapter to the ViewPager and links the tab
 * strip to it. Only the last title is mapped by the child to its upcoming-sale type; the others
 * are sent as plain group names.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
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

public class MyDoughMainFragment extends SupportFragment implements ViewPager.OnPageChangeListener {
    private SecondActivity activity;
    @BindView(id = R.id.pager_tab)
    private PagerSlidingTabStrip pager_tab;
    @BindView(id = R.id.pager)
    private ViewPager pager;
    private PagerAdapter adapter;
    /**
     * This order sets both the tab order and the group each child requests.
     */
    private String[] titles = {"时尚鞋履", "运动户外", "内衣诱惑", "潮童服饰","即将上线"};
    @BindView(id = R.id.my_title)
    private TitleView my_title;
    private ArrayList<SupportFragment> mListViews;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_my_order, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Uses the adapter built in initData, so initData must have run before this method.
        pager.setAdapter(adapter);
        // 4dp converted to pixels for the gap between pages, e.g. 8px at a density of 2.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager_tab.setShouldExpand(true);
        pager_tab.setDividerColor(getResources().getColor(R.color.transparent));
        pager_tab.setIndicatorColor(getResources().getColor(R.color.colorD42a03));
        pager_tab.setViewPager(pager);
        pager_tab.setIndicatorHeight(4);
        pager_tab.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        my_title.setTitleText("迎粉团");
        my_title.setLeftClick(this);
        mListViews = new ArrayList<>();
        for (int i = 0; i < this.titles.length; i++) {
            MyDoughChildFragment fragment = new MyDoughChildFragment();
            fragment.setGroupName(titles[i]);
            mListViews.add(fragment);
        }
        adapter = new PagerAdapter(getChildFragmentManager(), titles, mListViews);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The title bar's back icon leaves through fragmentBack on the hosting SecondActivity.
            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
