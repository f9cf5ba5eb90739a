/*
 * Parses one floor: its name, introduction and picture, plus an "itemList" array whose elements
 * each go through FloorItemListInfo.create on a fresh builder. As with the row parser, the list is
 * built in the builder's own field and then assigned to the result, so both refer to the same
 * list.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class FloorListInfo extends Entity implements Entity.Builder<FloorListInfo> {

    public String floorName;
    public String introduces;
    public String pic;
    public ArrayList<FloorItemListInfo> floorItemListInfos;
    private static FloorListInfo floorListInfo;

    /**
     * 返回给上面
     */

    public Entity.Builder<FloorListInfo> getInfo() {
        if (floorListInfo == null) {
            floorListInfo = new FloorListInfo();
        }
        return floorListInfo;
    }

    @Override
    public FloorListInfo create(JSONObject jsonObj) {
        FloorListInfo floorListInfo = new FloorListInfo();
        floorListInfo.floorName = jsonObj.optString("floorName");
        floorListInfo.introduces = jsonObj.optString("introduces");
        floorListInfo.pic = jsonObj.optString("pic");

        JSONArray jsonArray = jsonObj.optJSONArray("itemList");
        FloorItemListInfo floorItemListInfo;
        // A missing "itemList" leaves the result's list null.
        if (jsonArray != null) {
            floorItemListInfos = new ArrayList<FloorItemListInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemsObj = jsonArray.optJSONObject(i);
                floorItemListInfo = new FloorItemListInfo();
                floorItemListInfos.add(floorItemListInfo.create(itemsObj));
            }
            floorListInfo.floorItemListInfos = floorItemListInfos;
        }
        return floorListInfo;
    }

}
