/*
 * Listing data that Gson parses in one step. It nests YftProductInfo entries both directly in list
 * and inside the YftPageInfo page object, along with group names, a type, an order string and
 * timing values.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YftInfo extends Entity implements Entity.Builder<YftInfo> {
    public ArrayList<String> groupList;
    /**
     * startTime is a boxed Long, so it stays null when the key is missing, while the primitive now
     * stays 0.
     */
    public Long startTime;
    public boolean haveSchedule;
    public long now;
    public int type;
    public ArrayList<YftProductInfo> list;
    public String order;
    public YftPageInfo page;

    private static YftInfo info;

    public static Entity.Builder<YftInfo> getInfo() {
        if (info == null) {
            info = new YftInfo();
        }
        return info;
    }

    @Override
    public YftInfo create(JSONObject json) {
        YftInfo info = new YftInfo();
        Gson gson = new Gson();
        info = gson.fromJson(json.toString(), YftInfo.class);
        return info;
    }
}
