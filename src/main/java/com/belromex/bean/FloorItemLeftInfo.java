/*
 * Holds the left-hand item of a floor row: an item id, three picture links, a slogan and slogan
 * text. create parses it from JSON through a lazily created shared builder.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class FloorItemLeftInfo extends Entity implements Entity.Builder<FloorItemLeftInfo> {


    public String itemId;
    public String pic;
    public String smallPic;
    public String bigPic;
    public String slogan;
    public String sloganIntroduces;
    private static FloorItemLeftInfo floorItemLeftInfo;

    /**
     * 返回给上面
     */

    public static Entity.Builder<FloorItemLeftInfo> getInfo() {
        if (floorItemLeftInfo == null) {
            floorItemLeftInfo = new FloorItemLeftInfo();
        }
        return floorItemLeftInfo;
    }

    @Override
    public FloorItemLeftInfo create(JSONObject jsonObj) {
        // Every field is read with optString, so a numeric itemId such as 1024 becomes "1024" and
        // a missing key becomes an empty string; a null jsonObj throws NullPointerException.
        FloorItemLeftInfo floorItemLeftInfo = new FloorItemLeftInfo();
        floorItemLeftInfo.itemId = jsonObj.optString("itemId");
        floorItemLeftInfo.pic = jsonObj.optString("pic");
        floorItemLeftInfo.smallPic = jsonObj.optString("smallPic");
        floorItemLeftInfo.bigPic = jsonObj.optString("bigPic");
        floorItemLeftInfo.slogan = jsonObj.optString("slogan");
        floorItemLeftInfo.sloganIntroduces = jsonObj.optString("sloganIntroduces");
        
        return floorItemLeftInfo;
    }

}
