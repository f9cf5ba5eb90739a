/*
 * Describes one usable coupon parsed from JSON: ID, shop, status, amount, title, intro and expiry
 * text. getInfo lazily creates a shared builder, and create fills a new instance on each call.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 可用优惠券信息
 */
public class CouponsInfo extends Entity implements Entity.Builder<CouponsInfo> {

    private static CouponsInfo info;

    public static Builder<CouponsInfo> getInfo() {
        if (info == null) {
            info = new CouponsInfo();
        }
        return info;
    }

    /**
     * 优惠券ID
     */
    public int id;

    /**
     * 商户ID
     */
    public int shopId;

    /**
     * 优惠券状态
     */
    public int status;

    /**
     * 优惠券金额
     */
    public double price;

    /**
     * 优惠券标题
     */
    public String title;

    /**
     * 优惠券介绍
     */
    public String intro;

    /**
     * 优惠券有效期
     */
    public String invalidTime;

    @Override
    public CouponsInfo create(JSONObject object) {
        CouponsInfo info = new CouponsInfo();
        // id, shopId and status are ints; optInt gives 0 when a key is missing.
        info.id = object.optInt("id");
        info.shopId = object.optInt("shopId");
        info.status = object.optInt("status");
        // A missing or non-numeric price gives NaN rather than 0.
        info.price = object.optDouble("price");
        info.title = object.optString("title");
        info.intro = object.optString("intro");
        info.invalidTime = object.optString("invalidTime");
        return info;
    }
}
