/*
 * Shows the supermarket home items in a vertical XRecyclerView, first from JSON cached under
 * smMainItem and then from ShopManager.getSmItem. updateTime records which version is on screen,
 * and a response replaces the list, the top picture and the cache only when its updateTime
 * differs. Pull-down on either the scroll view or the recycler view calls refresh(true), which
 * also shows a loading dialog.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.SuperMarketMainItemAdapter;
import com.belromex.data.SmMainItem;
import com.belromex.data.SmMainItemInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshScrollView;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 首页item fragment
 */

public class SupermarketMainItemFragment extends SupportFragment {
    private KJActivity activity;
    private ArrayList<SmMainItem> list = new ArrayList<>();
    private SuperMarketMainItemAdapter adapter;
    /**
     * -1 before any data is loaded; if the cached JSON has no updateTime key, optLong sets it to
     * 0.
     */
    private long updateTime = -1;
    /**
     * The root view is inflated only once and is returned again whenever the view is recreated, so
     * the bound widgets and the adapter survive.
     */
    private View fragmentRootView;
    private SmMainItemInfo smMainItemInfo;
    @BindView(id = R.id.recycler_main)
    private XRecyclerView recycler_main;

    @BindView(id = R.id.sc_refresh)
    private PullToRefreshScrollView sc_refresh;

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    private static final String smMainItem = "smMainItem";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        activity = (KJActivity) getActivity();
        if (fragmentRootView == null) {
            fragmentRootView = View.inflate(activity, R.layout.fragment_super_market_main_item, null);
        }

        return fragmentRootView;
    }

    @Override
    protected void initData() {
        super.initData();
        iv_prompt.setImageResource(R.mipmap.empty_home);
        sc_refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sc_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // Setup runs only when there is no adapter yet or the list is empty, so returning to a
        // view that already has items does not rebuild it.
        if (adapter == null || list == null || list.size() <= 0) {

            layout_empty.setVisibility(View.GONE);
            tv_prompt.setText("没有相关内容");

            // The adapter starts with the empty list; data arrives later through adapter.refresh.
            adapter = new SuperMarketMainItemAdapter(list, activity);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_main.setLayoutManager(mLinearLayoutManager);
            adapter.notifyDataSetChanged();
            recycler_main.setAdapter(adapter);

            String mainInfo = DataUtil.getMainInfo(smMainItem);
            if (!TextUtils.isEmpty(mainInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(mainInfo);
                    // The cached updateTime is restored, so a server response with the same
                    // version does not redraw the list or rewrite the cache.
                    updateTime = jsonObject.optLong("updateTime");
                    smMainItemInfo = new SmMainItemInfo().create(jsonObject);

                    adapter.setSmMainTopPic(smMainItemInfo.topPic);
                    adapter.refresh(smMainItemInfo.itemList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            refresh(false);
            // Loading more is turned off, and a blank View is added as the footer.
            recycler_main.setLoadingMoreEnabled(false);
            View footLayout = new View(activity);
            recycler_main.addFootView(footLayout);

            recycler_main.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    refresh(true);
                }

                @Override
                public void onLoadMore() {

                }
            });

        }
    }

    /**
     * Every response ends both refresh widgets and the dialog. Example: cached updateTime 100 and
     * server 100 leaves the list as it is; server 101 redraws the list and saves the new JSON.
     */
    private void refresh(final boolean isShowDialog) {
        if (isShowDialog) {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        }
        ShopManager.getInstance().getSmItem(new HttpPostListener<SmMainItemInfo>() {
            @Override
            public void onResult(int resultCode, HttpResult<SmMainItemInfo> httpResult) {
                sc_refresh.onRefreshComplete();
                if (isShowDialog) {
                    activity.dismissCustomDialog();
                }
                recycler_main.refreshComplete();
                if (resultCode == 200) {
                    if (httpResult.getData().updateTime != updateTime) {
                        smMainItemInfo = httpResult.getData();
                        list = httpResult.getData().itemList;
                        layout_empty.setVisibility(View.GONE);
                        adapter.setSmMainTopPic(httpResult.getData().topPic);
                        adapter.refresh(list);

                        String dataInfo = new Gson().toJson(httpResult.getData());
                        // A null Gson result is saved as an empty string, which initData treats as
                        // no cache.
                        if (dataInfo == null) {
                            dataInfo = "";
                        }
                        DataUtil.saveMainInfo(smMainItem, dataInfo);

                    }
                } else {
                    // A failed request shows the empty layout only if no data has been loaded yet;
                    // otherwise the older items stay visible.
                    if (smMainItemInfo == null) {
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
