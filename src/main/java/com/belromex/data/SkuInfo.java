/*
 * Groups Sku entries under a key. create reads "key" and builds each "skuList" element through
 * Sku's builder, whose create returns a new Sku on each call, so the shared instance holds no
 * parsed state.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SkuInfo extends Entity implements Entity.Builder<SkuInfo> {
    private static SkuInfo info;

    public String key;
    public ArrayList<Sku> skuList;

    public SkuInfo() {
	super();
	skuList = new ArrayList<Sku>();
    }

    public static Builder<SkuInfo> getInfo() {
	if (info == null) {
	    info = new SkuInfo();
	}
	return info;
    }

    @Override
    public SkuInfo create(JSONObject jsonObject) {
	SkuInfo info = new SkuInfo();
	info.key = jsonObject.optString("key");
	// Without a "skuList" array the list stays empty, not null.
	info.skuList = new ArrayList<Sku>();
	JSONArray skus = jsonObject.optJSONArray("skuList");
	if (skus != null) {
	    int count = skus.length();
	    info.skuList = new ArrayList<Sku>();
	    for (int i = 0; i < count; i++) {
		JSONObject object = skus.optJSONObject(i);
		info.skuList.add(Sku.getInfo().create(object));
	    }
	}
	return info;
    }

}
