/*
 * Shows the user's orders requested with comment_status 0 in a pull-to-refresh list and loads them
 * in pages keyed by the orderId of the last order held. refreshHttp, the pull-down handler and the
 * reloads after a confirm or delete fetch the first page with an empty order_id and replace mData
 * through initHttpData. The scroll listener and loadNextPage append later pages to mData. mData
 * backs MyOrderAdapter, and each row button acts on mData at the clicked position: it opens a
 * PayPopupWindow, opens the logistics or receipt-confirmation screen, or deletes the order after a
 * dialog. initData must run before initWidget, because initWidget uses the listView that initData
 * fetches.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.belromex.data.ResultDate;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.testData.MyOrderItem;
import com.belromex.testData.MyOrderListInfo;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.PayPopupWindow;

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
 * 我的订单
 */
public class MyOrderEvaluateFragment extends SupportFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView>,Serializable {
    /**
     * Host activity, cast from getActivity() in inflaterView. Every dialog, toast and resource
     * lookup here goes through it, so it is null until the view is inflated.
     */
    private SecondActivity activity;
    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    @BindView(id = R.id.lly_root)
    private LinearLayout lly_root;
    /**
     * Orders currently shown, in server order. The adapter is handed this list and each row click
     * indexes it by position, so it must stay in step with the adapter after every change.
     * initHttpData replaces the reference; paging appends to it.
     */
    private ArrayList<MyOrderItem> mData = new ArrayList<>();
    private ListView listView;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Last successful order-list response from any request. loadNextPage reads its orderList to
     * decide whether the server has run out of orders.
     */
    private MyOrderListInfo myOrderListInfo;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;//提示文字内容

    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;//提示图片

    //滑动刷新参数
    private ProgressBar progressbar;
    /**
     * The footer text and spinner show one of three states: foot_loading while a page is
     * requested, loading_all when no more orders are expected, and loading_fail after a failed
     * page request.
     */
    private TextView message;
    private View loading_foot;
    /**
     * Set while a scroll-triggered page request is in flight, so repeated idle events at the
     * bottom do not send duplicates. It is cleared when that request answers and by initFooview.
     */
    private boolean isLoading = false;
    private PayPopupWindow payPopupWindow;
    /**
     * Records that setRefresh already loaded after the view existed. initWidget runs its own first
     * load only while this is false.
     */
    private boolean isRefreshCompelect = false;
    /**
     * Set at the end of initWidget. Until then setRefresh cannot load, because the list and footer
     * views are not ready.
     */
    private boolean initViewFinish = false;

    //刷新
    public void setRefresh() {
        // Before the view is built the flag stays false, so the first load is left to the end of
        // initWidget. Once the view exists, the refresh runs at once.
        isRefreshCompelect = false;
        if (initViewFinish) {
            isRefreshCompelect = true;
            refreshHttp();
        }
    }

    /**
     * Set when the confirm-receipt screen is opened, so that coming back to this fragment reloads
     * the list. onResume clears it after one use.
     */
    private boolean isConfirmResult;

    @Override
    public void onResume() {
        super.onResume();
        if (isConfirmResult) {
            refreshHttp();
        }
        // Cleared even when no refresh ran, so an ordinary resume never reloads.
        isConfirmResult = false;
    }

    private void refreshHttp() {
        // Resets the footer and isLoading first, so scroll paging can start again after the list
        // is replaced.
        initFooview();
        HashMap<String, String> map = new HashMap<>();
        // An empty order_id asks for the first page. Paging requests put the last shown orderId
        // here instead.
        map.put("order_id", "");
        map.put("comment_status", "0");
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int i, HttpResult<MyOrderListInfo> httpResult) {
                pullToRefreshListView.onRefreshComplete();
                activity.dismissCustomDialog();
                // The root stays INVISIBLE from initWidget until this first response arrives,
                // whether it succeeds or fails.
                lly_root.setVisibility(View.VISIBLE);
                if (i == 200 && httpResult.getData().success) {
                    myOrderListInfo = httpResult.getData();
                    // A first page smaller than pageSize is treated as the last one. For
                    // example, with pageSize 10 and 7 orders, the footer shows
                    // loading_all and the spinner is hidden.
                    if (myOrderListInfo != null && myOrderListInfo.orderList != null && myOrderListInfo.orderList.size() < myOrderListInfo.pageSize) {
                        message.setText(activity.getResources().getText(R.string.loading_all));
                        progressbar.setVisibility(View.GONE);
                    }
                    initHttpData(httpResult.getData());
                } else {
                    ToastUtils.showMessage(activity, httpResult.getMsg());
                }
            }
        });
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Stored before the layout is inflated, since initData and initWidget both use activity.
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_my_order_all, null);
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Kept hidden until refreshHttp gets its first answer.
        lly_root.setVisibility(View.INVISIBLE);
        //设置更新的事件监听
        pullToRefreshListView.setOnRefreshListener(this);
        // Only pull-down is enabled. Older pages come from the scroll listener below, not from
        // onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //滑动加载底部
        loading_foot = LayoutInflater.from(activity).inflate(
                R.layout.loading_page_layout, null);
        message = (TextView) loading_foot.findViewById(R.id.message);
        progressbar = (ProgressBar) loading_foot.findViewById(R.id.progressbar);
        // listView comes from initData, which must therefore already have run.
        listView.addFooterView(loading_foot);
        //设置监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动或者滚动停止的时候
                    case SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1
                                && !isLoading) {
                            isLoading = true;
                            progressbar.setVisibility(View.VISIBLE);
                            message.setText(activity.getResources().getText(R.string.foot_loading));
                            //滑动加载
                            HashMap<String, String> map = new HashMap<>();
                            if (mData != null && mData.size() > 0) {
                                // The cursor is the orderId of the last order held. When mData is
                                // empty or null, no order_id is sent.
                                map.put("order_id", "" + mData.get(mData.size() - 1).orderId);
                            }
                            map.put("comment_status", "0");
                            ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
                                @Override
                                public void onResult(int i, HttpResult<MyOrderListInfo> httpResult) {
                                    // Cleared before the result is checked, so a later idle at the
                                    // bottom can request again, even after loading_all is shown.
                                    isLoading = false;
                                    if (i == 200 && httpResult.getData().success) {
                                        myOrderListInfo = httpResult.getData();
                                        // An empty page marks the end of the list, and the orders
                                        // already shown are left as they are.
                                        if (httpResult.getData().orderList.size() == 0) {
                                            message.setText(activity.getResources().getText(R.string.loading_all));
                                            progressbar.setVisibility(View.GONE);
                                        } else {
                                            // New orders go after the existing ones, so rows
                                            // already shown keep their positions.
                                            mData.addAll(httpResult.getData().orderList);
                                            myOrderAdapter.refresh(mData);
                                        }
                                    } else {
                                        // On failure the spinner is hidden and the footer shows
                                        // loading_fail. Scrolling back to the bottom retries,
                                        // because isLoading is already false.
                                        progressbar.setVisibility(View.GONE);
                                        message.setText(activity.getResources().getText(R.string.loading_fail));
                                    }
                                }
                            });
                        }
                        if (listView.getFirstVisiblePosition() == 0) {

                        }
                        break;
                    // 滚动时
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;
                    // 惯性滑动时
                    case SCROLL_STATE_FLING:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });
        // Marked before the first load, so any later setRefresh call loads at once.
        initViewFinish = true;
        // Skipped when setRefresh has already set the flag after a load.
        if (isRefreshCompelect == false) {
            refreshHttp();
        }
    }

    //滑动加载底部
    private void initFooview() {
        isLoading = false;
        // Removing the footer first keeps exactly one footer at the end of the list across
        // repeated resets.
        listView.removeFooterView(loading_foot);
        listView.addFooterView(loading_foot);
        progressbar.setVisibility(View.VISIBLE);
        message.setText(activity.getResources().getText(R.string.foot_loading));
    }

    // 初始化订单列表
    private void initHttpData(MyOrderListInfo myOrderListInfo) {
        // Replaces mData with a copy of the server's list, so later appends and removals act on
        // that copy and leave the response intact. A null orderList leaves mData null.
        mData = myOrderListInfo.orderList == null ? null : new ArrayList<>(myOrderListInfo.orderList);
        myOrderAdapter.refresh(mData);
        if (mData != null && mData.size() > 0) {
            // A new first page scrolls the list back to the top.
            listView.setSelection(0);
        }
    }

    /**
     * Asks the user to confirm receipt of orderId. OK calls UserManager.confirmOrder and, on
     * success, toasts and reloads the first page into mData. A failure with a non-empty msg toasts
     * that msg and also reloads. A failure with an empty msg shows nothing, a non-200 status shows
     * the HTTP message, and cancel does nothing.
     */
    private void showNoticeDialogCustom(final String orderId, String message) {
        final CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle("确认收货");
        customDialogView.setMessgae(message);
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View view) {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                UserManager.getInstance().confirmOrder("" + orderId, new HttpPostListener<ResultDate>() {
                    @Override
                    public void onResult(int i, HttpResult<ResultDate> httpResult) {
                        activity.dismissCustomDialog();
                        if (i == 200) {
                            if (httpResult.getData().success) {
                                ToastUtils.showMessage(activity, "确认收货成功");
                                HashMap<String, String> map = new HashMap<>();
                                map.put("order_id", "");
                                map.put("comment_status", "0");
                                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                                ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
                                    @Override
                                    public void onResult(int i, HttpResult<MyOrderListInfo> httpResult) {
                                        activity.dismissCustomDialog();
                                        pullToRefreshListView.onRefreshComplete();
                                        if (i == 200 && httpResult.getData().success) {
                                            myOrderListInfo = httpResult.getData();
                                            initHttpData(httpResult.getData());
                                        } else {
                                            ToastUtils.showMessage(activity, httpResult.getMsg());
                                        }
                                    }
                                });
                            } else {
                                if (!TextUtils.isEmpty(httpResult.getData().msg)) {
                                    ToastUtils.showMessage(activity, "" + httpResult.getData().msg);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("order_id", "");
                                    map.put("comment_status", "0");
                                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                                    ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
                                        @Override
                                        public void onResult(int i, HttpResult<MyOrderListInfo> httpResult) {
                                            activity.dismissCustomDialog();
                                            pullToRefreshListView.onRefreshComplete();
                                            if (i == 200 && httpResult.getData().success) {
                                                myOrderListInfo = httpResult.getData();
                                                initHttpData(httpResult.getData());
                                            } else {
                                                ToastUtils.showMessage(activity, httpResult.getMsg());
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            ToastUtils.showMessage(activity, httpResult.getMsg());
                        }
                    }
                });
            }

            @Override
            public void cancel(View view) {

            }
        });
        customDialogView.show(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Empty-state text and image, shown by the pull-to-refresh list when the adapter has no
        // rows.
        tv_prompt.setText("您还没有待评价订单");
        iv_prompt.setImageResource(R.mipmap.empty_my_order);
        pullToRefreshListView.setEmptyView(layout_empty);
        // Must be set here, because the adapter below and initWidget both need listView.
        listView = pullToRefreshListView.getRefreshableView();
        // This tab gets no shared pay popup from MyOrderMainFragment, so it makes its own; a
        // payment result reloads the list.
        payPopupWindow = new PayPopupWindow(activity, new PayPopupWindow.PopupClick() {
            @Override
            public void clickResult() {
                refreshHttp();
            }
        });
        // Each row click passes its adapter position, which is used as an index into mData. This
        // holds only while mData is the list the adapter shows.
        myOrderAdapter = new MyOrderAdapter(listView, mData, R.layout.item_my_order, activity, new OnClickListener() {
            @Override
            public void onClick(final int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_pay_money: {
                        PayFragment payFragment = new PayFragment();
                        // Marks the host activity's intent with isOrderGo 1 before the pay popup
                        // opens. The popup is then given the order id as a string.
                        activity.getIntent().putExtra("isOrderGo", 1);
                        payPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        payPopupWindow.getPurchaseOrderIds("" + mData.get(position).orderId);
                        payPopupWindow.startAnim();
                    }
                    break;
                    case R.id.tv_see_logistics:
                        Intent intent = new Intent(activity, PackageLogisticsDetailActivity.class);
                        // The logistics and receipt screens are keyed by the order's serialNumber,
                        // not by its orderId.
                        intent.putExtra("serialNumber", mData.get(position).serialNumber);
                        activity.startActivity(intent);
                        break;
                    case R.id.tv_confirm_receipt:
                        // Set before the activity starts, so the onResume that follows its return
                        // reloads the list.
                        isConfirmResult = true;
                        Intent intentC = new Intent(activity, ConfirmOrderActivity.class);
                        intentC.putExtra("serialNumber", mData.get(position).serialNumber);
                        activity.startActivity(intentC);
                        break;
                    case R.id.tv_delete_order:
                        customDeleteDialog("确认删除订单", "删除后可以从电脑端订单回收站恢复", position);
                        break;
                }
            }
        });
        // The adapter can ask for a full first-page reload through this callback.
        myOrderAdapter.setRefreshCallBack(new MyOrderAdapter.RefreshCallBack() {
            @Override
            public void result() {
                refreshHttp();
            }
        });
        pullToRefreshListView.setAdapter(myOrderAdapter);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the same request as refreshHttp but does not change the root's visibility. The
        // loading dialog shows on top of the pull indicator.
        initFooview();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", "");
        map.put("comment_status", "0");
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int i, HttpResult<MyOrderListInfo> httpResult) {
                activity.dismissCustomDialog();
                pullToRefreshListView.onRefreshComplete();
                if (i == 200 && httpResult.getData().success) {
                    myOrderListInfo = httpResult.getData();
                    // The same short-page rule as in refreshHttp: fewer orders than pageSize marks
                    // the footer as loading_all.
                    if (myOrderListInfo != null && myOrderListInfo.orderList != null && myOrderListInfo.orderList.size() < myOrderListInfo.pageSize) {
                        message.setText(activity.getResources().getText(R.string.loading_all));
                        progressbar.setVisibility(View.GONE);
                    }
                    initHttpData(httpResult.getData());
                } else {
                    ToastUtils.showMessage(activity, httpResult.getMsg());
                }
            }
        });

    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Asks before deleting the order at position. OK sends its serialNumber to
     * ShopManager.deleteOrder, and the row is removed from mData only once the server reports
     * success.
     */
    public void customDeleteDialog(final String title, String content,final int position) {
        final CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(content);
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View view) {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                // position is read when OK is pressed, so it refers to whatever mData holds at
                // that moment.
                ShopManager.getInstance().deleteOrder(mData.get(position).serialNumber, new HttpPostListener() {
                    @Override
                    public void onResult(int i, HttpResult httpResult) {
                        activity.dismissCustomDialog();
                        if (i == 200) {
                            if (httpResult.getJsonData().optBoolean("success")) {
                                ToastUtils.showMessage(activity, "订单删除成功");
                                // The list may have shrunk while the request was in flight, for
                                // example after a reload. An index past the end is then skipped,
                                // so nothing is removed.
                                if (position < mData.size()) {
                                    mData.remove(position);
                                    myOrderAdapter.refresh(mData);
                                    // Refills a short list. For example, with 4 orders one
                                    // deletion leaves 3, and the page after the last remaining
                                    // orderId is then fetched.
                                    if (mData.size() <= 3) {
                                        loadNextPage();
                                    }
                                }
                            } else {
                                // A refusal shows the server's msg, or a default text when msg is
                                // empty, and reloads the list. Pressing OK in customDialog reloads
                                // it once more.
                                if (!TextUtils.isEmpty(httpResult.getJsonData().optString("msg"))){
                                    customDialog("提示", httpResult.getJsonData().optString("msg"));
                                    refreshHttp();
                                }else {
                                    customDialog("提示", "订单不可删除");
                                    refreshHttp();
                                }
                            }
                        } else {
                            ToastUtils.showMessage(activity, "网络异常");
                        }
                    }
                });
            }

            @Override
            public void cancel(View view) {

            }
        });
        customDialogView.showDialogCustom();
    }

    /**
     * Fetches the page after the last held order and appends it to mData. If the last response
     * held no orders, it only toasts and posts onRefreshComplete to the list's message queue.
     */
    private void loadNextPage() {
        // myOrderListInfo comes from the most recent successful request of any kind, so an earlier
        // empty page stops further loads here.
        if (myOrderListInfo != null && myOrderListInfo.orderList != null && myOrderListInfo.orderList.size() == 0) {
            ToastUtils.showMessage(activity, "已无更多数据");
            pullToRefreshListView.post(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            HashMap<String, String> map = new HashMap<>();
            if (mData != null && mData.size() > 0) {
                map.put("order_id", "" + mData.get(mData.size() - 1).orderId);
            }
            map.put("comment_status", "0");
            activity.showCustomDialog(getResources().getString(R.string.loading));
            ShopManager.getInstance().getOrderList(map, new HttpPostListener<MyOrderListInfo>() {
                @Override
                public void onResult(int i, HttpResult<MyOrderListInfo> httpResult) {
                    activity.dismissCustomDialog();
                    pullToRefreshListView.onRefreshComplete();
                    // Shows the root in case this is the first answer the fragment has received.
                    lly_root.setVisibility(View.VISIBLE);
                    if (i == 200 && httpResult.getData().success) {
                        myOrderListInfo = httpResult.getData();
                        // An empty page only toasts. The footer text is not changed here, unlike
                        // in the scroll listener.
                        if (httpResult.getData().orderList.size() == 0) {
                            ToastUtils.showMessage(activity, "已无更多数据");
                        } else {
                            mData.addAll(httpResult.getData().orderList);
                            myOrderAdapter.refresh(mData);
                        }
                    } else {
                        ToastUtils.showMessage(activity, httpResult.getMsg());
                    }
                }
            });
        }
    }
    /**
     * Shows a message with a single OK button. OK reloads the first page through refreshHttp, and
     * cancel does nothing.
     */
    public void customDialog(final String title, String content) {
        final CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(content);
        customDialogView.setOkStr("确定");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View view) {
                refreshHttp();
            }

            @Override
            public void cancel(View view) {

            }
        });
        customDialogView.showDialogCustom();
    }

}
