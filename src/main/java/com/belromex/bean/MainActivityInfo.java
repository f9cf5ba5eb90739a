/*
 * Parses a home-page activity banner from one JSON object into a new MainActivityInfo. The lazily
 * made shared instance from getInfo only serves to call create and never receives parsed values.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**首页活动
 */
public class MainActivityInfo extends Entity implements Entity.Builder<MainActivityInfo> {
    private static MainActivityInfo info;
    public String activityName;
    public String logoUrl;
    public long startTime;
    public long endTime;
    public long currentTime;
    public String title;
    public String pic;
    public static Builder<MainActivityInfo> getInfo() {
        if(info==null)
            info=new MainActivityInfo();
        return info;
    }
    @Override
    public MainActivityInfo create(JSONObject jsonObject) {
        MainActivityInfo mainActivityInfo=new MainActivityInfo();
        mainActivityInfo.activityName=jsonObject.optString("activityName");
        mainActivityInfo.logoUrl=jsonObject.optString("logoUrl");
        // The start, end and current times are copied as longs and each defaults to 0 when absent,
        // so a missing window reads as 0 to 0.
        mainActivityInfo.startTime=jsonObject.optLong("startTime");
        mainActivityInfo.endTime=jsonObject.optLong("endTime");
        mainActivityInfo.currentTime=jsonObject.optLong("currentTime");
        mainActivityInfo.title=jsonObject.optString("title");
        mainActivityInfo.pic=jsonObject.optString("pic");
        return mainActivityInfo;
    }
}
