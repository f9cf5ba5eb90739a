/*
 * Shows a paged list of category items for one navigation category, fetched from the shop service
 * into a recycler inside a pull-to-refresh scroll view. Once views are bound, the first page is
 * requested with the "default" sort. A pull-down on either widget resets to page 1 and reloads
 * with "updateAtDesc", while load-more advances the page after a one-second delay. Every request
 * ends in one callback that replaces or appends to mData, updates the adapter and footer, and
 * toggles the empty view. The listeners and the callback share pageNumber, urlCategroyPage and
 * isRefresh.
 */
package com.belromex.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.adapter.SuperMarketMainSortAdapter;
import com.belromex.bean.CategortListInfo;
import com.belromex.bean.CategoryInfo;
import com.belromex.data.SmNavigationBar;
import com.belromex.manager.ShopManager;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshScrollView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;

public class SuperMarketSortFragment extends SupportFragment {

    private SuperMarketMainSortAdapter adapter;
    private Activity activity;

    @BindView(id = R.id.sc_refresh)
    private PullToRefreshScrollView sc_refresh;

    @BindView(id = R.id.recycler_main)
    private XRecyclerView recycler_main;

    private ArrayList<CategortListInfo> mData = new ArrayList<>();
    private View fragmentRootView;
    /**
     * Supplies the category id and subcategories, so it must be set before initData runs;
     * otherwise categoryId stays empty and the empty-view checks are skipped.
     */
    private SmNavigationBar smNavigationBar;

    public void setSmNavigationBar(SmNavigationBar smNavigationBar) {
        this.smNavigationBar = smNavigationBar;
    }

    /**
     * One-based number of the page most recently requested.
     */
    private int pageNumber = 1;
    /**
     * Total page count from the last successful response, which stays 0 until the first one
     * arrives.
     */
    private int urlCategroyPage=0;

    private View footerView;
    private ProgressBar progressBar;
    private TextView message;
    private String categoryId = "";
    /**
     * True while a load-more is in progress, so the callback appends to mData; false for the first
     * load and for pull-down, so the callback replaces mData.
     */
    private boolean isRefresh;

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;//空view
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;//提示信息
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;//提示图片
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = this.getActivity();
        // The root view, footer, progress bar and message are inflated only once and then reused
        // whenever the view is created again.
        if (fragmentRootView == null) {
            fragmentRootView = View.inflate(activity, R.layout.fragment_super_market_main_sort, null);
            footerView = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
            progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
            message = (TextView) footerView.findViewById(R.id.message);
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
                // Clearing isRefresh makes the response replace the current list instead of
                // appending to it.
                pageNumber = 1;
                isRefresh = false;
                reSetfootview();
                getSortDatas(categoryId, "updateAtDesc", "", "", "" + pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // The adapter and listeners are set up only when nothing is loaded yet, so a fragment that
        // already has data keeps its adapter and listeners.
        if (adapter == null || mData == null || mData.size() <= 0) {
            // 初始化空view控件
            layout_empty.setVisibility(View.GONE);//隐藏空view
            tv_prompt.setText("没有相关内容");

            if (smNavigationBar != null)
                categoryId = smNavigationBar.categoryId;
            adapter = new SuperMarketMainSortAdapter(activity);
            if (smNavigationBar != null)
                adapter.setSmNavigationBar(smNavigationBar);
            adapter.setData(mData);

            // The adapter count is half the entry count rounded up, plus two; for example, 5
            // entries give ceil(2.5) + 2 = 5, and an empty list gives 2.
            adapter.setCount((int) Math.ceil(mData.size() * 1f / 2) + 2);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_main.setLayoutManager(linearLayoutManager);
            adapter.setIsShowEmpty(false);//默认不显示空页面
            adapter.notifyDataSetChanged();
            recycler_main.setAdapter(adapter);
            recycler_main.setPullRefreshEnabled(true);

            ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(pra);

            // The footer's progress bar and message are what reSetfootview and the response
            // callback update.
            recycler_main.addFootView(footerView);

            recycler_main.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {//下拉刷新
                    pageNumber = 1;
                    isRefresh = false;
                    reSetfootview();
                    getSortDatas(categoryId, "updateAtDesc", "", "", "" + pageNumber);
                }

                @Override
                public void onLoadMore() {//加载

                    // When offline, both refresh indicators are ended before returning, so the
                    // list does not stay in a loading state.
                    if (!NetWorkUtils.isNetworkAvailable(activity)) {
                        recycler_main.refreshComplete();
                        recycler_main.loadMoreComplete();
                        ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
                        return;
                    }

                    isRefresh = true;
                    reSetfootview();
                    // Any mismatch with the known page total lets the page advance, including
                    // before the first success (total 0, page 1). The increment happens before the
                    // delay, so the delayed request reads the new page number.
                    if (urlCategroyPage != pageNumber) {
                        ++pageNumber;
                        progressBar.setVisibility(View.VISIBLE);
                        recycler_main.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getSortDatas(categoryId, "updateAtDesc", "", "", "" + pageNumber);
                                recycler_main.refreshComplete();
                            }
                        },1000);
                    } else {
                        // The current page equals the reported total, so no request is sent and
                        // the footer shows that there is no more.
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                        recycler_main.refreshComplete();
                    }
                }
            });

            getSortDatas(categoryId, "default", "", "", "" + pageNumber);
        }
    }




    /**
     * Puts the footer back into its loading state before each request.
     */
    private void reSetfootview() {
        progressBar.setVisibility(View.VISIBLE);
        message.setText("加载中");
    }

    /**
     * itemPosition is sent as the category id, and the page number is sent as a string.
     */
    protected void getSortDatas(String itemPosition, String sort, String lowPrice, String highPrice, String
            pageNum) {
        ShopManager.getInstance().getSortDetail("", itemPosition, sort, "default", lowPrice, highPrice,
                pageNum, new HttpPostListener<CategoryInfo>() {
                    @Override
                    public void onResult(int code, HttpResult<CategoryInfo> entity) {
                        // All three loading indicators are stopped on every response, success or
                        // failure, and from then on the adapter may show its empty state.
                        recycler_main.refreshComplete();
                        recycler_main.loadMoreComplete();
                        sc_refresh.onRefreshComplete();
                        adapter.setIsShowEmpty(true);
                        adapter.notifyDataSetChanged();
                        if (code == 200) {
                            // Only a load-more keeps the existing list; other requests start a
                            // fresh one.
                            if (!isRefresh) {
                                mData = new ArrayList<>();
                            }

                            CategoryInfo categoryInfo = entity.getData();
                            urlCategroyPage = categoryInfo.itemListPageInfo.pages;
                            // The requested page exists when it is within the total. For example,
                            // with 3 pages and page 4 requested, the else branch appends nothing
                            // and shows "no more". With 0 pages and page 1, mData stays empty.
                            if (urlCategroyPage >= pageNumber) {
                                if (progressBar != null)
                                    progressBar.setVisibility(View.VISIBLE);

                                mData.addAll(entity.getData().itemListPageInfo.categortListInfos);
                                adapter.setData(mData);
                                adapter.setCount((int) Math.ceil(mData.size() * 1f / 2) + 2);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);
                                message.setText("没有更多了");
                                recycler_main.refreshComplete();
                                adapter.setData(mData);
                                adapter.setCount((int) Math.ceil(mData.size() * 1f / 2) + 2);
                                adapter.notifyDataSetChanged();
                            }
                            // The empty view is shown only when there are no items and fewer than
                            // three subcategories. Without a navigation bar or its subcategories,
                            // visibility is left unchanged.
                            if (mData != null && smNavigationBar != null && smNavigationBar.subCategories != null) {
                                if (mData.size() == 0 && smNavigationBar.subCategories.size() < 3) {
                                    layout_empty.setVisibility(View.VISIBLE);
                                } else {
                                    layout_empty.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            // A failed load-more steps the page back so the next attempt asks for
                            // the same page. The check keeps pageNumber at 1 or more.
                            if (isRefresh && pageNumber > 1) {
                                --pageNumber;
                            }
                            // On failure the empty view can only be made visible; it is never
                            // hidden here.
                            if (mData != null && smNavigationBar != null && smNavigationBar.subCategories != null) {
                                if (mData.size() == 0 && smNavigationBar.subCategories.size() < 3) {
                                    layout_empty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
        );
    }
}
