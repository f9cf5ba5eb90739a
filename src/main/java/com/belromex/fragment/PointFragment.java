/*
 * Shows a points screen with three balance labels and a tab strip over three pages of
 * PointItemFragment, one page per title in titles. initData builds the page list and sets up the
 * title bar; initWidget then wraps that list in the adapter, links the tab strip, colours the
 * balance figures and fills the first page. Each time a page is selected, setData builds five
 * sample PointInfo entries for that page's position and hands them to the matching page fragment.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.PagerAdapter;
import com.belromex.data.PointInfo;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

/**
 * 我的积分
 */
public class PointFragment extends SupportFragment implements ViewPager.OnPageChangeListener {

    /**
     * Cast from getActivity() in inflaterView, so the host must be a SecondActivity; it supplies
     * display metrics and is passed to fragmentBack.
     */
    private SecondActivity activity;

    @BindView(id = R.id.point_title)
    private TitleView point_title;

    @BindView(id = R.id.point_total)
    private TextView point_total;

    @BindView(id = R.id.point_freeze)
    private TextView point_freeze;

    @BindView(id = R.id.point_free)
    private TextView point_free;

    @BindView(id = R.id.point_pager_tab)
    private PagerSlidingTabStrip point_pager_tab;

    @BindView(id = R.id.point_pager)
    private ViewPager point_pager;

    /**
     * Holds one PointItemFragment per tab, where the list index is the tab position; setData casts
     * by that index.
     */
    private ArrayList<SupportFragment> mListViews;

    private PagerAdapter adapter;

    /**
     * Order matches the pages in mListViews, and the adapter receives both.
     */
    private String[] titles = new String[]{"全部", "收入", "支出"};


    @Override
    protected View inflaterView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_point, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // mListViews must already be filled by initData, because the adapter is built from it
        // here.
        adapter = new PagerAdapter(getChildFragmentManager(),titles, mListViews);
        point_pager.setAdapter(adapter);
        // Converts 4 dp to pixels using the screen density, e.g. 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics());
        point_pager.setPageMargin(pageMargin);
        point_pager_tab.setShouldExpand(true);
        point_pager_tab.setViewPager(point_pager);
        point_pager_tab.setIndicatorHeight(4);
        // Registering here routes page changes to onPageSelected, which refills the chosen page.
        point_pager_tab.addOnPageChangeListener(this);

        // ARGB value for opaque red.
        int textColor = 0xffff0000;
        ForegroundColorSpan span1 = new ForegroundColorSpan(textColor);
        // The figures are appended to the label text from the layout, so each label keeps its
        // prefix.
        String total = point_total.getText().toString() + "800";
        String free = point_free.getText().toString() + "600";
        String freeze = point_freeze.getText().toString() + "200";
        SpannableStringBuilder builder1 = new SpannableStringBuilder(total);
        SpannableStringBuilder builder2 = new SpannableStringBuilder(free);
        SpannableStringBuilder builder3 = new SpannableStringBuilder(freeze);
        // Colours from just after the first colon to the end. For example, "Total:" + "800" gives
        // "Total:800"; the colon is at index 5, so the span covers [6, 9), which is "800". With no
        // colon, indexOf returns -1, the start becomes 0 and the whole text is coloured.
        builder1.setSpan(span1, total.indexOf(":") + 1, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        point_total.setText(builder1);
        builder2.setSpan(span1, free.indexOf(":") + 1, free.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        point_free.setText(builder2);
        builder3.setSpan(span1, freeze.indexOf(":") + 1, freeze.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        point_freeze.setText(builder3);
        // The first page is filled directly because a ViewPager does not report its initial page
        // through onPageSelected.
        setData(0);

    }

    /**
     * Each call builds a new list of five entries and replaces the data of the page fragment at
     * position.
     */
    private void setData(int position) {
        ArrayList<PointInfo> mData = new ArrayList<PointInfo>();
        for (int i = 0; i < 5; i++) {
            PointInfo info = new PointInfo();
            // i runs 0 to 4, so prices are 10 to 14 and names end in 0 to 4.
            info.price = 10 + i;
            info.name = "积分" + i;
            info.beginTime = "2015.title_right_collected.home_fans_src";
            switch (position) {
                case 0:
                    // Page 0 mixes both types: i = 0, 2 and 4 get type 1, and i = 1 and 3 get type
                    // 2.
                    if (i % 2 == 0) {
                        info.type = 1;
                    } else {
                        info.type = 2;
                    }
                    break;
                case 1:
                    info.type = 1;
                    break;
                case 2:
                    info.type = 2;
                    break;
            }
            mData.add(info);
        }
        ((PointItemFragment)mListViews.get(position)).setData(mData);
    }

    @Override
    protected void initData() {
        super.initData();
        point_title.setTitleText("积分");
        // Sends the title bar's left tap to this fragment, where widgetClick handles
        // titlebar_img_back.
        point_title.setLeftClick(this);
        // Built here so that initWidget can pass it to the adapter.
        mListViews = new ArrayList<SupportFragment>();
        mListViews.add(new PointItemFragment());
        mListViews.add(new PointItemFragment());
        mListViews.add(new PointItemFragment());
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Rebuilds the selected page's data on every selection, including returns to a page already
     * shown.
     */
    @Override
    public void onPageSelected(int position) {
        setData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
