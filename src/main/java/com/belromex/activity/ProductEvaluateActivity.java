/*
 * Shows product reviews in a two-page ViewPager with a tab strip above it: one page for all
 * reviews and one whose fragment has isImage set to 1. setRootView stores the activity and sets
 * the layout. initData sizes the window, builds matching title and fragment lists, hands them to
 * NGFragmentPagerAdapter, styles the PagerSlidingTabStrip and binds it to the pager. The only
 * click it handles is the title bar back button, which finishes the activity.
 */
package com.belromex.activity;

import android.app.Activity;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belromex.R;
import com.belromex.adapter.NGFragmentPagerAdapter;
import com.belromex.fragment.ProductEvaluateFragment;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

public class ProductEvaluateActivity extends SwipeBackActivity {

    /**
     * Holds this activity, set in setRootView.
     */
    private Activity activity;

    @BindView(id = R.id.pager_tab)
    private PagerSlidingTabStrip pager_tab;

    @BindView(id = R.id.view_pager)
    private ViewPager view_pager;

    private ArrayList<Fragment> mListViews = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    private NGFragmentPagerAdapter adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_product_evaluate);
        activity = this;
    }

    @Override
    public void initData() {
        super.initData();

        //设置布局的宽度
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Touches outside the window do not close the activity.
        this.setFinishOnTouchOutside(false);

        // Titles and fragments are paired by index, so both lists must keep the same length and
        // order. The "有图" tab's ProductEvaluateFragment is given isImage 1, so it lists only
        // reviews with pictures.
        titles.add("全部");
        titles.add("有图");
        mListViews.add(new ProductEvaluateFragment());
        ProductEvaluateFragment imageFragment = new ProductEvaluateFragment();
        imageFragment.setIsImage(1);
        mListViews.add(imageFragment);
        adapter = new NGFragmentPagerAdapter(getSupportFragmentManager(),titles,mListViews);
        view_pager.setAdapter(adapter);
        pager_tab.setShouldExpand(true);
        pager_tab.setIndicatorPaddingLeft(0);
        pager_tab.setIndicatorPaddingRight(0);
        pager_tab.setIndicatorHeight(8);
        pager_tab.setDividerColor(Color.TRANSPARENT);
        pager_tab.setIndicatorColor(Color.WHITE);
        pager_tab.setSelectedTextColor(Color.BLACK);
        // indicatorColor is set twice, and this later call wins, so the indicator is red.
        pager_tab.setIndicatorColor(Color.RED);

        // Binding happens after setAdapter so the strip can build its tabs from the adapter's
        // titles. Page 0 (all reviews) is then selected.
        pager_tab.setViewPager(view_pager);
        view_pager.setCurrentItem(0);
    }

    @Override
    public void widgetClick(View v) {
        // Only the title bar back button is handled, and unlike PointActivity this override does
        // not call super.widgetClick.
        switch (v.getId()){
            case R.id.titlebar_img_back:
                finish();
                break;

        }
    }
}
