/*
 * Holds order-status counters plus red-bag, coupon, points, comment and refund counts, parsed from
 * JSON by Gson. getInfo lazily makes a shared instance that acts as the builder.
 */
package com.belromex.data.model;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 我的订单状态数量statics
 */
public class MyOrderCountsInfo extends Entity implements Entity.Builder<MyOrderCountsInfo> {
    private static MyOrderCountsInfo info;
    public boolean success;
    public int redBagCount;
    public int couponCount;
    public long pointsCount;

    public int commentStatusNo;
    public int refundCount;

    public int orderStatus_0;
    public int orderStatus_1;
    public int orderStatus_2;
    public int orderStatus_3;
    public int orderStatus_4;
    public int orderStatus_5;

    public static Builder<MyOrderCountsInfo> getInfo() {
        if (info == null) {
            info = new MyOrderCountsInfo();
        }
        return info;
    }

    @Override
    public MyOrderCountsInfo create(JSONObject jsonObject) {
        Gson gson = new Gson();
        // The parsed object also replaces the static info, so after any create call getInfo
        // returns the last parsed counts, not an empty object.
        info = gson.fromJson(jsonObject.toString(), MyOrderCountsInfo.class);
        return info;

    }
}
