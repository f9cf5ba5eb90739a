/*
 * Builds a list of PromotionCarouselInfo from the promotionCarouselList array, creating each entry
 * with PromotionCarouselInfo.create. getInfo returns one lazily created shared builder.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * PromotionResult 今日特卖解析
 * 
 * 
 */
public class PromotionResult extends Entity implements
		Entity.Builder<PromotionResult> {

	public ArrayList<PromotionCarouselInfo> promotionCarouselInfos;

	public static Builder<PromotionResult> getInfo() {

		if (promotionResult == null) {

			promotionResult = new PromotionResult();
		}
		return promotionResult;
	}

	private static PromotionResult promotionResult;

	@Override
	public PromotionResult create(JSONObject jsonObject) {
		PromotionResult promotionResult = new PromotionResult();
		// Stays null unless the array is present. So the result's list is null for a missing key
		// but an empty list for an empty array.
		ArrayList<PromotionCarouselInfo> promotionCarouselInfos = null;

		JSONArray optJSONArray = jsonObject
				.optJSONArray("promotionCarouselList");
		if (optJSONArray != null) {

			promotionCarouselInfos = new ArrayList<PromotionCarouselInfo>();

			for (int i = 0; i < optJSONArray.length(); i++) {

				// Each element must be a JSON object. optJSONObject gives null otherwise, and
				// PromotionCarouselInfo.create dereferences it.
				JSONObject optJSONObject = optJSONArray.optJSONObject(i);

				promotionCarouselInfos.add(new PromotionCarouselInfo()
						.create(optJSONObject));

			}

		}
		promotionResult.promotionCarouselInfos = promotionCarouselInfos;
		return promotionResult;

	}
}
