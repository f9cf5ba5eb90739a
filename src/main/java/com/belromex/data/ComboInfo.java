/*
 * Turns a combo JSONObject into a ComboInfo holding its id, its name and one ComboItemListInfo per
 * entry of the "comboItemList" array, each built through that class's shared builder.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ComboInfo extends Entity<ComboInfo> implements Entity.Builder {
    public int id;
    public String name;
    /**
     * Starts empty, so a combo whose JSON lacks the array still has a usable list.
     */
    public ArrayList<ComboItemListInfo> listInfos = new ArrayList<>();
    private static ComboInfo comboInfo;

    public static Entity.Builder<ComboInfo> getInfo() {
        if (comboInfo == null)
            comboInfo = new ComboInfo();
        return comboInfo;
    }

    @Override
    public Object create(JSONObject jsonObject) {
        ComboInfo comboInfo = new ComboInfo();
        // optInt gives 0 and optString gives an empty string when the key is missing.
        comboInfo.id = jsonObject.optInt("id");
        comboInfo.name = jsonObject.optString("name");
        JSONArray jsonArray = jsonObject.optJSONArray("comboItemList");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                // The cast is needed because ComboItemListInfo's create returns Object; entries
                // are added in array order.
                comboInfo.listInfos.add((ComboItemListInfo) ComboItemListInfo.getInfo().create(obj));
            }
        }
        return comboInfo;
    }
}
