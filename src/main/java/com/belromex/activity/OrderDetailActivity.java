/*
 * Shows one order's detail screen to the buyer: it loads the order named by the "orderId" intent
 * extra, renders its items, totals, delivery details and status, and offers the actions that fit
 * the status: pay, cancel, confirm receipt, delete, review, refund, track parcels or contact the
 * seller. Every onResume calls getOrderDetail, which replaces mData and then runs changeBottom and
 * initHttpData. initHttpData picks the visible rows from status23, starts or stops the unpaid
 * countdown, and triggers the logistics event. Taps reach widgetClick, which opens dialogs or
 * popups; cancel and confirm first set isCancelOrder or isConfirmOrder, and then
 * onOrderDeatilEvent sends the request. After a successful change the screen reloads or finishes,
 * and the optional fragmentCallBack is told.
 */
package com.belromex.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.data.DisputeOrderGenerate;
import com.belromex.data.OrderDetailInfo;
import com.belromex.data.OrderItemInfo;
import com.belromex.listener.FragmentCallBack;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.tools.AndroidUtil;
import com.belromex.tools.DataUtil;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;
import com.belromex.tools.StatusBarUtil;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.MyListView;
import com.belromex.widget.OrderDetailPopupWindow;
import com.belromex.widget.PayPopupWindow;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.LoggerUtil;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * Every view bound with click = true below is a case in widgetClick. The pull-to-refresh callback
 * onRefresh has an empty body, so refreshing only happens through onResume or the tv_refresh tap.
 */
public class OrderDetailActivity extends SwipeBackActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        Serializable {
    /**
     * getOrderDetail makes this container visible on every outcome: offline, after a successful
     * load, and after a failed one.
     */
    @BindView(id = R.id.ll_order_detail)
    private LinearLayout ll_order_detail;

    @BindView(id = R.id.tv_name)
    private TextView tv_name;//收件人
    /**
     * Cancel-reason popup. selectCompany builds it once from the server's reason list, and later
     * taps on btn_receive reuse it. It stays null until that request returns 200, so a failed load
     * is retried on the next tap.
     */
    private OrderDetailPopupWindow popupWindow; //弹窗
    @BindView(id = R.id.ivOrderStatus)
    private ImageView ivOrderStatus;
    @BindView(id = R.id.tv_phone)
    private TextView tv_phone;//电话
    @BindView(id = R.id.tv_address)
    private TextView tv_address;//地址

    @BindView(id = R.id.order_main)
    private LinearLayout order_main;

    @BindView(id = R.id.iv_spot)
    private ImageView iv_spot;//当前点

    @BindView(id = R.id.tv_seller)
    private TextView tv_seller;//商家类型

    @BindView(id = R.id.tv_order_number)
    private TextView tv_order_number;//订单编号

    @BindView(id = R.id.ivBack, click = true)
    private ImageView ivBack;//返回

    @BindView(id = R.id.tv_price)
    private TextView tv_price;//合计

    @BindView(id = R.id.btn_check, click = true)
    private TextView btn_check;//去支付

    @BindView(id = R.id.ll_check)
    private LinearLayout ll_check;

    @BindView(id = R.id.tv_status)
    private TextView tv_status;//状态

    @BindView(id = R.id.btn_receive, click = true)
    private TextView btn_receive;//取消订单

    @BindView(id = R.id.ll_ready, click = true)
    private LinearLayout ll_ready;

    @BindView(id = R.id.ll_setting)
    private LinearLayout ll_setting;//按钮点击设置

    @BindView(id = R.id.myListView)
    private MyListView myListView;

    @BindView(id = R.id.tv_cancelReason)
    private TextView tv_cancelReason;//交易关闭的原因 //仅交易关闭时

    @BindView(id = R.id.ll_yunFeiGaiJia)
    private LinearLayout ll_yunFeiGaiJia; // 运费改价布局

    @BindView(id = R.id.tv_yunFeiGaiJia)
    private TextView tv_yunFeiGaiJia; // 运费改价

    @BindView(id = R.id.ll_shangJiaGaiJia)
    private LinearLayout ll_shangJiaGaiJia; // 商家改价布局

    @BindView(id = R.id.tv_shangJiaGaiJia)
    private TextView tv_shangJiaGaiJia;//商家改价

    @BindView(id = R.id.tv_logistics_desc)
    private TextView tv_logistics_desc;//物流的信息
    @BindView(id = R.id.tv_logistics_time)
    private TextView tv_logistics_time;//物流时间
    @BindView(id = R.id.tv_remark)
    private TextView tv_remark; //买家留言
    @BindView(id = R.id.iv_line_remark)
    private ImageView iv_line_remark; //买家留言

    @BindView(id = R.id.btn_remark, click = true)
    private TextView btn_remark; //评价按钮

    @BindView(id = R.id.tv_postage)
    private TextView tv_postage; //优惠

    @BindView(id = R.id.ll_postage)
    private LinearLayout ll_postage; //优惠

    @BindView(id = R.id.iv_line_postage)
    private ImageView iv_line_postage; //优惠

    @BindView(id = R.id.tv_paymentTypeName)
    private TextView tv_paymentTypeName;

    @BindView(id = R.id.tv_jifen)
    private TextView tv_jifen; //运费
    @BindView(id = R.id.tv_coupon)
    private TextView tv_coupon; //优惠券
    @BindView(id = R.id.tv_jf)
    private TextView tv_jf; //积分

    @BindView(id = R.id.order_detail_scroll)
    private ScrollView order_detail_scroll;

    @BindView(id = R.id.iv_line_coupon)
    private ImageView iv_line_coupon; //优惠券

    @BindView(id = R.id.tv_time)
    private TextView tv_time;

    @BindView(id = R.id.ll_luckmoney)
    private LinearLayout ll_luckmoney;

    @BindView(id = R.id.tv_luckmoney)
    private TextView tv_luckmoney;

    @BindView(id = R.id.iv_spell)
    private ImageView iv_spell;

    @BindView(id = R.id.tv_spell)
    private TextView tv_spell;

    @BindView(id = R.id.ll_spell, click = true)
    private LinearLayout ll_spell;

    @BindView(id = R.id.tv_pay_money)
    private TextView tv_pay_money;

    @BindView(id = R.id.llTitle)
    private LinearLayout llTitle;

    @BindView(id = R.id.iv_line_jf)
    private ImageView iv_line_jf;

    @BindView(id = R.id.ll_f_jifen)
    private LinearLayout ll_f_jifen;
    @BindView(id = R.id.tv_f_jifen)
    private TextView tv_f_jifen;
    @BindView(id = R.id.iv_line_jifen)
    private ImageView iv_line_jifen;


    @BindView(id = R.id.ll_coupon)
    private LinearLayout ll_coupon;

    @BindView(id = R.id.ll_jf)
    private LinearLayout ll_jf;

    @BindView(id = R.id.ll_jifen)
    private LinearLayout ll_jifen;
    @BindView(id = R.id.iv_line_luckmoney)
    private ImageView iv_line_luckmoney;

    @BindView(id = R.id.ll_shoper, click = true)
    private LinearLayout ll_shoper;

    @BindView(id = R.id.ll_pay_type)
    private LinearLayout ll_pay_type;

    @BindView(id = R.id.tv_delete, click = true)
    private TextView tv_delete;

    /**
     * Phone icon. initHttpData shows it instead of tv_no_phone when the seller's service number is
     * longer than four characters.
     */
    @BindView(id = R.id.tv_is_phone)
    private ImageView tv_is_phone;

    @BindView(id = R.id.tv_no_phone)
    private TextView tv_no_phone;//电话正在接入中

    @BindView(id = R.id.ll_delete, click = true)
    private LinearLayout ll_delete;

    @BindView(id = R.id.ll_remark_delete)
    private LinearLayout ll_remark_delete;

    @BindView(id = R.id.tv_shopname)
    private TextView tv_shopname;//店铺名称

    @BindView(id = R.id.tv_create_time)
    private TextView tv_create_time;//创建时间
    /**
     * The field name differs from its id, lly_logistics, which is the id widgetClick matches to
     * open parcel tracking. initHttpData and the getLogistics event both toggle its visibility.
     */
    @BindView(id = R.id.lly_logistics, click = true)
    private LinearLayout ll_logistics;

    @BindView(id = R.id.tv_refresh, click = true)
    private TextView tv_refresh;//刷新状态
    @BindView(id = R.id.netWork_empty_layout)
    private LinearLayout netWork_empty_layout;//无数据时的布局
    @BindView(id = R.id.ll_kf_check, click = true)
    public LinearLayout ll_kf_check;
    /**
     * Optional listener, set through setFragmentCallBack. Every use checks it for null. It is told
     * after a cancel, confirm, delete or payment, after a refund screen returns RESULT_OK, and
     * before the dispute and confirm-receipt screens open.
     */
    private FragmentCallBack fragmentCallBack;
    @BindView(id = R.id.tv_fapiao)
    private TextView tv_fapiao;
    @BindView(id = R.id.ll_fapiao, click = true)
    public LinearLayout ll_fapiao;
    /**
     * Arrow on the invoice row, shown only when isNeedInvoice is "1".
     */
    @BindView(id = R.id.row)
    public ImageView row;
    @BindView(id = R.id.llDFH, click = true)
    private LinearLayout llDFH;
    // 是否弹出,在返回时候用到
    private PayPopupWindow payPopupWindow;
    /**
     * Built in initWidget over the item list. initHttpData hands it each newly loaded list,
     * because every load replaces mData together with its list.
     */
    private KJAdapter orderDetailAdapter;
    /**
     * Starts as an empty object and is replaced as a whole on every successful load. The adapter,
     * dialogs and click handlers read this field when they run, not when they were created, so
     * they always act on the latest load.
     */
    private OrderDetailInfo mData = new OrderDetailInfo();//订单详情
    /**
     * Kept across logistics events together with lastTime. When a later parcel list is empty, both
     * keep the text and time of the previous first entry.
     */
    private String logistics_desc;//物流信息
    private String lastTime = null;
    @BindView(id = R.id.vTop)
    private View vTop;
    /**
     * Gate for the cancelOrder event. Each cancel path sets it just before firing the event, and
     * nothing in this class clears it, so once it is set any later cancelOrder event goes out.
     */
    private boolean isCancelOrder = false;
    /**
     * Gate for the confirmOrder event, set by dialog action 1 right before it fires that event.
     */
    private boolean isConfirmOrder = false;
    /**
     * Single countdown for the unpaid window. It is created while unpaid and cancelled when the
     * status leaves unpaid or in onDestroy.
     */
    private MyCount myCount;
    private Drawable drawable;
    @BindView(id = R.id.rll_title)
    private RelativeLayout rll_title;//标题
    @BindView(id = R.id.ll_status)
    private LinearLayout ll_status;

    /**
     * Switches between the order content and the empty layout by item count: with zero items the
     * scroll view hides and netWork_empty_layout shows. ll_setting first follows the item count
     * and is then set again by the status check, so only status == 1 decides its final state. On
     * the load path initHttpData runs next and its status23 switch sets ll_setting once more.
     */
    private void changeBottom() {
        order_detail_scroll.setVisibility(mData.orderItems.size() == 0 ? View.GONE : View.VISIBLE);
        ll_setting.setVisibility(mData.orderItems.size() == 0 ? View.GONE : View.VISIBLE);

        netWork_empty_layout.setVisibility(mData.orderItems.size() == 0 ? View.VISIBLE : View.GONE);

        if (mData.status == 1) {
            ll_setting.setVisibility(View.VISIBLE);
        } else {
            ll_setting.setVisibility(View.GONE);
        }

    }


    /**
     * Asks the server for a chat token for this seller and opens ImChatActivity with it. A code
     * other than 200, or a success value other than "true", does nothing visible.
     */
    private void getImToken(final String sellerId) {
        ShopManager.getInstance().getImToken(sellerId, 0, new HttpPostListener() {
            @Override
            public void onResult(int code, HttpResult result) {
                try {
                    // The chat opens when success is "true", in either case.
                    if (code == 200 && result.getJsonData().getString("success").equalsIgnoreCase("TRUE")) {
                        // "data" must hold both "token" and "sellerImId". If a key is missing,
                        // getString throws JSONException, which is rethrown below as an unchecked
                        // exception.
                        JSONObject jsonObject = result.getJsonData().getJSONObject("data");
                        String token = jsonObject.getString("token");
                        String toUserId = jsonObject.getString("sellerImId");
                        //调到单聊
                        Intent intent = new Intent(aty, ImChatActivity.class);
                        intent.putExtra("token", token);
                        intent.putExtra("toUserId", toUserId);
                        // The store logo and name come from the loaded order, not from this
                        // response.
                        intent.putExtra("storeLogo", mData.sellerBrand.sellerLogo);
                        intent.putExtra("storeName", mData.sellerBrand.sellerNickName);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Countdown for the unpaid payment window. initHttpData creates it with the remaining
     * milliseconds and a 1000 ms interval, so onTick updates tv_time about once a second.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //超时自动取消订单
            isCancelOrder = true;
            if (!NetWorkUtils.isNetworkAvailable(aty)) {
                ToastUtils.showMessage(aty, "网络异常");
                // Offline, the screen only shows a toast and re-applies changeBottom. Nothing
                // retries later, so the cancel goes out only if another path fires it.
                changeBottom();
            } else {
                onOrderDeatilEvent("cancelOrder", "0");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // AndroidUtil.convertTime formats the remaining milliseconds into the text shown in
            // tv_time.
            String time = AndroidUtil.convertTime(millisUntilFinished);
            tv_time.setText("请在 " + time + " 内完成支付,超时订单将自动取消.");

        }
    }


    /**
     * Renders the whole order from mData: items, optional rows, the status-specific rows and
     * buttons, the countdown, money lines and the seller header. Its only caller is
     * getOrderDetail, right after changeBottom, so the visibility set here wins. In status 1 with
     * an expired window and no network it returns early, before the address, totals and seller
     * rows are filled.
     */
    private void initHttpData() {

        // The adapter receives the new list object, because each load builds a new
        // OrderDetailInfo.
        orderDetailAdapter.refresh(mData.orderItems); //刷新数据
        // remark must be non-null here. An absent remark is expected as the literal text "null" or
        // as an empty string, and either hides the remark and its divider line.
        if ("null".equals(mData.remark) || mData.remark.length() <= 0) {
            tv_remark.setVisibility(View.GONE); //买家留言
            iv_line_remark.setVisibility(View.GONE);

        } else {
            tv_remark.setText("买家留言:" + mData.remark); //买家留言
            tv_remark.setVisibility(View.VISIBLE);
            iv_line_remark.setVisibility(View.VISIBLE);

        }
        // The group-buy row appears only for order type 5 with a collective object present.
        if (mData.type == 5 && mData.collective != null) {
            ll_spell.setVisibility(View.VISIBLE);
            // collective.status 0 is failed, 1 succeeded and 2 in progress. Any other value leaves
            // the text and icon unchanged from the previous render.
            switch (mData.collective.status) {
                case 0:
                    tv_spell.setText("拼团失败");
                    iv_spell.setImageResource(R.mipmap.icon_spell_no);
                    break;
                case 1:
                    tv_spell.setText("拼团成功");
                    iv_spell.setImageResource(R.mipmap.icon_spell_ok);
                    break;
                case 2:
                    iv_spell.setImageResource(R.mipmap.icon_spell_ing);
                    tv_spell.setText("拼团中");
                    break;
            }
        } else {
            ll_spell.setVisibility(View.GONE);
        }
        // With isNeedInvoice "1" the invoice title is shown with an arrow. Otherwise the row reads
        // "no invoice" and has no arrow.
        if ("1".equals(mData.isNeedInvoice)) {
            row.setVisibility(View.VISIBLE);
            tv_fapiao.setText(mData.invoice);
        } else {
            row.setVisibility(View.GONE);
            tv_fapiao.setText("不开发票");
        }
        // Only positive rebate points show the row. For example, 20 points produce "返20积分",
        // "return 20 points".
        if (mData.rebatePoint > 0) {
            ll_f_jifen.setVisibility(View.VISIBLE);
            tv_f_jifen.setText("返" + mData.rebatePoint + "积分");
        } else {
            ll_f_jifen.setVisibility(View.GONE);
        }
        // Leaving the unpaid state stops the countdown and drops it. Setting it to null lets a
        // later unpaid load start a fresh timer through the guard in case 1.
        if (mData.status23 != 1 && myCount != null) {
            myCount.cancel();
            myCount = null;
        }
        // Each case sets the status label and icon and chooses which action rows to show. A value
        // not listed here skips the switch, so every row keeps whatever the previous load set.
        switch (mData.status23) {
            // Closed order: the close reason is shown, and a delete button is offered only while
            // deleteState is 0 and the order still has items.
            case 0:
                tv_status.setText("交易关闭");
                ivOrderStatus.setImageResource(R.mipmap.ic_order_d_6);
                tv_cancelReason.setText("关闭原因: " + mData.cancelReason);
                tv_cancelReason.setVisibility(View.VISIBLE);
                ll_setting.setVisibility(View.VISIBLE);
                ll_ready.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_pay_type.setVisibility(View.GONE);
                ll_f_jifen.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);
                if (mData.deleteState != 0) {
                    ll_delete.setVisibility(View.GONE);
                } else {
                    if (mData.orderItems != null && mData.orderItems.size() > 0) {
                        ll_delete.setVisibility(View.VISIBLE);
                    } else {
                        ll_delete.setVisibility(View.GONE);

                    }
                }
                ll_logistics.setVisibility(View.GONE);
                break;
            // Unpaid order: the pay bar and countdown text show, and the remaining payment time is
            // worked out below.
            case 1:
                tv_status.setText("待付款");
                ivOrderStatus.setImageResource(R.mipmap.ic_order_d_2);
                tv_cancelReason.setVisibility(View.GONE);
                ll_setting.setVisibility(View.VISIBLE);
                ll_check.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                ll_ready.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);
                ll_pay_type.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
                if (mData != null) {
                    long leftTime = 0;
                    // The window is 30 minutes for sellerType 1 or group-buy orders, otherwise 24
                    // hours, counted from createAt in milliseconds. Example: sellerType 1 with
                    // createAt ten minutes ago gives 1,800,000 − 600,000 = 1,200,000 ms, a
                    // 20-minute countdown.
                    if (mData.sellerBrand.sellerType == 1 || mData.type == 5) {
                        leftTime = 30 * 60 * 1000 + mData.createAt - System.currentTimeMillis();
                    } else {
                        leftTime = 24 * 60 * 60 * 1000 + mData.createAt - System.currentTimeMillis();
                    }
                    if (leftTime > 0) {
                        // Only one timer runs at a time. initHttpData runs again on
                        // every onResume and after every action, and without this guard each
                        // reload would start another countdown, each firing its own cancel on
                        // finish.
                        if (myCount == null) {
                            //生成对象
                            myCount = new MyCount(leftTime, 1000);
                            myCount.start();
                        }

                    } else {
                        // The window has already passed, so the cancel gate is set. With a network
                        // present nothing is sent from here and rendering continues. Offline, the
                        // method shows a toast and returns, leaving the fields below as the
                        // previous load set them.
                        isCancelOrder = true;
                        if (!NetWorkUtils.isNetworkAvailable(aty)) {
                            ToastUtils.showMessage(aty, "网络异常");
                            changeBottom();
                            return;
                        }
                    }
                }
                break;
            // Awaiting shipment: the action bar is hidden and llDFH, which widgetClick routes to
            // the seller chat, is shown.
            case 2:
                tv_cancelReason.setVisibility(View.GONE);
                tv_status.setText("待发货");
                ivOrderStatus.setImageResource(R.mipmap.ic_order_d_4);
                ll_setting.setVisibility(View.GONE);
                llDFH.setVisibility(View.VISIBLE);
                ll_ready.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.GONE);
                ll_pay_type.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);
                break;
            // Awaiting receipt: ll_ready, which leads to the confirm-receipt screen, and the
            // logistics row are shown, and the logistics text is refreshed.
            case 3:
                tv_status.setText("待收货");
                ivOrderStatus.setImageResource(R.mipmap.ic_order_d_3);
                tv_cancelReason.setVisibility(View.GONE);
                ll_setting.setVisibility(View.VISIBLE);
                ll_ready.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);
                onOrderDeatilEvent("getLogistics", null);
                break;
            // Completed: while not deleted, buyers who have commented or may still comment get the
            // comment row, and the others get the delete button. An open dispute hides delete in
            // either case.
            case 4:
                tv_status.setText("交易完成");
                ivOrderStatus.setImageResource(R.mipmap.ic_order_d_1);
                tv_cancelReason.setVisibility(View.GONE);
                ll_setting.setVisibility(View.VISIBLE);
                ll_ready.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.VISIBLE);
                // When deleteState is not 0, only the comment row is hidden here, and ll_delete
                // keeps its previous visibility.
                if (mData.deleteState != 0) {
                    ll_remark_delete.setVisibility(View.GONE);
                } else {
                    if (mData.alreadyComment || mData.showCommentButton) {
                        ll_remark_delete.setVisibility(View.VISIBLE);
                        ll_delete.setVisibility(View.GONE);
                    } else {
                        ll_remark_delete.setVisibility(View.GONE);
                        ll_delete.setVisibility(View.VISIBLE);
                    }
                    if (mData.isDispute) {
                        ll_delete.setVisibility(View.GONE);
                    }
                }
                onOrderDeatilEvent("getLogistics", null);
                break;
            // Closed with logistics kept visible. While not deleted, this branch shows either the
            // comment row or the delete button, and the other keeps the visibility it had before.
            case 6:
                tv_status.setText("交易关闭");
                ivOrderStatus.setImageResource(R.mipmap.ic_order_d_6);
                tv_cancelReason.setText("关闭原因: " + mData.cancelReason);
                tv_cancelReason.setVisibility(View.VISIBLE);
                ll_setting.setVisibility(View.GONE);
                ll_ready.setVisibility(View.GONE);
                ll_pay_type.setVisibility(View.GONE);
                ll_f_jifen.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.VISIBLE);
                onOrderDeatilEvent("getLogistics", null);
                if (mData.deleteState != 0) {
                    ll_remark_delete.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.GONE);
                } else {
                    if (mData.alreadyComment || mData.showCommentButton) {
                        ll_remark_delete.setVisibility(View.VISIBLE);
                    } else {
                        ll_delete.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Partially shipped: receipt confirmation, logistics and payment type are shown.
            case 21:
                tv_status.setText("部分发货");
                ivOrderStatus.setImageResource(R.mipmap.ic_order_d_7);
                tv_cancelReason.setVisibility(View.GONE);
                ll_setting.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
                ll_ready.setVisibility(View.VISIBLE);
                ll_logistics.setVisibility(View.VISIBLE);
                ll_pay_type.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);
                onOrderDeatilEvent("getLogistics", null);
                break;
            // Partially completed: receipt confirmation, logistics and payment type are shown.
            case 31:
                tv_status.setText("部分完成");
                ivOrderStatus.setImageResource(R.mipmap.ic_order_d_5);
                tv_cancelReason.setVisibility(View.GONE);
                ll_setting.setVisibility(View.VISIBLE);
                ll_ready.setVisibility(View.VISIBLE);
                ll_logistics.setVisibility(View.VISIBLE);
                ll_pay_type.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_remark_delete.setVisibility(View.GONE);
                onOrderDeatilEvent("getLogistics", null);
                break;
        }
        tv_name.setText("收货人：" + mData.consignee);
        tv_phone.setText(StringUtils.encodeMobile(mData.telPhone));
        tv_address.setText("收货地址： " + mData.address);

        // Every money line rounds to cents before formatting. Example: 12.345 × 100 = 1234.5
        // rounds to 1235, and 1235 / 100.00 = 12.35 prints as "12.35". The "#0.00" pattern keeps a
        // leading zero, so 0.5 prints "0.50".
        tv_pay_money.setText("¥ " + new DecimalFormat("#0.00").format(Math.round(mData.orderAmount * 100) / 100.00));
        if (mData.bigDiscountAmount > 0) {
            ll_postage.setVisibility(View.VISIBLE);
            tv_postage.setText("- ¥ " + new DecimalFormat("#0.00").format(Math.round(mData.bigDiscountAmount * 100) / 100.00));
        } else {
            ll_postage.setVisibility(View.GONE);
        }
        tv_price.setText("¥ " + new DecimalFormat("#0.00").format(Math.round(mData.orderTotalShouldBe * 100) / 100.00));
        if (mData.isUserRedBag && mData.redBagDeductibleAmt > 0) {
            ll_luckmoney.setVisibility(View.VISIBLE);
            tv_luckmoney.setText("- ¥ " + new DecimalFormat("#0.00").format(Math.round(mData.redBagDeductibleAmt * 100) / 100.00));
        } else {
            ll_luckmoney.setVisibility(View.GONE);
        }
        if (mData.deliveryFee > 0) {
            // The delivery fee is shown net of its discount: a fee of 12.00 with a 2.00 discount
            // prints "¥ 10.00". A fee of zero or less prints "¥ 0.00" whatever the discount.
            tv_jifen.setText("¥ " + new DecimalFormat("#0.00").format(Math.round((mData.deliveryFee - mData.deliveryFeeDiscount) * 100) / 100.00));
        } else {
            tv_jifen.setText("¥ 0.00");
        }

        // Merchant and freight price adjustments show for any non-zero value, positive or
        // negative.
        if (mData.totalMinShopItemDiscountPrice != 0) {
            ll_shangJiaGaiJia.setVisibility(View.VISIBLE);
            tv_shangJiaGaiJia.setText("¥ " + new DecimalFormat("#0.00").format(Math.round(mData.totalMinShopItemDiscountPrice * 100) / 100.00));
        } else {
            ll_shangJiaGaiJia.setVisibility(View.GONE);
        }

        if (mData.deliveryFeeDiscount != 0) {

            ll_yunFeiGaiJia.setVisibility(View.VISIBLE);
            tv_yunFeiGaiJia.setText("¥ " + new DecimalFormat("#0.00").format(Math.round(mData.deliveryFeeDiscount * 100) / 100.00));
        } else {
            ll_yunFeiGaiJia.setVisibility(View.GONE);
        }

        // Unlike the other amounts, credit is divided by 100 rather than multiplied, so a credit
        // of 250 prints "- ¥ 2.50".
        if (mData.credit > 0) {
            ll_jf.setVisibility(View.VISIBLE);
            tv_jf.setText("- ¥ " + new DecimalFormat("#0.00").format(Math.round(mData.credit) / 100.00));
        } else {
            ll_jf.setVisibility(View.GONE);
        }

        tv_order_number.setText(mData.serialNumber);


        // sellerType 1 and 2 get a fixed label and the header dot. Any other type clears the label
        // and hides the dot. The shop name is set in every case.
        switch (mData.sellerBrand.sellerType) {
            case 1:
                tv_seller.setText("迎天下");
                iv_spot.setVisibility(View.VISIBLE);
                order_main.setClickable(false);
                tv_shopname.setText(mData.sellerBrand.sellerNickName); //店铺名称
                break;
            case 2:
                tv_seller.setText("商城");
                order_main.setClickable(true);
                iv_spot.setVisibility(View.VISIBLE);
                tv_shopname.setText(mData.sellerBrand.sellerNickName); //店铺名称
                break;
            default:
                tv_seller.setText("");
                iv_spot.setVisibility(View.GONE);
                order_main.setClickable(true);
                tv_shopname.setText(mData.sellerBrand.sellerNickName); //店铺名称
                break;

        }

        tv_create_time.setText(SystemTool.getDataTime(mData.createAt));

        // A missing payment type, whether a Java null or the text "null", hides the row. Otherwise
        // only the text is set, and the visibility stays as the status switch left it.
        if (mData.paymentTypeName == null || "null".equals(mData.paymentTypeName)) { //隐藏条支付方式
            ll_pay_type.setVisibility(View.GONE);
        } else {
            tv_paymentTypeName.setText(mData.paymentTypeName);
        }

        if (mData.couponUseDenomination > 0) {
            tv_coupon.setText("- ¥ " + new DecimalFormat("#0.00").format(Math.round(mData.couponUseDenomination * 100) / 100.00));
            ll_coupon.setVisibility(View.VISIBLE);
        } else {
            ll_coupon.setVisibility(View.GONE);
        }
        // The same button writes a review when showCommentButton is true and otherwise opens the
        // existing review. widgetClick branches on the same flag.
        if (mData.showCommentButton) {
            btn_remark.setText("评价");
        } else {
            btn_remark.setText("查看评价");
        }

        // A number of four characters or fewer counts as absent, so the "line being connected"
        // text replaces the phone icon.
        String serviceMobile = mData.sellerBrand.serviceMobileForBuyer;
        if (serviceMobile != null && serviceMobile.length() > 4) {
            tv_is_phone.setVisibility(View.VISIBLE);
            tv_no_phone.setVisibility(View.GONE);
        } else {
            tv_is_phone.setVisibility(View.GONE);
            tv_no_phone.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the old one on every load. A tap does something only when
        // sellerType is 2, and then opens that seller's store by sellerShopId.
        order_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mData.sellerBrand.sellerType == 2) {
                    Intent intent = new Intent(aty, ShoppingStoreActivity.class);
                    Bundle bund = new Bundle();
                    bund.putString("sellerShopId", mData.sellerBrand.sellerShopId + "");
                    intent.putExtras(bund);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads the cancel reasons and shows them in a popup, but only while no popup exists yet.
     * Picking a reason cancels the order with that reason.
     */
    private void selectCompany() {
        if (popupWindow == null) {
            showCustomDialog(getResources().getString(R.string.loading));
            ShopManager.getInstance().cancelList(new HttpPostListener() {
                @Override
                public void onResult(int code, HttpResult result) {
                    dismissCustomDialog();
                    if (code == 200) {
                        // A missing "cancelReasons" array gives an empty list, and the popup is
                        // still built and shown.
                        JSONArray jsArry = result.getJsonData().optJSONArray("cancelReasons");
                        ArrayList<String> companies = new ArrayList<>();
                        if (jsArry != null) {
                            for (int i = 0; i < jsArry.length(); i++) {
                                companies.add(jsArry.optString(i));
                            }
                        }
                        popupWindow = new OrderDetailPopupWindow(aty, companies, null, "取消原因", new OrderDetailPopupWindow.PopupClick() {
                            @Override
                            public void clickResult(int i) {
                                isCancelOrder = true;
                                if (!NetWorkUtils.isNetworkAvailable(aty)) {
                                    ToastUtils.showMessage(aty, "网络异常");
                                    changeBottom();
                                } else {
                                    // Reasons are sent by position plus one: picking the first
                                    // reason (i = 0) sends "1", so "0" stays free for cancels
                                    // without a reason.
                                    onOrderDeatilEvent("cancelOrder", i + 1 + "");
                                }
                            }
                        });
                        popupWindow.showAtLocation(ll_delete, Gravity.BOTTOM, 0, 0);
                        popupWindow.startAnim();
                    }
                }
            });
        }
    }

    /**
     * Plain notice dialog with a single OK. Pressing OK reloads the order only when key is 1.
     * widgetClick passes 1 when the payable amount changed and 0 for status messages, where OK
     * just closes.
     */
    public void Cusdialog(final int key, String title, String message) {
        CustomDialogView dialog = new CustomDialogView(aty);
        dialog.setTitle(title);
        dialog.setMessgae(message);
        dialog.setOkStr("确定");
        dialog.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View view) {
                if (key == 1) {
                    getOrderDetail();
                }
            }

            @Override
            public void cancel(View view) {
            }
        });
        dialog.showDialogCustom();
    }

    /**
     * Notice dialog whose OK always reloads the order. It is used when the server refuses a
     * delete.
     */
    public void customDialog(String title, String message) {
        CustomDialogView dialog = new CustomDialogView(aty);
        dialog.setTitle(title);
        dialog.setMessgae(message);
        dialog.setOkStr("确定");
        dialog.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View view) {
                getOrderDetail();
            }

            @Override
            public void cancel(View view) {
            }
        });
        dialog.showDialogCustom();
    }

    /**
     * Confirmation dialog for three actions: 0 cancels the order with type "0", 1 confirms
     * receipt, and 2 deletes the order. Any other action value makes OK do nothing.
     */
    public void dialog(String title, String message, final int action) {
        CustomDialogView dialog = new CustomDialogView(aty);
        dialog.setTitle(title);
        dialog.setMessgae(message);
        dialog.setOkStr("确定");
        dialog.setCancelStr("取消");
        dialog.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View view) {
                if (action == 0) {
                    isCancelOrder = true;
                    if (!NetWorkUtils.isNetworkAvailable(aty)) {
                        ToastUtils.showMessage(aty, "网络异常");
                        changeBottom();
                    } else {
                        onOrderDeatilEvent("cancelOrder", "0");
                    }
                } else if (action == 1) {
                    isConfirmOrder = true;
                    if (!NetWorkUtils.isNetworkAvailable(aty)) {
                        ToastUtils.showMessage(aty, "网络异常");
                        changeBottom();
                    } else {
                        onOrderDeatilEvent("confirmOrder", null);
                    }
                } else if (action == 2) {
                    // Unlike cancel and confirm, delete uses no gate flag and no network check
                    // before firing the event.
                    onOrderDeatilEvent("deleteOrder", null);
                }
            }

            @Override
            public void cancel(View view) {
            }
        });
        dialog.show(false);
    }

    /**
     * Loads the order named by the "orderId" extra, read fresh on every call. Offline, it shows
     * the container and re-applies changeBottom to the data it already has. A code other than 200
     * shows a toast and keeps the old mData.
     */
    public void getOrderDetail() {
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("orderId");
        if (!NetWorkUtils.isNetworkAvailable(aty)) {
            ToastUtils.showMessage(aty, "网络异常");
            ll_order_detail.setVisibility(View.VISIBLE);
            changeBottom();
        } else {
            showCustomDialog(getResources().getString(R.string.loading));
            ShopManager.getInstance().getOrderDetail(orderId, new HttpPostListener() {
                @Override
                public void onResult(int code, HttpResult result) {
                    dismissCustomDialog();
                    ll_order_detail.setVisibility(View.VISIBLE);
                    if (code == 200) {
                        JSONObject jsonObject = result.getJsonData();
                        // The whole object is replaced, so per-order flags such as
                        // showCommentButton and deleteState always come from this response.
                        mData = new OrderDetailInfo().create(jsonObject);
                        // changeBottom must run first, because initHttpData's status switch then
                        // overrides the ll_setting visibility that changeBottom chose.
                        changeBottom();
                        initHttpData();

                    } else {
                        ToastUtils.showMessage(aty, "网络异常");
                    }
                }
            });
        }
    }


    /**
     * Makes the status bar transparent with dark text. initWidget then sizes vTop to the status
     * bar height so content starts below it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏和导航栏
        setTranslucentStatus(true);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusTextColorBlack(getWindow());
    }

    @Override
    public void initWidget() {
        drawable = ContextCompat.getDrawable(aty, R.mipmap.order_icon_0);

        int statusBarHeight = DensityUtils.getStatusHeight(aty);
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer's height equals the status bar height in pixels, so the title row sits just
        // under the transparent status bar.
        l_params.height = statusBarHeight;
        vTop.setLayoutParams(l_params);
        // The scroll listener API needs Android 6.0, so on older versions the title keeps the
        // background set by the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            order_detail_scroll.setOnScrollChangeListener(new ScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    LoggerUtil.e("scrollY--->>>" + scrollY);
                    // Only offsets from 0 to twice 65 dp change the title background. Example: at
                    // density 3 that is 0 to 390 px, where scrollY 150 turns it white and 80 makes
                    // it transparent. Beyond 390 the last background stays.
                    if (scrollY >= 0 && scrollY <= DensityUtils.dip2px(aty, 65) * 2) {
                        if (scrollY > 100) {
                            llTitle.setBackground(getDrawable(R.color.white));
                        } else {
                            llTitle.setBackground(getDrawable(R.color.transparent));
                        }
                    }
                }
            });
        }
        // The adapter reads mData and its status inside convert at bind time, not through captured
        // copies, so rows bound after a reload use the new order.
        orderDetailAdapter = new KJAdapter<OrderItemInfo>(myListView, mData.orderItems, R.layout.item_order_detail_product) {

            @Override
            public void convert(AdapterHolder holder, final OrderItemInfo item, boolean b, final int i) {
                LinearLayout root = (LinearLayout) holder.getView(R.id.root); //点击进入详情
                TextView tv_color = (TextView) holder.getView(R.id.tv_color); //型号
                TextView tv_number = (TextView) holder.getView(R.id.tv_num); //数量
                ImageView iv_product = (ImageView) holder.getView(R.id.iv_product);
                View line = holder.getView(com.allen.library.R.id.line);
                LinearLayout ll_item = (LinearLayout) holder.getView(R.id.ll_item); //每一项
                TextView tv_seven_dispute = (TextView) holder.getView(R.id.tv_seven_dispute);
                tv_color.setText(item.itemSkuName);
                //sevenDispute
                if (item.sevenDispute != null && item.sevenDispute.length() > 0) {
                    holder.getView(R.id.tv_seven_dispute).setVisibility(View.VISIBLE);
                    if ("1".equals(item.sevenDispute)) {
                        tv_seven_dispute.setText("七天无理由退货");
                        tv_seven_dispute.setBackgroundResource(R.drawable.btn_frame_red);
                        tv_seven_dispute.setTextColor(ContextCompat.getColor(aty, R.color.red));

                    } else if ("0".equals(item.sevenDispute)) {
                        tv_seven_dispute.setText("不支持七天退货");
                        tv_seven_dispute.setBackgroundResource(R.drawable.shape_gray_g);
                        tv_seven_dispute.setTextColor(ContextCompat.getColor(aty, R.color.white));
                    } else {
                        holder.getView(R.id.tv_seven_dispute).setVisibility(View.GONE);
                    }
                } else {
                    holder.getView(R.id.tv_seven_dispute).setVisibility(View.GONE);
                }
                tv_number.setText("x" + item.number);
                TextView item_left_txt = (TextView) holder.getView(R.id.item_left_txt);
                item_left_txt.setText(item.itemName);
                if (mData.type == 5) {
                    item_left_txt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(aty, R.mipmap.icon_spell), null, null, null);
                }
                TextView tv_price = (TextView) holder.getView(R.id.tv_price); //现价
                TextView tv_detail_price_origin = (TextView) holder.getView(R.id.tv_detail_price_origin); //原价
                // Appending the double to "" gives "NaN" for a NaN price. In that case, or when
                // the unit price equals the original price, only the original price is shown.
                // Example: unit 79.9 and original 99 show "¥79.90" with "¥99.00" struck through.
                if ("NaN".equals(item.unitPrice + "")||item.unitPrice ==item.originalPrice) {
                    tv_price.setText("¥" + new DecimalFormat("#0.00").format(Math.round(item.originalPrice * 100) / 100.00));
                    tv_detail_price_origin.setVisibility(View.GONE);
                } else {
                    tv_price.setText("¥" + new DecimalFormat("#0.00").format(Math.round(item.unitPrice * 100) / 100.00));
                    tv_detail_price_origin.setVisibility(View.VISIBLE);
                    tv_detail_price_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
                    tv_detail_price_origin.setText("¥" + new DecimalFormat("#0.00").format(Math.round(item.originalPrice * 100) / 100.00));
                }

                // For combo items (comboId > 0) every branch below ends with the divider hidden.
                // Items without a combo hide it only in the first row.
                if (item.comboId > 0) {
                    if (i == 0) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (mData.orderItems.size() > 1) {
                        if (i < mData.orderItems.size() - 1) {
                            OrderItemInfo cur = mData.orderItems.get(i);
                            OrderItemInfo next = mData.orderItems.get(i + 1);
                            if (cur.comboId == next.comboId) {
                                line.setVisibility(View.GONE);
                            } else {
                                line.setVisibility(View.GONE);
                            }
                        } else {
                            line.setVisibility(View.GONE);
                        }
                    } else {
                        line.setVisibility(View.GONE);
                    }
                } else {
                    if (i == 0) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                }
                TextView tv_refund = (TextView) holder.getView(R.id.tv_refund);
                // The refund control appears only for order status 2, 3, 4 or 6. The branch below
                // may hide it again or change its text.
                if (mData.status == 2 || mData.status == 3 || mData.status == 4 || mData.status == 6) {
                    tv_refund.setVisibility(View.VISIBLE);
                } else {
                    tv_refund.setVisibility(View.GONE);
                }
                // customerServiceFlag 1 means a refund can be started here. Any other flag shows
                // the current dispute state name, or hides the control when there is none.
                if (mData.sellerBrand.sellerType >= 1) {
                    if (item.customerServiceFlag == 1) {
                        tv_refund.setText("退货/退款");
                        tv_refund.setTextColor(ContextCompat.getColor(aty, R.color.red));
                        tv_refund.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // SystemTool.aboutOnclick, given the current time, makes the click
                                // return early without a request when it reports true.
                                if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                                    return;
                                }
                                HashMap<String, String> requestData = new HashMap<String, String>();
                                requestData.put("orderItemId", item.id + "");
                                // The delivery status is read at click time from the current mData
                                // list by row position and passed on to the refund form.
                                final int status = mData.orderItems.get(i).deliveryStatus;
                                UserManager.getInstance().getDisputeOrderGenerator(requestData, new HttpPostListener<DisputeOrderGenerate>() {
                                    @Override
                                    public void onResult(int code, HttpResult<DisputeOrderGenerate> result) {
                                        dismissCustomDialog();
                                        if (code == 200) {
                                            // Starts a new refund application when the server
                                            // allows one or returns no usable dispute number,
                                            // whether empty or the text "null". Otherwise it opens
                                            // the existing dispute. Request code 1 is what
                                            // onActivityResult checks.
                                            if (result.getData().reuslt || TextUtils.isEmpty(result.getData().disputeNo) || "null".equals(result.getData().disputeNo)) {
                                                Intent intent = new Intent(aty, RefundApplicationActivity.class);
                                                intent.putExtra("orderItem", item);
                                                intent.putExtra("status", status);
                                                intent.putExtra("form", 1);
                                                startActivityForResult(intent, 1);
                                            } else {
                                                // The listener is told before the dispute screen
                                                // opens, as with the other screens that may change
                                                // the order.
                                                if (OrderDetailActivity.this.fragmentCallBack != null) {
                                                    OrderDetailActivity.this.fragmentCallBack.onFragmentBack(new Object());
                                                }
                                                Intent intent = new Intent(aty, ReturnDetailActivity.class);
                                                intent.putExtra("disputeNo", result.getData().disputeNo);
                                                startActivity(intent);
                                            }
                                        } else {
                                            // A code other than 200 still opens the refund
                                            // application form, with the same extras as the
                                            // allowed case.
                                            Intent intent = new Intent(aty, RefundApplicationActivity.class);
                                            intent.putExtra("orderItem", item);
                                            intent.putExtra("status", status);
                                            intent.putExtra("form", 1);
                                            startActivityForResult(intent, 1);
                                        }
                                    }
                                });

                            }
                        });
                    } else {
                        if (item.disputeStateName != null && item.disputeStateName.length() > 0) {
                            tv_refund.setText(item.disputeStateName);
                        } else {
                            tv_refund.setVisibility(View.GONE);
                        }
                        tv_refund.setTextColor(ContextCompat.getColor(aty, R.color.red));
                        tv_refund.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (OrderDetailActivity.this.fragmentCallBack != null) {
                                    OrderDetailActivity.this.fragmentCallBack.onFragmentBack(new Object());
                                }
                                Intent intent = new Intent(aty, ReturnDetailActivity.class);
                                intent.putExtra("disputeNo", item.disputeNo);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    tv_refund.setVisibility(View.GONE);
                }
                // Tapping a product row opens SecondActivity in mode 10 with that product's id.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bund = new Bundle();
                        bund.putInt("type", 10);
                        bund.putString("productId", item.itemId + "");
                        showActivity(aty, SecondActivity.class, bund);
                    }
                });
                // The image URL is the read base from UrlConstants followed by the item's image
                // key, drawn centre-cropped with 10 dp corners.
                ImageUtil.loaderNoPlaceHolder(UrlConstants.getImageUrlRead() + item.itemImageKey)
                        .imageView(iv_product).isCenterCrop(true).imageRadius(DensityUtil.getInstance().dip2px(10)).isCrossFade(true).into(aty);

            }
        };
        myListView.setAdapter(orderDetailAdapter);
    }


    /**
     * Routes taps from the views bound with click = true. Most cases read mData directly, so they
     * act on the last successful load.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // ll_delete and tv_delete both open the same delete confirmation, dialog action 2.
            case R.id.ll_delete:
                dialog("确认删除订单?", "删除后可以从电脑端订单回收站恢复", 2);
                break;
            case R.id.tv_delete:
                dialog("确认删除订单?", "删除后可以从电脑端订单回收站恢复", 2);
                break;
            // Dials the seller's service number. The fast-double-click check drops repeated taps.
            case R.id.ll_shoper://联系商家
                if (!FastClickUtils.isFastDoubleClick()) {
                    AndroidUtil.playPhone(aty, mData.sellerBrand.serviceMobileForBuyer);
                }
                break;

            // Passes invoice details to SecondActivity mode 33. Invoice type "1" sends only an
            // empty tax code, and other types add the tax code, phone and company address.
            case R.id.ll_fapiao:
                try {
                    Bundle bundle = new Bundle();
                    if ("1".equals(mData.invoiceType)) {
                        bundle.putString("taxCode", "");
                    } else {
                        bundle.putString("taxCode", mData.taxCode);
                        bundle.putString("telephone", mData.telephone);
                        bundle.putString("companyAddress", mData.companyAddress);
                    }
                    bundle.putString("invoiceTile", mData.invoice);
                    // A non-numeric invoiceType or invoiceSupporter throws NumberFormatException.
                    // The catch below swallows it, so no screen opens.
                    bundle.putInt("invoiceType", Integer.parseInt(mData.invoiceType));
                    bundle.putInt("invoiceSupporter", Integer.valueOf(mData.invoiceSupporter));
                    bundle.putString("receiverEmail", mData.receiverEmail);
                    bundle.putString("receiverMobile", mData.receiverMobile);
                    bundle.putInt("type", 33);
                    showActivity(aty, SecondActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The pending-shipment button and the customer-service row both open the seller chat
            // through getImToken.
            case R.id.llDFH:
            case R.id.ll_kf_check: //联系卖家
                getImToken(mData.sellerBrand.sellerId);
                break;
            case R.id.btn_remark://去评价
                if (mData.showCommentButton) {
                    Intent intent = new Intent(aty, CommitEvaluateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("evaluateId", mData.serialNumber);
                    intent.putExtras(bundle);
                    startActivity(intent);  //去评价
                } else {
                    Intent intent = new Intent(aty, OrderEvaluateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("serialNumber", mData.serialNumber);
                    intent.putExtras(bundle);
                    startActivity(intent);  //查看评价
                }
                break;
            // Calls onResume directly to run the same reload that returning to the screen runs.
            case R.id.tv_refresh://refresh
                onResume();
                break;

            // Only reachable while ll_spell is visible, which initHttpData allows only with a
            // non-null collective.
            case R.id.ll_spell://进入拼团
                if (!FastClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(aty, CollageDetailActivity.class);
                    intent.putExtra("collectiveItemId", mData.collective.collectiveItemId + "");
                    intent.putExtra("orderNo", mData.serialNumber);
                    startActivity(intent);
                }
                break;
            case R.id.lly_logistics:
                Intent intent = new Intent(aty, PackageLogisticsDetailActivity.class);
                intent.putExtra("serialNumber", mData.serialNumber);
                startActivity(intent);
                break;
            // Reuses the cached reason popup when there is one, otherwise loads it through
            // selectCompany.
            case R.id.btn_receive://取消订单
                if (popupWindow != null) {
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    popupWindow.startAnim();
                } else {
                    selectCompany();
                }
                break;
            // The listener is told before the confirm-receipt screen opens.
            case R.id.ll_ready:
                if (fragmentCallBack != null) {
                    fragmentCallBack.onFragmentBack(new Object());
                }
                Intent intent2 = new Intent(aty, ConfirmOrderActivity.class);
                intent2.putExtra("serialNumber", mData.serialNumber);
                startActivity(intent2);
                break;

            // Payment starts only for status 1. The server first prepares the payment, and the pay
            // popup opens only when it reports "true" and the same amount as the loaded order.
            case R.id.btn_check://去支付
                if (mData.status == 1) {
                    if (!NetWorkUtils.isNetworkAvailable(aty)) {
                        ToastUtils.showMessage(aty, "网络异常,请在网络情况良好的时候购买");
                    } else {  //先校验
                        showCustomDialog(getResources().getString(R.string.loading));
                        ShopManager.getInstance().getPrepareforpay(mData.orderId + "", new HttpPostListener() {
                            @Override
                            public void onResult(int code, HttpResult result) {
                                dismissCustomDialog();
                                if (code == 200) {
                                    JSONObject object = result.getJsonData();
                                    if ("true".equals(object.optString("success"))) {
                                        // The amounts are compared as exact doubles. A missing
                                        // "amount" gives NaN from optDouble, which never matches,
                                        // so the refresh dialog is shown.
                                        if (object.optDouble("amount") == mData.orderAmount) {
                                            DataUtil.setCommodityId(0L);
                                            // The popup is kept in a field so the back key can ask
                                            // before leaving a payment. Finishing a payment
                                            // reloads the order and calls the listener with null.
                                            payPopupWindow = new PayPopupWindow(aty, new PayPopupWindow.PopupClick() {
                                                @Override
                                                public void clickResult() {
                                                    getOrderDetail();
                                                    if (fragmentCallBack != null) {
                                                        fragmentCallBack.onFragmentBack(null);
                                                    }
                                                }
                                            });
                                            payPopupWindow.setPayDate(object);
                                            payPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                                            payPopupWindow.startAnim(object.optString("ids"));
                                        } else {
                                            // Key 1, so OK reloads the order to pick up the new
                                            // amount.
                                            Cusdialog(1, "", "订单金额发生变化，请刷新页面重试");
                                        }
                                    } else if ("error_refreshorder_checked".equals(object.optString("success"))) {
                                        Cusdialog(0, "订单状态", object.optString("msg").toString());
                                    } else if ("error_refreshorder_repay".equals(object.optString("success"))) {
                                        Cusdialog(0, "订单状态", "当前支付流程失效,有新的支付流程发起,是否退出支付?");
                                    } else {
                                        if (!TextUtils.isEmpty(object.optString("msg"))) {
                                            Cusdialog(0, "订单状态", object.optString("msg").toString());
                                        } else {
                                            Cusdialog(0, "订单状态", "订单状态有变化");
                                        }
                                    }
                                } else {
                                    Cusdialog(0, "订单状态", "订单状态有变化");
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.showMessage(aty, "订单状态已发送变化");
                }
                break;

        }

    }




    /**
     * Runs one named order action: "getLogistics" fills the logistics row from the loaded parcel
     * data, and the other three send a request. A null name or an unknown name does nothing.
     */
    public void onOrderDeatilEvent(String name, String type) {
        getIntent().getStringExtra("orderId");
        if (name == null) {
            return;
        }
        switch (name) {
            // A missing parcel, result or data hides the logistics row and stops there, so the
            // payment-type row below is left as it was.
            case "getLogistics":
                //物流信息

                if (mData.parcel == null || mData.parcel.result == null || mData.parcel.result.data == null) {
                    ll_logistics.setVisibility(View.GONE);
                    return;
                }
                // The first entry of the parcel data is shown as the latest. With a parcel number
                // it is prefixed as 【number】, for example "【12】" before the text.
                if (mData.parcel.result.data.size() > 0) {
                    if (mData.parcelNumber == null || StringUtils.isEmpty(mData.parcelNumber)) {
                        logistics_desc = mData.parcel.result.data.get(0).context;
                    } else {
                        logistics_desc = "【" + (mData.parcelNumber) + "】" + mData.parcel.result.data.get(0).context;
                    }
                    lastTime = mData.parcel.result.data.get(0).time;
                }
                // The payment-type row is made visible here whatever the status switch set.
                ll_pay_type.setVisibility(View.VISIBLE);
                ll_logistics.setVisibility(View.VISIBLE);
                if (logistics_desc == null) {
                    tv_logistics_desc.setText("当前无物流信息");
                } else {
                    // The text is parsed as HTML, so any markup in the logistics entry is rendered
                    // rather than printed.
                    tv_logistics_desc.setText(Html.fromHtml(logistics_desc));
                }
                if (lastTime == null) {
                    tv_logistics_time.setVisibility(View.GONE);

                } else {
                    tv_logistics_time.setVisibility(View.VISIBLE);
                    tv_logistics_time.setText(lastTime);
                }
                break;
            case "cancelOrder":
                // Cancelling only goes out after one of the cancel paths has set isCancelOrder (timer
                // finish, expired window, reason popup, or the cancel dialog). Calling this event
                // without the flag does nothing.
                if (isCancelOrder) {
                    showCustomDialog(getResources().getString(R.string.loading));
                    // The type is "0" from the timer, the expired path and the cancel dialog, or a
                    // reason index plus one from the popup.
                    ShopManager.getInstance().cancelOrder("" + mData.orderId, type, new HttpPostListener() {
                        @Override
                        public void onResult(int code, HttpResult result) {
                            dismissCustomDialog();
                            // A code other than 200 only dismisses the loading dialog and leaves
                            // the screen as it is. On a 200 the order is reloaded whether or not
                            // the server accepted the cancel.
                            if (code == 200) {
                                JSONObject object = result.getJsonData();
                                if ("true".equals(object.optString("success"))) { //取消成功
                                    if (fragmentCallBack != null) {
                                        fragmentCallBack.onFragmentBack(new Object());
                                    }
                                    getOrderDetail();
                                } else {
                                    getOrderDetail();
                                    ToastUtils.showMessage(aty, object.optString("msg"));
                                }
                            }
                        }
                    });
                }
                break;
            case "confirmOrder":
                // Confirming receipt follows the same pattern as cancel: success tells the
                // listener and reloads, refusal reloads and shows the server's msg.
                if (isConfirmOrder) { //确认收货
                    showCustomDialog(getResources().getString(R.string.loading));
                    ShopManager.getInstance().confirmOrder("" + mData.orderId, new HttpPostListener() {
                        @Override
                        public void onResult(int code, HttpResult result) {
                            dismissCustomDialog();
                            if (code == 200) {
                                JSONObject object = result.getJsonData();
                                if ("true".equals(object.optString("success"))) { //确认收货成功
                                    if (fragmentCallBack != null) {
                                        fragmentCallBack.onFragmentBack(new Object());
                                    }
                                    getOrderDetail();
                                } else {
                                    getOrderDetail();
                                    ToastUtils.showMessage(aty, object.optString("msg"));
                                }
                            }
                        }
                    });
                }
                break;
            // On success the screen shows a toast, tells the listener and finishes. On refusal it
            // shows a notice whose OK reloads the order. A code other than 200 only closes the
            // loading dialog.
            case "deleteOrder":
                showCustomDialog(getResources().getString(R.string.loading));
                ShopManager.getInstance().deleteOrder(mData.serialNumber, new HttpPostListener() {
                    @Override
                    public void onResult(int code, HttpResult result) {
                        dismissCustomDialog();
                        if (code == 200) {
                            // optBoolean accepts a JSON true or the text "true", and a missing key
                            // counts as false.
                            if (result.getJsonData().optBoolean("success")) {
                                ToastUtils.showMessage(aty, "订单删除成功");
                                if (fragmentCallBack != null) {
                                    fragmentCallBack.onFragmentBack(new Object());
                                }
                                finish();
                            } else {
                                customDialog("提示", "订单不可删除");
                            }
                        }

                    }
                });
                break;
        }
    }

    /**
     * Stops the countdown so it neither updates views after the screen is gone nor fires an
     * automatic cancel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myCount != null) {
            myCount.cancel();
        }
    }

    /**
     * Reloads on every resume, so returning from payment, refund, review or confirm screens shows
     * the current state.
     */
    @Override
    public void onResume() {
        super.onResume();
        getOrderDetail(); //每次回显
        // This runs against whatever mData holds at this point. initHttpData runs the same event
        // again for statuses 3, 4, 6, 21 and 31 once it renders a load.
        onOrderDeatilEvent("getLogistics", null);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_detail);
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * With the pay popup showing, back asks for confirmation through the popup. If a cancel popup
     * was ever built, it is dismissed and the screen finishes; otherwise the screen just finishes.
     * Every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  //返回
                if (payPopupWindow != null && payPopupWindow.isShowing()) {
                    if (!FastClickUtils.isFastDoubleClick()) {
                        payPopupWindow.dialog("退出支付", "确定要退出支付吗");
                    }
                } else if (popupWindow != null) {
                    popupWindow.dismiss();
                    finish();
                } else {
                    finish();
                }
                break;
        }
        return false;
    }

    /**
     * Any caller may set or replace the listener, and null is allowed, since every use checks it.
     */
    public void setFragmentCallBack(FragmentCallBack fragmentCallBack) {
        this.fragmentCallBack = fragmentCallBack;
    }

    /**
     * Request code 1 is the refund application. On RESULT_OK only the listener is told here, and
     * the order itself reloads in onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (fragmentCallBack != null) {
                fragmentCallBack.onFragmentBack(new Object());
            }
        }
    }

}
