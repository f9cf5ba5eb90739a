/*
 * Parses a customer-service reply into a result flag, an optional warn string and a list of
 * CustomQtInfo entries. It also carries chat-display flags and a time value that create leaves at
 * their defaults for the UI to set. getInfo lazily supplies a shared builder, and create builds a
 * new instance on each call.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CustomResultInfo extends Entity implements Entity.Builder<CustomResultInfo> {
    public boolean result;

    public boolean isAnswer = false; // 判断当答案展示失败时，UI显示
    public boolean isComMeg = true; // 是用户问，还是客服的问题,返回True代表是客户问，
    public boolean isSending = false; // 客服发送消息是失败还是成功
    public boolean isLoadFail; // 判断客服发送消息是否成功
    public ArrayList<CustomQtInfo> customQtInfos = new ArrayList<CustomQtInfo>();
    public long date; // 判断聊天时间间隔是否大于一分钟
    public String warn; // 防护系统状态

    private static CustomResultInfo customResultInfo;

    /**
     * 返回给上面
     */

    public static Entity.Builder<CustomResultInfo> getInfo() {
        if (customResultInfo == null) {
            customResultInfo = new CustomResultInfo();
        }
        return customResultInfo;
    }

    @Override
    public CustomResultInfo create(JSONObject jsonObj) {
        CustomResultInfo customResultInfo = new CustomResultInfo();
        customResultInfo.result = jsonObj.optBoolean("result");
        JSONArray jsonArray = jsonObj.optJSONArray("questions");
        // Checked with has so that an absent "warn" leaves the field null rather than the empty
        // string optString would give.
        if (jsonObj.has("warn")) {
            customResultInfo.warn = jsonObj.optString("warn");
        }
        CustomQtInfo customQtInfo;
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element yields null here, and CustomQtInfo.create then throws
                // NullPointerException.
                JSONObject customQtObj = jsonArray.optJSONObject(i);
                customQtInfo = new CustomQtInfo();
                customResultInfo.customQtInfos.add(customQtInfo.create(customQtObj));
            }
        }

        return customResultInfo;
    }

}
