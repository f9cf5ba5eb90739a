/*
 * Parses a review response with Gson, which walks the nested types: comments becomes a
 * ProductEvaluate, its list holds ProductEvaluatItem entries and each reply becomes a
 * ProductEvaluateReply.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductEvaluateInfo extends Entity implements
		Entity.Builder<ProductEvaluateInfo> {
	private static ProductEvaluateInfo info;

	public ProductEvaluate comments = new ProductEvaluate();

	public static Builder<ProductEvaluateInfo> getInfo() {
		if (info == null) {
			info = new ProductEvaluateInfo();
		}
		return info;
	}

	@Override
	public ProductEvaluateInfo create(JSONObject t) {
		ProductEvaluateInfo info = new ProductEvaluateInfo();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), ProductEvaluateInfo.class);

		return info;
	}
}
