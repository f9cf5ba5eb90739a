/*
 * Parses a category tree from JSON. The shared builder from getInfo only acts as a factory: each
 * create call returns a new instance, copies its scalar fields, then recurses into every
 * itemCategoryList entry to fill itemCategoryChildren.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SerachCategoryInfo extends Entity implements Entity.Builder<SerachCategoryInfo> {
    private static SerachCategoryInfo info;
    public long id;
    public String name;
    public long parentId;
    public int sequence;
    public long rootId;
    public String icon;
    public boolean isLeaves;
    public int flag;
    public int status;
    public long createdAt;
    public long updateAt;
    public String parentIds;
    public ArrayList<SerachCategoryInfo> itemCategoryChildren = new ArrayList<>();
    public String isCheckId;
    /**
     * Builds one shared instance lazily, without synchronization; its own fields stay at defaults
     * because create never writes to it.
     */
    public static Builder<SerachCategoryInfo> getInfo() {
        if (null == info) {
            info = new SerachCategoryInfo();
        }
        return info;
    }

    @Override
    public SerachCategoryInfo create(JSONObject jsonObject) {
        SerachCategoryInfo info = new SerachCategoryInfo();
        // Missing keys fall back to the opt defaults: 0 for numbers, false for isLeaves, an empty
        // string for text fields.
        info.id = jsonObject.optLong("id");
        info.name = jsonObject.optString("name");
        info.parentId = jsonObject.optLong("parentId");
        info.sequence = jsonObject.optInt("sequence");
        info.rootId = jsonObject.optLong("rootId");
        info.icon = jsonObject.optString("icon");
        info.isLeaves = jsonObject.optBoolean("isLeaves");
        info.flag = jsonObject.optInt("flag");
        info.status = jsonObject.optInt("status");
        info.createdAt = jsonObject.optLong("createdAt");
        info.updateAt = jsonObject.optLong("updateAt");
        info.parentIds = jsonObject.optString("parentIds");

        // Children are read from itemCategoryList but stored in itemCategoryChildren; a null or
        // empty array leaves the list empty. Recursion depth follows the JSON nesting, so a root
        // with two children that each have children yields three levels.
        JSONArray childArray = jsonObject.optJSONArray("itemCategoryList");
        if (childArray != null && childArray.length() > 0) {
            for (int n = 0; n < childArray.length();n++){
                JSONObject childObject = childArray.optJSONObject(n);
                info.itemCategoryChildren.add(new SerachCategoryInfo().create(childObject));

            }
        }


        return info;
    }


}
