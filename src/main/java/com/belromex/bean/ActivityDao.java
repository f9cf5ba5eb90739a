/*
 * Maps one JSON object to an activity record holding content, id and type. getDao lazily makes a
 * single static instance that serves only as the factory, and each create call returns a new
 * object while that instance stays unchanged.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ActivityDao extends Entity implements Entity.Builder<ActivityDao>{
    private static ActivityDao activityDao;

    public String content;
    public int id;
    public String type;

    public static Builder<ActivityDao> getDao() {
        if (activityDao == null) {
            activityDao = new ActivityDao();
        }
        return activityDao;
    }

    @Override
    public ActivityDao create(JSONObject jsonObject) {
        ActivityDao dao = new ActivityDao();
        dao.content = jsonObject.optString("content");
        // optInt yields 0 when "id" is missing or not numeric, and optString never yields null, so
        // a created record always has non-null strings.
        dao.id = jsonObject.optInt("id");
        dao.type = jsonObject.optString("type");
        return dao;
    }
}
