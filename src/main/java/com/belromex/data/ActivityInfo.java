/*
 * Parses an activity entry of id, content text and type from JSON; getInfo's shared instance acts
 * as the factory and create returns a fresh object.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ActivityInfo extends Entity implements Entity.Builder<ActivityInfo>{

    public int id;
    public String content;
    public String type;

    private static ActivityInfo info;
    public static Builder<ActivityInfo> getInfo() {
        if(info==null){
            info = new ActivityInfo();
        }
        return info;
    }
    @Override
    public ActivityInfo create(JSONObject obj) {
        ActivityInfo info = new ActivityInfo();
        // optInt gives 0 when "id" is missing; the two strings fall back to empty strings.
        info.id = obj.optInt("id");
        info.content = obj.optString("content");
        info.type = obj.optString("type");
        return info;
    }
}
