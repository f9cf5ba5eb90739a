/*
 * Parses a page of items: it reads totalPage, then turns each element of the "itemList" array into
 * a YhItemListInfo and appends it to list in array order. getInfo hands out one lazily created
 * shared instance used only to call create.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YhResultInfo extends Entity<YhResultInfo> implements Entity.Builder<YhResultInfo> {
    public int totalPage;
    public ArrayList<YhItemListInfo> list = new ArrayList<>();
    private static YhResultInfo yhResultInfo;
    public static Entity.Builder<YhResultInfo> getInfo() {
        if(yhResultInfo==null){
            yhResultInfo = new YhResultInfo();
        }
        return yhResultInfo;
    }

    @Override
    public YhResultInfo create(JSONObject obj) {
        YhResultInfo info = new YhResultInfo();
        info.totalPage = obj.optInt("totalPage");

        // A missing or empty "itemList" leaves list as the empty ArrayList set at construction, so
        // callers get an empty list, never null.
        JSONArray itemlist = obj.optJSONArray("itemList");
        if (itemlist != null && itemlist.length() > 0) {
            for (int i = 0; i < itemlist.length(); i++) {
                JSONObject itemListJSONObject = itemlist.optJSONObject(i);
                // A new YhItemListInfo is used here instead of its getInfo factory; the result is
                // the same because create reads nothing from its receiver.
                YhItemListInfo itemListInfo = new YhItemListInfo().create(itemListJSONObject);
                info.list.add(itemListInfo);
            }
        }
        return info;
    }
}
