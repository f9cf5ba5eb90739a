/*
 * Builds an order's details from JSON by hand. Text fields come through optString, which yields ""
 * when a key is absent, the id through optLong, and amounts through optDouble with 0 as fallback.
 * Each element of the "shops" array becomes one OrderShop through that class's builder. getInfo's
 * lazily made instance serves only as the builder.
 */
package com.belromex.testData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class OrderDetailInfo extends Entity implements Entity.Builder<OrderDetailInfo>{
    private static OrderDetailInfo orderDetailInfo;

    public double luckyMondy;
    public long id;
    public double express;
    public double total;
    public String address;
    public String mobile;
    public String userName;
    public double points;
    public String createTime;
    public ArrayList<OrderShop> shops = new ArrayList<>();
    public String payTime;
    public String number;

    public static Builder<OrderDetailInfo> getInfo() {
        if (orderDetailInfo == null) {
            orderDetailInfo = new OrderDetailInfo();
        }
        return orderDetailInfo;
    }

    @Override
    public OrderDetailInfo create(JSONObject jsonObject) {
        OrderDetailInfo orderDetailInfo = new OrderDetailInfo();
        orderDetailInfo.address = jsonObject.optString("address");
        orderDetailInfo.createTime = jsonObject.optString("createTime");
        orderDetailInfo.mobile = jsonObject.optString("mobile");
        orderDetailInfo.number = jsonObject.optString("number");
        orderDetailInfo.payTime = jsonObject.optString("payTime");
        orderDetailInfo.userName = jsonObject.optString("userName");
        orderDetailInfo.id = jsonObject.optLong("id");
        // optDouble with a fallback of 0 gives 0 for a missing or non-numeric key. An order without
        // "express" therefore holds 0.
        orderDetailInfo.express = jsonObject.optDouble("express", 0);
        // optDouble also parses numeric strings, so "total":"12.5" gives 12.5 while "total":"abc"
        // gives 0.
        orderDetailInfo.total = jsonObject.optDouble("total", 0);
        orderDetailInfo.luckyMondy = jsonObject.optDouble("luckyMondy", 0);
        orderDetailInfo.points = jsonObject.optDouble("points", 0);

        JSONArray shopsArray = jsonObject.optJSONArray("shops");
        // Without a "shops" array the initial empty list stays. A non-object element becomes null,
        // and OrderShop.create throws on it.
        if(shopsArray != null){
            int size = shopsArray.length();
            orderDetailInfo.shops = new ArrayList<>();
            for (int i = 0;i < size;i++){
                JSONObject obj = shopsArray.optJSONObject(i);
                orderDetailInfo.shops.add(OrderShop.getInfo().create(obj));
            }
        }
        return orderDetailInfo;
    }
}
