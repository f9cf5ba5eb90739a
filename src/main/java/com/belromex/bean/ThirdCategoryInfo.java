/*
 * Parses one category entry from JSON, copying categoryId, categoryTitle and categoryPic as
 * strings into a new instance on every create call. getInfo lazily makes a single shared builder
 * whose own fields are never filled.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ThirdCategoryInfo extends Entity implements Entity.Builder<ThirdCategoryInfo> {
    private static ThirdCategoryInfo subCategoryInfo;
    public String categoryId;
    public String categoryTitle;
    public String categoryPic;

    public static Builder<ThirdCategoryInfo> getInfo(){
        if (null== subCategoryInfo){
            subCategoryInfo = new ThirdCategoryInfo();
        }
        return subCategoryInfo;
    }

    @Override
    public ThirdCategoryInfo create(JSONObject jsonObject) {
        ThirdCategoryInfo info = new ThirdCategoryInfo();
        // optString returns an empty string for a missing key, so parsing never leaves these
        // fields null.
        info.categoryPic = jsonObject.optString("categoryPic");
        info.categoryTitle = jsonObject.optString("categoryTitle");
        info.categoryId = jsonObject.optString("categoryId");
        return info;
    }


}
