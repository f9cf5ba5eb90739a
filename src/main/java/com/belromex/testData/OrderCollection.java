/*
 * Parses a collection section by hand. Scalar keys are copied with opt* getters, the "tablist" and
 * "morelist" string arrays become lists, and each "productList" element is parsed by the nested
 * OrderProduct builder. The static getInfo instances are only entry points; all parsed data lives
 * in the objects that create returns. A null jsonObject, or a productList element that is not an
 * object, makes the call throw, because the opt* methods are then invoked on null.
 */
package com.belromex.testData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * Parsed by hand with opt*, so missing keys give 0 or "" instead of exceptions. Each
 * OrderCollection holds its own values from create.
 */
public class OrderCollection extends Entity implements Entity.Builder<OrderCollection> {
    private static OrderCollection orderCollection;

    /**
     * optInt gives 0 when "id" is missing or not numeric.
     */
    public int id;
    public String banner;
    public String morepic;
    public ArrayList<String> tablist = new ArrayList<String>();
    /**
     * Unlike the two string lists, productList has no initializer, so it is null when
     * "productList" is absent.
     */
    public ArrayList<OrderCollection.OrderProduct> productList;
    public ArrayList<String> moreList = new ArrayList<String>();

    public static Builder<OrderCollection> getInfo() {
        if (orderCollection == null) {
            orderCollection = new OrderCollection();
        }
        return orderCollection;
    }

    @Override
    public OrderCollection create(JSONObject jsonObject) {
        OrderCollection collection = new OrderCollection();
        collection.id = jsonObject.optInt("id");
        collection.banner = jsonObject.optString("banner");
        collection.morepic = jsonObject.optString("morepic");
        // If "tablist" is missing or not an array, the list stays empty.
        JSONArray tabArray = jsonObject.optJSONArray("tablist");
        if (tabArray != null) {
            int size = tabArray.length();
            // A fresh list replaces the initial one and keeps the array's order; a non-string
            // element is stored in its text form.
            collection.tablist = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                String pic = tabArray.optString(i);
                collection.tablist.add(pic);
            }
        }
        JSONArray productArray = jsonObject.optJSONArray("productList");
        if (productArray != null) {
            int size = productArray.length();
            collection.productList = new ArrayList<OrderCollection.OrderProduct>();
            for (int i = 0; i < size; i++) {
                JSONObject object = productArray.optJSONObject(i);
                // Inside this class OrderProduct names the nested type, not testData.OrderProduct,
                // so these products carry id, name, pic and discount fields rather than
                // Gson-mapped order items.
                collection.productList.add(OrderProduct.getInfo().create(object));
            }
        }
        // The key is "morelist" in lower case, although the field is moreList.
        JSONArray moreArray = jsonObject.optJSONArray("morelist");
        if (moreArray != null) {
            int size = moreArray.length();
            collection.moreList = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                String pic = moreArray.optString(i);
                collection.moreList.add(pic);
            }
        }
        return collection;
    }


    /**
     * Its fields are per instance, so each object in the list keeps the values of its own
     * product.
     */
    public static class OrderProduct extends Entity implements Builder<OrderProduct> {
        private static OrderProduct orderProduct;
        public int productId;
        public String pName;
        public String pic;
        public String content;
        public boolean isChecked;
        public int shopId;
        public String type;
        public String discount;

        public static Builder<OrderProduct> getInfo() {
            if (orderProduct == null) {
                orderProduct = new OrderProduct();
            }
            return orderProduct;
        }

        @Override
        public OrderProduct create(JSONObject jsonObject) {
            OrderProduct orderProduct1 = new OrderProduct();
            // The JSON "id" fills productId; missing strings become "" and a missing "isChecked"
            // reads as false.
            orderProduct1.productId = jsonObject.optInt("id");
            orderProduct1.isChecked = jsonObject.optBoolean("isChecked");
            orderProduct1.pName = jsonObject.optString("pName");
            orderProduct1.pic = jsonObject.optString("pic");
            orderProduct1.shopId = jsonObject.optInt("shopId");
            orderProduct1.content = jsonObject.optString("content");
            orderProduct1.type = jsonObject.optString("type");
            orderProduct1.discount = jsonObject.optString("discount");
            return orderProduct1;
        }
    }
}
