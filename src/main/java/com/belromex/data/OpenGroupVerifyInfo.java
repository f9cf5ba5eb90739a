/*
 * Reads two remaining-count numbers from JSON into a new instance.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class OpenGroupVerifyInfo extends Entity implements Entity.Builder<OpenGroupVerifyInfo> {
    public static OpenGroupVerifyInfo info;

    public int limitRemain;//个人剩余购买份数

    public int collectiveRemain;

    /**
     * Not static, so a caller needs an instance before it can reach the shared one held in the
     * public static info.
     */
    public Builder<OpenGroupVerifyInfo> getInfo() {
        if (info == null) {
            info = new OpenGroupVerifyInfo();
        }
        return info;
    }

    @Override
    public OpenGroupVerifyInfo create(JSONObject data) {
        OpenGroupVerifyInfo info = new OpenGroupVerifyInfo();
        // Null data or missing keys leave both counts at 0.
        if (data != null) {
            info.collectiveRemain = data.optInt("collectiveRemain");
            info.limitRemain = data.optInt("limitRemain");
        }
        return info;
    }
}
