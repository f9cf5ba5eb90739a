/*
 * Shows the orders requested with order_status "2" in a pull-to-refresh list that loads further
 * pages as the user scrolls. A full load resets the footer and paging state, asks ShopManager for
 * the first page with an empty order_id, and replaces mData with the returned list. A full load
 * runs on first show, on setRefresh, on pull-down, on the confirm-receipt button and on the
 * adapter's refresh callback. When scrolling stops at the footer, the next page is requested using
 * the last order's orderId and appended to that same list. A generation counter, bumped on each
 * full load, makes page responses that arrive after a newer full load be ignored. listView is
 * assigned in initData, so initData must run before initWidget and before any load.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ConfirmOrderActivity;
import com.belromex.activity.PackageLogisticsDetailActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.MyOrderAdapter;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.ShopManager;
import com.belromex.testData.MyOrderItem;
import com.belromex.testData.MyOrderListInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * Acts as its own refresh listener; only pull-down is enabled, so paging runs through the scroll
 * listener instead of pull-up.
 */
public class MyOrderReadyDeliveryFragment extends SupportFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, Serializable {


    @BindView(id = R.id.lly_root)
    private LinearLayout lly_root;
    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    /**
     * Host activity, cast in inflaterView; it supplies the loading dialog, resources and fragment
     * switching.
     */
    private SecondActivity activity;
    private ListView listView;
    private View loading_foot;
    private ProgressBar progressbar;
    private TextView message;

    /**
     * Orders shown by the adapter; replaced by the server list on each full load and appended to
     * by each page, so the adapter and the paging key both read this list.
     */
    private ArrayList<MyOrderItem> mData = new ArrayList<MyOrderItem>();

    /**
     * True while a page request is in flight, so further idle events at the footer send nothing;
     * cleared when that page answers or a full load resets it.
     */
    private boolean isLoading = false;
    /**
     * Example: a page is sent while this is 3, then a pull-down raises it to 4; the late page sees
     * 3 != 4 and is dropped instead of being appended to the new list.
     */
    private int loadGeneration = 0;
    private MyOrderListInfo myOrderListInfo;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Set at the end of initWidget, once footer and listeners exist, so setRefresh knows whether
     * it may load at once.
     */
    private boolean initViewFinish = false;
    /**
     * True once setRefresh has run a load while the views were ready; initWidget then skips its
     * own load.
     */
    private boolean isRefreshCompelect = false;

    /**
     * Before initWidget has finished this only clears the flag, so initWidget performs the load
     * once the views exist.
     */
    public void setRefresh() {
        isRefreshCompelect = false;
        if (initViewFinish == true) {
            refreshHttp();
            isRefreshCompelect = true;
        }
    }

    /**
     * Full reload of the first page behind a blocking dialog; its response also makes the root
     * visible, which initWidget hid.
     */
    private void refreshHttp() {
        initFooview();
        HashMap<String, String> map = new HashMap<String, String>();
        // An empty order_id asks for the first page; the scroll listener puts the last orderId
        // here to get the next one.
        map.put("order_id", "");
        map.put("order_status", "2");
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager manager = ShopManager.getInstance();
        manager.getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int code, HttpResult<MyOrderListInfo> result) {
                activity.dismissCustomDialog();
                pullToRefreshListView.onRefreshComplete();
                lly_root.setVisibility(View.VISIBLE);
                if (code == 200 && result.getData().success) {
                    myOrderListInfo = result.getData();
                    // A first page smaller than pageSize switches the footer to "all loaded" and
                    // hides its spinner, before the data is shown.
                    if (myOrderListInfo != null && myOrderListInfo.orderList != null && myOrderListInfo.orderList.size() < myOrderListInfo.pageSize) {
                        message.setText(activity.getResources().getText(R.string.loading_all));
                        progressbar.setVisibility(View.GONE);
                    }
                    // Runs whether or not the footer was switched, e.g. a full page of 10 with
                    // pageSize 10 keeps the spinner and leaves the end to the scroll listener.
                    initHttpData(result.getData());
                } else {
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // The host must be a SecondActivity; every later use relies on this cast.
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_my_order_all, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Kept invisible until the first refreshHttp response makes it visible.
        lly_root.setVisibility(View.INVISIBLE);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        loading_foot = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
        message = (TextView) loading_foot.findViewById(R.id.message);
        progressbar = (ProgressBar) loading_foot.findViewById(R.id.progressbar);
        // The footer shows a spinner and a status text: loading, all loaded or failed.
        listView.addFooterView(loading_foot);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case SCROLL_STATE_IDLE:
                        // Reached the footer: load the next page after the last order
                        if ((listView.getLastVisiblePosition() == listView
                                .getCount() - 1) && !isLoading) {
                            // Set before the request goes out, so another idle event at the footer
                            // cannot send a second one.
                            isLoading = true;
                            progressbar.setVisibility(View.VISIBLE);
                            message.setText(activity.getResources().getText(R.string.foot_loading));
                            HashMap<String, String> map = new HashMap<String, String>();

                            // With no orders yet the order_id key is left out entirely rather than
                            // sent empty.
                            if (mData != null && mData.size() > 0) {

                                // Example: if the last of 10 loaded orders has orderId 57, the
                                // request carries order_id "57".
                                map.put("order_id", mData.get(mData.size() - 1).orderId + "");
                            }
                            map.put("order_status", "2");
                            // Captured at send time so the callback can tell whether a full load
                            // has happened since.
                            final int generation = loadGeneration;
                            ShopManager manager = ShopManager.getInstance();
                            manager.getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
                                @Override
                                public void onResult(int code, HttpResult<MyOrderListInfo> result) {
                                    if (generation != loadGeneration) {
                                        return;
                                    }
                                    // Cleared even after an empty page, so scrolling to the footer
                                    // again sends another request.
                                    isLoading = false;
                                    if (code == 200 && result.getData().success) {
                                        myOrderListInfo = result.getData();
                                        // Only a null or empty page ends paging here; a short
                                        // non-empty page is appended with the spinner still shown.
                                        if (result.getData().orderList == null || result.getData().orderList.size() == 0) {
                                            message.setText(activity.getResources().getText(R.string.loading_all));
                                            progressbar.setVisibility(View.GONE);
                                        } else {
                                            // Appends into the list the adapter last received,
                                            // then redraws it.
                                            mData.addAll(result.getData().orderList);
                                            myOrderAdapter.refresh(mData);
                                        }
                                    } else {
                                        // A failed page keeps the current orders and only reports
                                        // the failure in the footer.
                                        progressbar.setVisibility(View.GONE);
                                        message.setText(activity.getResources().getText(R.string.loading_fail));
                                    }

                                }
                            });
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                        }

                        break;

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Marked only after the footer and scroll listener exist, since refreshHttp and setRefresh
        // depend on them.
        initViewFinish = true;
        // Loads now unless a setRefresh call already ran a load while the views were ready.
        if (isRefreshCompelect == false) {
            refreshHttp();
        }

    }

    /**
     * Resets paging for a full load: clears isLoading, bumps loadGeneration to void pending pages,
     * and removes the footer before adding it so it is present once however often this runs.
     */
    private void initFooview() {
        isLoading = false;
        loadGeneration++;
        listView.removeFooterView(loading_foot);
        listView.addFooterView(loading_foot);
        progressbar.setVisibility(View.VISIBLE);
        message.setText(activity.getResources().getText(R.string.foot_loading));
    }

    private void initHttpData(MyOrderListInfo myOrderListInfo) {
        // Takes the server list object itself, so it may be null, and later pages append into it.
        mData = myOrderListInfo.orderList;
        myOrderAdapter.refresh(mData);
        if (mData != null && mData.size() > 0) {
            // Scrolls to the top only when there are orders.
            listView.setSelection(0);
        }


    }

    @Override
    protected void initData() {
        super.initData();
        tv_prompt.setText("您还没有待发货订单");
        iv_prompt.setImageResource(R.mipmap.empty_my_order);
        // Shown by the pull-to-refresh list whenever the adapter has no rows.
        pullToRefreshListView.setEmptyView(layout_empty);
        // listView is assigned here; initWidget and every load use it.
        listView = pullToRefreshListView.getRefreshableView();
        // position in the click callback indexes mData, the list the adapter was last refreshed
        // with.
        myOrderAdapter = new MyOrderAdapter(listView, mData, R.layout.item_my_order, activity, new OnClickListener() {
            @Override
            public void onClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.tv_pay_money:
                        PayFragment pay = new PayFragment();
                        pay.setBack(false);
                        // The order id travels on the host activity's intent before the switch to
                        // PayFragment.
                        activity.getIntent().putExtra("purchaseOrderIds", mData.get(position).orderId + "");
                        activity.changeFragment(pay, true);
                        break;
                    case R.id.tv_see_logistics:
                        Intent intent = new Intent(activity, PackageLogisticsDetailActivity.class);
                        intent.putExtra("serialNumber", mData.get(position).serialNumber);
                        activity.startActivity(intent);
                        break;
                    case R.id.tv_confirm_receipt:
                        // Starts a full reload of this list, then opens the confirm screen for the
                        // tapped order's serialNumber.
                        refreshHttp();
                        Intent confirmIntent = new Intent(activity, ConfirmOrderActivity.class);
                        confirmIntent.putExtra("serialNumber", mData.get(position).serialNumber);
                        activity.startActivity(confirmIntent);
                        break;
                }

            }

        });
        // Lets the adapter trigger a full reload.
        myOrderAdapter.setRefreshCallBack(new MyOrderAdapter.RefreshCallBack() {
            @Override
            public void result() {
                refreshHttp();
            }
        });
        pullToRefreshListView.setAdapter(myOrderAdapter);


    }


    /**
     * Same request and result handling as refreshHttp, except that the root's visibility is left
     * unchanged.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        initFooview();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_id", "");
        map.put("order_status", "2");
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager manager = ShopManager.getInstance();
        manager.getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int code, HttpResult<MyOrderListInfo> result) {
                activity.dismissCustomDialog();
                pullToRefreshListView.onRefreshComplete();
                if (code == 200 && result.getData().success) {
                    myOrderListInfo = result.getData();
                    if (myOrderListInfo != null && myOrderListInfo.orderList != null && myOrderListInfo.orderList.size() < myOrderListInfo.pageSize) {
                        message.setText(activity.getResources().getText(R.string.loading_all));
                        progressbar.setVisibility(View.GONE);
                    }
                    initHttpData(result.getData());
                } else {
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });

    }

    /**
     * Not triggered while the mode is PULL_FROM_START.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


    }


}
