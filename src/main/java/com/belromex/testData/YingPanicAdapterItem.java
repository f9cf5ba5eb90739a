/*
 * Maps one product entry from JSON with Gson, key by key onto the public fields: ids, names, image
 * keys, stock and sale counts, start and end times as strings, and two prices. getInfo lazily
 * keeps one shared instance that only acts as the builder, and every create returns the separate
 * object Gson builds. Gson skips the static field.
 */
package com.belromex.testData;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YingPanicAdapterItem extends Entity implements Entity.Builder<YingPanicAdapterItem> {


    private static YingPanicAdapterItem yingPanicAdapterItem;

    public int freePost;
    public int levels;
    public long id;
    public long itemId;
    public String itemName;
    public float stockNumPercent;
    public String imageKeyPc;
    public String imageKeyApp;
    public int status;
    public int markStatus;
    public boolean isover;
    public int saleNum;
    public int favoritesNum;
    public int clickCount;
    public long sellerAccountId;
    public String endTime;
    public long scheduleId;
    public String sellerAccountName;
    public int sequence;
    public int type;
    public String startTime;
    public int stockNum;
    public String createdAt;
    public int lockStockNum;
    public double price;
    public double salePrice;
    /**
     * Stays false unless the JSON carries "isCollection", because Gson builds through the implicit
     * no-arg constructor.
     */
    public boolean isCollection = false;


    public static Builder<YingPanicAdapterItem> getInfo() {
        if (yingPanicAdapterItem == null) {
            yingPanicAdapterItem = new YingPanicAdapterItem();
        }
        return yingPanicAdapterItem;
    }

    @Override
    public YingPanicAdapterItem create(JSONObject jsonObject) {
        YingPanicAdapterItem yingPanicAdapterItem = new YingPanicAdapterItem();
        Gson gson = new Gson();
        YingPanicAdapterItem baseInfo = gson
                .fromJson(jsonObject.toString(), YingPanicAdapterItem.class);
        return baseInfo;
    }


}
