/*
 * Runs a full-screen payment popup over a SecondActivity. It shows an order amount, lets the user
 * pick one of two methods (the first row leads to AliPay, the second to WXPay), asks ShopManager
 * for payment data, then starts that SDK payment. Results come back through AliPay's listener or,
 * for WeChat, as a "WXPay" MyCollectionEvent on EventBus. Each success path reports to the server
 * via getCallBack, writes navigation extras into the activity's intent, shows PaySuccessFragment
 * and dismisses. Callers construct, optionally fill the amount with getPurchaseOrderIds or
 * setPayDate, and call startAnim, which registers the EventBus subscriber that dismiss later
 * unregisters.
 */
package com.belromex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belromex.R;
import com.belromex.widget.dialog.PayIntentBean;
import com.belromex.activity.SecondActivity;
import com.belromex.alipay.AliPay;
import com.belromex.event.MyCollectionEvent;
import com.belromex.fragment.PaySuccessFragment;
import com.belromex.manager.ActivityCollector;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataCollectUtils;
import com.belromex.tools.DataUtil;
import com.belromex.tools.FastClickUtils;
import com.belromex.wxapi.wxpay.MD5;
import com.belromex.wxapi.wxpay.WXPay;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;

/**
 * 支付弹窗
 *
 */
public class PayPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Set true just before the WeChat SDK payment starts and back to false when the server's reply
     * to the WeChat callback arrives, whatever that reply's code.
     */
    public boolean isWXPay = false;
    private boolean isBack = false;
    /**
     * Becomes true when any getPayfororder reply arrives, even a failed one. payWidget uses it to
     * choose between the "order changed" and the "still loading" dialog when payment fields are
     * missing.
     */
    private boolean isOnLine = false;
    private View contentView;
    /**
     * Assigned only when the constructor's context is a SecondActivity. The loading dialog, every
     * dialog, intent extras and fragment switching all go through this reference.
     */
    private SecondActivity activity;
    private LinearLayout layout_rb_1, layout_rb_2;
    private LinearLayout popup_root;
    private LinearLayout pup_window;
    /**
     * onClick always checks one of these and unchecks the other. bottom_rb_1 sends payment method
     * code 1 and takes the AliPay path, bottom_rb_2 sends code 3 and takes the WeChat path.
     */
    private RadioButton bottom_rb_1, bottom_rb_2;
    private TextView order_money;
    private ImageView titlebar_img_back;
    private TextView btn_payment;
    private PopupClick popupClick;
    /**
     * Except createAt, these are filled from a successful getPayfororder reply and read by
     * payWidget. orderPaymentSn is the trade number given to both SDKs and to both server
     * callbacks.
     */
    private String createAt, orderNos, orderPaymentSn, descriptionAlipay, descriptionWepay;
    /**
     * Order ids sent by getPayfororder; set by startAnim(String) and overwritten by the "ids"
     * field of a successful prepare-for-pay reply.
     */
    private String Ids;
    /**
     * Amount in currency units from the pay-for-order reply; payWidget treats 0 as "not loaded"
     * and refuses to pay.
     */
    private double amount;
    /**
     * When true, a successful getPayfororder reply launches the SDK payment; when false, the reply
     * itself is handled as a success. The shown constructor sets it to true.
     */
    private boolean isCS;
    private long lastclickTime;

    /**
     * As PayPopupWindow(Activity, PopupClick); the bean rides in the activity's intent, so the
     * pay success screen posts it back on "bus_pay_result".
     */
    public PayPopupWindow(Activity context, PayIntentBean payIntentBean, PopupClick popupClick) {
        // Delegating first builds all views. The extra is then written into the activity's own
        // intent rather than kept in a field.
        this(context, popupClick);
        context.getIntent().putExtra("PayIntentBean", payIntentBean);
    }

    public PayPopupWindow(Activity context, PopupClick popupClick) {
        // Any other Activity leaves activity null, while the rest of this class calls through it,
        // starting with the colours set at the end of this constructor.
        if (context instanceof SecondActivity) {
            this.activity = (SecondActivity) context;
        }
        this.isCS = true;
        this.popupClick = popupClick;
        // 获取布局文件
        LayoutInflater mLayoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's own size is not applied; the width and
        // height below are set to MATCH_PARENT so the popup covers the whole window.
        contentView = mLayoutInflater.inflate(
                R.layout.popupwindow_pay, null);
        order_money = (TextView) contentView.findViewById(R.id.tv_order_money);// 订单金额

        layout_rb_1 = (LinearLayout) contentView.findViewById(R.id.layout_tabbar_rb_1);// 支付宝
        layout_rb_2 = (LinearLayout) contentView.findViewById(R.id.layout_tabbar_rb_2);// 微信

        bottom_rb_1 = (RadioButton) contentView.findViewById(R.id.bottom_tabbar_rb_1);// 支付宝
        bottom_rb_2 = (RadioButton) contentView.findViewById(R.id.bottom_tabbar_rb_2);// 微信

        titlebar_img_back = (ImageView) contentView.findViewById(R.id.titlebar_img_back);
        btn_payment = (TextView) contentView.findViewById(R.id.btn_payment);// 确认支付
        //部件展示区域
        popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
        //设置背景
        pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);

        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Both the row and the radio inside it get this listener, so tapping either one switches
        // the method; onClick has one case per id.
        layout_rb_1.setOnClickListener(this);
        layout_rb_2.setOnClickListener(this);


        bottom_rb_1.setOnClickListener(this);
        bottom_rb_2.setOnClickListener(this);
        btn_payment.setOnClickListener(this);
        titlebar_img_back.setOnClickListener(this);

        // Starts with the first method selected: its row gets colorF1 and the other white, the
        // same pair of states onClick applies.
        bottom_rb_1.setChecked(true);
        bottom_rb_2.setChecked(false);
        layout_rb_1.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorF1));
        layout_rb_2.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));

    }

    /**
     * 准备支付
     */
    public void getPurchaseOrderIds(String Ids) {
        // A null Ids shows a toast and closes through super.dismiss, skipping the overridden exit
        // animation and EventBus unregister.
        String ids = null;
        if (Ids != null) {
            ids = Ids;
        } else {
            ToastUtils.showMessage(activity, "未能取到订单号");
            super.dismiss();
            return;
        }
        // The loading dialog is hidden first thing in the reply, whatever the result code.
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getPrepareforpay(ids, new HttpPostListener() {
                    @Override
                    public void onResult(int code, HttpResult result) {
                        activity.dismissCustomDialog();
                        // Only a 200 reply whose "success" is "true" fills the popup. The two
                        // named error codes, any other value and any non-200 code each open
                        // Cusdialog, whose OK button leaves the payment screen.
                        if (code == 200) {
                            JSONObject object = result.getJsonData();
                            if (object.optString("success").equals("true")) {
                                // Rounds to cents before formatting. Example: amount 12.345 gives
                                // 1234.5, Math.round gives 1235, divided back gives 12.35 and
                                // "12.35"; amount 5 shows "5.00"; a missing amount is NaN, which
                                // Math.round turns into 0, showing "0.00".
                                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                                order_money
                                        .setText(decimalFormat.format(Math.round(object
                                                .optDouble("amount")
                                                * 100.0) / 100.0));
                                createAt = object.optString("createAt");
                                // The server's ids replace any ids passed in, and getPayfororder
                                // sends whatever this field holds when the pay button is pressed.
                                PayPopupWindow.this.Ids = object.optString("ids");
                            } else if (object.optString("success").equals("error_refreshorder_checked")) {
                                Cusdialog("订单状态", object.optString("msg").toString());
                            } else if (object.optString("success").equals("error_refreshorder_repay")) {
                                Cusdialog("订单状态", "当前支付流程失效,有新的支付流程发起,是否退出支付?");
                            } else {
                                if (!TextUtils.isEmpty(object.optString("msg"))) {
                                    Cusdialog("订单状态", object.optString("msg").toString());
                                } else {
                                    Cusdialog("订单状态", "订单状态有变化");
                                }
                            }

                        } else {
                            Cusdialog("订单状态", "订单状态有变化");
                        }
                    }
                }
        );
    }

    /**
     * Shows the amount of a prepare-for-pay reply the caller has fetched itself (instead of
     * getPurchaseOrderIds).
     */
    public void setPayDate(JSONObject object) {
        // Same cent rounding as getPurchaseOrderIds; unlike that method, it leaves Ids unchanged,
        // so the caller must supply them through startAnim(String).
        order_money.setText(new DecimalFormat("#0.00").format(Math.round(object.optDouble("amount") * 100.0) / 100.0));
        createAt = object.optString("createAt");
    }

    /** As startAnim(), for the orders with these ids. */
    public void startAnim(String Ids) {
        // Ids must be set before the pay button is used, since getPayfororder sends this field as
        // is.
        this.Ids = Ids;
        startAnim();
    }

    public void startAnim() {
        // Records an "order_pay" data event each time the popup is started.
        DataCollectUtils.dataCollect("order_pay");
        //禁止重复注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //动画效果
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_selector_in);
        // setAnimation only attaches the animation, so it plays when the panel is next drawn,
        // while startAnimation starts the background fade at once.
        popup_root.setAnimation(anim);

        //背景动画效果
        Animation bg_anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_bg_in);
        pup_window.startAnimation(bg_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back asks for confirmation through dialog; rapid double taps are ignored so only one
            // dialog opens.
            case R.id.titlebar_img_back://退出
                if (!FastClickUtils.isFastDoubleClick())
                    dialog("退出支付", "确定要退出支付吗");
                break;
            // The four selection cases come in pairs with identical bodies, one pair for each
            // method: row or radio, each checks one radio, unchecks the other and swaps the row
            // highlight.
            case R.id.layout_tabbar_rb_1:
                bottom_rb_1.setChecked(true);
                bottom_rb_2.setChecked(false);
                layout_rb_1.setBackgroundColor(ContextCompat.getColor(activity,
                        R.color.colorF1));
                layout_rb_2.setBackgroundColor(ContextCompat.getColor(activity,
                        R.color.white));
                break;
            case R.id.bottom_tabbar_rb_1:
                bottom_rb_1.setChecked(true);
                bottom_rb_2.setChecked(false);
                layout_rb_1.setBackgroundColor(ContextCompat.getColor(activity,
                        R.color.colorF1));
                layout_rb_2.setBackgroundColor(ContextCompat.getColor(activity,
                        R.color.white));
                break;
            case R.id.layout_tabbar_rb_2:
                bottom_rb_2.setChecked(true);
                bottom_rb_1.setChecked(false);
                layout_rb_2.setBackgroundColor(ContextCompat.getColor(activity,
                        R.color.colorF1));
                layout_rb_1.setBackgroundColor(ContextCompat.getColor(activity,
                        R.color.white));
                break;
            case R.id.bottom_tabbar_rb_2:
                bottom_rb_2.setChecked(true);
                bottom_rb_1.setChecked(false);
                layout_rb_2.setBackgroundColor(ContextCompat.getColor(activity,
                        R.color.colorF1));
                layout_rb_1.setBackgroundColor(ContextCompat.getColor(activity,
                        R.color.white));
                break;
            // The toast branch runs only if neither radio is checked. Otherwise the checked radio
            // picks method code 1 or 3 for getPayfororder.
            case R.id.btn_payment:
                if (bottom_rb_1.isChecked() || bottom_rb_2.isChecked()) {
                    // Rapid taps are dropped so a single press sends one pay-for-order request.
                    if (!FastClickUtils.isFastDoubleClick()) {
                        if (bottom_rb_1.isChecked()) {
                            getPayfororder(1);
                        }
                        if (bottom_rb_2.isChecked()) {
                            getPayfororder(3);
                        }
                    }
                } else {
                    ToastUtils.showMessage(activity, "请选择支付方式");
                }
                break;
        }
    }

    /**
     * 订单组
     */
    private void getPayfororder(int paymentMethod) {
        // Sends the current Ids with the method code and hides the loading dialog in the reply.
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        ShopManager.getInstance().getPayfororder(Ids, paymentMethod, new HttpPostListener() {
            @Override
            public void onResult(int code, HttpResult result) {
                // Set before the result is checked, so after any reply payWidget shows "order
                // changed" rather than "loading" when fields are missing.
                isOnLine = true;
                activity.dismissCustomDialog();
                if (code == 200) {
                    JSONObject object = result.getJsonData();
                    // The payment fields are stored before payWidget runs, because payWidget reads
                    // them from these fields rather than from the reply.
                    if (object.optString("success").equals("true")) {
                        descriptionAlipay = object.optString("descriptionAlipay");//描述
                        descriptionWepay = object.optString("descriptionWepay");//描述
                        orderNos = object.optString("orderNos");//订单组
                        amount = object.optDouble("amount");//订单金额
                        orderPaymentSn = object.optString("orderPaymentSn");//交易号
                        if (isCS) {
                            payWidget();
                        } else {
                            if (bottom_rb_1.isChecked()) {//alipay
                                getCallBack("alipaySuccess");
                            } else {
                                getCallBack("WXpaySuccess");
                            }
                            // Navigation extras: if isOrderGo is not 1, shoppingGo is 2 when
                            // DataUtil.getCommodityId() is 0 and 1 otherwise, and isShoppingGo is
                            // reset to 0; if isOrderGo is 1, shoppingGo is 3 and isOrderGo is
                            // reset to 0. Example: isOrderGo 0 and commodity id 7 give shoppingGo
                            // 1. The same block appears in payWidget and onPayEvent.
                            if (activity.getIntent().getIntExtra("isOrderGo", 0) != 1) {//isOrderGo=0 我的
                                if (DataUtil.getCommodityId() == 0) {
                                    activity.getIntent().putExtra("shoppingGo", 2);
                                    //购物车 直接支付
                                } else {
                                    activity.getIntent().putExtra("shoppingGo",
                                            1);//购物车 到 我的
                                }
                                activity.getIntent().putExtra("isShoppingGo", 0);
                            } else {//isOrderGo=1 详情
                                activity.getIntent().putExtra("shoppingGo", 3);
                                activity.getIntent().putExtra("isOrderGo", 0);
                            }

                            // Here the fragment changes before dismiss; the AliPay and WeChat
                            // success paths dismiss first.
                            activity.changeFragment(new PaySuccessFragment(), true);
                            dismiss();
                        }
                    } else if (object.optString("success").equals(
                            "error_refreshorder_checked")) {

                        // Every non-true result ends in Cusdialog, whose OK leaves the payment
                        // screen.
                        Cusdialog("订单状态",
                                object.optString("msg").toString());
                    } else if (object.optString("success").equals(
                            "error_refreshorder_repay")) {

                        Cusdialog("订单状态", "订单状态有变化");
                    } else {
                        Cusdialog("订单状态", "订单状态有变化");
                    }
                } else {
                    // A non-200 reply only shows a toast; the popup stays open so the user can
                    // press pay again.
                    ToastUtils.showMessage(activity, "支付失败");
                }
            }
        });
    }

    private void payWidget() {
        // Both branches need orderNos, orderPaymentSn and a non-zero amount from a successful
        // getPayfororder reply.
        if (bottom_rb_1.isChecked()) {//是支付宝
            if (orderNos != null && amount != 0 && orderPaymentSn != null) {
                // Only resultCode 1 is handled; any other result leaves the popup open with
                // nothing shown. The amount goes to the SDK as amount + "", so 12.5 is sent as
                // "12.5".
                new AliPay(activity, new AliPay.PayResultListener() {

                    @Override
                    public void onResult(int resultCode, String tradeNo) {
                        if (resultCode == 1) {//success
                            getCallBack("alipaySuccess");
                            if (activity.getIntent().getIntExtra("isOrderGo", 0) != 1) {//isOrderGo=0 我的
                                if (DataUtil.getCommodityId() == 0) {
                                    activity.getIntent().putExtra("shoppingGo", 2);
                                    //购物车 直接支付
                                } else {
                                    activity.getIntent().putExtra("shoppingGo", 1);
                                    //购物车 到 我的
                                }
                                activity.getIntent().putExtra("isShoppingGo", 0);
                            } else {//isOrderGo=1 详情
                                activity.getIntent().putExtra("shoppingGo", 3);
                                activity.getIntent().putExtra("isOrderGo", 0);
                            }
                            dismiss();
                            activity.changeFragment(new PaySuccessFragment(), true);
                        }
                    }
                }).pay(orderNos, descriptionAlipay, amount + "", orderPaymentSn);
            } else {
                // The "loading" customDialog's OK calls popupClick.clickResult without closing
                // this popup.
                if (isOnLine) {
                    Cusdialog("订单状态", "订单状态已发生改变,是否退出?");
                } else {
                    customDialog("订单状态", "支付信息正在加载...");
                }
            }
        } else {//是微信
            if (orderNos != null && amount != 0 && orderPaymentSn != null) {
                // Checks run in order: WeChat installed with pay support, then network. No network
                // opens payDialog, whose retry runs payWidget again.
                if (isWxAppInstalledAndSupported()) {
                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        // The trade number and a flag are stored in DataUtil before the SDK call
                        // starts.
                        DataUtil.setCartBody(orderPaymentSn);
                        DataUtil.setIsCheckAll(true);
                        // Cleared again in getCallBack's WeChat reply.
                        isWXPay = true;
                        WXPay.UnifiedOrderArgs args = new WXPay.
                                UnifiedOrderArgs();
                        // The request is built here: the body is orderNos, out_trade_no is
                        // orderPaymentSn and the nonce comes from genNonceStr.
                        args.appid = "YOUR_WECHAT_APP_ID";
                        args.body = orderNos;
                        args.mch_id = "YOUR_WECHAT_MCH_ID";
                        args.nonce_str = genNonceStr();
                        args.notify_url = "http://api.shop.example/trade/order/pay/check/";
                        args.out_trade_no = orderPaymentSn;
                        args.spbill_create_ip = "127.0.0.1";
                        DecimalFormat decimalFormat = new DecimalFormat(
                                "#");
                        // total_fee is in hundredths of the currency unit. Example: amount 12.5
                        // gives 1250.0, formatted "1250"; a product such as 1234.9999999 formats
                        // as "1235", because DecimalFormat rounds (HALF_EVEN by default) instead
                        // of truncating.
                        args.total_fee = decimalFormat.format(amount * 100);
                        args.trade_type = "APP";
                        // Only failures are reported here, as toasts; WeChat success reaches this
                        // class through EventBus in onPayEvent.
                        new WXPay(activity, args,
                                new WXPay.OnPayFailListener() {
                                    @Override
                                    public void onPayFail(
                                            String err_code,
                                            String err_code_des) {
                                        ToastUtils.showMessage(
                                                activity, err_code_des);
                                    }

                                    @Override
                                    public void onPreFail(
                                            String return_msg) {
                                        ToastUtils.showMessage(
                                                activity, return_msg);
                                    }
                                }).pay();
                    } else {
                        payDialog();
                    }
                } else {
                    // Also shown when WeChat is installed but its pay API level is too low, since
                    // both conditions share this branch.
                    ToastUtils.showMessage(activity, "您尚未安装微信");
                }
            } else {
                if (isOnLine) {
                    Cusdialog("订单状态", "订单状态已发生改变,是否退出?");
                } else {
                    customDialog("订单状态", "支付信息正在加载...");
                }
            }
        }
    }

    /**
     * Runs on the main thread while registered, that is from startAnim until dismiss. Only "WXPay"
     * events count, and only pages value 0 leads to success handling; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayEvent(MyCollectionEvent event) {
        if (event.getEventType().equals("WXPay")) {
            switch (event.getPages()) {
                case 0://支付成功
                    getCallBack("WXpaySuccess");
                    if (activity.getIntent().getIntExtra("isOrderGo", 0) != 1) {//isOrderGo=0 我的
                        if (DataUtil.getCommodityId() == 0) {
                            activity.getIntent().putExtra("shoppingGo", 2);
                            //购物车 直接支付
                        } else {
                            activity.getIntent().putExtra("shoppingGo", 1);
                            //购物车 到 我的
                        }
                        activity.getIntent().putExtra("isShoppingGo", 0);
                    } else {//isOrderGo=1 详情
                        activity.getIntent().putExtra("shoppingGo", 3);
                        activity.getIntent().putExtra("isOrderGo", 0);
                    }
                    dismiss();
                    activity.changeFragment(new PaySuccessFragment(), true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The type string picks which server callback gets orderPaymentSn; any other string sends
     * nothing. Apart from the WeChat reply clearing isWXPay, replies change nothing here.
     */
    private void getCallBack(String callBakType) {
        if (callBakType.equals("WXpaySuccess")) {
            ShopManager.getInstance().wechatPayCallBack(orderPaymentSn, new HttpPostListener() {

                @Override
                public void onResult(int code, HttpResult result) {
                    // Cleared on every reply, including non-200 codes.
                    isWXPay = false;
                    if (code == 200) {
                        JSONObject object = result.getJsonData();
                        if (object.optString("success").equals("true")) {
                        } else if (object.optString("msg") != null) {

                        }
                    }

                }
            });
        } else if (callBakType.equals("alipaySuccess")) {
            ShopManager.getInstance().payCallBack(orderPaymentSn,
                    new HttpPostListener() {

                        @Override
                        public void onResult(int code, HttpResult result) {
                            if (code == 200) {
                                JSONObject object = result.getJsonData();
                                if (object.optString("success").equals("true")) {
                                } else if (object.optString("msg") != null) {

                                }
                            }

                        }
                    });
        }

    }

    /**
     * 随机串
     */
    private String genNonceStr() {
        // The nonce is the MD5 digest of a random integer from 0 to 9999 in decimal, so it comes
        // from at most 10,000 distinct inputs.
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
                .getBytes());
    }

    /**
     * One-button notice; OK hands control to the host through popupClick.clickResult without
     * dismissing the popup.
     */
    public void customDialog(String title, String passwordStr) {
        CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(passwordStr);
        customDialogView.setOkStr("确定");
        customDialogView
                .setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

                    @Override
                    public void ok(View view) {
                        popupClick.clickResult();
                    }

                    @Override
                    public void cancel(View view) {

                    }
                });
        customDialogView.showDialogCustom();
    }

    /**
     * Network-error prompt; retry calls payWidget again with the stored payment fields, re-running
     * the WeChat and network checks, while cancel does nothing.
     */
    public void payDialog() {
        CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle("网络异常");
        customDialogView.setMessgae("网络不给力,请稍后再试");
        customDialogView.setOkStr("重试");
        customDialogView.setCancelStr("取消");
        customDialogView
                .setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

                    @Override
                    public void ok(View view) {
                        payWidget();
                    }

                    @Override
                    public void cancel(View view) {
                    }
                });
        customDialogView.show(false);
    }

    /**
     * Exit confirmation. In detail mode (isOrderGo 1) it dismisses, resets isOrderGo and
     * isShoppingGo and calls popupClick.clickResult. Otherwise it dismisses, resets the same
     * extras, sets isBack and either returns to an existing page found by ActivityCollector with
     * id 6 or starts a new SecondActivity.
     */
    public void dialog(String title, String passwordStr) {
        CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(passwordStr);
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView
                .setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

                    @Override
                    public void ok(View view) {
                        // This bundle reaches a new activity only through the startActivity call
                        // in the second branch.
                        Bundle bundle = new Bundle();
                        if (activity.getIntent().getIntExtra("isOrderGo", 0) == 1) {//isOrderGo=1 详情
                            dismiss();
                            bundle.putInt("shoppingGo", 3);
                            activity.getIntent().putExtra("isOrderGo", 0);
                            activity.getIntent().putExtra("isShoppingGo", 0);
                            popupClick.clickResult();
                        } else {//isOrderGo=0 我的
                            dismiss();
                            activity.getIntent().putExtra("isOrderGo", 0);
                            activity.getIntent().putExtra("isShoppingGo", 0);
                            isBack = true;
                            // The same number 6 is used for the existence check and as the "type"
                            // extra of the new SecondActivity.
                            if (ActivityCollector
                                    .isExistFragment(6)) {// 判断activity是否存在
                                ActivityCollector.toExistMyFragemntActivity();
                            } else {
                                Intent intent = new Intent(activity,
                                        SecondActivity.class);
                                if (DataUtil.getCommodityId() == 0) {
                                    bundle.putInt("shoppingGo", 2);
                                    //购物车 直接支付
                                } else {
                                    bundle.putInt("shoppingGo", 1);
                                    //购物车 到 我的
                                }
                                bundle.putInt("type", 6);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void cancel(View view) {

                    }
                });
        customDialogView.show(false);
    }

    /**
     * 对话框
     */
    public void Cusdialog(String title, String passwordStr) {
        CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(passwordStr);
        customDialogView.setOkStr("确定");
        customDialogView
                .setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

                    @Override
                    public void ok(View view) {
                        Bundle bundle = new Bundle();
                        if (activity.getIntent().getIntExtra("isOrderGo", 0) == 1) {//isOrderGo=1 详情
                            bundle.putInt("shoppingGo", 3);
                            activity.getIntent().putExtra("isOrderGo", 0);
                            activity.getIntent().putExtra("isShoppingGo", 0);
                            if (DataUtil.getCommodityId() == 0) {
                                bundle.putInt("shoppingGo", 2);
                                //购物车 直接支付
                            } else {
                                bundle.putInt("shoppingGo", 1);
                                //购物车 到 详情
                            }
                            dismiss();
                            popupClick.clickResult();
                        } else {//isOrderGo=0 我的
                            dismiss();
                            if (DataUtil.getCommodityId() == 0) {
                                bundle.putInt("shoppingGo", 2);
                                //购物车 直接支付
                            } else {
                                bundle.putInt("shoppingGo", 1);
                                //购物车 到 我的
                            }
                            activity.getIntent().putExtra("isOrderGo", 0);
                            activity.getIntent().putExtra("isShoppingGo", 0);
                            isBack = true;
                            if (ActivityCollector
                                    .isExistFragment(6)) {// 判断activity是否存在
                                ActivityCollector.toExistMyFragemntActivity();
                            } else {
                                Intent intent = new Intent(activity,
                                        SecondActivity.class);
                                bundle.putInt("type", 6);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void cancel(View view) {

                    }
                });
        customDialogView.showDialogCustom();
    }

    /**
     * Registers the app id with a new IWXAPI, then requires both an installed WeChat and a support
     * API level of at least PAY_SUPPORTED_SDK_INT.
     */
    private boolean isWxAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity,
                null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean isWXAppInstalled = msgApi.isWXAppInstalled();
        boolean isWXAppSupportAPI = msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        return isWXAppInstalled && isWXAppSupportAPI;
    }

    /**
     * Host callback, invoked when the user leaves through the loading notice or through the exit
     * dialogs in detail mode.
     */
    public interface PopupClick {
        public void clickResult();
    }

    /**
     * Unregisters from EventBus, plays the exit animations, and closes the PopupWindow for real
     * only after the background animation ends.
     */
    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        // 退出动画
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_selector_out);
        popup_root.startAnimation(anim);
        Animation bg_anim = AnimationUtils.loadAnimation(activity,
                R.anim.popup_bg_out);
        pup_window.startAnimation(bg_anim);
        // Attaching the listener right after starting still catches the end, since the end is
        // reported on a later frame.
        bg_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting the real dismiss defers it to the next loop pass, so the view is not
                // removed while still inside the animation callback.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayPopupWindow.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
