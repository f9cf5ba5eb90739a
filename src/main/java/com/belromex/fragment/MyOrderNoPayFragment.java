/*
 * Displays one filtered list of the user's orders (every request sends order_status 1) in a
 * pull-to-refresh list, with paging, multi-select payment and cancellation. initData builds the
 * adapter and its click handlers, and initWidget then adds the loading footer and the
 * scroll-paging listener and starts the first load unless setRefresh already did. Full reloads
 * (refreshHttp, pull-down, refresh) end in initHttpData, which replaces mData, while scroll paging
 * appends to it. mData is shared by the adapter, the pay-all button and the cancel flow, and
 * isLoading keeps page requests one at a time.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.MyOrderAdapter;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.ShopManager;
import com.belromex.testData.MyOrderItem;
import com.belromex.testData.MyOrderListInfo;
import com.belromex.widget.OrderDetailPopupWindow;
import com.belromex.widget.PayPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;

/*
* 待付款订单
* */

public class MyOrderNoPayFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, Serializable {


    /**
     * The wrapper that shows the pull indicator; the footer and scroll listener go on its inner
     * ListView instead.
     */
    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Assigned from pullToRefreshListView in initData; initWidget and later code use it, so
     * initData must have run first.
     */
    private ListView listView;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Backs the adapter: a full load replaces it with the reply's list, a page load appends to it,
     * and the pay and cancel handlers read items from it by adapter position.
     */
    private ArrayList<MyOrderItem> mData = new ArrayList<>();
    /**
     * The last successful reply, from either a full load or a page load.
     */
    private MyOrderListInfo myOrderListInfo;
    /**
     * Set in inflaterView by casting the host, so the fragment must be hosted by a SecondActivity.
     */
    private SecondActivity activity;

    @BindView(id = R.id.lly_root)
    private LinearLayout lly_root;
    //底部加载布局
    private View loading_foot;
    /**
     * Footer text: loading, all loaded, or load failed.
     */
    private TextView message;
    private ProgressBar progressbar;
    /**
     * True while a page request is in flight, so a second idle-at-bottom event sends nothing;
     * cleared by that reply or by initFooview.
     */
    private boolean isLoading = false;
    @BindView(id = R.id.tv_all_pay)
    private TextView tv_all_pay;

    /**
     * Set when setRefresh has already started a load on a ready view; initWidget loads by itself
     * only while this is false.
     */
    private boolean isRefreshCompelect = false;

    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;

    /**
     * Cancel-reason popup, built on the first cancel tap and reused for later ones.
     */
    private OrderDetailPopupWindow popupWindow;

    //    刷新标记
    private boolean initViewFinish = false;

    //界面已初始化时立即刷新数据，否则在 initWidget 中刷新
    public void setRefresh() {

        this.isRefreshCompelect = false;
        // Before initWidget has run, setRefresh only clears the flag, so initWidget will do the
        // load.
        if (initViewFinish) {
            isRefreshCompelect = true;
            refreshHttp();
            // Null-checked because setRefresh can be called from outside before the view is bound.
            if (rly_all_pay != null) {
                rly_all_pay.setVisibility(View.GONE);
            }
        }
    }

    private void refreshHttp() {
        // Puts the footer back into its loading state before the list is replaced.
        initFooview();
        HashMap<String, String> map = new HashMap<>();
        // An empty order_id asks for the first page; page loads send the last shown order's id
        // instead.
        map.put("order_id", "");
        map.put("order_status", "1");
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                // The dialog shown above is closed on every reply, success or not.
                activity.dismissCustomDialog();
                pullToRefreshListView.onRefreshComplete();
                // The root stays invisible from initWidget until the first reply, whether it
                // succeeds or not.
                lly_root.setVisibility(View.VISIBLE);
                // A non-200 status or a reply with success false leaves the list as it was and
                // only shows the server's message.
                if (statusCode == 200 && result.getData().success) {
                    myOrderListInfo = result.getData();
                    // If the reply is shorter than a page, there is nothing more to load, so the
                    // footer switches to the all-loaded text. For example, with pageSize 10, a
                    // reply of 7 orders does this, and 10 would not.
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

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_my_order_all, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Hidden so an empty layout doesn't flash before the first reply arrives.
        lly_root.setVisibility(View.INVISIBLE);
        pullToRefreshListView.setOnRefreshListener(this);
        // Only pull-down is enabled; loading more happens in the scroll listener below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        loading_foot = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout, null);
        message = (TextView) loading_foot.findViewById(R.id.message);
        progressbar = (ProgressBar) loading_foot.findViewById(R.id.progressbar);
        // Added once here; initFooview later removes and re-adds it.
        listView.addFooterView(loading_foot);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: //停止滚动，若已到底部则加载下一页
                        // getCount includes the footer, so this is true when the footer is the
                        // last visible row; with 10 orders, the count is 11 and the last visible
                        // position must be 10.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                            if (!isLoading) {
                                isLoading = true;
                                progressbar.setVisibility(View.VISIBLE);
                                message.setText(activity.getResources().getText(R.string.foot_loading));
                                HashMap<String, String> map = new HashMap<>();
                                if (mData != null && mData.size() > 0) {
                                    // The last loaded order's id marks where the next page starts;
                                    // with an empty list, no order_id is sent at all.
                                    map.put("order_id", mData.get(mData.size() - 1).orderId + "");
                                }
                                map.put("order_status", "1");
                                ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
                                    @Override
                                    public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                                        isLoading = false;
                                        if (statusCode == 200 && result.getData().success) {
                                            myOrderListInfo = result.getData();
                                            // An empty page means the end was reached, so the
                                            // footer shows all loaded and mData is left as it is.
                                            if (result.getData().orderList.size() == 0) {
                                                message.setText(activity.getResources().getText(R.string.loading_all));
                                                progressbar.setVisibility(View.GONE);
                                            } else {
                                                // Appends to the current list, so items already
                                                // shown keep their isChoose state.
                                                mData.addAll(result.getData().orderList);
                                                myOrderAdapter.refresh(mData);
                                            }
                                        } else {
                                            // On failure mData is unchanged, and stopping at the
                                            // bottom again sends the request again.
                                            progressbar.setVisibility(View.GONE);
                                            message.setText(activity.getResources().getText(R.string.loading_fail));
                                        }
                                    }
                                });
                            }
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Set before the check below, so setRefresh calls made after this point load directly.
        initViewFinish = true;

        // If setRefresh ran before the view existed, the flag is still false here and this first
        // load happens.
        if (isRefreshCompelect == false) {
            refreshHttp();
        }
    }

    /**
     * Resets the footer for a fresh list: it clears isLoading, keeps exactly one footer, and shows
     * the loading text with the spinner.
     */
    private void initFooview() {
        isLoading = false;
        // Removing it first means the add never leaves two footers.
        listView.removeFooterView(loading_foot);
        listView.addFooterView(loading_foot);
        progressbar.setVisibility(View.VISIBLE);
        message.setText(activity.getResources().getText(R.string.foot_loading));
    }

    private void initHttpData(MyOrderListInfo myOrderListInfo) {
        // The reply's list object itself becomes mData, dropping any appended pages and checked
        // states.
        mData = myOrderListInfo.orderList;
        myOrderAdapter.refresh(mData);
        // The reloaded items are unticked, so the pay-all bar is hidden again.
        rly_all_pay.setVisibility(View.GONE);
        if (mData != null && mData.size() > 0) {
            // Returns to the top so the new first page is in view.
            listView.setSelection(0);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Pays for every checked order at once through the shared pay popup.
        tv_all_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isChoose) {
                        ids.append(mData.get(i).orderId).append(",");
                    }
                }

                // Drops the trailing comma, so checked orders 12 and 15 give "12,15"; with none
                // checked the string stays empty.
                if (ids.length() > 0) { // 删除末尾,
                    ids.deleteCharAt(ids.length() - 1);
                }
                Log.e("Tag", ids.toString());
                payPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                payPopupWindow.getPurchaseOrderIds(ids.toString());
                payPopupWindow.startAnim();

            }
        });

        tv_prompt.setText("您还没有待付款订单");
        iv_prompt.setImageResource(R.mipmap.empty_my_order);
        pullToRefreshListView.setEmptyView(layout_empty);
        // Taken from the wrapper here, before the adapter that needs it is built.
        listView = pullToRefreshListView.getRefreshableView();
        // One handler serves all row buttons and tells them apart by the clicked view's id.
        myOrderAdapter = new MyOrderAdapter(listView, mData, R.layout.item_my_order, activity, new OnClickListener() {
            @Override
            public void onClick(int position, View v) {

                switch (v.getId()) {
                    case R.id.checkbox:
                        CompoundButton compoundButton = (CompoundButton) v;
                        // The check state lives on the item, and the loop below shows the pay-all
                        // bar as soon as any item is checked.
                        mData.get(position).isChoose = compoundButton.isChecked();
                        boolean isShow = false;
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).isChoose) {
                                isShow = true;
                                break;
                            }
                        }
                        if (isShow) {
                            rly_all_pay.setVisibility(View.VISIBLE);
                        } else {
                            rly_all_pay.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.tv_pay_money:
                        PayFragment pay = new PayFragment();
                        pay.setBack(false);
                        // Puts isOrderGo = 1 on the host activity's intent before the pay popup
                        // opens.
                        activity.getIntent().putExtra("isOrderGo", 1);
                        payPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        // Single-order payment uses the same popup as pay-all, with a one-id list.
                        payPopupWindow.getPurchaseOrderIds(mData.get(position).orderId + "");
                        payPopupWindow.startAnim();


                        break;
                    case R.id.tv_cancel_order:
                        // Kept in a field so the reused popup's callback cancels the order from
                        // the latest tap, not the one that built it.
                        orderId = mData.get(position).orderId + "";
                        // Reasons are fetched only on the first tap; later taps reopen the stored
                        // popup.
                        if (popupWindow == null) {
                            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                            ShopManager.getInstance().cancelList(new HttpPostListener() {
                                @Override
                                public void onResult(int i, HttpResult httpResult) {
                                    activity.dismissCustomDialog();
                                    // On a non-200 reply no popup is built, so popupWindow stays
                                    // null and the next tap fetches again.
                                    if (i == 200) {
                                        JSONArray jsonArray = httpResult.getJsonData().optJSONArray("cancelReasons");
                                        ArrayList<String> arrayList = new ArrayList<String>();
                                        // A missing cancelReasons array gives an empty reason
                                        // list.
                                        if (jsonArray != null) {
                                            for (int k = 0; k < jsonArray.length(); k++) {
                                                String jsonString = jsonArray.optString(k);
                                                arrayList.add(jsonString);
                                            }
                                        }
                                        popupWindow = new OrderDetailPopupWindow(activity, arrayList, null, "取消原因", new OrderDetailPopupWindow.PopupClick() {
                                            @Override
                                            public void clickResult(int i) {
                                                if (NetWorkUtils.isNetworkAvailable(activity)) {

                                                    try {
                                                        String temp = arrayList.get(i);
                                                    } catch (Exception e) {
                                                    }
                                                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                                                    // The reason code is the chosen position plus one,
                                                    // so the first reason (index 0) is sent as "1".
                                                    ShopManager.getInstance().cancelOrder(orderId + "", i + 1 + "", new HttpPostListener() {
                                                        @Override
                                                        public void onResult(int i, HttpResult httpResult) {
                                                            activity.dismissCustomDialog();
                                                            if (i == 200) {
                                                                JSONObject object = httpResult.getJsonData();
                                                                // The success flag is compared as the string "true",
                                                                // so a missing flag counts as failure.
                                                                if (object.optString("success").equals("true")) {
                                                                    ToastUtils.showMessage(activity, "取消订单成功");
                                                                    // Success and failure both reload the list, so it
                                                                    // shows the server's current state.
                                                                    refreshHttp();
                                                                } else {
                                                                    ToastUtils.showMessage(MyOrderNoPayFragment.this.getContext(), object.optString("msg"));
                                                                    refreshHttp();
                                                                }
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // Without a network no cancel request is sent.
                                                    ToastUtils.showMessage(activity, "网络异常");
                                                }
                                            }
                                        });
                                        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                                        popupWindow.startAnim();

                                    }
                                }
                            });
                        } else {
                            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            popupWindow.startAnim();
                        }
                        break;
                }
            }
        });
        // The adapter's callback reloads through refresh(), which keeps the footer as it is and
        // skips the page-size check.
        myOrderAdapter.setRefreshCallBack(new MyOrderAdapter.RefreshCallBack() {
            @Override
            public void result() {
                refresh();
            }
        });
        // Puts the adapter in its no-pay mode for this list.
        myOrderAdapter.setIsNoPay(true);
        pullToRefreshListView.setAdapter(myOrderAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same request and handling as refreshHttp, except the root's visibility is left as it is.
        initFooview();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "");
        map.put("order_status", "1");
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                activity.dismissCustomDialog();
                pullToRefreshListView.onRefreshComplete();
                if (statusCode == 200 && result.getData().success) {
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
     * Full reload used by the adapter callback; it resets neither the footer nor isLoading.
     */
    private void refresh() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "");
        map.put("order_status", "1");
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                activity.dismissCustomDialog();
                pullToRefreshListView.onRefreshComplete();
                if (statusCode == 200 && result.getData().success) {
                    myOrderListInfo = result.getData();
                    initHttpData(result.getData());
                } else {
                    ToastUtils.showMessage(activity, result.getMsg());
                }

            }
        });
    }

    /**
     * Never triggered, since the mode only allows pulling from the start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Supplied through setPayPopupWindow; both pay paths use it without a null check, so it must
     * be set before the user taps pay.
     */
    private PayPopupWindow payPopupWindow;
    /**
     * Visible only while at least one item is checked; every full reload hides it.
     */
    @BindView(id = R.id.rly_all_pay)
    private RelativeLayout rly_all_pay;

    /**
     * Must be called before the first pay tap.
     */
    public void setPayPopupWindow(PayPopupWindow payPopupWindow) {
        this.payPopupWindow = payPopupWindow;
    }


    /**
     * Order chosen by the most recent cancel tap, read by the cancel-reason callback.
     */
    private String orderId = "";

    public ArrayList<String> refundList = new ArrayList<String>();

}
