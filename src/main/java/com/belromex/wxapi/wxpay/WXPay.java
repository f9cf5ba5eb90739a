package com.belromex.wxapi.wxpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.belromex.data.PayOrderInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * WeChat app payment. With a PayOrderInfo (an order the server has already placed and signed) pay()
 * hands it straight to the WeChat app; without one it first places the order with WeChat's
 * unified-order API from the UnifiedOrderArgs. The result of the payment itself comes back to the
 * app's WXPayEntryActivity, not here; the listener only hears about failures before that.
 */
public class WXPay {

    private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    /**
     * The merchant API key the signs are made with; a placeholder, like the app id and merchant id
     * the callers put into UnifiedOrderArgs.
     */
    private static final String API_KEY = "YOUR_WX_API_KEY";

    private Context context;
    private UnifiedOrderArgs args;
    private PayOrderInfo payOrderInfo;
    private OnPayFailListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public WXPay(Context context, UnifiedOrderArgs args, OnPayFailListener listener) {
        this(context, args, null, listener);
    }

    public WXPay(Context context, UnifiedOrderArgs args, PayOrderInfo payOrderInfo, OnPayFailListener listener) {
        this.context = context;
        this.args = args;
        this.payOrderInfo = payOrderInfo;
        this.listener = listener;
    }

    public void pay() {
        if (payOrderInfo != null) {
            sendPayReq(payOrderInfo.appid, payOrderInfo.partnerid, payOrderInfo.prepayid, payOrderInfo.packag,
                    payOrderInfo.noncestr, payOrderInfo.timestamp, payOrderInfo.sign);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result;
                try {
                    TreeMap<String, String> params = args.toMap();
                    params.put("sign", sign(params));
                    StringBuilder xml = new StringBuilder("<xml>");
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        xml.append('<').append(e.getKey()).append('>').append(e.getValue())
                                .append("</").append(e.getKey()).append('>');
                    }
                    xml.append("</xml>");
                    Request request = new Request.Builder().url(UNIFIED_ORDER_URL)
                            .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), xml.toString()))
                            .build();
                    result = parseXml(new OkHttpClient().newCall(request).execute().body().string());
                } catch (Exception e) {
                    result = new HashMap<>();
                    result.put("return_msg", e.getMessage());
                }
                final Map<String, String> reply = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUnifiedOrder(reply);
                    }
                });
            }
        }).start();
    }

    private void onUnifiedOrder(Map<String, String> reply) {
        if (!"SUCCESS".equals(reply.get("return_code"))) {
            listener.onPreFail(reply.get("return_msg"));
        } else if (!"SUCCESS".equals(reply.get("result_code"))) {
            listener.onPayFail(reply.get("err_code"), reply.get("err_code_des"));
        } else {
            TreeMap<String, String> req = new TreeMap<>();
            req.put("appid", args.appid);
            req.put("partnerid", args.mch_id);
            req.put("prepayid", reply.get("prepay_id"));
            req.put("package", "Sign=WXPay");
            req.put("noncestr", MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes()));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            sendPayReq(req.get("appid"), req.get("partnerid"), req.get("prepayid"), req.get("package"),
                    req.get("noncestr"), req.get("timestamp"), sign(req));
        }
    }

    private void sendPayReq(String appId, String partnerId, String prepayId, String packageValue,
                            String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        api.sendReq(req);
    }

    /**
     * WeChat's sign: the non-empty parameters sorted by name as k=v joined with &, then &key=API_KEY,
     * MD5 in upper case.
     */
    private static String sign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && e.getValue().length() > 0) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(API_KEY);
        return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
    }

    /**
     * The unified-order reply is one flat &lt;xml&gt; element; each child becomes an entry.
     */
    private static Map<String, String> parseXml(String content) throws Exception {
        Map<String, String> map = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(content));
        String name = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
            } else if (event == XmlPullParser.TEXT && name != null && !"xml".equals(name)) {
                map.put(name, parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                name = null;
            }
        }
        return map;
    }

    /**
     * The parameters of WeChat's unified-order API, by their API names; total_fee is in fen.
     */
    public static class UnifiedOrderArgs {
        public String appid;
        public String body;
        public String mch_id;
        public String nonce_str;
        public String notify_url;
        public String out_trade_no;
        public String spbill_create_ip;
        public String total_fee;
        public String trade_type;

        TreeMap<String, String> toMap() {
            TreeMap<String, String> map = new TreeMap<>();
            map.put("appid", appid);
            map.put("body", body);
            map.put("mch_id", mch_id);
            map.put("nonce_str", nonce_str);
            map.put("notify_url", notify_url);
            map.put("out_trade_no", out_trade_no);
            map.put("spbill_create_ip", spbill_create_ip);
            map.put("total_fee", total_fee);
            map.put("trade_type", trade_type);
            return map;
        }
    }

    public interface OnPayFailListener {
        /**
         * The order could not be placed (network, or WeChat's return_code was not SUCCESS).
         */
        void onPreFail(String return_msg);

        /**
         * WeChat refused the order (result_code not SUCCESS).
         */
        void onPayFail(String err_code, String err_code_des);
    }
}
