/*
 * Parses one item entry (id, name, icon key and two prices) from JSON; getInfo returns one lazily
 * created shared instance used as the factory, and create always builds a new object.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YhItemListInfo extends Entity<YhItemListInfo> implements Entity.Builder<YhItemListInfo> {
    public Long id;
    public String name;
    public String iconImageKey;
    public double salePrice;
    public double marketPrice;
    public int toggle;
    private static YhItemListInfo yhItemListInfo;
    public static Entity.Builder<YhItemListInfo> getInfo() {
        if(yhItemListInfo==null){
            yhItemListInfo = new YhItemListInfo();
        }
        return yhItemListInfo;
    }

    @Override
    public YhItemListInfo create(JSONObject obj) {
        YhItemListInfo info = new YhItemListInfo();
        // optLong gives 0 when "id" is absent, so id is never null after create even though it is
        // a boxed Long.
        info.id = obj.optLong("id");
        info.name = obj.optString("name");
        info.iconImageKey = obj.optString("iconImageKey");
        // optDouble falls back to NaN, not 0, so a missing price compares false against any number
        // and prints as "NaN".
        info.salePrice = obj.optDouble("salePrice");
        info.marketPrice = obj.optDouble("marketPrice");
        return info;
    }
}
