/*
 * Parses one seller's group in an order confirmation: the seller account ID, the order remark and
 * the SKU lines from the "confirmOrderLineItemList" array, each built through CartSkuInfo's shared
 * builder. When the array is absent or not an array, the list stays as the empty list from its
 * field initializer.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 购物车商户信息
 */

public class CartProductInfo extends Entity implements Entity.Builder<CartProductInfo> {

    private static CartProductInfo info;

    public static Builder<CartProductInfo> getInfo() {
        if (info == null) {
            info = new CartProductInfo();
        }
        return info;
    }

    /**
     * 卖家用户ID
     */
    public long sellerAccountId;

    /**
     * 订单留言
     */
    public String remark;

    public ArrayList<CartSkuInfo> cartSkuInfoList = new ArrayList<>();

    @Override
    public CartProductInfo create(JSONObject object) {
        CartProductInfo info = new CartProductInfo();
        info.sellerAccountId = object.optLong("sellerAccountId");
        info.remark = object.optString("remark");
        JSONArray cartSkuList = object.optJSONArray("confirmOrderLineItemList");
        if (cartSkuList != null) {
            info.cartSkuInfoList = new ArrayList<CartSkuInfo>();
            int sku_length = cartSkuList.length();
            for (int j = 0; j < sku_length; j++) {
                // optJSONObject yields null for a non-object element, and CartSkuInfo.create then
                // throws NullPointerException at its first opt call, so every element must be a
                // JSON object.
                info.cartSkuInfoList.add(CartSkuInfo.getInfo().create(cartSkuList.optJSONObject(j)));
            }
        }
        return info;
    }
}
