/*
 * Shows a store page with a red-indicator tab strip over a swipeable pager that holds two
 * StoreHomePageFragment pages. A back icon closes the screen, and the search bar shows a toast.
 */
package com.belromex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belromex.R;
import com.belromex.adapter.ShoppingStorePagerAdapter;
import com.belromex.fragment.StoreHomePageFragment;

import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;

public class StoreDetailActivity  extends SwipeBackActivity{

    @BindView(id = R.id.tabLayout)
    private TabLayout tabLayout;

    @BindView(id = R.id.viewpager)
    private ViewPager viewpager;

    @BindView(id = R.id.ll_search)
    private LinearLayout ll_search;

    @BindView(id = R.id.titlebar_img_back)
    private ImageView titlebar_img_back;

    @Override
    public void setRootView() {
        super.setRootView();
        // The layout set here supplies the views that the @BindView fields name, so initWidget and
        // initData rely on it being in place.
        setContentView(R.layout.activity_store_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Registering the activity itself sends both taps to widgetClick, which tells them apart
        // by view id.
        titlebar_img_back.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Pages and tab titles follow the order of addFragment calls. Both tabs get separate new
        // instances of the same fragment class.
        ShoppingStorePagerAdapter adapter = new ShoppingStorePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new StoreHomePageFragment(), "首页");
        adapter.addFragment(new StoreHomePageFragment(), "商品");

        viewpager.setAdapter(adapter);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.red));
        // Builds the tabs from the adapter set just above and keeps the tab selection in step with
        // swiping. The adapter must be set on the pager first.
        tabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;

            case R.id.ll_search:
                // Search does not open anything; it only shows a fixed message.
                ToastUtils.showMessage(this,"搜索牛奶");
                break;
        }
    }
}
