/*
 * Parses one shop of an order by hand. name, pic, coupon and id come from opt* getters, and the
 * "activityInfo", "coupons" and "products" arrays are each turned into objects through the
 * matching builder, one per element. The static getInfo instance is only the builder;
 * OrderDetailInfo calls it once per entry of its "shops" array.
 */
package com.belromex.testData;

import com.belromex.data.ActivityInfo;
import com.belromex.data.CouponsInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class OrderShop extends Entity implements Entity.Builder<OrderShop> {
    private static OrderShop orderShop;

    public String name;
    public String pic;
    /**
     * The three lists start empty and stay so when their key is missing; a present array replaces
     * them.
     */
    public ArrayList<ActivityInfo> activityInfo = new ArrayList<>();
    public ArrayList<CouponsInfo> coupons = new ArrayList<>();
    public ArrayList<OrderProduct> products = new ArrayList<>();
    public long coupon;
    public long id;

    public static Builder<OrderShop> getInfo() {
        if (orderShop == null) {
            orderShop = new OrderShop();
        }
        return orderShop;
    }

    @Override
    public OrderShop create(JSONObject jsonObject) {
        OrderShop orderShop = new OrderShop();
        orderShop.name = jsonObject.optString("name");
        orderShop.pic = jsonObject.optString("pic");
        // optLong gives 0 for a missing or non-numeric "coupon" or "id".
        orderShop.coupon = jsonObject.optLong("coupon");
        orderShop.id = jsonObject.optLong("id");

        JSONArray activityInfoArray = jsonObject.optJSONArray("activityInfo");
        if(activityInfoArray != null){
            int size = activityInfoArray.length();
            orderShop.activityInfo = new ArrayList<>();
            for(int i = 0;i<size;i++){
                JSONObject obj = activityInfoArray.optJSONObject(i);
                // ActivityInfo and CouponsInfo come from com.belromex.data and are built through
                // their own getInfo builders; a non-object element reaches them as null.
                orderShop.activityInfo.add(ActivityInfo.getInfo().create(obj));
            }
        }
        JSONArray couponsArray = jsonObject.optJSONArray("coupons");
        if(couponsArray != null){
            int size = couponsArray.length();
            orderShop.coupons = new ArrayList<>();
            for(int i = 0;i<size;i++){
                JSONObject obj = couponsArray.optJSONObject(i);
                orderShop.coupons.add(CouponsInfo.getInfo().create(obj));
            }
        }
        JSONArray productsArray = jsonObject.optJSONArray("products");
        if(productsArray != null){
            int size = productsArray.length();
            orderShop.products = new ArrayList<>();
            for(int i = 0;i<size;i++){
                JSONObject obj = productsArray.optJSONObject(i);
                // This is the Gson-mapped com.belromex.testData.OrderProduct. Its create calls toString
                // on the element, so a null element throws.
                orderShop.products.add(OrderProduct.getInfo().create(obj));
            }
        }
        return orderShop;
    }
}
