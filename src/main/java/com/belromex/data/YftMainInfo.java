/*
 * Item entry that Gson parses from JSON whose keys must match these camelCase field names exactly.
 * Unlike YftProductInfo, its start and end times are read as long numbers rather than strings.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YftMainInfo extends Entity implements Entity.Builder<YftMainInfo> {

    public long id;
    public long promotionId;
    public long scheduleId;
    public long groupId;
    public String groupName;
    public String subTitle;
    /**
     * itemId is a boxed Long and stays null when absent, whereas the other numeric ids default to
     * 0.
     */
    public Long itemId;
    public String itemName;
    public double itemPrice;
    public String imageKeyPc;
    public String imageKeyApp;
    public double price;
    public double salePrice;
    public int stockNum;
    public long startTime;
    public int saleNum;
    public int favoritesNum;
    public String levels;
    public String sellerAccountName;
    public long endTime;
    public long createdBy;
    public String updatedAt;


    private static YftMainInfo info;

    public static Entity.Builder<YftMainInfo> getInfo() {
        if (info == null) {
            info = new YftMainInfo();
        }
        return info;
    }

    @Override
    public YftMainInfo create(JSONObject json) {
        YftMainInfo info = new YftMainInfo();
        Gson gson = new Gson();
        // Because startTime and endTime are long, Gson throws JsonSyntaxException when either
        // arrives as a string that is not a number.
        info = gson.fromJson(json.toString(), YftMainInfo.class);
        return info;
    }
}
