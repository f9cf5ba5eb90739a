/*
 * Holds one page of orders parsed by Gson: pageSize, success and orderList, whose elements Gson
 * maps straight onto MyOrderItem fields. getInfo lazily keeps one shared builder, while create
 * returns a new object on each call.
 */
package com.belromex.testData;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MyOrderListInfo extends Entity implements Entity.Builder<MyOrderListInfo> {

    public int pageSize;
    public boolean success;
    /**
     * orderList has no initializer, so it is null when the JSON lacks "orderList".
     */
    public ArrayList<MyOrderItem> orderList;

    private static MyOrderListInfo myOrderListInfo;

    public static Builder<MyOrderListInfo> getInfo() {
        if (myOrderListInfo == null) {
            myOrderListInfo = new MyOrderListInfo();
        }
        return myOrderListInfo;
    }

    @Override
    public MyOrderListInfo create(JSONObject jsonObject) {
        MyOrderListInfo myOrderListInfo = new MyOrderListInfo();
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), MyOrderListInfo.class);
    }
}
