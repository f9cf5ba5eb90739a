/*
 * Holds a sales region (code, parent code, level, name and string timestamps) and its child
 * regions, which Gson builds recursively as ProductRegion objects from the nested regions array.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductRegion extends Entity implements Entity.Builder<ProductRegion> {
	private static ProductRegion info;
	public String code;

	public String createdAt;

	public long id;

	/**
	 * Starts as an empty string, so a region parsed without a name key reads as empty, not null.
	 */
	public String name = "";

	public String parentCode;

	public int regionLevel;

	public int status;

	public String type;

	public String updatedAt;
	
	public ArrayList<ProductRegion> regions = new ArrayList<ProductRegion>();

	public static Builder<ProductRegion> getInfo() {
		if (info == null) {
			info = new ProductRegion();
		}
		return info;
	}

	public ProductRegion() {
	}

	@Override
	public ProductRegion create(JSONObject t) {
		ProductRegion info = new ProductRegion();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), ProductRegion.class);
		return info;
	}
}
