/*
 * Parses a money-off activity's id and name from JSON; getInfo lazily creates a shared builder
 * instance, and create returns a new one.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MoneyOffListInfo extends Entity implements Entity.Builder<MoneyOffListInfo> {
    private static MoneyOffListInfo listInfo;

    public static Builder<MoneyOffListInfo> getInfo() {
        if (listInfo == null) {
            listInfo = new MoneyOffListInfo();
        }
        return listInfo;
    }

    public long activeId;
    public String activeName;

    @Override
    public MoneyOffListInfo create(JSONObject data) {
        MoneyOffListInfo info = new MoneyOffListInfo();
        // data must not be null; missing keys give 0 and "".
        info.activeId = data.optLong("activeId");
        info.activeName = data.optString("activeName");


        return info;
    }
}
