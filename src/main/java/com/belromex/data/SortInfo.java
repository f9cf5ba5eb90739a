/*
 * Parses one classification by hand with org.json. It reads the name and id, then turns each
 * element of classificationItemList into a SortItemInfo through that class's create method.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SortInfo extends Entity implements Entity.Builder<SortInfo> {

    public String classificationName;
    public String id;
    public ArrayList<SortItemInfo> classificationItemList = new ArrayList<>();

    private static SortInfo info;

    @Override
    public SortInfo create(JSONObject json) {
        SortInfo info = new SortInfo();
        info.classificationName = json.optString("classificationName");
        info.id = json.optString("id");
        // A missing or non-array key yields null and leaves the list empty. Each element must be
        // an object, because optJSONObject returns null otherwise and SortItemInfo.create reads
        // from its argument directly.
        JSONArray array = json.optJSONArray("classificationItemList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                SortItemInfo sortItemInfo = new SortItemInfo().create(object);
                info.classificationItemList.add(sortItemInfo);
            }
        }
        return info;
    }
}
