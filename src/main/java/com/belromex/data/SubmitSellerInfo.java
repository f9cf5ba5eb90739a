/*
 * Parses one seller's part of an order submission. Scalar fields are read by key with org.json
 * defaults, the invoice goes through InvoiceInfo.create, and each items element goes through
 * OrderSumitItemInfo.create and is appended to a list that starts empty.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SubmitSellerInfo extends Entity implements Entity.Builder<SubmitSellerInfo> {
        public String sellerId;
        public String remark;
        public int vendor;
        public long couponId;
        public ArrayList<OrderSumitItemInfo> items=new ArrayList<>();
        public double deliveryFee;
        public InvoiceInfo invoice;
        public int points;


        private static SubmitSellerInfo info;

        public static Entity.Builder<SubmitSellerInfo> getInfo() {
        if (info == null) {
            info = new SubmitSellerInfo();
        }
        return info;
    }

    @Override
    public SubmitSellerInfo create(JSONObject json) {
        SubmitSellerInfo info = new SubmitSellerInfo();
        info.sellerId = json.optString("sellerId");
        info.remark = json.optString("remark");
        // optLong and optInt give 0 for a missing key, so an absent couponId, points or vendor
        // comes out as 0.
        info.couponId = json.optLong("couponId");
        info.points=json.optInt("points");
        info.vendor=json.optInt("vendor");
        // optDouble returns NaN, not 0, when deliveryFee is missing, so a sum such as 5.0 +
        // deliveryFee would then be NaN.
        info.deliveryFee=json.optDouble("deliveryFee");

        // optJSONObject yields null when invoice is missing or is not an object, and that null is
        // passed on to InvoiceInfo.create.
        JSONObject invoice_obj = json.optJSONObject("invoice");
        info.invoice=new InvoiceInfo().create(invoice_obj);

        // Without an items array the list stays empty; each element is passed on exactly as
        // optJSONObject returns it.
        JSONArray array = json.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                info.items.add(new OrderSumitItemInfo().create(object));
            }
        }
        return info;
    }
}
