/*
 * Maps a cart line item from JSON: id, num, price, productId and skuId, each read as an int;
 * getDao returns a shared factory whose create makes a new object per call.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CartSkuDao extends Entity implements Entity.Builder<CartSkuDao>{

    private static CartSkuDao cartSkuDao;

    public int id;
    public int num;
    public int price;
    public int productId;
    public int skuId;

    public static Builder<CartSkuDao> getDao() {
        if (cartSkuDao == null) {
            cartSkuDao = new CartSkuDao();
        }
        return cartSkuDao;
    }

    @Override
    public CartSkuDao create(JSONObject jsonObject) {
        CartSkuDao dao = new CartSkuDao();
        dao.id = jsonObject.optInt("id");
        dao.num = jsonObject.optInt("num");
        // optInt truncates toward zero, so a price of 12.9 in the JSON becomes 12 and a missing
        // price becomes 0.
        dao.price = jsonObject.optInt("price");
        dao.productId = jsonObject.optInt("productId");
        dao.skuId = jsonObject.optInt("skuId");
        return dao;
    }
}
