/*
 * Holds an item ID, SKU ID, quantity and price as public fields, with getInfo lazily creating one
 * shared instance to serve as this type's builder.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CartCheckInfo extends Entity implements Entity.Builder<CartCheckInfo> {

    public  long            itemId;
    public  long            skuId;
    public  int             number;
    public  double          price;
    private static CartCheckInfo cartCheckInfo;

    public static Builder<CartCheckInfo> getInfo() {
        if (cartCheckInfo == null) {
            cartCheckInfo = new CartCheckInfo();
        }
        return cartCheckInfo;
    }

    @Override
    public CartCheckInfo create(JSONObject from) {
        return null;
    }
}
