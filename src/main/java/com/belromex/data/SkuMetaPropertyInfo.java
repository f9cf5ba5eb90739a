/*
 * Describes one SKU property group, with its values in skuPropertyList. create passes the JSON
 * text to Gson, which fills the nested SkuPropertyInfo objects by reflection rather than through
 * SkuPropertyInfo.create.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SkuMetaPropertyInfo extends Entity implements Entity.Builder<SkuMetaPropertyInfo> {
    private static SkuMetaPropertyInfo info;
    /**
     * Boxed, so it is null when the JSON has no id, while the long fields default to 0.
     */
    public Long id;
    public long createdAt;
    public long updatedAt;
    public String code;
    public String name;
    public int sequence;
    public String fieldType;
    public String valueType;
    public int status;
    public long categoryId;
    public String imageKey;
public String description;
    public String userDefined;

    /**
     * Stays false unless the JSON carries an isClick key.
     */
    public boolean isClick =false;

    public ArrayList<SkuPropertyInfo> skuPropertyList = new ArrayList<SkuPropertyInfo>();

    public static Builder<SkuMetaPropertyInfo> getInfo() {
	if (info == null) {
	    info = new SkuMetaPropertyInfo();
	}
	return info;
    }

    @Override
    public SkuMetaPropertyInfo create(JSONObject jsonObject) {
	SkuMetaPropertyInfo info = new SkuMetaPropertyInfo();
	Gson gson = new Gson();
	info = gson.fromJson(jsonObject.toString(), SkuMetaPropertyInfo.class);
	return info;
    }
}
