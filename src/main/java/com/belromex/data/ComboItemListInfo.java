/*
 * Builds a ComboItemListInfo by reading named keys one at a time with org.json's opt methods, so a
 * missing key never throws but yields a default. typeFree, isCheck, isChooseCombo, skuCode and
 * itemSkuId are not read and keep their initial values.
 */
package com.belromex.data;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ComboItemListInfo  extends Entity<ComboItemListInfo> implements Entity.Builder{
    public String itemId;
    public String itemName;
    public int typeFree = 0;
    public double comboPrice;
    public double maxPrice;
    public double minPrice;
    public double lowPrice;
    public double highPrice;
    public String iconImageKey;
    public String id;
    public String comboId;
    public int skuId;
    public boolean isCheck = false;
    public boolean isChooseCombo = false;
    public ArrayList<String> skuMetaPropertyNames = new ArrayList<>();
    public String skuCode = "";
    public String itemSkuId;

    private static ComboItemListInfo comboItemListInfo;

    public static Entity.Builder<ComboItemListInfo> getInfo() {
        if (comboItemListInfo == null) {
            comboItemListInfo = new ComboItemListInfo();
        }
        return comboItemListInfo;
    }

    @Override
    public Object create(JSONObject jsonObject) {
        ComboItemListInfo comboItemlistInfo = new ComboItemListInfo();
        // optString turns a numeric id into text, so 15 in the JSON gives "15".
        comboItemlistInfo.id = jsonObject.optString("id");
        // optDouble gives NaN, not 0, when the key is missing or not a number. A missing minPrice
        // makes every comparison with it false: minPrice < 10 and minPrice >= 10 both fail.
        comboItemlistInfo.minPrice = jsonObject.optDouble("minPrice");
        comboItemlistInfo.maxPrice = jsonObject.optDouble("maxPrice");
        comboItemlistInfo.lowPrice = jsonObject.optDouble("lowPrice");
        comboItemlistInfo.highPrice = jsonObject.optDouble("highPrice");
        comboItemlistInfo.itemName = jsonObject.optString("itemName");
        comboItemlistInfo.iconImageKey = jsonObject.optString("iconImageKey");
        comboItemlistInfo.itemId = jsonObject.optString("itemId");
        comboItemlistInfo.comboId = jsonObject.optString("comboId");
        // skuId is an int here and is read with optInt, so a missing key gives 0.
        comboItemlistInfo.skuId = jsonObject.optInt("skuId");

        JSONArray jsonArray = jsonObject.optJSONArray("skuMetaPropertyNames");
        if (jsonArray != null && jsonArray.length() > 0){
            for (int i = 0; i < jsonArray.length(); i++){
                // Each name is logged at error level before it is appended; names keep their array
                // order.
                Log.e("skuMetaPropertyNames",jsonArray.optString(i));
                comboItemlistInfo.skuMetaPropertyNames.add(jsonArray.optString(i));
            }
        }
        return comboItemlistInfo;
    }
}
