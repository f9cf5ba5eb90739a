/*
 * Maps a cart product from JSON: coupon id, description, id, luckyMoneyId and total. The numbers
 * are read with optInt, so a missing or non-numeric value becomes 0 and a decimal is truncated,
 * turning a total of 9.99 into 9.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CartProductDao extends Entity implements Entity.Builder<CartProductDao>{
    private static CartProductDao cartProductDao;

    public ArrayList<CartSkuDao> cartSkuDaos = new ArrayList<CartSkuDao>();
    public int couponsId;
    public String des;
    public int id;
    public int luckyMoneyId;
    public int total;

    public static Builder<CartProductDao> getDao() {
        if (cartProductDao == null) {
            cartProductDao = new CartProductDao();
        }
        return cartProductDao;
    }

    @Override
    public CartProductDao create(JSONObject jsonObject) {
        CartProductDao dao = new CartProductDao();
        dao.couponsId = jsonObject.optInt("couponsId");
        dao.des = jsonObject.optString("des");
        dao.id = jsonObject.optInt("id");
        dao.luckyMoneyId = jsonObject.optInt("luckyMoneyId");
        dao.total = jsonObject.optInt("total");
        return dao;
    }
}
