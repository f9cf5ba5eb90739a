/*
 * Hosts the "my collection" screen: a title bar with an edit toggle, a two-tab pager holding the
 * product and shop collection fragments, a select-all checkbox and an operate button. The pager is
 * built by refresh, at start or on the retry tap, and only when the network is available. isEdit
 * holds the edit state and is mirrored into DataUtil for the child fragments. The selected tab
 * index is sent as the pages value of MyCollectionEvent so only the matching child acts. Children
 * post changeBottom and all_click events back to update the title and the checkbox.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.PagerAdapter;
import com.belromex.event.MyCollectionEvent;
import com.belromex.tools.DataUtil;
import com.belromex.widget.NoScrollViewPager;
import com.belromex.widget.TitleView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

/**
 * 我的收藏
 */
public class MyCollectionFragment extends SupportFragment implements ViewPager.OnPageChangeListener {


    @BindView(id = R.id.my_collection_title)
    private TitleView my_collection_title;
    @BindView(click = true, id = R.id.tv_operate)
    private TextView tv_operate;
    @BindView(click = true, id = R.id.ll_setting)
    private LinearLayout ll_setting;
    @BindView(id = R.id.my_collection_pager)
    private NoScrollViewPager my_collection_pager;
    @BindView(id = R.id.my_collection_pager_tab)
    private PagerSlidingTabStrip my_collection_pager_tab;
    @BindView(id = R.id.titleView)
    private TitleView empty_title;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(click = true, id = R.id.cb_all)
    private CheckBox cb_all;
    private SecondActivity activity;
    private PagerAdapter adapter;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(click = true, id = R.id.tv_refresh)
    private TextView tv_refresh;
    private ArrayList<SupportFragment> mListViews;
    /**
     * Index of the selected tab: 0 is the product fragment and 1 the shop fragment, following the
     * order in refresh.
     */
    private int numbers = 0;
    /**
     * Flipped only by onRightTextClick, and copied into DataUtil wherever it is set so child
     * fragments can read it.
     */
    private boolean isEdit = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_my_collection, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, matching the child fragments.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MyCollectionEvent event) {
        // A "setting" event behaves like tapping the title's right text.
        if (event.getEventType().equals("setting")) {
            onRightTextClick();
        } else if (event.getEventType().equals("changeBottom")) {
            // A true flag means the current child has rows: the right text shows the done or edit
            // label, and the edit bar appears only while editing on a tab other than 1. A false
            // flag clears the right text and hides the edit bar.
            if (event.ischecked()) {
                my_collection_title.setTitleRightVisible(false);
                my_collection_title.setRightText(isEdit ? "完成" : "编辑");
                if (isEdit && numbers != 1) {
                    ll_setting.setVisibility(View.VISIBLE);
                } else {
                    ll_setting.setVisibility(View.GONE);
                }
            } else {
                my_collection_title.setRightText(null);
                my_collection_title.setTitleRightVisible(true);
                ll_setting.setVisibility(View.GONE);
            }
        } else if (event.getEventType().equals("all_click_true")) {
            cb_all.setChecked(true);
        } else if (event.getEventType().equals("all_click_false")) {
            cb_all.setChecked(false);
        }
    }

    //刷新数据
    private void refresh() {
        // Titles and fragments share one order, so tab 0 is products and tab 1 is shops. The child
        // fragment manager is used because the pages are nested fragments.
        final String[] titles = {"商品", "店铺"};
        mListViews = new ArrayList<>();
        MyCollectionCommodityFragment myCollectionCommodityFragment = new MyCollectionCommodityFragment();
        MyCollectionBrandFragment myCollectionBrandFragment = new MyCollectionBrandFragment();
        mListViews.add(myCollectionCommodityFragment);
        mListViews.add(myCollectionBrandFragment);
        adapter = new PagerAdapter(getChildFragmentManager(), titles, mListViews);
        my_collection_pager.setAdapter(adapter);
        // Converts 4 dp to pixels; for example, at a density of 2.0 this gives 8 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                activity.getResources().getDisplayMetrics());
        my_collection_pager.setPageMargin(pageMargin);
        my_collection_pager.setNoScroll(true);
        my_collection_pager_tab.setShouldExpand(true);
        my_collection_pager_tab.setIndicatorPaddingLeft(0);
        my_collection_pager_tab.setIndicatorPaddingRight(0);
        my_collection_pager_tab.setIndicatorColor(ContextCompat.getColor(activity, R.color.red));
        my_collection_pager_tab.setSelectedTextColor(ContextCompat.getColor(activity, R.color.text_3a));
        my_collection_pager_tab.setViewPager(my_collection_pager);
        my_collection_pager_tab.setIndicatorHeight(2);
        my_collection_pager_tab.addOnPageChangeListener(MyCollectionFragment.this);
        // With the two fragments added above, the tab strip is shown.
        if (mListViews.size() == 1) {
            my_collection_pager_tab.setVisibility(View.GONE);
        } else {
            my_collection_pager_tab.setVisibility(View.VISIBLE);
        }
        ll_setting.setVisibility(View.GONE);
        tv_operate.setOnClickListener(this);
        // Pushes the current edit flag to DataUtil before any child reads it on a click.
        DataUtil.setIsEdit(isEdit);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            layout_empty.setVisibility(View.GONE);
            refresh();
        }
        // The no-network prompt is filled in whether or not the pager was built; it is seen only
        // while layout_empty is visible.
        tv_prompt.setText(activity.getResources().getString(R.string.no_network_loading));
        iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
        tv_refresh.setVisibility(View.VISIBLE);
        empty_title.setVisibility(View.VISIBLE);
        empty_title.setTitleText("我的收藏");
        empty_title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentBack(activity);
            }
        });
        // The retry button builds the pager only if the network is available now; otherwise the
        // empty layout stays.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetWorkUtils.isNetworkAvailable(activity)) {
                    layout_empty.setVisibility(View.GONE);
                    refresh();
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        my_collection_title.setTitleText("我的收藏");
        my_collection_title.setLeftClick(this);
        my_collection_title.setRightText("编辑");
        // Right-text and back taps reach widgetClick because this fragment is passed as the
        // listener.
        my_collection_title.setRightTextClick(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_right_txt:
                onRightTextClick();
                break;
            case R.id.titlebar_img_back:
                fragmentBack(activity);
                break;
            case R.id.tv_operate: // 操作
                // Maps the tab to pages 0 or 1, so only the child for the visible tab shows its
                // delete confirmation.
                if (numbers == 0) {
                    EventBus.getDefault().post(new MyCollectionEvent("operate", 0));
                } else {
                    EventBus.getDefault().post(new MyCollectionEvent("operate", 1));
                }
                break;
            case R.id.cb_all: // 全选框
                // The checkbox has already toggled when this runs, so its new state picks "cb_all"
                // or "cb_all_no". The tab index is sent so only that tab's rows change.
                if (cb_all.isChecked()) {
                    EventBus.getDefault().post(new MyCollectionEvent("cb_all", numbers));
                } else {
                    EventBus.getDefault().post(new MyCollectionEvent("cb_all_no", numbers));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles edit mode, updates the title text and edit bar, and clears select-all. It then
     * stores the flag in DataUtil and notifies the pager adapter.
     */
    public void onRightTextClick() {
        isEdit = !isEdit;
        my_collection_title.setRightText(isEdit ? "完成" : "编辑");
        if (isEdit && numbers != 1) {
            ll_setting.setVisibility(View.VISIBLE);
        } else {
            ll_setting.setVisibility(View.GONE);
        }
        cb_all.setChecked(false);
        DataUtil.setIsEdit(isEdit);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Switching tabs records the index and clears select-all. While editing, it calls
        // onRightTextClick, which turns edit mode off and notifies the adapter itself; otherwise
        // the adapter is notified directly. Either way a tab change ends with edit mode off.
        numbers = position;
        cb_all.setChecked(false);
        DataUtil.setCurrentItem(position);
        if (isEdit) {
            onRightTextClick();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
