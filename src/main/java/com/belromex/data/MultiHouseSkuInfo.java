/*
 * Turns a JSON object into this wrapper by handing its text to Gson, which fills data by
 * reflection rather than through MultiHouseSkuData's create.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MultiHouseSkuInfo extends Entity implements Entity.Builder<MultiHouseSkuInfo> {
    private static MultiHouseSkuInfo info;

    public static Builder<MultiHouseSkuInfo> getInfo() {
        if (info == null) {
            info = new MultiHouseSkuInfo();
        }
        return info;
    }


    /**
     * Gson uses the no-arg constructor, so without a data key this empty instance is kept.
     */
    public MultiHouseSkuData data = new  MultiHouseSkuData();
    @Override
    public MultiHouseSkuInfo create(JSONObject data) {
        MultiHouseSkuInfo info  =  new  MultiHouseSkuInfo();
        Gson gson = new Gson();
        info = gson.fromJson(data.toString(),MultiHouseSkuInfo.class);
        return info;
    }
}
