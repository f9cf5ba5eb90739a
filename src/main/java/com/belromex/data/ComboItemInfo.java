/*
 * Builds a ComboItemInfo in two passes. Gson first fills every field whose name matches a JSON
 * key. Then the text held under "skuMapStr" is parsed again as a JSON object mapping keys to Sku
 * values, and the result replaces skuMap.
 */
package com.belromex.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ComboItemInfo extends Entity<ComboItemInfo> implements Entity.Builder {
    public String itemId;
    public String itemName;
    public String details;
    public double maxPrice;
    public double minPrice;
    public String iconImageKey;
    public String skuId;
    public boolean isMain;

    public double lowPrice;
    public double highPrice;
    public int id;

    public String itemSkuId;
    public String itemSkuName;
    public int comboId;

    public ArrayList<SkuMetaPropertyInfo> skuMetaPropertyWithSkuProperty = new ArrayList<>();
    public HashMap<String, Sku> skuMap = new HashMap<>();

    private static ComboItemInfo comboItemInfo;

    public static Entity.Builder<ComboItemInfo> getInfo() {
        if (comboItemInfo == null) {
            comboItemInfo = new ComboItemInfo();
        }
        return comboItemInfo;
    }

    @Override
    public ComboItemInfo create(JSONObject jsonObject) {
        ComboItemInfo comboItemInfo = new ComboItemInfo();
        Gson gson = new Gson();
        comboItemInfo = gson.fromJson(jsonObject.toString(), ComboItemInfo.class);
        String skuMapStr = jsonObject.optString("skuMapStr");
        // The anonymous TypeToken keeps the generic type, so the map's values are built as Sku
        // objects. If "skuMapStr" is missing, optString yields an empty string and Gson returns
        // null for it, so skuMap ends up null instead of the empty map it starts as.
        comboItemInfo.skuMap = gson.fromJson(skuMapStr, new TypeToken<HashMap<String, Sku>>() {
        }.getType());
        return comboItemInfo;
    }
}
