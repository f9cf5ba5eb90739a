/*
 * Holds the cart check result parsed from JSON: free-shipping and promotion flags, their messages,
 * the promotion ID and the reduction amount. getInfo lazily creates one shared instance that
 * callers use only as a builder, and create returns a new instance filled from the given object on
 * each call.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 购物车信息
 */
public class CartChickInfo extends Entity implements Entity.Builder<CartChickInfo> {

    private static CartChickInfo info;

    public static Builder<CartChickInfo> getInfo() {
        if (info == null) {
            info = new CartChickInfo();
        }
        return info;
    }

    /**
     * 是否包邮
     */
    public boolean freePost;

    /**
     * 是否使用满减活动
     */
    public boolean active;

    /**
     * 使用满减活动提示
     */
    public String activeMessage;

    /**
     * 满减活动ID
     */
    public long activeId;

    /**
     * 购物车提示
     */
    public String cartMessage;

    /**
     * 减免
     */
    public double reduce;

    @Override
    public CartChickInfo create(JSONObject object) {
        CartChickInfo info = new CartChickInfo();
        info.freePost = object.optBoolean("freePost");
        info.active = object.optBoolean("active");
        info.activeMessage = object.optString("activeMessage");
        info.activeId = object.optLong("activeId");
        info.cartMessage = object.optString("cartMessage");
        // optDouble yields NaN, not 0, when "reduce" is missing or not numeric, so any sum that
        // includes it also becomes NaN.
        info.reduce = object.optDouble("reduce");
        return info;
    }
}
