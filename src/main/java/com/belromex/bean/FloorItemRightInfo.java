/*
 * Holds one right-hand item of a floor row, an item id and three picture links, which create
 * copies from a JSON object into a new instance; getInfo lazily supplies a shared builder.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class FloorItemRightInfo extends Entity implements Entity.Builder<FloorItemRightInfo> {

    public String itemId;
    public String pic;
    public String smallPic;
    public String bigPic;

    private static FloorItemRightInfo floorItemRightInfo;

    /**
     * 返回给上面
     */

    public static Entity.Builder<FloorItemRightInfo> getInfo() {
        if (floorItemRightInfo == null) {
            floorItemRightInfo = new FloorItemRightInfo();
        }
        return floorItemRightInfo;
    }

    @Override
    public FloorItemRightInfo create(JSONObject jsonObj) {
        // Missing keys become empty strings through optString; a null jsonObj throws
        // NullPointerException at the first lookup.
        FloorItemRightInfo floorItemRightInfo = new FloorItemRightInfo();
        floorItemRightInfo.itemId = jsonObj.optString("itemId");
        floorItemRightInfo.pic = jsonObj.optString("pic");
        floorItemRightInfo.smallPic = jsonObj.optString("smallPic");
        floorItemRightInfo.bigPic = jsonObj.optString("bigPic");
        return floorItemRightInfo;
    }

}
