/*
 * Maps one classification item from a JSON object by copying the string keys classificationId,
 * CName, EName and pic into fields of the same name.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SortItemInfo extends Entity implements Entity.Builder<SortItemInfo> {

    public String classificationId;
    public String CName;
    public String EName;
    public String pic;

    private static SortItemInfo info;

    /**
     * Shared builder instance, used only to call create, which builds a fresh object each time.
     */
    public static Entity.Builder<SortItemInfo> getInfo() {
        if (info == null) {
            info = new SortItemInfo();
        }
        return info;
    }

    @Override
    public SortItemInfo create(JSONObject json) {
        SortItemInfo info = new SortItemInfo();

        // optString gives an empty string for a missing key, so none of these fields is null after
        // create.
        info.classificationId = json.optString("classificationId");
        info.CName = json.optString("CName");
        info.EName = json.optString("EName");
        info.pic = json.optString("pic");
        return info;
    }
}
