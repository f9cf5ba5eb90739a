// Stand-in for the Alipay SDK's payment task (com.alipay.sdk, not served by any registry here): no
// payment can be made, so every order answers resultStatus 6001 (cancelled by the user), never 9000
// (paid). Like the SDK's, the call blocks and belongs on a worker thread.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The order string the last payment was asked for (what the app handed to Alipay). */
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Keys as the SDK's: resultStatus, memo, result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "payment stand-in: not paid");
        result.put("result", "");
        return result;
    }
}
