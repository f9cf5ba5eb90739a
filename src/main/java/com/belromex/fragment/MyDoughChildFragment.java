/*
 * Shows one product group in a two-column grid. It loads page 1 in initData, appends later pages
 * on load-more and reloads page 1 on pull-down. setGroupName must be called before initData. "全部"
 * and "即将上线" are cleared to an empty group with type 1 and type 2 respectively; any other name is
 * sent as is with type 1. The callbacks share pageNumber, yftInfo and mData. A separate footer
 * with a spinner and message shows the loading, end-of-list or error state.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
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
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.MyMainDoughAdapter;
import com.belromex.data.YftInfo;
import com.belromex.data.YftProductInfo;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.ShopManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class MyDoughChildFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;

    @BindView(id = R.id.grid)
    private XRecyclerView grid;
    private TextView message;
    private ProgressBar progressBar;
    private KJActivity activity;
    private MyMainDoughAdapter myDoughAdapter;
    /**
     * Last successful response, or null until one arrives; load-more checks it before paging and
     * reads its page count.
     */
    private YftInfo yftInfo;
    /**
     * Must stay the list the adapter was last given, because item clicks look up the product by
     * position here.
     */
    private ArrayList<YftProductInfo> mData = new ArrayList<YftProductInfo>();
    private String groupName;
    private int type = 1;
    /**
     * Last page requested; when it equals the server's page count, the list is treated as ended.
     */
    private int pageNumber = 1;
    /**
     * Inflated on its own so that every response handler can toggle progressBar and message; it is
     * attached to the grid in initData.
     */
    private View footerView;
    @BindView(id = R.id.text_time)
    private TextView text_time;

    @BindView(id = R.id.layout_inner_empty)
    private LinearLayout layout_inner_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (KJActivity) getActivity();
        footerView = View.inflate(getActivity(), R.layout.loading_page_layout, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
        message = (TextView) footerView.findViewById(R.id.message);
        return View.inflate(activity, R.layout.item_dough_child, null);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    protected void initData() {
        super.initData();
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setEmptyView(layout_inner_empty);
        iv_prompt.setImageResource(R.mipmap.empty_order_icon);
        tv_prompt.setVisibility(View.VISIBLE);


        pageNumber = 1;
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        // The mapping runs once. Afterwards groupName is empty, so a repeated initData keeps the
        // first type. Example: "即将上线" becomes group "" with type 2, while "运动户外" is sent unchanged
        // with type 1.
        if (!TextUtils.isEmpty(groupName) && groupName.equals("全部")) {
            groupName = "";
            type = 1;
        }
        if (!TextUtils.isEmpty(groupName) && groupName.equals("即将上线")) {
            groupName = "";
            type = 2;
        }
        if (type == 1) {
            tv_prompt.setText("没有相关商品");
        }else if(type == 2){
            tv_prompt.setText("敬请期待");
        }
        // The adapter starts empty and is filled through onRresh. A click opens the product screen
        // only when SystemTool.aboutOnclick returns false for the current time, passing type 10
        // and the item id from mData.
        myDoughAdapter = new MyMainDoughAdapter(type, new ArrayList<YftProductInfo>(), activity, new OnClickListener() {
            @Override
            public void onClick(int position, View v) {
                long currentTime = new Date().getTime();
                if (!SystemTool.aboutOnclick(currentTime)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 10);
                    bundle.putString("productId", "" + mData.get(position).itemId);
                    activity.showActivity(activity, SecondActivity.class, bundle);
                }
            }
        });
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 2);
        grid.setLayoutManager(mGridLayoutManager);
        myDoughAdapter.notifyDataSetChanged();
        grid.setAdapter(myDoughAdapter);
        grid.removeAllViews();
        grid.addFootView(footerView);
        // mData is replaced only for a non-empty list. An empty list ends the footer and shows the
        // empty layout; for type 2, the prompt text depends on whether a start time was sent. Any
        // status other than 200 shows a network error in the footer.
        ShopManager.getInstance().getYftProductList(pageNumber, type, groupName, new HttpPostListener<YftInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<YftInfo> result) {
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    yftInfo = result.getData();
                    if (result.getData().list != null && result.getData().list.size() > 0) {
                        mData = result.getData().list;
                        myDoughAdapter.onRresh(mData);
                        layout_empty.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                        if (type == 2) {
                            if (yftInfo.startTime != null) {
                                tv_prompt.setText("没有相关商品");
                            }else{
                                tv_prompt.setText("敬请期待");
                            }
                        }
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    // The start time is in milliseconds and is compared with today by year, month
                    // and day. Example: today is the 14th and the start is the 15th at 20:00 in
                    // the same month, which gives "明日20:00开售". The same day gives the "今日" form,
                    // and other dates show month and day only.
                    if(type ==2 && yftInfo!=null) {
                        if (yftInfo.startTime != null) {
                            Date date = new Date(yftInfo.startTime);
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                            text_time.setVisibility(View.VISIBLE);
                            Calendar cal = Calendar.getInstance();
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH) + 1;
                            int day_of_month = cal.get(Calendar.DAY_OF_MONTH);

                            cal.setTime(new Date(yftInfo.startTime));
                            int itemyear = cal.get(Calendar.YEAR);
                            int itemmonth = cal.get(Calendar.MONTH) + 1;
                            int itemday_of_month = cal.get(Calendar.DAY_OF_MONTH);
                            if (year == itemyear && month == itemmonth && day_of_month == itemday_of_month) {
                                text_time.setText("今日" + formatter.format(date) + "开售");
                            } else if (year == itemyear && month == itemmonth && itemday_of_month - day_of_month == 1) {
                                text_time.setText("明日" + formatter.format(date) + "开售");
                            } else {
                                text_time.setText(itemmonth + "月" + itemday_of_month + "日开售");
                            }
                        }
                    }
                    // Assumes page info is present; a single-page result ends the list at once.
                    if (yftInfo.page.pages == pageNumber) {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    message.setText("网络异常");

                }
            }
        });
        grid.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                Log.e("Tag", "onLoadMore");
                // Checks the network first, then requires a prior response. Without one, the
                // grid's loading state is simply ended so that load-more can fire again.
                if (NetWorkUtils.isNetworkAvailable(activity)) {
                    if (yftInfo == null) {
                        grid.loadMoreComplete();
                        return;
                    }
                    if (yftInfo.page.pages == pageNumber) {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                    } else {
                        reSetfootview();
                        // The page is advanced before the request, so the handler compares against
                        // the page it asked for. On failure it steps back so the next attempt
                        // retries that page. Example: with 3 pages and page 2 loaded, it requests
                        // 3; success ends the list, failure returns to 2.
                        pageNumber++;
                        ShopManager.getInstance().getYftProductList(pageNumber, type, groupName, new HttpPostListener<YftInfo>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<YftInfo> result) {
                                activity.dismissCustomDialog();
                                grid.loadMoreComplete();
                                if (statusCode == 200) {
                                    yftInfo = result.getData();
                                    if (result.getData().list != null) {
                                        // Appends in place to keep click positions aligned with
                                        // the grid; a null list adds nothing but still redraws.
                                        mData.addAll(result.getData().list);
                                    }
                                    myDoughAdapter.onRresh(mData);
                                    if (yftInfo.page.pages == pageNumber) {
                                        progressBar.setVisibility(View.GONE);
                                        message.setText("没有更多了");
                                    }
                                } else {
                                    pageNumber--;
                                    ToastUtils.showMessage(activity, result.getMsg());
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试");
                    grid.loadMoreComplete();
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        // Used by both pull gestures. mData is replaced with the new list, or with a fresh empty
        // list, so stale items and click positions are dropped. Both refresh indicators stop
        // before the status check, so a failed request stops the spinners and changes nothing
        // else.
        pageNumber = 1;
        ShopManager.getInstance().getYftProductList(pageNumber, type, groupName, new HttpPostListener<YftInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<YftInfo> result) {
                activity.dismissCustomDialog();
                grid.refreshComplete();
                pullToRefreshListView.onRefreshComplete();
                if (statusCode == 200) {
                    yftInfo = result.getData();
                    mData = result.getData().list != null ? result.getData().list : new ArrayList<YftProductInfo>();
                    myDoughAdapter.onRresh(mData);
                    if (yftInfo.page.pages == pageNumber) {
                        progressBar.setVisibility(View.GONE);
                        message.setText("没有更多了");
                    }
                    if (result.getData().list != null && result.getData().list.size() > 0) {
                        layout_empty.setVisibility(View.GONE);
                    } else {
                        if (type == 2) {
                            if (yftInfo.startTime != null) {
                                tv_prompt.setText("没有相关商品");
                            }else{
                                tv_prompt.setText("敬请期待");
                            }
                        }
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Puts the footer back into the loading state before a further page is requested.
     */
    protected void reSetfootview() {
        progressBar.setVisibility(View.VISIBLE);
        message.setText("加载中");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    /**
     * Left empty: the list only pulls from the start, so this is not triggered.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
