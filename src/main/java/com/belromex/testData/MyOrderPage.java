/*
 * Wraps a Gson-parsed "list" array of MyOrderItem. The lazily made static instance is only the
 * builder that getInfo returns, and create returns a separate object.
 */
package com.belromex.testData;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MyOrderPage extends Entity implements Entity.Builder<MyOrderPage> {
    private static MyOrderPage info;


    /**
     * Stays an empty list when the key is absent, but an explicit JSON null sets it to null.
     */
    public ArrayList<MyOrderItem> list = new ArrayList<>();

    public static Builder<MyOrderPage> getInfo() {
        if (info == null) {
            info = new MyOrderPage();
        }
        return info;
    }

    @Override
    public MyOrderPage create(JSONObject jsonObject) {
        MyOrderPage myOrderPage = new MyOrderPage();
        Gson gson = new Gson();
        MyOrderPage baseInfo = gson
                .fromJson(jsonObject.toString(), MyOrderPage.class);
        return baseInfo;
    }
}
