/*
 * Hosts a tabbed "my orders" screen: five order-list fragments sit in a ViewPager driven by a tab
 * strip, and the starting tab comes from the host activity's launch extras. Fields are filled in
 * the base class's order, inflaterView then initData then initWidget, so the adapter exists before
 * the pager needs it. One payment popup is shared by three of the child fragments. Both the
 * title-bar back button and the hardware back key read the "shoppingGo" extra to choose where to
 * navigate, so the two branch sets must be kept in step.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.PagerAdapter;
import com.belromex.manager.ActivityCollector;
import com.belromex.tools.DataUtil;
import com.belromex.tools.FastClickUtils;
import com.belromex.widget.PayPopupWindow;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

public class MyOrderMainFragment extends SupportFragment implements ViewPager.OnPageChangeListener {
    @BindView(id = R.id.my_title)
    private TitleView my_title;
    @BindView(id = R.id.pager_tab)
    private PagerSlidingTabStrip pager_tab;
    @BindView(id = R.id.pager)
    private ViewPager pager;

    private SecondActivity activity;

    /**
     * Index of the tab to open first, read from the "index" extra; it must be between 0 and 4 to
     * match the five pages.
     */
    private int needHide = 0;
    private PagerAdapter adapter;
    /**
     * Tab labels by position; their order must match the order in which fragments are added to
     * mListViews.
     */
    private String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private ArrayList<SupportFragment> mListViews;
    public boolean isExitActivity = false;
    private PayPopupWindow payPopupWindow;
    private MyOrder0Fragment allFragment;
    private MyOrderNoPayFragment noPayFragment;
    private MyOrderReadyDeliveryFragment deliveryFragment;
    private MyOrderReadyTakeDeliveryFragment takeFragment;
    private MyOrderEvaluateFragment evaluateFragment;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        activity = (SecondActivity) getActivity();
        // Assumes the launching intent carries extras; getInt returns 0 when "index" is missing,
        // so the first tab is the default.
        Bundle bundle = activity.getIntent().getExtras();
        needHide = bundle.getInt("index");
        return View.inflate(activity, R.layout.fragment_my_order, null);
    }

    @Override
    protected void initData() {
        super.initData();
        my_title.setTitleText("我的订单");
        my_title.setLeftClick(this);
        // When the popup reports a result, only the unpaid list and the all-orders list reload,
        // since those are the lists a payment changes.
        payPopupWindow = new PayPopupWindow(activity, new PayPopupWindow.PopupClick() {
            @Override
            public void clickResult() {
                noPayFragment.setRefresh();
                allFragment.setRefresh();
            }
        });
        mListViews = new ArrayList<>();
        allFragment = new MyOrder0Fragment();
        noPayFragment = new MyOrderNoPayFragment();
        deliveryFragment = new MyOrderReadyDeliveryFragment();
        takeFragment = new MyOrderReadyTakeDeliveryFragment();
        evaluateFragment = new MyOrderEvaluateFragment();
        // Only the all, unpaid and awaiting-receipt fragments get the shared popup; the other two
        // never open it.
        allFragment.setPayPopupWindow(payPopupWindow);
        noPayFragment.setPayPopupWindow(payPopupWindow);
        takeFragment.setPayPopupWindow(payPopupWindow);
        // Insertion order fixes each page's position: 0 all, 1 unpaid, 2 awaiting shipment, 3
        // awaiting receipt, 4 evaluate; onPageSelected relies on these indices.
        mListViews.add(allFragment);
        mListViews.add(noPayFragment);
        mListViews.add(deliveryFragment);
        mListViews.add(takeFragment);
        mListViews.add(evaluateFragment);
        // Child fragment manager is used because the pages are nested inside this fragment.
        adapter = new PagerAdapter(getChildFragmentManager(), titles, mListViews);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Adapter must be attached before setViewPager below, because the tab strip builds its
        // tabs from the pager's adapter.
        pager.setAdapter(adapter);
        int indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        pager_tab.setShouldExpand(true);
        pager_tab.setIndicatorHeight(8);
        pager_tab.setIndicatorPaddingLeft(65);
        pager_tab.setIndicatorPaddingRight(65);
        // Page changes reach this fragment through the tab strip's listener, which is what
        // triggers the per-tab refresh.
        pager_tab.addOnPageChangeListener(this);
        pager_tab.setSelectedTextColor(activity.getResources().getColor(R.color.black), true);
        pager_tab.setTextColor(activity.getResources().getColor(R.color.text_3a));
        pager_tab.setTextSize(DensityUtils.sp2px(activity, 14));
        pager_tab.setViewPager(pager);
        // Jumping to the requested tab comes after setViewPager so the strip's indicator follows
        // the selection; for example, index 3 opens the awaiting-receipt list.
        pager.setCurrentItem(needHide);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                // shoppingGo 2 and 3 both return to HomeActivity with CLEAR_TOP and "go_main",
                // differing only in the "type" extra (16 vs 20), and reset shoppingGo to 0; 1
                // clears the stored commodity id and returns to an existing product activity;
                // anything else pops this fragment.
                if(activity.getIntent().getIntExtra("shoppingGo",0)==2){
                    Intent i = new Intent(activity, HomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("go_main", "go_main");
                    i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtras(bundle);
                    i.putExtra("shoppingGo",0);
                    i.putExtra("type",16);
                    startActivity(i);
                }else if(activity.getIntent().getIntExtra("shoppingGo",0)==1){
                    Intent intent=new Intent();
                    DataUtil.setCommodityId(0L);
                    intent.putExtra("oderBack",1);
                    intent.putExtra("shoppingGo",0);
                    ActivityCollector.toExistProductActivity();
                } else if (activity.getIntent().getIntExtra("shoppingGo", 0) == 3) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("go_main", "go_main");
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", 20);
                    intent.putExtra("shoppingGo", 0);
                    startActivity(intent);
                }else{
                    fragmentBack(activity);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reloads only the newly selected page, using the positions fixed in initData, so each tab
        // shows fresh data whenever it is shown; positions outside 0 to 4 do nothing.
        switch (position) {
            case 0:
                allFragment.setRefresh();
                break;
            case 1:
                noPayFragment.setRefresh();
                break;
            case 2:
                deliveryFragment.setRefresh();
                break;
            case 3:
                takeFragment.setRefresh();
                break;
            case 4:
                evaluateFragment.setRefresh();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Handles only the back key; any other key code is ignored.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the payment popup is open, back asks for confirmation instead of leaving, and
            // a fast repeat press is swallowed so the dialog is not opened twice.
            if(payPopupWindow!=null&&payPopupWindow.isShowing()){
                if (FastClickUtils.isFastDoubleClick()) {
                } else {
                    payPopupWindow.dialog("退出支付", "确定要退出支付吗");
                }
            }else if(activity.getIntent().getIntExtra("shoppingGo",0)==2){
                Intent i = new Intent(activity, HomeActivity.class);
                i.putExtra("shoppingGo",0);
                i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("go_main", "go_main");
                i.putExtras(bundle);
                i.putExtra("type",16);
                activity.startActivity(i);
            }else if(activity.getIntent().getIntExtra("shoppingGo",0)==1){
                Intent intent=new Intent();
                DataUtil.setCommodityId(0L);
                intent.putExtra("oderBack",1);
                intent.putExtra("shoppingGo",0);
                ActivityCollector.toExistProductActivity();
            } else if (activity.getIntent().getIntExtra("shoppingGo", 0) == 3) {
                Intent intent = new Intent(activity, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("go_main", "go_main");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", 20);
                intent.putExtra("shoppingGo", 0);
                startActivity(intent);
            }else{
                fragmentBack(activity);
            }
        }
    }
}
