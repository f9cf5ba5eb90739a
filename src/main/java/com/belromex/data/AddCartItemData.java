/*
 * One cart line, an item SKU ID and a quantity, which can be built from JSON through the shared
 * builder that getInfo returns.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class AddCartItemData extends Entity implements Entity.Builder<AddCartItemData> {
    private static AddCartItemData info;
    public         long            itemSkuId;
    public         int             number;

    public AddCartItemData() {
    }

    /**
     * Creates the shared instance on the first call; its own fields stay 0 unless set.
     */
    public static Builder<AddCartItemData> getInfo() {
        if (info == null) {
            info = new AddCartItemData();
        }
        return info;
    }

    public AddCartItemData(long itemSkuId, int number) {
        this.itemSkuId = itemSkuId;
        this.number = number;
    }

    @Override
    public AddCartItemData create(JSONObject from) {
        AddCartItemData object = new AddCartItemData();
        Gson gson = new Gson();
        object = gson.fromJson(from.toString(), AddCartItemData.class);
        return object;
    }
}
