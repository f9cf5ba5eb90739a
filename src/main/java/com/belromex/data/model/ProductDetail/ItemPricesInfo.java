/*
 * Describes one price record: seller, counts, timestamps and two price figures. The create method
 * turns a JSON object into such a record through Gson, which is how the class serves as an
 * Entity.Builder.
 */
package com.belromex.data.model.ProductDetail;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemPricesInfo extends Entity implements Entity.Builder<ItemPricesInfo> {

    private static ItemPricesInfo info;

    public int id;
    public int sellerAccountId;
    public int number;
    public String itemId;
    public String preview;

    public int type;
    public long createdAt;
    public long updatedAt;

    public double price;
    public double marketPrice;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call, for use as a builder.
     */
    public static Builder<ItemPricesInfo> getInfo() {
        if(info==null){
            info=new ItemPricesInfo();
        }
        return info;
    }

    @Override
    public ItemPricesInfo create(JSONObject jsonObject) {
        ItemPricesInfo priceInfo=new ItemPricesInfo();
        // Gson matches JSON keys to the public field names, so a key spelled differently leaves
        // its field at 0 or null.
        priceInfo = new Gson().fromJson(jsonObject.toString(),ItemPricesInfo.class);
        return priceInfo;
    }

}
