/*
 * One page of YftProductInfo results with its paging counters, parsed by Gson; YftInfo embeds it
 * as its page field.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YftPageInfo extends Entity implements Entity.Builder<YftPageInfo> {
    public int pageNum;
    public int pageSize;
    public int size;
    public int total;
    public int pages;
    /**
     * Gson maps these by field name, so the JSON keys must include the "is" prefix, as in
     * isFirstPage and isLastPage.
     */
    public boolean isFirstPage;
    public boolean isLastPage;
    public ArrayList<YftProductInfo> list;

    private static YftPageInfo info;

    public static Entity.Builder<YftPageInfo> getInfo() {
        if (info == null) {
            info = new YftPageInfo();
        }
        return info;
    }

    @Override
    public YftPageInfo create(JSONObject json) {
        YftPageInfo info = new YftPageInfo();
        Gson gson = new Gson();
        info = gson.fromJson(json.toString(), YftPageInfo.class);
        return info;
    }
}
