/*
 * Shows the user's orders as a paged list and runs per-order actions: pay, cancel, view logistics,
 * confirm receipt and delete. Every load goes through ShopManager.getOrderList, keyed by an
 * order_id parameter: refreshHttp and the pull-down handler send it empty to fetch the first page
 * and replace mData, while the scroll listener and loadNextPage send the last row's orderId and
 * append the reply to mData. mData is the one list that the adapter, the click handlers and the
 * paging code share, so adapter positions index straight into it. The first load starts either
 * from setRefresh or at the end of initWidget, depending on which runs first, and initWidget
 * relies on initData having already set listView and the adapter.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.belromex.widget.OrderDetailPopupWindow;
import com.belromex.widget.PayPopupWindow;

import java.io.Serializable;
import java.net.HttpURLConnection;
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

/**
 * My order for all fragment.
 *
 */
public class MyOrder0Fragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,Serializable {

    /**
     * Bound from the layout by id; its inner ListView is taken in initData and kept in listView.
     */
    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Rows on screen, shared with the adapter; initHttpData swaps in a new list, paging appends to
     * it, and click positions index into it.
     */
    private ArrayList<MyOrderItem> mData = new ArrayList<>();
    /**
     * Keeps the scroll listener to one page request at a time; the request callback and
     * initFooview clear it.
     */
    private boolean isLoading = false;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Cancel-reason popup, built on the first cancel click once the reasons arrive, then shown
     * again on later clicks.
     */
    private OrderDetailPopupWindow popupWindow;
    /**
     * Set by setRefresh when it has already loaded; initWidget starts its own load only while this
     * is false.
     */
    private boolean isRefreshCompelect = false;
    private ListView listView;
    /**
     * Host activity, cast in inflaterView and used for dialogs, resources and starting activities.
     */
    private SecondActivity activity;
    /**
     * Supplied by the owner through setPayPopupWindow; the pay button dereferences it, so it must
     * be set before a row can be paid.
     */
    private PayPopupWindow payPopupWindow;


    /**
     * Kept invisible by initData until the first order-list response arrives.
     */
    @BindView(id = R.id.lly_root)
    private LinearLayout lly_root;
    /**
     * Becomes true at the end of initWidget, once the footer and scroll listener exist and a load
     * can safely run.
     */
    private boolean initViewFinish = false;


    /**
     * Loads at once if the view is ready; otherwise it leaves the flag false so initWidget does
     * the first load itself.
     */
    public void setRefresh() {
        isRefreshCompelect = false;
        if (initViewFinish) {
            isRefreshCompelect = true;
            Log.e("Tag", "setRefresh1");
            refreshHttp();
        }
    }

    /**
     * Set when ConfirmOrderActivity is opened, so that the next onResume reloads the list once.
     */
    private boolean isConfirmResult;

    @Override
    public void onResume() {
        // The flag is cleared after every resume, so only the first return from the confirm screen
        // triggers a reload.
        super.onResume();
        if (isConfirmResult) {
            refreshHttp();
        }
        isConfirmResult = false;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The host must be a SecondActivity, or this cast throws ClassCastException.
       this.activity= (SecondActivity) getActivity();

        return View.inflate(getActivity(), R.layout.fragment_my_order_all, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Pulling only from the start is enabled, so pull-up never fires; further pages come from
        // the scroll listener below.
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Footer row that shows either a spinner with a loading text, an all-loaded text or a
        // failure text under the list.
        loading_foot= LayoutInflater.from(activity).inflate(R.layout.loading_page_layout,null);
        message= (TextView)loading_foot.findViewById(R.id.message);
        progressbar= (ProgressBar) loading_foot.findViewById(R.id.progressbar);
        // listView is assigned in initData, so that method has to have run before this one.
        listView.addFooterView(loading_foot);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // The footer is the last list item, so reaching it means the end is
                        // visible; with ten orders plus the footer, getCount is 11 and the load
                        // starts when the last visible position is 10.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            // 这里写加载更多逻辑
                            if (!isLoading) {
                                isLoading = true;
                                progressbar.setVisibility(View.VISIBLE);
                                message.setText(activity.getResources().getText(R.string.foot_loading));
                                // Pages by the last row's orderId; when the list is empty, no
                                // order_id is sent.
                                HashMap<String, String> params = new HashMap<>();
                                if (mData != null && mData.size() > 0) {
                                    params.put("order_id", "" + mData.get(mData.size() - 1).orderId);
                                }
                                ShopManager.getInstance().getOrderList(params, new HttpPostListener<MyOrderListInfo>() {
                                    @Override
                                    public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                                        // Cleared before the status check, so a failed page can be
                                        // retried by scrolling to the end again.
                                        isLoading = false;
                                        lly_root.setVisibility(View.VISIBLE);
                                        if (statusCode == HttpURLConnection.HTTP_OK && result.getData().success) {
                                            myOrderListInfo = result.getData();
                                            // An empty page ends paging: the footer switches to
                                            // the all-loaded text and hides the spinner.
                                            if (result.getData().orderList.size() == 0) {
                                                message.setText(activity.getResources().getText(R.string.loading_all));
                                                progressbar.setVisibility(View.GONE);

                                            } else {
                                                // Appends to the shared list and hands the same list
                                                // back to the adapter.
                                                mData.addAll(result.getData().orderList);
                                                myOrderAdapter.refresh(mData);
                                            }
                                        }else{
                                            progressbar.setVisibility(View.GONE);
                                            message.setText(activity.getResources().getText(R.string.loading_fail));
                                        }

                                    }
                                });
                            }


                        } else if (listView.getFirstVisiblePosition() == 0) {
                            // 这里写加载最新的逻辑

                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;
                    case SCROLL_STATE_FLING:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        initViewFinish = true;
        // Runs the first load here only when setRefresh has not already loaded.
        if (!isRefreshCompelect) {
            Log.e("Tag", "setRefresh2");
            refreshHttp();
        }
    }
    private View loading_foot;
    private ProgressBar progressbar;
    private TextView message;
    /**
     * Puts the footer back to its loading state before a first-page reload, so an earlier
     * all-loaded or failure state does not linger.
     */
    private void initFooview(){
        isLoading=false;
        loading_foot.setVisibility(View.VISIBLE);
        // Removing before adding keeps exactly one footer at the end of the list, even if it is
        // already attached.
        listView.removeFooterView(loading_foot);
        listView.addFooterView(loading_foot);
        progressbar.setVisibility(View.VISIBLE);
        message.setText(activity.getResources().getText(R.string.foot_loading));
    }

    /**
     * Shows a first page by replacing the shared list with the response's list.
     */
    private void initHttpData(MyOrderListInfo myOrderListInfo) {
        // From here on, mData is the response's own list, so later appends go into that list.
        mData = myOrderListInfo.orderList;

        myOrderAdapter.refresh(mData);
        if (mData != null && mData.size() > 0) {
            // Scrolls back to the top after a full reload, but only when there is a row to select.
            listView.setSelection(0);
        }
    }

    /**
     * Confirm-receipt dialog for one order; OK sends confirmOrder and then reloads the first page
     * without an order_id.
     */
    private void showNoticeDialogCustom(final String conorderId, String message) {
        CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle("确认收货");
        customDialogView.setMessgae(message);
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

            @Override
            public void ok(View v) {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                // The loading dialog covers the confirm request and is dismissed first thing in
                // its callback.
                UserManager.getInstance().confirmOrder(conorderId, new HttpPostListener<ResultDate>() {
                    @Override
                    public void onResult(int statusCode, HttpResult<ResultDate> result) {
                        activity.dismissCustomDialog();
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            ResultDate resultDate = result.getData();
                            // After a successful confirmation the whole list is fetched again, so
                            // the order's new state comes from the server.
                            if (resultDate.success) {
                                ToastUtils.showMessage(activity, "确认收货成功");
                                HashMap<String, String> params = new HashMap<String, String>();
                                activity.showCustomDialog(getResources().getString(R.string.loading));
                                ShopManager.getInstance().getOrderList(params, new HttpPostListener<MyOrderListInfo>() {
                                    @Override
                                    public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                                        activity.dismissCustomDialog();
                                        pullToRefreshListView.onRefreshComplete();
                                        if (statusCode == HttpURLConnection.HTTP_OK && result.getData().success) {
                                            myOrderListInfo = result.getData();
                                            initHttpData(result.getData());
                                        } else {
                                            ToastUtils.showMessage(activity, result.getMsg());
                                        }
                                    }
                                });
                            } else if(!TextUtils.isEmpty(result.getData().msg)){
                                // A refusal that carries a message shows that message and still
                                // reloads the list; a refusal with no message does nothing more.
                                ToastUtils.showMessage(activity,""+result.getData().msg);
                                HashMap<String, String> params = new HashMap<String, String>();
                                activity.showCustomDialog(getResources().getString(R.string.loading));
                                ShopManager.getInstance().getOrderList(params, new HttpPostListener<MyOrderListInfo>() {
                                    @Override
                                    public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                                        activity.dismissCustomDialog();
                                        pullToRefreshListView.onRefreshComplete();
                                        if (statusCode == HttpURLConnection.HTTP_OK && result.getData().success) {
                                            myOrderListInfo = result.getData();
                                            initHttpData(result.getData());
                                        } else {
                                            ToastUtils.showMessage(activity, result.getMsg());
                                        }
                                    }
                                });
                            }
                        } else {
                            // A non-200 reply shows the HTTP result's message and leaves the list
                            // as it is.
                            ToastUtils.showMessage(activity, result.getMsg());
                        }
                    }
                });
            }

            @Override
            public void cancel(View v) {
            }
        });
        customDialogView.show(false);
    }

    /**
     * Views of the empty state, set up in initData and used as the list's empty view.
     */
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;



    /**
     * Sets up the empty state, the adapter and the per-row click handling before any data arrives.
     */
    @Override
    protected void initData() {
        super.initData();

        // Invisible rather than gone, so the layout keeps its size until a response makes it
        // visible.
        lly_root.setVisibility(View.INVISIBLE);
        tv_prompt.setText("您还没有订单记录");
        iv_prompt.setImageResource(R.mipmap.empty_my_order);
        pullToRefreshListView.setEmptyView(layout_empty);

        listView = pullToRefreshListView.getRefreshableView();
        // The adapter starts with the same mData list, which is still empty at this point.
        myOrderAdapter = new MyOrderAdapter(listView, mData, R.layout.item_my_order, activity, new OnClickListener() {
            @Override
            public void onClick(final int position, final View v) {

                switch (v.getId()) {
                    case R.id.tv_pay_money:
                        //立即付款
                        activity.getIntent().putExtra("isOrderGo",1);
                        // Opens the pay sheet at the bottom and gives it this row's orderId as the
                        // order to pay.
                        payPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        payPopupWindow.getPurchaseOrderIds(mData.get(position).orderId+"");
                        payPopupWindow.startAnim();
                        break;
                    case R.id.tv_cancel_order:

                        // Kept in a field rather than a local because the reused popup's callback
                        // reads it when a reason is picked, so each cancel click points it at the
                        // current row.
                        orderId=mData.get(position).orderId+"";

                        //取消订单
                        if (popupWindow==null){
                            // The reasons are fetched only once; if that request fails,
                            // popupWindow stays null and the next click fetches again.
                            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                            ShopManager.getInstance().cancelList(new HttpPostListener() {
                                @Override
                                public void onResult(int statusCode, HttpResult result) {
                                    activity.dismissCustomDialog();
                                    if (statusCode == HttpURLConnection.HTTP_OK) {

                                        // A missing cancelReasons array yields an empty reason
                                        // list instead of an error.
                                        JSONArray jsonArray=result.getJsonData().optJSONArray("cancelReasons");
                                        final ArrayList<String> arrayList = new ArrayList<String>();
                                        if (jsonArray!=null){
                                            for (int i=0;i<jsonArray.length();i++){
                                                String jsonString=jsonArray.optString(i);
                                                arrayList.add(jsonString);
                                            }
                                        }

                                        popupWindow=new OrderDetailPopupWindow(activity, arrayList, null,"取消原因", new OrderDetailPopupWindow.PopupClick() {
                                            @Override
                                            public void clickResult(final int position) {

                                                // With no network, picking a reason only shows a
                                                // toast and sends no request.
                                                if (!NetWorkUtils.isNetworkAvailable(activity)){
                                                    ToastUtils.showMessage(activity,"网络异常");}else {
                                                    try {
                                                        String cancelOrderReason=arrayList.get(position);
                                                    }catch (Exception e){

                                                    }



                                                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                                                    // 取消原因编号为列表位置加一
                                                    ShopManager.getInstance().cancelOrder(""+orderId,""+(position+1), new HttpPostListener() {
                                                        @Override
                                                        public void onResult(int statusCode, HttpResult result) {
                                                            activity.dismissCustomDialog();
                                                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                                                JSONObject object = result.getJsonData();
                                                                // Here success is read through its string form and
                                                                // compared with "true".
                                                                if (object.optString("success").equals("true")){
                                                                    ToastUtils.showMessage(activity,"取消订单成功");
                                                                    // The list reloads after the cancel attempt whether
                                                                    // the server accepts it or not.
                                                                    refreshHttp();
                                                                }else{
                                                                    ToastUtils.showMessage(getContext(),object.optString("msg"));
                                                                    refreshHttp();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        popupWindow.showAtLocation(v, Gravity.BOTTOM,
                                                0, 0);
                                        popupWindow.startAnim();

                                    }
                                }
                            });
                        }else{
                            // Later cancel clicks reuse the popup whose reasons were already
                            // loaded.
                            popupWindow.showAtLocation(v, Gravity.BOTTOM,
                                    0, 0);
                            popupWindow.startAnim();
                        }
                        break;
                    case R.id.tv_see_logistics:
                        // The logistics screen is given the row's serialNumber, not its orderId.
                        Intent intent = new Intent(activity, PackageLogisticsDetailActivity.class);
                        intent.putExtra("serialNumber", mData.get(position).serialNumber);
                        activity.startActivity(intent);
                        break;
                    case R.id.tv_confirm_receipt:
                        /**
                         * 确认收货
                         */

                        isConfirmResult = true;

                        // The flag is set before the activity starts, so onResume reloads once the
                        // user comes back.
                        Intent intentC = new Intent(activity, ConfirmOrderActivity.class);
                        intentC.putExtra("serialNumber", mData.get(position).serialNumber);
                        activity.startActivity(intentC);
                        break;
                    case R.id.tv_delete_order:
                        // The row is not removed until the user confirms and the server reports
                        // success.
                        customDeleteDialog("确认删除订单", "删除后可以从电脑端订单回收站恢复", position);
                        break;
                }
            }
        });
        // Lets the adapter ask for a full first-page reload behind a loading dialog.
        myOrderAdapter.setRefreshCallBack(new MyOrderAdapter.RefreshCallBack() {
            @Override
            public void result() {
                HashMap<String, String> params = new HashMap<String, String>();
                activity.showCustomDialog(getResources().getString(R.string.loading));
                ShopManager.getInstance().getOrderList(params, new HttpPostListener<MyOrderListInfo>() {
                    @Override
                    public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                        activity.dismissCustomDialog();
                        pullToRefreshListView.onRefreshComplete();
                        if (statusCode == HttpURLConnection.HTTP_OK && result.getData().success) {
                            myOrderListInfo = result.getData();
                            initHttpData(result.getData());
                        } else {
                            ToastUtils.showMessage(activity, result.getMsg());
                        }
                    }
                });
            }
        });
        pullToRefreshListView.setAdapter(myOrderAdapter);
    }

    /**
     * Message dialog with one button; tapping OK reloads the first page.
     */
    public void customDialog(String title, String string) {
        CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(string);
        customDialogView.setOkStr("确定");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

            @Override
            public void ok(View v) {
                refreshHttp();
            }

            @Override
            public void cancel(View v) {
            }
        });
        customDialogView.showDialogCustom();
    }
    /**
     * Order targeted by the cancel-reason popup, set on each cancel click.
     */
    private String orderId="";
    public ArrayList<String> refundList=new ArrayList<String>();
    /**
     * Confirms and then deletes the order at position, identified to the server by its
     * serialNumber.
     */
    public void customDeleteDialog(String title, String string, final int position) {
        CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(string);
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

            @Override
            public void ok(View v) {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                // position is captured when the dialog opens, and the row it points to is read
                // when OK is tapped.
                ShopManager.getInstance().deleteOrder(mData.get(position).serialNumber,new HttpPostListener(){

                    @Override
                    public void onResult(int statusCode, HttpResult result) {
                        activity.dismissCustomDialog();
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            if (result.getJsonData().optBoolean("success")) {
                                ToastUtils.showMessage(activity, "订单删除成功");
                                // The list may have been reloaded while the request was running,
                                // so the position is checked before removing the row.
                                if (position < mData.size()) {
                                    mData.remove(position);
                                    myOrderAdapter.refresh(mData);
                                    // Refills a short list: deleting one of four orders leaves
                                    // three, which requests the page after the new last orderId.
                                    if (mData.size() <= 3) {
                                        loadNextPage();
                                    }
                                }
                            } else if (!TextUtils.isEmpty(result.getJsonData().optString("msg"))){
                                // A refusal with a message shows that message in a dialog and
                                // reloads the list straight away.
                                customDialog("提示", result.getJsonData().optString("msg"));

                                refreshHttp();
                            }else{
                                customDialog("提示", "订单不可删除");

                                refreshHttp();
                            }

                        }else {
                            // Any non-200 status is reported as a network error.
                            ToastUtils.showMessage(activity, "网络异常");
                        }
                    }
                });

            }

            @Override
            public void cancel(View v) {
            }
        });
        customDialogView.showDialogCustom();
    }
    /**
     * Latest order-list response; loadNextPage uses its emptiness to stop paging.
     */
    private MyOrderListInfo myOrderListInfo;

    /**
     * First-page reload behind a loading dialog, used after actions, on resume and for the first
     * load.
     */
    private void refreshHttp() {
        // The footer is reset before the request, so the response decides its final state.
        initFooview();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id","");
        activity.showCustomDialog(getResources().getString(R.string.loading));
        ShopManager.getInstance().getOrderList(params, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                activity.dismissCustomDialog();
                // Ends any pull-refresh animation that is still showing, even though this load did
                // not start from a pull.
                pullToRefreshListView.onRefreshComplete();
                lly_root.setVisibility(View.VISIBLE);
                if (statusCode == HttpURLConnection.HTTP_OK && result.getData().success) {
                    myOrderListInfo = result.getData();
                    // A first page smaller than pageSize is treated as complete. With pageSize
                    // 10, a response of fewer than 10 orders shows the all-loaded footer with no
                    // spinner.
                    if (myOrderListInfo!=null&&myOrderListInfo.orderList!=null&&myOrderListInfo.orderList.size()<myOrderListInfo.pageSize){
                        message.setText(activity.getResources().getText(R.string.loading_all));
                        progressbar.setVisibility(View.GONE);

                    }
                    initHttpData(result.getData());
                } else {
                    // On failure the footer is hidden, so neither the spinner nor any status text
                    // stays visible.
                    loading_foot.setVisibility(View.GONE);
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });
    }

    /**
     * Pull-down reload; it sends the same empty order_id as refreshHttp.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        initFooview();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id","");
        activity.showCustomDialog(getResources().getString(R.string.loading));
        ShopManager.getInstance().getOrderList(params, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                activity.dismissCustomDialog();
                pullToRefreshListView.onRefreshComplete();
                lly_root.setVisibility(View.VISIBLE);
                if (statusCode == HttpURLConnection.HTTP_OK && result.getData().success) {
                    myOrderListInfo = result.getData();
                    // Unlike refreshHttp, this marks the footer complete only when the first page
                    // is empty, not when it is shorter than pageSize, and it keeps the footer on
                    // failure.
                    if (myOrderListInfo!=null&&myOrderListInfo.orderList!=null&&myOrderListInfo.orderList.size()==0){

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
     * Left empty because the mode set in initWidget only allows pulling from the start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    /**
     * Appends the page after the current last row; called when deletions leave three or fewer
     * rows.
     */
    private void loadNextPage() {

        // If the last response was empty there is nothing more to fetch, so it stops before making
        // any request.
        if (myOrderListInfo != null && myOrderListInfo.orderList != null && myOrderListInfo.orderList.size() == 0) {
            ToastUtils.showMessage(activity, "已无更多数据");
            // Posted so the refresh-complete call runs on a later pass of the UI thread instead of
            // inside the current call.
            pullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            });
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // Uses the same order_id cursor as the scroll listener; an empty list sends no cursor.
        if (mData != null && mData.size() > 0) {
            params.put("order_id", "" + mData.get(mData.size() - 1).orderId);
        }
        activity.showCustomDialog(getResources().getString(R.string.loading));
        ShopManager.getInstance().getOrderList(params, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<MyOrderListInfo> result) {
                activity.dismissCustomDialog();
                pullToRefreshListView.onRefreshComplete();
                lly_root.setVisibility(View.VISIBLE);
                if (statusCode == HttpURLConnection.HTTP_OK && result.getData().success) {
                    myOrderListInfo = result.getData();
                    // An empty page only shows a toast; the footer is left as it was.
                    if (result.getData().orderList.size() == 0) {
                        ToastUtils.showMessage(activity, "已无更多数据");

                    } else {
                        mData.addAll(result.getData().orderList);
                        myOrderAdapter.refresh(mData);
                    }
                } else {
                    ToastUtils.showMessage(activity, result.getMsg());
                }
            }
        });
    }

    /**
     * Must be called before a pay button is tapped, since the pay case uses this popup without a
     * null check.
     */
    public void setPayPopupWindow(PayPopupWindow payPopupWindow) {
        this.payPopupWindow = payPopupWindow;
    }
}
