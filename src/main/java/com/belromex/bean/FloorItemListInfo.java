/*
 * Parses one floor row: the "left" object becomes a FloorItemLeftInfo, and each element of the
 * "right" array becomes a FloorItemRightInfo. The right list is built in the builder's own field
 * and then assigned to the new instance. As a result the builder and its latest result share that
 * list, and the next call on the same builder replaces the builder's copy.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class FloorItemListInfo extends Entity implements Entity.Builder<FloorItemListInfo> {

    public FloorItemLeftInfo floorItemLeftInfo;
    public ArrayList<FloorItemRightInfo> floorItemRightInfos;
    private static FloorItemListInfo floorItemListInfo;

    /**
     * 返回给上面
     */

    public static Entity.Builder<FloorItemListInfo> getInfo() {
        if (floorItemListInfo == null) {
            floorItemListInfo = new FloorItemListInfo();
        }
        return floorItemListInfo;
    }

    @Override
    public FloorItemListInfo create(JSONObject jsonObj) {
        FloorItemListInfo floorItemListInfo = new FloorItemListInfo();
        // FloorItemLeftInfo.create dereferences its argument, so a row without a "left" object
        // throws NullPointerException.
        floorItemListInfo.floorItemLeftInfo = FloorItemLeftInfo.getInfo().create(jsonObj.optJSONObject("left"));

        FloorItemRightInfo floorItemRightInfo;
        JSONArray jsonArray = jsonObj.optJSONArray("right");
        // Without a "right" array the result's list stays null rather than empty.
        if (jsonArray != null) {
            floorItemRightInfos = new ArrayList<FloorItemRightInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rightObj = jsonArray.optJSONObject(i);
                floorItemRightInfo = new FloorItemRightInfo();
                floorItemRightInfos.add(floorItemRightInfo.create(rightObj));
            }
            floorItemListInfo.floorItemRightInfos = floorItemRightInfos;
        }
        return floorItemListInfo;
    }

}
