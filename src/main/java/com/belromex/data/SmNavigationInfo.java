/*
 * Navigation data that Gson parses from one JSON object whose keys match the field names: a list
 * of SmNavigationBar entries, an update-time string and a SmHongbao object.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SmNavigationInfo extends Entity implements Entity.Builder<SmNavigationInfo> {
    private static SmNavigationInfo info;

    //定义导航栏列表
    public ArrayList<SmNavigationBar> navigationBarList;

    /**
     * If the JSON has no updateTime key, this empty string stays in place, because Gson builds the
     * object through its no-argument constructor.
     */
    public String updateTime = "";

    public SmHongbao hongbao;

    /**
     * Lazily creates one shared instance that only serves as a builder, since create never reads
     * its fields.
     */
    public static Entity.Builder<SmNavigationInfo> getInfo() {
        if (info == null) {
            info = new SmNavigationInfo();
        }
        return info;
    }

    @Override
    public SmNavigationInfo create(JSONObject json) {
        SmNavigationInfo info = new SmNavigationInfo();
        Gson gson = new Gson();
        info = gson.fromJson(json.toString(), SmNavigationInfo.class);
        return info;
    }

}
