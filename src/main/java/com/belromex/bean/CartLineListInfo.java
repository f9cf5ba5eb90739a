/*
 * Parses one cart group from JSON: the active name and id, a discount flag, the cart lines under
 * "cartList" and the rules under "ruleList". Lines and rules are parsed by new CartListInfo and
 * RuleListInfo instances. isChecked, editable and isInvalid are not read from JSON, and create
 * leaves them false.
 */
package com.belromex.bean;

import com.belromex.data.CartListInfo;
import com.belromex.data.RuleListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CartLineListInfo extends Entity implements Entity.Builder<CartLineListInfo>{

    private static CartLineListInfo cartLineListInfo;
    /**
     * Both lists start empty and are only appended to, so a missing array yields an empty list
     * rather than null.
     */
    public ArrayList<CartListInfo> cartListInfos = new ArrayList<CartListInfo>();
    public ArrayList<RuleListInfo> ruleListInfos = new ArrayList<RuleListInfo>();

    public String activeName;
    public long activeId;
    public boolean isBigDisCount;
    public boolean isChecked = false;
    public boolean editable = false;
    public boolean isInvalid = false;

    public static Builder<CartLineListInfo> getInfo() {
        if (cartLineListInfo == null) {
            cartLineListInfo = new CartLineListInfo();
        }
        return cartLineListInfo;
    }

    @Override
    public CartLineListInfo create(JSONObject jsonObj) {
        CartLineListInfo cartList = new CartLineListInfo();
        cartList.activeName = jsonObj.optString("activeName");
        cartList.activeId = jsonObj.optLong("activeId");
        cartList.isBigDisCount = jsonObj.optBoolean("isBigDisCount");

        JSONArray partArray = jsonObj.optJSONArray("cartList");
        if (null != partArray) {
            for (int i = 0; i < partArray.length(); i++) {
                JSONObject obj = partArray.optJSONObject(i);
                cartList.cartListInfos.add(new CartListInfo().create(obj));
            }
        }

        JSONArray artArray = jsonObj.optJSONArray("ruleList");
        if (null != artArray) {
            for (int i = 0; i < artArray.length(); i++) {
                JSONObject obj = artArray.optJSONObject(i);
                cartList.ruleListInfos.add(new RuleListInfo().create(obj));
            }
        }
        // Makes each created group begin unchecked, matching the field default.
        cartList.isChecked = false;
        return cartList;
    }
}
