/*
 * Turns a JSON reply into a result flag, a unionId and an error string; getInfo lazily makes one
 * shared instance that serves only as a factory, and each create call returns a new object.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class WxResultInfo extends Entity implements Entity.Builder<WxResultInfo> {


    private static WxResultInfo wxResultInfo;

    public static Builder<WxResultInfo> getInfo() {
        if(wxResultInfo==null){
            wxResultInfo = new WxResultInfo();
        }
        return wxResultInfo;
    }

    public boolean result;
    public String unionId;
    public String error;
    /**
     * Missing keys give false for result and empty strings for unionId and error, because
     * optBoolean and optString fall back to those.
     */
    @Override
    public WxResultInfo create(JSONObject obj) {
        WxResultInfo info = new WxResultInfo();
        info.result = obj.optBoolean("result");
        info.unionId = obj.optString("unionId");
        info.error = obj.optString("error");
        return info;
    }

}
