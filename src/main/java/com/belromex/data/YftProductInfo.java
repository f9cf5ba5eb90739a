/*
 * Item entry that Gson parses for YftInfo.list and YftPageInfo.list. It mirrors YftMainInfo but
 * keeps startTime and endTime as strings and adds an isover flag.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YftProductInfo extends Entity implements Entity.Builder<YftProductInfo> {

    public long id;
    public long promotionId;
    public long scheduleId;
    public long groupId;
    public String groupName;
    public String subTitle;
    public Long itemId;
    public String itemName;
    public double itemPrice;
    public String imageKeyPc;
    public String imageKeyApp;
    public double price;
    public double salePrice;
    public int stockNum;
    /**
     * Gson accepts either JSON numbers or strings here and stores them as text, so comparing times
     * needs parsing first.
     */
    public String startTime;
    public int saleNum;
    public int favoritesNum;
    public String levels;
    public String sellerAccountName;
    public String endTime;
    public long createdBy;
    public String updatedAt;
    /**
     * isover reads false whenever the JSON has no isover key.
     */
    public boolean isover;


    private static YftProductInfo info;

    public static Entity.Builder<YftProductInfo> getInfo() {
        if (info == null) {
            info = new YftProductInfo();
        }
        return info;
    }

    @Override
    public YftProductInfo create(JSONObject json) {
        YftProductInfo info = new YftProductInfo();
        Gson gson = new Gson();
        info = gson.fromJson(json.toString(), YftProductInfo.class);
        return info;
    }
}
