/*
 * Request model for adding to the cart: a list of line items, with a lazily created shared
 * instance that serves as the JSON builder.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class AddCartData extends Entity implements Entity.Builder<AddCartData> {
    private static AddCartData info;
    public List<AddCartItemData> cartLines;

    public AddCartData() {
    }

    public static Builder<AddCartData> getInfo() {
        if (info == null) {
            info = new AddCartData();
        }
        return info;
    }

    public AddCartData(List<AddCartItemData> cartLines) {
        this.cartLines = cartLines;
    }

    @Override
    public AddCartData create(JSONObject from) {
        AddCartData object = new AddCartData();
        Gson gson = new Gson();
        // Gson maps the JSON text onto the public cartLines field by name.
        object = gson.fromJson(from.toString(), AddCartData.class);
        return object;
    }
}
