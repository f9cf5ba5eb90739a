/*
 * Maps a JSON object to a brand entry whose id and cName are both read as strings; getInfo returns
 * one lazily created shared factory, and its create builds a new entry per call.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandListInfo extends Entity implements Entity.Builder<BrandListInfo> {

    private static BrandListInfo brandListInfo;

    public String id;
    public String cName;

    public static Builder<BrandListInfo> getInfo() {
        if (brandListInfo == null) {
            brandListInfo = new BrandListInfo();
        }
        return brandListInfo;
    }

    @Override
    public BrandListInfo create(JSONObject jsonObj) {
        BrandListInfo brandInfo = new BrandListInfo();
        brandInfo.id = jsonObj.optString("id");
        brandInfo.cName = jsonObj.optString("cName");
        return brandInfo;
    }

}
