/*
 * Maps one order line item from JSON with Gson onto the public fields, so JSON keys must match the
 * field names exactly. getInfo keeps one lazily made instance as the builder, while create returns
 * the object Gson builds. OrderShop and MyOrderItem both hold lists of this type.
 */
package com.belromex.testData;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class OrderProduct extends Entity implements Entity.Builder<OrderProduct>{
    private static OrderProduct orderProduct;

    public long itemSnapshotId;
    public long itemId;
    public String itemName;
    public String itemImageKey;
    public int customerServiceFlag;

    /**
     * itemSkuName starts as "" and keeps it when the key is absent, since Gson builds through the
     * implicit no-arg constructor.
     */
    public String itemSkuName = "";
    public int number;
    public double itemOriginalPrice;
    public double itemUnitPrice;

    public int disputeState;
    public String disputeStateName;

    public static Builder<OrderProduct> getInfo() {
        if (orderProduct == null) {
            orderProduct = new OrderProduct();
        }
        return orderProduct;
    }

    @Override
    public OrderProduct create(JSONObject jsonObject) {
        OrderProduct orderProduct = new OrderProduct();
        Gson gson = new Gson();
        OrderProduct baseInfo = gson
                .fromJson(jsonObject.toString(), OrderProduct.class);
        return baseInfo;
    }
}
