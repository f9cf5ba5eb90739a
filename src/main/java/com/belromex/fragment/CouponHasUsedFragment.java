/*
 * Shows the coupon list for this fragment and pages through it with a page number. initData wires
 * two pull-to-refresh sources and an XRecyclerView load-more, then makes the first request.
 * getCouponList is the only network path. A refresh resets pageSize to 1 and replaces hasUseData
 * once the response arrives, while a load-more raises pageSize and appends. The page count from
 * the last non-empty response caps further loads, and the activity's loading dialog is shown and
 * dismissed only for first and refresh calls.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.activity.CouponListActivity;
import com.belromex.adapter.CouponListHasUseAdapter;
import com.belromex.bean.CouponsResultInfo;
import com.belromex.data.CouponsListInfo;
import com.belromex.manager.UserManager;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 已使用的优惠券列表。
 */
public class CouponHasUsedFragment extends SupportFragment {
    /**
     * Set in inflaterView by casting getActivity(), so the fragment must be hosted by
     * CouponListActivity or the cast throws ClassCastException. initData and getCouponList both
     * use it.
     */
    private CouponListActivity activity;

    @BindView(id = R.id.recycler_coupon_has_use)
    private XRecyclerView recycler_coupon_has_use;

    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;


    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;

    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    /**
     * Footer views are found in the footer inflated by initData, not bound by annotation, so they
     * stay null until initData has run.
     */
    private ProgressBar foot_progress;

    private TextView foot_text;

    @BindView(id = R.id.layout_inner_empty)
    private LinearLayout layout_inner_empty;

    private CouponListHasUseAdapter couponListHasUseAdapter;

    /**
     * The adapter reads this list, so refresh and load-more change it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<CouponsListInfo> hasUseData = new ArrayList<CouponsListInfo>();

    // 分頁數據
    private int pageSize = 1;
    /**
     * Holds the pages value from the last non-empty response. Starting at 1 means that before any
     * data arrives a load-more (pageSize 1 to 2, and 2 <= 1 is false) shows "没有更多了" instead of
     * requesting.
     */
    private int totalPageSize = 1;
    private boolean isRefresh = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        activity = (CouponListActivity) getActivity();
        return inflater.inflate(R.layout.fragment_coupon_has_used, container, false);
    }

    /**
     * Swaps in a new list. A new adapter is built and attached only when one already exists; if
     * this is called before initData, the adapter built there simply uses the new list.
     */
    public void setmData(ArrayList<CouponsListInfo> mData) {
        hasUseData = mData;

        if (couponListHasUseAdapter != null) {
            couponListHasUseAdapter = new CouponListHasUseAdapter(activity, hasUseData);
            recycler_coupon_has_use.setAdapter(couponListHasUseAdapter);
        }
    }

    /**
     * Pull-to-refresh is turned off while editing, so a refresh cannot replace the list under the
     * user.
     */
    public void getRecycView(boolean isEdit) {
        if (isEdit) {
            recycler_coupon_has_use.setPullRefreshEnabled(false);
        } else {
            recycler_coupon_has_use.setPullRefreshEnabled(true);
        }
    }

    @Override
    protected void initData() {
        // This listener and the XRecyclerView one below do the same thing: end any pending
        // load-more, set page 1 and request with isRefreshd true, so the dialog shows and a
        // successful reply replaces the list.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                recycler_coupon_has_use.loadMoreComplete();
                isRefresh = true;
                pageSize = 1;
                getCouponList(false, isRefresh);
            }
        });
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setEmptyView(layout_inner_empty);
        layout_empty.setVisibility(View.GONE);
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);

        View footView = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
        foot_progress = (ProgressBar) footView.findViewById(R.id.progressbar);
        foot_text = (TextView) footView.findViewById(R.id.message);
        // The footer was inflated with a null parent and so has no layout params; these make it
        // span the full width.
        ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(pra);
        recycler_coupon_has_use.setPullRefreshEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler_coupon_has_use.setLayoutManager(layoutManager);
        recycler_coupon_has_use.addFootView(footView);
        recycler_coupon_has_use.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recycler_coupon_has_use.loadMoreComplete();
                isRefresh = true;
                pageSize = 1;
                getCouponList(false, isRefresh);//刷新
            }

            @Override
            public void onLoadMore() {
                foot_progress.setVisibility(View.VISIBLE);
                foot_text.setText("加载中");
                isRefresh = false;
                pageSize++;
                // For example, with totalPageSize 3, load-mores request pages 2 and 3, and the
                // next one (pageSize 4) only shows "没有更多了" in the footer.
                if (pageSize <= totalPageSize) {
                    getCouponList(false, isRefresh);
                } else {
                    Log.e("aaa", "==========");
                    foot_progress.setVisibility(View.GONE);
                    foot_text.setText("没有更多了");
                }
            }
        });

        couponListHasUseAdapter = new CouponListHasUseAdapter(activity, hasUseData);
        recycler_coupon_has_use.setAdapter(couponListHasUseAdapter);
        // A first load shows the dialog but does not clear the list, so its items are appended to
        // the still-empty hasUseData.
        getCouponList(true, false);
    }

    @Override
    protected void initWidget(View parentView) {
    }


    @Override
    protected void widgetClick(View v) {
    }

    // 請求網絡獲取優惠券列表
    /*
     * param1 是否第一次進入，
     * param2 如果不是第一次進入是否刷新
     */
    private void getCouponList(boolean isFirst, boolean isRefreshd) {
        if (isFirst || isRefreshd) {
            activity.showCustomDialog(getResources().getString(R.string.loading));
            pageSize = 1;
        }
        UserManager.getInstance().couponList("0", pageSize + "", "", "", new HttpPostListener<CouponsResultInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<CouponsResultInfo> result) {
                // The flags are the request's own parameters, so each response knows what kind of
                // call produced it even if later calls change isRefresh.
                if (isFirst || isRefreshd) {
                    activity.dismissCustomDialog();
                }
                // Any status other than 200 restores the page number of a load-more and ends the
                // refresh and load indicators.
                if (statusCode == 200) {
                    // An empty page, including one from a load-more, shows the "no coupons" prompt
                    // and leaves the existing items and totalPageSize unchanged.
                    if (result.getData().listInfos.size() == 0) {
                        layout_empty.setVisibility(View.VISIBLE);
                        tv_prompt.setVisibility(View.VISIBLE);
                        iv_prompt.setImageResource(R.mipmap.coupon_null);
                        tv_prompt.setText("您没有相关优惠券");
                        recycler_coupon_has_use.loadMoreComplete();
                        recycler_coupon_has_use.refreshComplete();
                        pullToRefreshListView.onRefreshComplete();
                    } else {
                        layout_empty.setVisibility(View.GONE);
                        tv_prompt.setVisibility(View.GONE);
                        totalPageSize = result.getData().pages;
                        // Only a refresh clears the list, and only after data has arrived, so the
                        // old items stay visible while the request runs.
                        if (isRefreshd)
                            hasUseData.clear();
                        hasUseData.addAll(result.getData().listInfos);
                        couponListHasUseAdapter.notifyDataSetChanged();
                        recycler_coupon_has_use.loadMoreComplete();
                        recycler_coupon_has_use.refreshComplete();
                        pullToRefreshListView.onRefreshComplete();

                    }
                } else {
                    if (!isFirst && !isRefreshd) {
                        pageSize--;
                    }
                    recycler_coupon_has_use.loadMoreComplete();
                    recycler_coupon_has_use.refreshComplete();
                    pullToRefreshListView.onRefreshComplete();
                }
            }

        });
    }

}
