package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 购物车信息
 */
public class CartSkuInfo extends Entity implements Entity.Builder<CartSkuInfo> {

    private static CartSkuInfo info;

    public static Builder<CartSkuInfo> getInfo() {
        if (info == null) {
            info = new CartSkuInfo();
        }
        return info;
    }

    /**
     * SKU ID
     */
    public long itSkuId;
    /**
     * 数量
     */
    public int number;

    @Override
    public CartSkuInfo create(JSONObject object) {
        // object must not be null.
        CartSkuInfo info = new CartSkuInfo();
        // This is read with optLong, so the long field holds the full ID range.
        info.itSkuId = object.optLong("itSkuId");
        info.number = object.optInt("number");
        return info;
    }
}
