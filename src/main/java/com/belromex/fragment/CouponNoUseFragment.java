/*
 * Shows the coupon list for this fragment and loads pages with a cursor: each next-page request
 * sends the last item's receive time and id along with an increased pageSize. First loads and
 * refreshes from either pull source reset to page 1 and send empty cursor strings. Paging runs
 * from a scroll listener that fires when scrolling stops at the bottom, guarded by isLoadingMore.
 * The size field of the last response decides whether another page is asked for, and the edit flag
 * isEdt is copied onto every item as it arrives. The host activity uses notifyChage, getRecycView
 * and getCallBackData to switch edit mode and read the list.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.activity.CouponListActivity;
import com.belromex.adapter.CouponListNoUseAdapter;
import com.belromex.bean.CouponsResultInfo;
import com.belromex.data.CouponsListInfo;
import com.belromex.manager.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 未使用的优惠券列表。
 */
public class CouponNoUseFragment extends SupportFragment {
    /**
     * Set in inflaterView by casting getActivity(), so the host must be CouponListActivity. The
     * dialog calls and setGoneLLSetting rely on it.
     */
    private CouponListActivity activity;

    @BindView(id = R.id.recycler_coupon_no_use)
    private XRecyclerView recycler_coupon_no_use;

    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;


    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;

    @BindView(id = R.id.layout_inner_empty)
    private LinearLayout layout_inner_empty;


    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;

    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    private ProgressBar foot_progress;

    private TextView foot_text;

    private CouponListNoUseAdapter couponListAdapter;

    /**
     * Shared with the adapter and passed out as the same object by getCallBackData, so callers see
     * its live contents.
     */
    private ArrayList<CouponsListInfo> noUseData = new ArrayList<CouponsListInfo>();

    // 分頁數據
    private int pageSize = 1;
    private int total = 1;
    /**
     * Taken from the last successful response. The scroll listener starts a next-page request only
     * while this is non-zero.
     */
    private int size = 0;

    /**
     * Copied into each new item's isVisibal when a page arrives. notifyChage only redraws items
     * already in the list.
     */
    private boolean isEdt = false;

    private boolean isRefresh = false;

    private boolean hasMore = true;

    /**
     * Set just before a next-page request and cleared when its response arrives, whatever the
     * status. This stops repeated idle-at-bottom events from sending duplicate requests.
     */
    private boolean isLoadingMore = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        activity = (CouponListActivity) getActivity();
        return inflater.inflate(R.layout.fragment_fragment_coupon_list, container, false);

    }

    public void getData(ArrayList<CouponsListInfo> data) {
        if (couponListAdapter != null) {
            couponListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls back at once, in the same call, with the fragment's own list.
     */
    public void getCallBackData(ArrayList<CouponsListInfo> data, CallBack callBack) {
        callBack.getRestult(noUseData);
    }

    public interface CallBack {
        void getRestult(ArrayList<CouponsListInfo> data);
    }

    /**
     * Stores the edit flag and redraws. When the list is empty, it also makes a fresh first-load
     * request, so an empty server reply brings up the empty prompt again.
     */
    public void notifyChage(boolean isEdt) {
        this.isEdt = isEdt;
        if (couponListAdapter != null) {
            couponListAdapter.notifyDataSetChanged();
        }
        if (noUseData.size() == 0) {
            recycler_coupon_no_use.loadMoreComplete();
            isRefresh = true;
            pageSize = 1;
            getCouponList(true, isRefresh, "", "");//刷新
        }
        else if (size == 0 && noUseData.size() == 0) {
            layout_empty.setVisibility(View.VISIBLE);
            tv_prompt.setVisibility(View.VISIBLE);
            tv_prompt.setText("您没有相关优惠券");
            activity.setGoneLLSetting();
            recycler_coupon_no_use.loadMoreComplete();
            pullToRefreshListView.onRefreshComplete();
        }
    }

    public void getRecycView(boolean isEdit) {
        if (isEdit) {
            recycler_coupon_no_use.setPullRefreshEnabled(false);
        } else {
            recycler_coupon_no_use.setPullRefreshEnabled(true);
        }
    }

    @Override
    public void initData() {
        // Passes isFirst and isRefreshd both true, so the dialog shows, the list is cleared on
        // success, and an empty reply takes the empty-prompt branch.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                recycler_coupon_no_use.loadMoreComplete();
                isRefresh = true;
                pageSize = 1;
                getCouponList(true, isRefresh, "", "");//刷新
            }
        });
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setEmptyView(layout_inner_empty);
        layout_empty.setVisibility(View.GONE);
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);
        View footView = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
        foot_progress = (ProgressBar) footView.findViewById(R.id.progressbar);
        foot_text = (TextView) footView.findViewById(R.id.message);
        ViewGroup.LayoutParams pra = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(pra);
        recycler_coupon_no_use.setPullRefreshEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler_coupon_no_use.setLayoutManager(layoutManager);
        recycler_coupon_no_use.addFootView(footView);
        recycler_coupon_no_use.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recycler_coupon_no_use.loadMoreComplete();
                isRefresh = true;
                pageSize = 1;
                getCouponList(true, isRefresh, "", "");//刷新
            }

            @Override
            public void onLoadMore() {
                // Nothing is loaded here; next pages come from the scroll listener added below.
                Log.e("aad", "==========");
            }
        });
        // 停止滚动且到达底部时，按最后一条的领取时间和 id 加载下一页
        recycler_coupon_no_use.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // For example, when getItemCount returns 12, this fires once position 11 is
                    // visible and no next-page request is pending.
                    if (lastVisiblePosition >= layoutManager.getItemCount() - 1 && !isLoadingMore) {
                            foot_progress.setVisibility(View.VISIBLE);
                            foot_text.setText("加载中");
                            isRefresh = false;
                            // pageSize is raised before size is checked, so it also rises in the
                            // "no more" case.
                            pageSize = pageSize + 1;
                            if (size != 0) {
                                // The cursor comes from the last loaded item. This relies on
                                // noUseData holding at least one item whenever size is non-zero.
                                String lastReceTime = getDate(noUseData.get(noUseData.size() - 1).receiveTime);
                                String lastId = noUseData.get(noUseData.size() - 1).id + "";
                                isLoadingMore = true;
                                getCouponList(false, isRefresh, lastReceTime, lastId);
                            } else {
                                foot_progress.setVisibility(View.GONE);
                                foot_text.setText("没有更多了");
                            }

                        }
                    }

            }
        });

        couponListAdapter = new CouponListNoUseAdapter(activity, noUseData);
        recycler_coupon_no_use.setAdapter(couponListAdapter);
        // isRefresh is still false here, so the first request is marked only as first; it shows
        // the dialog and appends to the empty list.
        getCouponList(true, isRefresh, "", "");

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
     * param2 是否刷新
     */
    public void getCouponList(final boolean isFirst,
                              final boolean isRefreshd, String lastReceiveTime, String lastId) {
        if (isFirst || isRefreshd) {
            activity.showCustomDialog(getResources().getString(R.string.loading));
            // Refresh calls also set pageSize to 1 before calling; this repeats the reset for the
            // first load.
            pageSize = 1;// 每次进来时都是重头开始
        }

        UserManager.getInstance().couponList("1", pageSize + "",
                lastReceiveTime, lastId, new HttpPostListener<CouponsResultInfo>() {

                    @Override
                    public void onResult(int statusCode, HttpResult<CouponsResultInfo> result) {
                        Log.e("azx", "++++++++++++++++");
                        // The guard is cleared before any status check, so a failed next-page
                        // request also allows the next one.
                        if (!isFirst && !isRefreshd) {
                            isLoadingMore = false;
                        }

                        if (isFirst || isRefreshd) {
                            activity.dismissCustomDialog();

                        }
                        if (statusCode == 200) {
                            total = result.getData().total;
                            size = result.getData().size;
                            ArrayList<CouponsListInfo> arrayList = new ArrayList<CouponsListInfo>();
                            arrayList = result.getData().listInfos;

                            // There are three cases. An empty next page only changes the footer
                            // and keeps the items. An empty first or refresh reply (every refresh
                            // here also passes isFirst true) clears the list and shows the empty
                            // prompt. Any other reply is appended, replacing the list when
                            // refreshing.
                            if (arrayList.size() == 0 && !isRefreshd && !isFirst) {
                                foot_progress.setVisibility(View.GONE);
                                foot_text.setText("没有更多了");
                            } else if (arrayList.size() == 0 && isFirst) {
                                iv_prompt.setImageResource(R.mipmap.coupon_null);
                                layout_empty.setVisibility(View.VISIBLE);
                                tv_prompt.setVisibility(View.VISIBLE);
                                tv_prompt.setText("您没有相关优惠券");
                                activity.setGoneLLSetting();
                                noUseData.clear();
                                couponListAdapter.notifyDataSetChanged();
                                recycler_coupon_no_use.loadMoreComplete();
                                recycler_coupon_no_use.refreshComplete();
                                pullToRefreshListView.onRefreshComplete();
                            } else {
                                layout_empty.setVisibility(View.GONE);
                                tv_prompt.setVisibility(View.GONE);
                                // Each incoming item gets the current edit flag, so pages loaded
                                // during edit mode match the items already shown.
                                for (int i = 0; i < arrayList.size(); i++) {
                                    if (isEdt) {
                                        arrayList.get(i).isVisibal = true;
                                    } else {
                                        arrayList.get(i).isVisibal = false;
                                    }
                                }
                                if (isRefreshd)
                                    noUseData.clear();
                                noUseData.addAll(arrayList);
                                couponListAdapter.notifyDataSetChanged();
                                recycler_coupon_no_use.loadMoreComplete();
                                recycler_coupon_no_use.refreshComplete();
                            }
                        } else {
                            // Only a failed next-page request rolls pageSize back and shows "加载失败"
                            // in the footer. Every failure also shows the toast.
                            if (!isFirst && !isRefreshd) {
                                pageSize = pageSize - 1;
                                foot_progress.setVisibility(View.GONE);
                                foot_text.setText("加载失败");
                            }
                            recycler_coupon_no_use.loadMoreComplete();
                            recycler_coupon_no_use.refreshComplete();
                            pullToRefreshListView.onRefreshComplete();
                            Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * Formats a Long as epoch milliseconds in the device's default time zone, for example into
     * "yyyy-MM-dd HH:mm:ss" form. The result is the lastReceiveTime cursor for the next page.
     */
    private String getDate(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(time);
        return date;
    }

    /**
     * Returns true only when at least one child is visible, the last visible position is the last
     * adapter position (for example 19 of 20 items) and the list is idle. The cast requires a
     * LinearLayoutManager.
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == recyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }
}
