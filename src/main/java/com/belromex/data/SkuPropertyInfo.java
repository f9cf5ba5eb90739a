/*
 * Holds one selectable SKU property value, linked by id to its meta property and item SKU; create
 * maps the JSON onto it with Gson.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SkuPropertyInfo extends Entity implements Entity.Builder<SkuPropertyInfo>{
    private static SkuPropertyInfo info;
    /**
     * Boxed, so null when absent, while id and the other longs default to 0.
     */
    public Long itemId;
    public long id;
    public long createdAt;
    public long updatedAt;
    public int status;
    public String description;
    public String value;
    public long skuMetaPropertyValueId;
    public long skuMetaPropertyId;
    public long itemSkuId;
    /**
     * Defaults to true and keeps that value when the JSON omits isChoose, since Gson runs the
     * field initialisers.
     */
    public boolean isChoose = true;
    public boolean isImage;
    public boolean click= false;
    




    public static Builder<SkuPropertyInfo> getInfo() {
	if (info == null) {
	    info = new SkuPropertyInfo();
	}
	return info;
    }

    @Override
    public SkuPropertyInfo create(JSONObject jsonObject) {
	SkuPropertyInfo info = new SkuPropertyInfo();
	Gson gson = new Gson();
	info = gson.fromJson(jsonObject.toString(), SkuPropertyInfo.class);
	return info;
    }
}
