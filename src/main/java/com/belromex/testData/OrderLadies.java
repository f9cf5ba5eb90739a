/*
 * Parses a section with an id, a banner and a product list by hand. create copies the scalars with
 * opt* getters and turns each "productList" element into a nested OrderProduct, whose create in
 * turn copies its "biglist" and "smallist" string arrays. Both getInfo singletons are only
 * builders; all parsed values live in the returned objects. Each productList element must be a
 * JSON object, since opt* calls on null throw.
 */
package com.belromex.testData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * Each OrderLadies holds its own id, banner and productList, filled by create.
 */
public class OrderLadies extends Entity implements Entity.Builder<OrderLadies> {
    public int id;
    private static OrderLadies orderLadies;
    public String banner;
    /**
     * Declared as List without an initializer, so it is null when "productList" is absent and an
     * ArrayList otherwise.
     */
    public List<OrderLadies.OrderProduct> productList;

    public static Builder<OrderLadies> getInfo() {
        if (orderLadies == null) {
            orderLadies = new OrderLadies();
        }
        return orderLadies;
    }

    @Override
    public OrderLadies create(JSONObject jsonObject) {
        OrderLadies orderLadies = new OrderLadies();
        orderLadies.id = jsonObject.optInt("id");
        orderLadies.banner = jsonObject.optString("banner");
        JSONArray jsonArray = jsonObject.optJSONArray("productList");
        if (jsonArray != null) {
            int size = jsonArray.length();
            orderLadies.productList = new ArrayList<OrderProduct>();
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // OrderProduct here is the nested OrderLadies type, with name, introduces and
                // image lists, not testData.OrderProduct.
                orderLadies.productList.add(OrderProduct.getInfo().create(object));
            }
        }
        return orderLadies;
    }


    /**
     * Each parsed product holds its own name, introduces and lists.
     */
    public static class OrderProduct extends Entity implements Builder<OrderProduct> {
        private static OrderProduct orderProduct;
        public int productId;
        public String name;
        public String introduces;
        public ArrayList<String> biglist;
        public ArrayList<String> smallist;

        public static Builder<OrderProduct> getInfo() {
            if (orderProduct == null) {
                orderProduct = new OrderProduct();
            }
            return orderProduct;
        }

        @Override
        public OrderProduct create(JSONObject jsonObject) {
            OrderProduct orderProduct = new OrderProduct();
            // The JSON key "id" fills productId; a missing name or introduces gives "".
            orderProduct.productId = jsonObject.optInt("id");
            orderProduct.name = jsonObject.optString("name");
            orderProduct.introduces = jsonObject.optString("introduces");
            // A missing "biglist" leaves the list null.
            JSONArray bigArray = jsonObject.optJSONArray("biglist");
            if (bigArray != null) {
                int size = bigArray.length();
                orderProduct.biglist = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    String pic = bigArray.optString(i);
                    orderProduct.biglist.add(pic);
                }
            }
            // smallist is handled like biglist: null when the key is missing, otherwise one string
            // per element in array order.
            JSONArray smalArray = jsonObject.optJSONArray("smallist");
            if (smalArray != null) {
                int size = smalArray.length();
                orderProduct.smallist = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    String pic = smalArray.optString(i);
                    orderProduct.smallist.add(pic);
                }
            }
            return orderProduct;
        }
    }
}
