package com.belromex.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay app payment through the Alipay SDK's PayTask, run off the main thread as the SDK needs;
 * the outcome comes back on the main thread. Whether an order is really paid is then asked of the
 * server by the caller (payCallBack / the pay check).
 */
public class AliPay {

    /**
     * Order-string parts the client adds when it builds the order itself (pay with four
     * arguments); placeholders like the WeChat app and merchant ids the pay screens use.
     */
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";
    private static final String NOTIFY_URL = "http://api.shop.example/trade/order/pay/check/";

    private Activity activity;
    private PayResultListener resultListener;
    private AlipayCallBack callBack;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AliPay(Activity activity, PayResultListener resultListener) {
        this.activity = activity;
        this.resultListener = resultListener;
    }

    public AliPay(Activity activity, AlipayCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * Pays an order the client describes: orderNos as the body, subject the description, price in
     * yuan, outTradeNo the payment serial number the server gave.
     */
    public void pay(String orderNos, String subject, String price, String outTradeNo) {
        pay("partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + outTradeNo
                + "\"&subject=\"" + subject + "\"&body=\"" + orderNos + "\"&total_fee=\"" + price
                + "\"&notify_url=\"" + NOTIFY_URL + "\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"");
    }

    /**
     * Pays with an order string the server has already built and signed.
     */
    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 9000 is Alipay's "paid"; anything else (cancelled, failed, pending) is
                        // reported as not paid.
                        String status = result.get("resultStatus");
                        int code = TextUtils.equals(status, "9000") ? 1 : 2;
                        if (resultListener != null) {
                            resultListener.onResult(code, result.get("result"));
                        }
                        if (callBack != null) {
                            callBack.callBack(code, result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * returnCode 1 paid, 2 not paid. A class rather than an interface, so that a Kotlin lambda
     * given to the constructor can only mean an AlipayCallBack.
     */
    public abstract static class PayResultListener {
        public abstract void onResult(int returnCode, String TradeNo);
    }

    /**
     * status 1 paid, 2 not paid; msg is Alipay's memo.
     */
    public interface AlipayCallBack {
        void callBack(int status, String msg);
    }
}
