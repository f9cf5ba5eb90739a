/*
 * Wraps a response envelope: resultCode is read as a string and "resultData" is kept unparsed as a
 * raw JSONObject for callers to read later, or null when that key is absent or not an object.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CartDao extends Entity implements Entity.Builder<CartDao>{
    private static CartDao cartDao;

    public String resultCode;
    public JSONObject resultDataDao;

    public static Builder<CartDao> getDao() {
        if (cartDao == null) {
            cartDao = new CartDao();
        }
        return cartDao;
    }

    @Override
    public CartDao create(JSONObject jsonObject) {
        CartDao dao = new CartDao();
        dao.resultCode = jsonObject.optString("resultCode");
        dao.resultDataDao = jsonObject.optJSONObject("resultData");
        return dao;
    }
}
