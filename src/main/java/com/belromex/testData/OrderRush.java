package com.belromex.testData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * Fields are static, so every OrderRush shows the values of the last create. productList starts as
 * one empty list.
 */
public class OrderRush extends Entity implements Entity.Builder<OrderRush> {
    public static int id;
    public static String banner;
    public static String lasttime;
    public static ArrayList<OrderRush.OrderList> productList = new ArrayList<OrderRush.OrderList>();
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
        // A missing "productList" keeps the previously stored list.
        JSONArray array = jsonObject.optJSONArray("productList");
        if (array != null) {
            int size = array.length();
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
     * Its fields are static too. All elements of productList read the values of the last entry
     * parsed.
     */
    public static class OrderList extends Entity implements Builder<OrderList> {
        private static OrderList orderList;
        public static int productId;
        public static String pName;
        public static String pic;
        public static double price;
        public static boolean isChecked;
        public static double priceOrigin;
        public static int shopeId;

        public static Builder<OrderList> getInfo() {
            if (orderList == null) {
                orderList = new OrderList();
            }
            return orderList;
        }


        @Override
        public OrderList create(JSONObject jsonObject) {
            OrderList orderList = new OrderList();
            // JSON "id" fills productId.
            orderList.productId = jsonObject.optInt("id");
            orderList.isChecked = jsonObject.optBoolean("isChecked");
            orderList.pName = jsonObject.optString("pName");
            orderList.pic = jsonObject.optString("pic");
            // optDouble gives NaN, not 0, when "price" or "priceOrigin" is missing or not a
            // number.
            orderList.price = jsonObject.optDouble("price");
            orderList.priceOrigin = jsonObject.optDouble("priceOrigin");
            // The JSON key must be spelled "shopeId".
            orderList.shopeId = jsonObject.optInt("shopeId");
            return orderList;
        }
    }
}
