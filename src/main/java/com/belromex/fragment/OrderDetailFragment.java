/*
 * Shows one order's details inside a SecondActivity host: it reads the "orderId" extra from the
 * host's intent, loads the order through ShopManager, rebuilds mData from the JSON reply, and
 * renders the status header, product rows, amounts, logistics and bottom action bar. Control runs
 * from initWidget and onResume into getOrderDetail, whose reply calls changeBottom and then
 * initHttpData, which branches on status23 and may start the payment countdown or cancel an
 * overdue order at once. User actions such as paying, cancelling with a reason, confirming,
 * deleting, refunding and reviewing go through widgetClick, dialog or the popups to
 * onOrderDeatilEvent. Each HTTP 200 cancel or confirm reply reloads the order. mData, the two
 * flags and the two popups are shared by all these paths, and fragmentCallBack, when set, is told
 * after actions that change the order.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.CommitEvaluateActivity;
import com.belromex.activity.ConfirmOrderActivity;
import com.belromex.activity.OrderEvaluateActivity;
import com.belromex.activity.PackageLogisticsDetailActivity;
import com.belromex.activity.RefundApplicationActivity;
import com.belromex.activity.ReturnDetailActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.StoreActivity;
import com.belromex.data.DisputeOrderGenerate;
import com.belromex.data.LogisticsInfo;
import com.belromex.data.OrderDetailInfo;
import com.belromex.data.OrderItemInfo;
import com.belromex.listener.FragmentCallBack;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.tools.AndroidUtil;
import com.belromex.tools.DataCollectUtils;
import com.belromex.tools.DataUtil;
import com.belromex.tools.FastClickUtils;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.MyListView;
import com.belromex.widget.OrderDetailPopupWindow;
import com.belromex.widget.PayPopupWindow;
import com.belromex.widget.TitleView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * Implements the pull-to-refresh listener, but onRefresh has an empty body, so reloading only
 * happens through onResume, the tv_refresh button and the action replies.
 */
public class OrderDetailFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener<ListView>,Serializable {

    /**
     * Bound to myListView in initWidget with the initial empty item list; initHttpData hands it
     * each newly parsed mData.orderItems through refresh, because mData is replaced rather than
     * updated in place.
     */
    private KJAdapter orderDetailAdapter;
    @BindView(id = R.id.tv_name)
    private TextView tv_name;
    @BindView(id = R.id.tv_phone)
    private TextView tv_phone;
    @BindView(id = R.id.tv_address)
    private TextView tv_address;
    @BindView(id = R.id.tv_pay_money)
    private TextView tv_pay_money;
    @BindView(id = R.id.tv_postage)
    private TextView tv_postage;
    @BindView(id = R.id.tv_luckmoney)
    private TextView tv_luckmoney;
    @BindView(id = R.id.tv_jifen)
    private TextView tv_jifen;
    @BindView(id = R.id.tv_jf)
    private TextView tv_jf;
    @BindView(id = R.id.tv_price)
    private TextView tv_price;
    @BindView(id = R.id.tv_order_number)
    private TextView tv_order_number;
    @BindView(id = R.id.tv_seller)
    private TextView tv_seller;
    @BindView(id = R.id.tv_shopname)
    private TextView tv_shopname;
    @BindView(id = R.id.tv_create_time)
    private TextView tv_create_time;
    @BindView(id = R.id.tv_paymentTypeName)
    private TextView tv_paymentTypeName;
    @BindView(id = R.id.tv_status)
    private TextView tv_status;
    @BindView(id = R.id.tv_logistics_desc)
    private TextView tv_logistics_desc;
    @BindView(id = R.id.tv_fapiao)
    private TextView tv_fapiao;
    @BindView(id = R.id.tv_time)
    private TextView tv_time;
    @BindView(id = R.id.tv_coupon)
    private TextView tv_coupon;
    @BindView(id = R.id.tv_cancelReason)
    private TextView tv_cancelReason;
    @BindView(id = R.id.tv_logistics_time)
    private TextView tv_logistics_time;
    @BindView(id = R.id.tv_remark)
    private TextView tv_remark;
    @BindView(id = R.id.tv_f_jifen)
    private TextView tv_f_jifen;
    /**
     * Despite its name, this row and tv_jifen display mData.deliveryFee; initHttpData shows the
     * row only when the fee is above zero.
     */
    @BindView(id = R.id.ll_jifen)
    private LinearLayout ll_jifen;
    @BindView(id = R.id.ll_luckmoney)
    private LinearLayout ll_luckmoney;
    /**
     * This row and tv_jf display the mData.credit deduction, shown only when credit is above zero.
     */
    @BindView(id = R.id.ll_jf)
    private LinearLayout ll_jf;
    /**
     * Shows the mData.rebatePoint text when it is above zero; the closed statuses 0 and 6 hide it
     * again after that check.
     */
    @BindView(id = R.id.ll_f_jifen)
    private LinearLayout ll_f_jifen;
    @BindView(id = R.id.myListView)
    private MyListView myListView;
    @BindView(id = R.id.ll_coupon)
    private LinearLayout ll_coupon;
    @BindView(id = R.id.ll_status)
    private LinearLayout ll_status;
    @BindView(click = true, id = R.id.ll_ready)
    private LinearLayout ll_ready;
    @BindView(click = true, id = R.id.btn_remark)
    private TextView btn_remark;
    @BindView(click = true, id = R.id.btn_receive)
    private TextView btn_receive;
    @BindView(click = true, id = R.id.btn_check)
    private TextView btn_check;
    @BindView(click = true, id = R.id.ll_delete)
    private LinearLayout ll_delete;
    @BindView(click = true, id = R.id.tv_delete)
    private TextView tv_delete;
    @BindView(click = true, id = R.id.lly_logistics)
    private LinearLayout ll_logistics;
    @BindView(id = R.id.ll_remark_delete)
    private LinearLayout ll_remark_delete;
    @BindView(id = R.id.ll_pay_type)
    private LinearLayout ll_pay_type;
    @BindView(id = R.id.ll_setting)
    private LinearLayout ll_setting;
    @BindView(id = R.id.order_detail_scroll)
    private ScrollView order_detail_scroll;
    @BindView(id = R.id.ll_remark)
    private LinearLayout ll_remark;
    @BindView(id = R.id.iv_line_coupon)
    private ImageView iv_line_coupon;
    @BindView(id = R.id.iv_line_luckmoney)
    private ImageView iv_line_luckmoney;
    @BindView(id = R.id.iv_line_remark)
    private ImageView iv_line_remark;
    /**
     * Despite its name, this row and tv_postage display the mData.bigDiscountAmount deduction.
     */
    @BindView(id = R.id.ll_postage)
    private LinearLayout ll_postage;
    @BindView(id = R.id.iv_line_postage)
    private ImageView iv_line_postage;
    @BindView(id = R.id.iv_line_jf)
    private ImageView iv_line_jf;
    @BindView(id = R.id.iv_line_jifen)
    private ImageView iv_line_jifen;
    @BindView(id = R.id.order_main)
    private LinearLayout order_main;
    @BindView(id = R.id.ll_order_detail)
    private LinearLayout ll_order_detail;
    @BindView(id = R.id.order_detail_title)
    private TitleView order_detail_title;
    @BindView(id = R.id.ll_fapiao)
    private LinearLayout ll_fapiao;
    @BindView(click = true,id = R.id.tv_refresh)
    private TextView tv_refresh;
    /**
     * Shown by changeBottom in place of the scroll view whenever the current order has no items,
     * which includes the empty mData held before the first successful load.
     */
    @BindView(id = R.id.netWork_empty_layout)
    private LinearLayout netWork_empty_layout;

    /**
     * Cancel-reason popup, built once by selectCompany after the reasons arrive and then reused by
     * later btn_receive taps; it stays null if the reasons request fails, so the next tap retries.
     */
    private OrderDetailPopupWindow popupWindow;

    /**
     * A new pay popup is created on each pay tap; onKeyDown checks it to decide whether the back
     * key asks to leave payment.
     */
    private PayPopupWindow payPopupWindow;

    /**
     * Status icon placed left of tv_status. Each handled status23 case replaces it, so an
     * unhandled status keeps the icon from the previous render or the default set in initWidget.
     */
    private Drawable drawable;

    /**
     * Starts as an empty OrderDetailInfo so the adapter and changeBottom have a list to read
     * before the first reply. getOrderDetail replaces the whole object on each HTTP 200 reply.
     */
    private OrderDetailInfo mData = new OrderDetailInfo();
    /**
     * lastTime and logistics_desc cache the newest logistics entry. They are set only when the
     * parcel has at least one entry and are never reset, so an order with an empty list keeps
     * showing the values from the last render.
     */
    private String lastTime = null;
    private String logistics_desc;

    private LogisticsInfo logisticsInfo = new LogisticsInfo();

    /**
     * Payment countdown that exists only while status23 is 1; initHttpData cancels and clears it
     * when the status moves on, and onDestroy cancels it.
     */
    private MyCount myCount;
    private boolean isCancelOrder = false,isConfirmOrder = false;
    /**
     * Set in inflaterView by casting the host, so this fragment can only be placed in a
     * SecondActivity; every later method relies on it being set first.
     */
    private SecondActivity activity;
    /**
     * Optional listener set through setFragmentCallBack and null-checked at every use. The pay
     * popup's close reports null, and every other action reports a new Object.
     */
    private FragmentCallBack fragmentCallBack;

    public ArrayList<String> refundList = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_order_detail,null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataCollectUtils.dataCollect("order_detail");
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //删除
            case R.id.tv_delete:
                // Count 2 makes the dialog's OK button run the deleteOrder event; ll_delete below
                // does the same.
                dialog("确认删除订单?", "删除后可以从电脑端订单回收站恢复", 2);
                break;
            // The cancel-reason popup is dismissed first so it does not stay on screen over the
            // host after the fragment goes back.
            case R.id.titlebar_img_back:
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
                fragmentBack(activity);
                break;
            // Calls onResume directly, which starts a new detail request and re-renders logistics
            // from the mData already held.
            case R.id.tv_refresh:
                onResume();
                break;
            // The logistics screen is keyed by the order's serialNumber, not by orderId.
            case R.id.lly_logistics:
                Intent intentL = new Intent(activity,PackageLogisticsDetailActivity.class);
                intentL.putExtra("serialNumber",mData.serialNumber);
                activity.startActivity(intentL);
            break;
            // The first tap has no popup yet, so selectCompany loads the reasons and builds and
            // shows it; later taps reuse it without another request.
            case R.id.btn_receive:
                //取消订单
                if (popupWindow != null){
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    popupWindow.startAnim();
                }else{
                    selectCompany();
                }

                break;
            case R.id.btn_check:
                // getOrderDetail only starts an asynchronous request, so the status check below
                // reads the mData already on hand from the previous reply.
                getOrderDetail();
                if (mData.status == 1){
                    //立即支付
                    if (!NetWorkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showMessage(activity,"网络异常,请在网络情况良好的时候购买");
                        return;
                    }
                    DataUtil.setCommodityId(0L);
                    //判断ConfirmOrderActivity是订单过来的还是商品详情或者遛一遛过来的
                    activity.getIntent().putExtra("isOrderGo",1);
                    activity.getIntent().putExtra("purchaseOrderIds", ""+mData.orderId);
                    // When the pay popup reports its result, the order is reloaded and the
                    // listener is told with a null argument.
                    payPopupWindow = new PayPopupWindow(activity, new PayPopupWindow.PopupClick() {
                        @Override
                        public void clickResult() {
                            getOrderDetail();
                            if (fragmentCallBack != null)
                                fragmentCallBack.onFragmentBack(null);
                        }
                    });
                    payPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    // The popup is given the id as a string, the same value also placed on the
                    // host intent as "purchaseOrderIds" above.
                    payPopupWindow.getPurchaseOrderIds(""+mData.orderId);
                    payPopupWindow.startAnim();
                }else {
                    // Any status other than 1 means the order is no longer awaiting payment, so no
                    // pay popup is shown.
                    ToastUtils.showMessage(activity,"订单状态已发送变化");
                }

            break;
            // Notifies the listener before leaving, then opens ConfirmOrderActivity with the
            // serialNumber.
            case R.id.ll_ready:
                if (fragmentCallBack != null)
                    fragmentCallBack.onFragmentBack(new Object());
                Intent intent1 = new Intent(activity,ConfirmOrderActivity.class);
                intent1.putExtra("serialNumber",mData.serialNumber);
                activity.startActivity(intent1);
            break;
            case R.id.ll_delete:
                //删除
                dialog("确认删除订单?", "删除后可以从电脑端订单回收站恢复", 2);
                break;
            // The same flag chooses the button's label in initHttpData, so the label and the
            // screen it opens stay in step.
            case R.id.btn_remark:
                if (mData.showCommentButton){
                    //写评价
                    Intent inten = new Intent(activity,CommitEvaluateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("evaluateId",mData.serialNumber);
                    inten.putExtras(bundle);
                    activity.startActivity(inten);
                }else {
                    //查看评价
                    Intent intent2 = new Intent(activity, OrderEvaluateActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("serialNumber", mData.serialNumber);
                    intent2.putExtras(bundle1);
                    activity.startActivity(intent2);
                }

                break;
}
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        drawable = activity.getApplication().getResources().getDrawable(R.mipmap.order_icon_0);
        // convert fills one recycled product row, so each branch below sets both the visible and
        // hidden state of its views, or a reused row would keep a previous item's state.
        orderDetailAdapter = new KJAdapter<OrderItemInfo>(myListView,mData.orderItems,R.layout.item_order_detail_product) {
            @Override
            public void convert(AdapterHolder helper, final OrderItemInfo item,boolean isScrolling,final int position) {
                LinearLayout root = helper.getView(R.id.root);
                TextView tv_color = helper.getView(R.id.tv_color);
                TextView tv_num = helper.getView(R.id.tv_num);
                ImageView iv = helper.getView(R.id.iv_product);
                tv_color.setText(item.itemSkuName);
                tv_num.setText("x"+item.number);
                helper.setText(R.id.item_left_txt,item.itemName);
                TextView tv_price = helper.getView(R.id.tv_price);
                TextView textView = helper.getView(R.id.tv_detail_price_origin);
                // A NaN unit price, seen through its string form, or one equal to the original
                // price shows only the original price. Otherwise the unit price is shown with the
                // original price struck through; for example unitPrice 89.9 and originalPrice 129
                // show ¥89.90 over a struck ¥129.00. Rounding is Math.round(x*100)/100.0, so
                // 19.999 becomes 20.00.
                if (("" + item.unitPrice).equals("NaN") || item.unitPrice == item.originalPrice){
                    tv_price.setText("¥" + new DecimalFormat("#0.00").format(Math.round(item.originalPrice * 100) / 100.0));
                    textView.setVisibility(View.GONE);
                }else {
                    tv_price.setText("¥" + new DecimalFormat("#0.00").format(Math.round(item.unitPrice * 100) / 100.0));
                    textView.setVisibility(View.VISIBLE);
                    // setFlags replaces the paint's flags with strike-through plus anti-aliasing;
                    // the hidden state in the other branch keeps recycled rows from showing it for
                    // unchanged prices.
                    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    textView.setText("¥" + new DecimalFormat("#0.00").format(Math.round(item.originalPrice * 100) / 100.0));
                }
                final TextView tv_refund = helper.getView(R.id.tv_refund);
                // Refund controls depend on mData.status, the same field changeBottom uses, not on
                // status23, which drives the header.
                if (mData.status == 2 || mData.status == 3 || mData.status == 4 || mData.status == 6) { //待发货可以退款,待收货可以申请退款
                    tv_refund.setVisibility(View.VISIBLE);
                } else {
                    tv_refund.setVisibility(View.GONE);
                }
                // Only sellerType 1 orders get the refund or dispute control; for any other seller
                // type the view is hidden whatever the status.
                if (mData.sellerBrand.sellerType == 1) {
                    // customerServiceFlag 1 turns the control into a request button; other values
                    // turn it into a link to the existing dispute, labelled with its state name.
                    if (item.customerServiceFlag == 1) {
                        tv_refund.setText("退货/退款");
                        tv_refund.setBackground(activity.getResources().getDrawable(R.drawable.btn_white_arc));
                        tv_refund.setTextColor(activity.getResources().getColor(R.color.text_3a));
                        tv_refund.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dispute check proceeds only when SystemTool.aboutOnclick
                                // returns false for the current time; otherwise the tap is
                                // ignored.
                                if (!SystemTool.aboutOnclick(new Date().getTime())){
                                    HashMap<String,String> hashMap = new HashMap<String, String>();
                                    hashMap.put("orderItemId", ""+item.id);
                                    // The row's deliveryStatus is read before the request so the
                                    // reply sends the value from the list this row was bound to.
                                    final int status = mData.orderItems.get(position).deliveryStatus;
                                    UserManager.getInstance().getDisputeOrderGenerator(hashMap, new HttpPostListener<DisputeOrderGenerate>() {
                                        @Override
                                        public void onResult(int statusCode, HttpResult<DisputeOrderGenerate> result) {
                                            activity.dismissCustomDialog();
                                            if (statusCode == 200){
                                                // An item with no open dispute, meaning reuslt is
                                                // true or disputeNo is empty or the text "null",
                                                // goes to a new refund application. An item with a
                                                // dispute number opens that dispute's detail. A
                                                // non-200 reply also falls back to the application
                                                // screen.
                                                if (result.getData().reuslt || TextUtils.isEmpty(result.getData().disputeNo) || result.getData().disputeNo.equals("null")){
                                                    Intent intent = new Intent(activity,RefundApplicationActivity.class);
                                                    intent.putExtra("orderItem", item);
                                                    intent.putExtra("status", status);
                                                    intent.putExtra("form", 1);
                                                    // The reply can arrive after the fragment is
                                                    // detached, and startActivityForResult on a detached
                                                    // fragment throws; request code 1 is the one
                                                    // onActivityResult handles.
                                                    if (isAdded()) {
                                                        startActivityForResult(intent, 1);
                                                    }
                                                }else{
                                                    if (fragmentCallBack != null)
                                                        fragmentCallBack.onFragmentBack(new Object());
                                                    Intent intent = new Intent(activity,ReturnDetailActivity.class);
                                                    intent.putExtra("disputeNo",result.getData().disputeNo);
                                                    activity.startActivity(intent);
                                                }
                                            }else{
                                                Intent intent = new Intent(activity,RefundApplicationActivity.class);
                                                intent.putExtra("orderItem", item);
                                                intent.putExtra("status", status);
                                                intent.putExtra("form", 1);
                                                if (isAdded()) {
                                                    startActivityForResult(intent, 1);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // The state name is the button text; when it is missing the view is
                        // hidden, though the click listener below is still attached.
                        if (item.disputeStateName != null && item.disputeStateName.length() > 0) {
                            tv_refund.setText(item.disputeStateName);
                        } else {
                            tv_refund.setVisibility(View.GONE);
                        }

                        tv_refund.setBackground(activity.getResources().getDrawable(R.drawable.bt_frame_full));
                        tv_refund.setTextColor(activity.getResources().getColor(R.color.red));
                        tv_refund.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (fragmentCallBack != null)
                                    fragmentCallBack.onFragmentBack(new Object());
                                Intent intent = new Intent(activity, ReturnDetailActivity.class);
                                intent.putExtra("disputeNo", item.disputeNo);
                                activity.startActivity(intent);
                            }
                        });
                    }
                } else {
                    tv_refund.setVisibility(View.GONE);
                }
                // Tapping anywhere on the row reopens SecondActivity with type 10 and the item's
                // itemId as "productId".
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 10);
                        bundle.putString("productId", "" + item.itemId);
                        activity.showActivity(activity, SecondActivity.class, bundle);
                    }
                });
                //设置图片
                ToolImage.getImageLoader().displayImage("http://g2.cdn.example/"+item.itemImageKey,iv);
            }
        };
        // The adapter is attached before getOrderDetail so the first reply's refresh has a list to
        // fill.
        myListView.setAdapter(orderDetailAdapter);
        getOrderDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SecondActivity activity = this.activity;
        // RESULT_OK is the Activity constant, read here through the cached host.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (fragmentCallBack != null)
                        fragmentCallBack.onFragmentBack(new Object());
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        order_detail_title.setTitleText("订单详情");
        order_detail_title.setLeftClick(this);
    }

    /**
     * Renders the whole screen from mData and must run on the UI thread after mData is replaced.
     * In the overdue case 1 path it can return early, leaving the header text, amounts and
     * addresses below from the previous render.
     */
    private void initHttpData(){
        // Passes the new list because mData was replaced, so the adapter still holds the old list
        // object.
        orderDetailAdapter.refresh(mData.orderItems);


        // Calls equals on remark directly, so it needs a non-null remark; the text "null" counts
        // as no remark, hiding the row and its divider.
        if (!mData.remark.equals("null") && mData.remark.length() > 0){
            tv_remark.setText(mData.remark);
            ll_remark.setVisibility(View.VISIBLE);
            iv_line_remark.setVisibility(View.VISIBLE);
        }
        else {
            ll_remark.setVisibility(View.GONE);
            iv_line_remark.setVisibility(View.GONE);
        }

        // A null invoice or the text "null" shows the no-invoice label instead.
        if (mData.invoice != null && !mData.invoice.equals("null")){
            tv_fapiao.setText(mData.invoice);
        }
        else tv_fapiao.setText("不开发票");

        if (mData.rebatePoint > 0){
            ll_f_jifen.setVisibility(View.VISIBLE);
            tv_f_jifen.setText("返" + mData.rebatePoint + "积分");
        }
        else ll_f_jifen.setVisibility(View.GONE);
        // The timer is kept while the order is still pending, so a reload does not restart it. Any
        // other status cancels it and clears the field so a later pending render can create a new
        // one.
        if (mData.status23 != 1 && myCount != null) {
            myCount.cancel();
            myCount = null;
        }

        // Each handled case sets the icon and the visibility of the setting, ready, time,
        // pay-type, logistics and delete rows. A status23 value outside these cases leaves them as
        // the previous render set them.
        switch (mData.status23){
            // Closed order: the delete row appears only when deleteState is 0 and the order has at
            // least one item.
            case 0://订单关闭 取消的
                ll_status.setBackground(ContextCompat.getDrawable(activity, R.mipmap.title_bg_g));
                tv_status.setText("已关闭");
                tv_cancelReason.setText("关闭原因: " + mData.cancelReason);
                tv_cancelReason.setVisibility(View.VISIBLE);
                drawable = activity.getResources().getDrawable(R.mipmap.order_icon_0);
                ll_setting.setVisibility(View.GONE);
                ll_ready.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_pay_type.setVisibility(View.GONE);
                ll_f_jifen.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);
                if (mData.deleteState != 0){
                    ll_delete.setVisibility(View.GONE);
                }else {
                    if (mData.orderItems != null && mData.orderItems.size() > 0){
                        ll_delete.setVisibility(View.VISIBLE);
                    }else{
                        ll_delete.setVisibility(View.GONE);
                    }
                }

                ll_logistics.setVisibility(View.GONE);
                break;
            // Closed deal: unlike case 0, logistics are shown and the combined remark/delete row
            // is shown while deleteState is 0.
            case 6://交易关闭 取消的
                ll_status.setBackground(ContextCompat.getDrawable(activity, R.mipmap.title_bg_g));
                tv_status.setText("交易关闭");
                tv_cancelReason.setText("关闭原因: " + mData.cancelReason);
                tv_cancelReason.setVisibility(View.VISIBLE);
                drawable = activity.getResources().getDrawable(R.mipmap.order_icon_0);
                ll_setting.setVisibility(View.GONE);
                ll_ready.setVisibility(View.GONE);
                ll_pay_type.setVisibility(View.GONE);
                ll_f_jifen.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.VISIBLE);
                // getLogistics only reads mData.parcel and makes no request, so it renders from
                // the reply just parsed.
                onOrderDeatilEvent("getLogistics",null);
                if (mData.deleteState != 0){
                    ll_remark_delete.setVisibility(View.GONE);
                }else {
                    ll_remark_delete.setVisibility(View.VISIBLE);
                }
                break;
            // Partly shipped: the ready row, logistics and pay type are shown and both delete rows
            // are hidden.
            case 21://部分发货
                ll_status.setBackground(ContextCompat.getDrawable(activity, R.mipmap.title_bg_red));
                tv_status.setText("部分发货");
                tv_cancelReason.setVisibility(View.GONE);
                drawable = activity.getResources().getDrawable(R.mipmap.order_icon_31);
                ll_setting.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_ready.setVisibility(View.VISIBLE);
                ll_logistics.setVisibility(View.VISIBLE);
                ll_pay_type.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);
                onOrderDeatilEvent("getLogistics",null);
                break;
            // Awaiting payment: the time row carries the countdown text from MyCount.
            case 1://待付款
                ll_status.setBackground(ContextCompat.getDrawable(activity, R.mipmap.title_bg_red));
                tv_status.setText("待付款");
                tv_cancelReason.setVisibility(View.GONE);
                drawable = activity.getResources().getDrawable(R.mipmap.order_icon_1);
                ll_setting.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                ll_ready.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);

                ll_pay_type.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
                if (null != mData) {
                    long cha;
                    // Payment deadline is createAt plus 24 hours for sellerType 2 and plus 30
                    // minutes otherwise. For example an order from a seller of type 1 created 10
                    // minutes ago gives cha = 30*60*1000 - 600000 = 1200000 ms, a 20-minute
                    // countdown.
                    if (mData.sellerBrand.sellerType == 2) {
                        cha = 24 * 60 * 60 * 1000 + mData.createAt - System.currentTimeMillis();
                    } else {
                        cha = 30 * 60 * 1000 + mData.createAt - System.currentTimeMillis();
                    }
                    // Time left starts the countdown unless one is already running; the null check
                    // stops a reload from starting a second timer.
                    if (cha > 0) {
                        if (myCount == null) {
                            myCount = new MyCount(cha, 1000);
                            myCount.start();
                        }
                    } else {
                        // An overdue order is cancelled straight away with reason code "0", the
                        // same path MyCount.onFinish takes when the timer runs out.
                        isCancelOrder = true;
                        // Offline, the return leaves initHttpData entirely, so nothing after the
                        // switch is updated in this render.
                        if (!NetWorkUtils.isNetworkAvailable(activity)) {
                            ToastUtils.showMessage(activity,"网络异常");
                            changeBottom();
                            return;
                        }
                        onOrderDeatilEvent("cancelOrder",""+0);
                    }
                }
                break;
            // Awaiting shipment: no logistics, pay type shown, both delete rows hidden.
            case 2://待发货
                ll_status.setBackground(ContextCompat.getDrawable(activity, R.mipmap.title_bg_red));
                tv_cancelReason.setVisibility(View.GONE);
                tv_status.setText("待发货");
                drawable = activity.getResources().getDrawable(R.mipmap.order_icon_2);
                ll_setting.setVisibility(View.GONE);
                ll_ready.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.GONE);
                ll_pay_type.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);

                break;
            // Awaiting receipt: the ready row and logistics are shown; pay type is left as earlier
            // code set it.
            case 3://待收货
                ll_status.setBackground(ContextCompat.getDrawable(activity, R.mipmap.title_bg_red));
                tv_status.setText("待收货");
                tv_cancelReason.setVisibility(View.GONE);
                drawable = activity.getResources().getDrawable(R.mipmap.order_icon_3);
                ll_setting.setVisibility(View.GONE);
                ll_ready.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);
                onOrderDeatilEvent("getLogistics",null);
                break;
            // Completed order: logistics always show, and the remark/delete row is offered only
            // when the order is not deleted and has no dispute.
            case 4://交易完成
                ll_status.setBackground(ContextCompat.getDrawable(activity, R.mipmap.title_bg_red));
                tv_status.setText("交易完成");
                tv_cancelReason.setVisibility(View.GONE);
                drawable = activity.getResources().getDrawable(R.mipmap.order_icon_4);
                ll_setting.setVisibility(View.GONE);
                ll_ready.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.VISIBLE);
                if (mData.deleteState != 0){
                    ll_remark_delete.setVisibility(View.GONE);
                }else{
                    if (mData.isDispute){
                        ll_remark_delete.setVisibility(View.GONE);
                    }else{
                        ll_remark_delete.setVisibility(View.VISIBLE);
                    }
                }
                onOrderDeatilEvent("getLogistics",null);
                break;
            // Partly completed: same rows as partly shipped, with its own icon and text.
            case 31:
                ll_status.setBackground(ContextCompat.getDrawable(activity, R.mipmap.title_bg_red));
                tv_status.setText("部分完成");//部分完成
                tv_cancelReason.setVisibility(View.GONE);
                drawable = activity.getResources().getDrawable(R.mipmap.order_icon_21);
                ll_setting.setVisibility(View.GONE);
                ll_ready.setVisibility(View.VISIBLE);
                ll_logistics.setVisibility(View.VISIBLE);
                ll_pay_type.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);
                onOrderDeatilEvent("getLogistics",null);
                break;
        }
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to its
        // minimum size first or it would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_status.setCompoundDrawables(drawable, null, null, null);
        tv_name.setText(mData.consignee);
        tv_phone.setText(mData.telPhone);
        tv_address.setText("收货地址: " + mData.address);
        // Money values are rounded to cents before formatting; an orderAmount of 59.996 becomes
        // 6000 cents and shows ¥ 60.00.
        tv_pay_money.setText("¥ " + new DecimalFormat("#0.00").format(Math.round(mData.orderAmount * 100) / 100.0));

        // The bigDiscountAmount row is shown as a minus amount only when it is above zero.
        if (mData.bigDiscountAmount > 0){
            ll_postage.setVisibility(View.VISIBLE);
            iv_line_postage.setVisibility(View.VISIBLE);
            tv_postage.setText("- ¥ " + new DecimalFormat("#0.00").format(Math.round(mData.bigDiscountAmount * 100) / 100.0));
        }else{
            ll_postage.setVisibility(View.GONE);
            iv_line_postage.setVisibility(View.GONE);
        }
        tv_price.setText("¥ " + new DecimalFormat("#0.00").format(Math.round(mData.orderTotalShouldBe * 100) / 100.0));

        // The red-bag row needs both the flag and a positive amount.
        if (mData.isUserRedBag && mData.redBagDeductibleAmt > 0){
            ll_luckmoney.setVisibility(View.VISIBLE);
            iv_line_luckmoney.setVisibility(View.VISIBLE);
            tv_luckmoney.setText("- ¥ " + new DecimalFormat("#0.00").format(Math.round(mData.redBagDeductibleAmt * 100) / 100.0));
        }else{
            ll_luckmoney.setVisibility(View.GONE);
            iv_line_luckmoney.setVisibility(View.GONE);
        }

        // With no fee the row is hidden, but the text is still reset to 0.00 so it never keeps a
        // previous order's value.
        if (mData.deliveryFee > 0){
            ll_jifen.setVisibility(View.VISIBLE);
            iv_line_jifen.setVisibility(View.VISIBLE);
            tv_jifen.setText("¥ " + new DecimalFormat("#0.00").format(Math.round(mData.deliveryFee * 100) / 100.0));
        }else{
            ll_jifen.setVisibility(View.GONE);
            iv_line_jifen.setVisibility(View.GONE);
            tv_jifen.setText("¥ 0.00");
        }

        // Unlike the other amounts, credit is rounded and then divided by 100 without first being
        // multiplied, so a credit of 250 shows - ¥ 2.50.
        if (mData.credit > 0){
            ll_jf.setVisibility(View.VISIBLE);
            iv_line_jf.setVisibility(View.VISIBLE);
            tv_jf.setText("- ¥ " + new DecimalFormat("#0.00").format(Math.round(mData.credit)/100.0));
        }else{
            iv_line_jf.setVisibility(View.GONE);
            ll_jf.setVisibility(View.GONE);
        }

        tv_order_number.setText(mData.serialNumber);

        // sellerType 1 gets one label and every other type another; the shop name is the same
        // field in both cases.
        if (mData.sellerBrand.sellerType == 1){
            tv_seller.setText("自营");
            tv_shopname.setText(mData.sellerBrand.sellerNickName);
        }
        else{
            tv_seller.setText("商城");
            tv_shopname.setText(mData.sellerBrand.sellerNickName);
        }

        tv_create_time.setText(SystemTool.getDataTime(mData.createAt));
        // Runs after the status switch and the logistics render, so a missing name or the text
        // "null" hides the pay-type row even when those made it visible.
        if (mData.paymentTypeName != null && !mData.paymentTypeName.equals("null")){
            tv_paymentTypeName.setText(mData.paymentTypeName);
        }
        else {
            ll_pay_type.setVisibility(View.GONE);
        }


        // The coupon row and its divider show only for a positive denomination.
        if (mData.couponUseDenomination > 0){
            iv_line_coupon.setVisibility(View.VISIBLE);
            tv_coupon.setText("- ¥ " + new DecimalFormat("#0.00").format(Math.round(mData.couponUseDenomination * 100) / 100.0));
            ll_coupon.setVisibility(View.VISIBLE);
        }else{
            iv_line_coupon.setVisibility(View.GONE);
            ll_coupon.setVisibility(View.GONE);
        }

        if (mData.showCommentButton){
            //评价
            btn_remark.setText("评价");
        }
        else{
            //查看评价
            btn_remark.setText("查看评价");
        }


        // A new listener is set on each render but it reads mData at click time; only sellerType 2
        // orders open the store, using sellerShopId.
        order_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.sellerBrand.sellerType == 2) {
                    Intent intent = new Intent(activity, StoreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sellerShopId", "" + mData.sellerBrand.sellerShopId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Loads the order whose id is the host intent's "orderId" extra. The reply replaces mData,
     * then changeBottom and initHttpData redraw the screen. A non-200 reply only shows a toast and
     * keeps the old mData.
     */
    public void getOrderDetail(){
    // The id is read afresh on each call, so the host intent decides which order is shown.
    String orderId = activity.getIntent().getStringExtra("orderId");
        // Offline, no request is made; the detail container is shown and changeBottom works from
        // the current mData, which before any reply is empty and so shows the network-empty
        // layout.
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
        ToastUtils.showMessage(activity,"网络异常");
        ll_order_detail.setVisibility(View.VISIBLE);
        changeBottom();
        return;
    }
        // The loading dialog is dismissed at the start of the reply handler, whatever the status
        // code.
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getOrderDetail(orderId, new HttpPostListener() {
        @Override
        public void onResult(int statusCode, HttpResult result) {
            activity.dismissCustomDialog();
            // The detail container becomes visible on any reply, including failures.
            ll_order_detail.setVisibility(View.VISIBLE);
            if (statusCode == 200) {
                JSONObject object = result.getJsonData();
                // changeBottom runs before initHttpData so the empty-state layout is settled even
                // if initHttpData returns early in the overdue case.
                mData = new OrderDetailInfo().create(object);
                changeBottom();
                initHttpData();
            }
            else ToastUtils.showMessage(activity,"网络异常");
        }
    });
    }

    /**
     * Dispatches an order action by name. cancelOrder and confirmOrder call the server and then
     * reload, getLogistics renders from mData locally, and deleteOrder calls the server and leaves
     * on success. Any other name does nothing. value is the cancel reason code, "0" for a timeout
     * or the popup index plus one.
     */
    public void onOrderDeatilEvent(String event,String value) {
        // Read here but not used by any branch; the server calls below use mData.orderId or
        // mData.serialNumber.
        String orderId = activity.getIntent().getStringExtra("orderId");
        // cancelOrder runs only after isCancelOrder has been set, and confirmOrder only after
        // isConfirmOrder. Every caller sets the matching flag first. Neither flag is ever cleared
        // in this class, so once set it stays set.
        if (event.equals("cancelOrder") && isCancelOrder){
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            // The reason code goes to the server as given. On a 200 reply the order is reloaded
            // whether or not "success" is "true", and a failure also shows the server's "msg"
            // text; a non-200 reply only closes the loading dialog.
            ShopManager.getInstance().cancelOrder(""+mData.orderId, value, new HttpPostListener() {
                @Override
                public void onResult(int statusCode, HttpResult result) {
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        JSONObject object = result.getJsonData();
                        // success is compared as the string "true" via optString, so a boolean
                        // true in the JSON also matches.
                        if (object.optString("success").equals("true")){
                            if (fragmentCallBack != null)
                                fragmentCallBack.onFragmentBack(new Object());
                            getOrderDetail();
                        }
                        else{
                            getOrderDetail();
                            ToastUtils.showMessage(getContext(),object.optString("msg"));
                        }
                    }
                }
            });
        }else if (event.equals("confirmOrder") && isConfirmOrder){
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            // Same reply handling as cancelOrder: reload on any 200 reply, notify the listener
            // only on success, and show the server message on failure.
            ShopManager.getInstance().confirmOrder(""+mData.orderId,new HttpPostListener() {
                @Override
                public void onResult(int statusCode, HttpResult result) {
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        JSONObject object = result.getJsonData();
                        if (object.optString("success").equals("true")){
                            if (fragmentCallBack != null)
                                fragmentCallBack.onFragmentBack(new Object());
                            getOrderDetail();
                        }
                        else{
                            getOrderDetail();
                            ToastUtils.showMessage(getContext(),object.optString("msg"));
                        }
                    }
                }
            });
        }else if (event.equals("getLogistics")){
            // Renders from the parcel already inside mData; with no parcel, or no result or data
            // list, the logistics row is hidden.
            if (mData.parcel != null) {
                if (mData.parcel.result != null && mData.parcel.result.data != null){
                    if (mData.parcel.result.data.size() > 0) {
                        // The newest entry is the first in the list. A non-empty parcelNumber is
                        // bracketed in front of its text, so number ABC123 with text "Arrived"
                        // shows 【ABC123】Arrived.
                        logistics_desc = mData.parcelNumber != null && !StringUtils.isEmpty(mData.parcelNumber) ? "【" + mData.parcelNumber + "】" + mData.parcel.result.data.get(0).context : mData.parcel.result.data.get(0).context;
                        lastTime = mData.parcel.result.data.get(0).time;
                    }
                    ll_pay_type.setVisibility(View.VISIBLE);
                    ll_logistics.setVisibility(View.VISIBLE);
                    // With an empty data list nothing is cached, so a first render shows the
                    // no-logistics text and hides the time.
                    if (logistics_desc == null) {
                        tv_logistics_desc.setText("当前无物流信息");
                    } else {
                        tv_logistics_desc.setText(logistics_desc);
                    }
                    if (lastTime == null) {
                        tv_logistics_time.setVisibility(View.GONE);
                    } else {
                        tv_logistics_time.setVisibility(View.VISIBLE);
                        tv_logistics_time.setText(lastTime);
                    }
                }else{
                    ll_logistics.setVisibility(View.GONE);
                }
            }else{
                ll_logistics.setVisibility(View.GONE);
            }
        }else if (event.equals("deleteOrder")){
            // Deletion is keyed by serialNumber. Success shows a toast, notifies the listener and
            // goes back. A refusal shows a notice dialog whose OK reloads the order. A non-200
            // reply only closes the loading dialog.
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            ShopManager.getInstance().deleteOrder(mData.serialNumber, new HttpPostListener() {
                @Override
                public void onResult(int statusCode, HttpResult result) {
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        JSONObject object = result.getJsonData();
                        // Here success is read with optBoolean, unlike the cancel and confirm
                        // branches.
                        if(object.optBoolean("success")){
                            ToastUtils.showMessage(activity,"订单删除成功");
                            if (fragmentCallBack != null)
                                fragmentCallBack.onFragmentBack(new Object());
                            fragmentBack(activity);
                        }else {
                            customDialog("提示","订单不可删除");
                        }
                    }
                }
            });
        }
    }

    /**
     * Two-button confirmation whose OK action depends on count: 0 cancels, 1 confirms receipt and
     * 2 deletes. Any other count and the cancel button do nothing.
     */
    public void dialog(String title, String message, final int count) {
        final CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(message);
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                // isCancelOrder is set before the network check, so a later cancel attempt is allowed
                // even if this one stops offline.
                if (count == 0) {//订单取消
                    isCancelOrder = true;
                    if (!NetWorkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showMessage(activity, "网络异常");
                        changeBottom();
                        return;
                    }
                    String reason = "";
                    try {
                        reason = URLEncoder.encode("逾期未支付", "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The dialog's cancel path sends reason code "0", the same code as the overdue
                    // paths.
                    onOrderDeatilEvent("cancelOrder",""+0);
                } else if (count == 1) {//确认收货
                    // isConfirmOrder gates the confirmOrder event. It is set before the network
                    // check for the same reason as isCancelOrder above.
                    isConfirmOrder = true;
                    if (!NetWorkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showMessage(activity, "网络异常");
                        changeBottom();
                        return;
                    }
                    onOrderDeatilEvent("confirmOrder",null);
                }else if (count == 2) {//删除订单
                    // Deletion needs no flag and goes straight to onOrderDeatilEvent.
                    onOrderDeatilEvent("deleteOrder",null);
                }
            }
            @Override
            public void cancel(View v) {
            }
        });
        // The dialog is built fresh on each call, so its callback captures this call's count.
        customDialogView.show(false);
    }

    /**
     * One-button notice used after a refused delete; its OK reloads the order so the screen shows
     * the server's current state.
     */
    public void customDialog(String title, String message) {
        final CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(message);
        customDialogView.setOkStr("确定");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                getOrderDetail();
            }
            @Override
            public void cancel(View v) {
            }
        });
        customDialogView.showDialogCustom();
    }

    /**
     * Inner class so its callbacks can reach the fragment's views and flags. It is created only in
     * initHttpData's pending case, with the time left until the payment deadline and a one-second
     * tick.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String time = AndroidUtil.convertTime(millisUntilFinished);
            // Rewrites the countdown line once a second with the remaining time as formatted by
            // AndroidUtil.convertTime.
            tv_time.setText("请在 " + time + " 内完成支付,超时订单将自动取消.");
        }
        @Override
        public void onFinish() {
            // This mirrors the timeout path in initHttpData. isCancelOrder must be true, or
            // onOrderDeatilEvent ignores cancelOrder.
            isCancelOrder = true;
            if (!NetWorkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showMessage(activity, "网络异常");
                changeBottom();
                return;
            }
            String reason = "";
            try {
                reason = URLEncoder.encode("逾期未支付", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Sends reason code "0"; the successful reply reloads the order, and the new status
            // ends the countdown state in initHttpData.
            onOrderDeatilEvent("cancelOrder",""+0);
    }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if( myCount != null)
        {
            myCount.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getOrderDetail();
        onOrderDeatilEvent("getLogistics",null);
    }

    @Override
    public void onChange() {
        super.onChange();
    }

    /**
     * The host registers the listener here; it is optional, since every use checks for null.
     */
    public void setFragmentCallBack(FragmentCallBack fragmentCallBack) {
        this.fragmentCallBack = fragmentCallBack;
    }

    /**
     * Chooses between the detail scroll view and the network-empty layout from the item count. The
     * final visibility of ll_setting depends only on status being 1, because the second assignment
     * below replaces the count-based one.
     */
    private void changeBottom(){
        // An empty item list, as in the initial mData, hides the details and shows the empty
        // layout; one or more items reverse that.
        order_detail_scroll.setVisibility(mData.orderItems.size() == 0 ? View.GONE : View.VISIBLE);
        ll_setting.setVisibility(mData.orderItems.size() == 0 ? View.GONE : View.VISIBLE);
        netWork_empty_layout.setVisibility(mData.orderItems.size() == 0 ? View.VISIBLE : View.GONE);

        if (mData.status == 1){
            ll_setting.setVisibility(View.VISIBLE);
        }else{
            ll_setting.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the server's cancel reasons into a new bottom popup and shows it. It does nothing when
     * the popup already exists, and after a failed or non-200 reply no popup is built.
     */
    private void selectCompany() {
        if (popupWindow == null) {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            ShopManager.getInstance().cancelList(new HttpPostListener() {
                @Override
                public void onResult(int statusCode, HttpResult result) {
                    activity.dismissCustomDialog();
                    if (statusCode == 200) {
                        // A missing "cancelReasons" array gives an empty list, and the popup is
                        // still built and shown.
                        JSONArray jsonArray = result.getJsonData().optJSONArray("cancelReasons");
                        final ArrayList<String> arrayList = new ArrayList<>();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String jsonString = jsonArray.optString(i);
                                arrayList.add(jsonString);
                            }
                        }
                        // The picked index is zero-based and the reason code sent is one higher,
                        // so picking the third reason sends "3".
                        popupWindow = new OrderDetailPopupWindow(activity, arrayList, null, "取消原因", new OrderDetailPopupWindow.PopupClick() {
                            @Override
                            public void clickResult(int i) {
                                isCancelOrder = true;
                                if (!NetWorkUtils.isNetworkAvailable(activity)) {
                                    ToastUtils.showMessage(activity, "网络异常");
                                    changeBottom();
                                    return;
                                }
                                onOrderDeatilEvent("cancelOrder",""+(i + 1));
                            }
                        });
                        // Anchored to ll_delete only to reach the window; Gravity.BOTTOM places it
                        // at the bottom of the screen.
                        popupWindow.showAtLocation(ll_delete, Gravity.BOTTOM, 0, 0);
                        popupWindow.startAnim();
                    }
                }
            });
        }
    }

    /**
     * Handles only the back key. While the pay popup is showing, it asks whether to leave payment
     * instead of closing the screen; otherwise it dismisses the cancel-reason popup and goes back.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payPopupWindow!= null && payPopupWindow.isShowing()){
                if (!FastClickUtils.isFastDoubleClick()) {
                    // FastClickUtils filters rapid repeats so a quick double back press does not
                    // open the confirmation twice.
                    payPopupWindow.dialog("退出支付", "确定要退出支付吗");
                }

            }else{
                // Dismissed before going back so the popup does not outlive the fragment.
                if (popupWindow != null)
                    popupWindow.dismiss();
                fragmentBack(activity);
            }
        }
    }
}
