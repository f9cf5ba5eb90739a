/*
 * Describes one supported delivery option parsed from JSON: the delivery ID string, type, free-fee
 * flag and pricing value, plus a number counter that create always resets to 0.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 支持配送方式
 */
public class DeliveryMapInfo extends Entity implements Entity.Builder<DeliveryMapInfo> {

    private static DeliveryMapInfo info;

    public static Builder<DeliveryMapInfo> getInfo() {
        if (info == null) {
            info = new DeliveryMapInfo();
        }
        return info;
    }

    /**
     * 运费ID
     */
    public String delivery;

    /**
     * 运费方式
     */
    public int deliveryType;

    /**
     * 运费是否免费
     */
    public boolean deliveryFreeFee;

    /**
     * 计价模式模板
     */
    public double value;

    public int number;

    @Override
    public DeliveryMapInfo create(JSONObject object) {
        // object must be non-null; a null argument throws NullPointerException at the first opt
        // call.
        DeliveryMapInfo info = new DeliveryMapInfo();
        info.delivery = object.optString("delivery");
        info.deliveryType = object.optInt("deliveryType");
        info.deliveryFreeFee = object.optBoolean("deliveryFreeFee");
        // value is NaN when missing, while deliveryType falls back to 0 and deliveryFreeFee to
        // false.
        info.value = object.optDouble("value");
        info.number = 0;
        return info;
    }
}
