/*
 * Parses a timed product section. create copies id, banner and lasttime with opt* getters and
 * turns each "productList" element into an OrderList through the nested builder. The two getInfo
 * singletons only serve as entry points for create. A null jsonObject, or a productList element
 * that is not a JSON object, throws because opt* is then invoked on null.
 */
package com.belromex.testData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * Each OrderRush holds its own values from create. productList starts as an empty list.
 */
public class OrderRush extends Entity implements Entity.Builder<OrderRush> {
    public int id;
    public String banner;
    /**
     * Kept as the raw string from the JSON; a missing "lasttime" gives "".
     */
    public String lasttime;
    public ArrayList<OrderRush.OrderList> productList = new ArrayList<OrderRush.OrderList>();
    private static OrderRush orderRush;

    public static Builder<OrderRush> getInfo() {
        if (orderRush == null) {
            orderRush = new OrderRush();
        }
        return orderRush;
    }


    @Override
    public OrderRush create(JSONObject jsonObject) {
        OrderRush orderRush = new OrderRush();
        orderRush.id = jsonObject.optInt("id");
        orderRush.banner = jsonObject.optString("banner");
        // A missing "productList" leaves the list empty.
        JSONArray array = jsonObject.optJSONArray("productList");
        if (array != null) {
            int size = array.length();
            // A present array replaces the initial list and keeps the element order.
            orderRush.productList = new ArrayList<OrderRush.OrderList>();
            for (int i = 0; i < size; i++) {
                JSONObject obj = array.optJSONObject(i);
                orderRush.productList.add(OrderList.getInfo().create(obj));
            }
        }
        orderRush.lasttime = jsonObject.optString("lasttime");
        return orderRush;
    }


    /**
     * Each element of productList holds the values of its own entry.
     */
    public static class OrderList extends Entity implements Builder<OrderList> {
        private static OrderList orderList;
        public int productId;
        public String pName;
        public String pic;
        public double price;
        public boolean isChecked;
        public double priceOrigin;
        public int shopeId;

        public static Builder<OrderList> getInfo() {
            if (orderList == null) {
                orderList = new OrderList();
            }
            return orderList;
        }


        @Override
        public OrderList create(JSONObject jsonObject) {
            OrderList orderList = new OrderList();
            orderList.productId = jsonObject.optInt("id");
            orderList.isChecked = jsonObject.optBoolean("isChecked");
            orderList.pName = jsonObject.optString("pName");
            orderList.pic = jsonObject.optString("pic");
            // optDouble without a fallback returns NaN when the key is missing or not numeric, so
            // a product without "price" holds NaN, not 0.
            orderList.price = jsonObject.optDouble("price");
            orderList.priceOrigin = jsonObject.optDouble("priceOrigin");
            // The JSON key "shopeId" fills the field of the same name; "id" fills productId, and a
            // missing "isChecked" reads as false.
            orderList.shopeId = jsonObject.optInt("shopeId");
            return orderList;
        }
    }
}
