/*
 * Holds a list of YsgScheduleInfo entries that Gson parses from a JSON object; getInfo lazily
 * creates one shared instance that acts as the builder, and create returns a new parsed list on
 * each call.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YsgScheduleList extends Entity implements Entity.Builder<YsgScheduleList> {
    private static YsgScheduleList info;
    public ArrayList<YsgScheduleInfo> promotionSchedules = new ArrayList<YsgScheduleInfo>();

    public static Builder<YsgScheduleList> getInfo() {
        if (info == null) {
            info = new YsgScheduleList();
        }
        return info;
    }

    @Override
    public YsgScheduleList create(JSONObject jsonObject) {
        YsgScheduleList info = new YsgScheduleList();
        Gson gson = new Gson();
        // Gson builds a new object from the JSON text and fills promotionSchedules from the key of
        // the same name.
        info = gson.fromJson(jsonObject.toString(), YsgScheduleList.class);
        return info;
    }
}
