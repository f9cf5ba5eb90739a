/*
 * Parses a cart from JSON into ids, counts, a remark, and creation and update times held both as
 * longs and as preformatted strings. It also builds a list of sellers, one element at a time,
 * through the shared SellerListInfo factory.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CartInfo extends Entity implements Entity.Builder<CartInfo>{

    private static CartInfo cartInfo;
    /**
     * Starts as an empty list, so a cart without "sellerList" still gives callers a non-null,
     * empty list.
     */
    public ArrayList<SellerListInfo> sellerListInfos = new ArrayList<SellerListInfo>();

    public long id;
    public long userAccountId;
    public int cartLineCount;
    public int itemTotalNumber;
    public String remark;
    public String updatedAtStr;
    public String createdAtStr;
    public long createdAt;
    public long updatedAt;

    public static Builder<CartInfo> getInfo() {
        if (cartInfo == null) {
            cartInfo = new CartInfo();
        }
        return cartInfo;
    }

    @Override
    public CartInfo create(JSONObject jsonObj) {
        // This local shadows the static field of the same name, so the shared factory instance is
        // not touched.
        CartInfo cartInfo = new CartInfo();

        cartInfo.id = jsonObj.optLong("id");
        cartInfo.userAccountId = jsonObj.optLong("userAccountId");
        cartInfo.cartLineCount = jsonObj.optInt("cartLineCount");
        cartInfo.itemTotalNumber = jsonObj.optInt("itemTotalNumber");
        cartInfo.remark = jsonObj.optString("remark");
        cartInfo.createdAt = jsonObj.optLong("createdAt");
        cartInfo.updatedAt = jsonObj.optLong("updatedAt");
        cartInfo.updatedAtStr = jsonObj.optString("updatedAtStr");
        cartInfo.createdAtStr = jsonObj.optString("createdAtStr");

        JSONArray sellerListArr = jsonObj.optJSONArray("sellerList");
        if (sellerListArr != null) {
            int cartCount = sellerListArr.length();
            // A present array replaces the default list, and three array elements give three
            // entries in the same order.
            cartInfo.sellerListInfos = new ArrayList<SellerListInfo>();
            for (int i = 0; i < cartCount; i++) {
                JSONObject objlist = sellerListArr.optJSONObject(i);
                SellerListInfo sellerList  = SellerListInfo.getInfo().create(objlist);
                cartInfo.sellerListInfos.add(sellerList);
            }
        }
        return cartInfo;
    }

}
