/*
 * Maps one category JSON object onto a flat ItemCategoryListInfo by copying each field by key into
 * a fresh instance. The shared builder from getInfo is never written to and only serves as the
 * entry point for create. Missing string keys become empty strings and missing numbers become 0.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

//分类表  子对象
public class ItemCategoryListInfo extends Entity implements Entity.Builder<ItemCategoryListInfo>{
    private static ItemCategoryListInfo itemCategoryListInfo;
    public String id;
    public String name;
    public int parentId;
    public int sequence;
    public int rootId;
    public String icon;
    public int isLeaves;
    public int flag;
    public int status;
    public long createdAt;
    public long updatedAt;
    public int parentIds;
    public static Builder<ItemCategoryListInfo> getInfo() {
        if (itemCategoryListInfo == null)
            itemCategoryListInfo = new ItemCategoryListInfo();
        return itemCategoryListInfo;
    }

    @Override
    public ItemCategoryListInfo create(JSONObject jsonObject) {
        // The argument must not be null, because the first optString call on it would throw
        // NullPointerException.
        ItemCategoryListInfo itemCategoryListInfo=new ItemCategoryListInfo();
        // id is kept as a string while parentId, rootId and parentIds are ints, so comparing an id
        // with a parent id needs a conversion.
        itemCategoryListInfo.id=jsonObject.optString("id");
        itemCategoryListInfo.name=jsonObject.optString("name");
        itemCategoryListInfo.parentId=jsonObject.optInt("parentId");
        itemCategoryListInfo.sequence=jsonObject.optInt("sequence");
        itemCategoryListInfo.rootId=jsonObject.optInt("rootId");
        itemCategoryListInfo.icon=jsonObject.optString("icon");
        itemCategoryListInfo.isLeaves=jsonObject.optInt("isLeaves");
        itemCategoryListInfo.flag=jsonObject.optInt("flag");
        itemCategoryListInfo.status=jsonObject.optInt("status");
        itemCategoryListInfo.createdAt=jsonObject.optLong("createdAt");
        itemCategoryListInfo.updatedAt=jsonObject.optLong("updatedAt");
        itemCategoryListInfo.parentIds=jsonObject.optInt("parentIds");
        return itemCategoryListInfo;
    }
}
