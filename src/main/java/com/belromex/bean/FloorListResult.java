/*
 * Parses the floor-list response: each element of the "floorList" array becomes a FloorListInfo
 * through a fresh instance's create. The list is built in the builder's field and then given to
 * the result. So when getInfo's shared instance is the builder, it keeps pointing at the last
 * parsed list until the next call.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class FloorListResult extends Entity implements Entity.Builder<FloorListResult> {

    public ArrayList<FloorListInfo> floorListInfos;
    private static FloorListResult floorListResult;

    /**
     * 返回给上面
     */

    public static Entity.Builder<FloorListResult> getInfo() {
        if (floorListResult == null) {
            floorListResult = new FloorListResult();
        }
        return floorListResult;
    }

    @Override
    public FloorListResult create(JSONObject jsonObj) {
        FloorListResult floorListResult = new FloorListResult();
        JSONArray jsonArray = jsonObj.optJSONArray("floorList");
        FloorListInfo floorListInfo;
        // Without a "floorList" array the result's list is null.
        if (jsonArray != null) {
            floorListInfos = new ArrayList<FloorListInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject floorList = jsonArray.optJSONObject(i);
                floorListInfo = new FloorListInfo();
                floorListInfos.add(floorListInfo.create(floorList));
            }
            floorListResult.floorListInfos = floorListInfos;
        }
        return floorListResult;
    }

}
