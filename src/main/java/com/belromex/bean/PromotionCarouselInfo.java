/*
 * Parses one promotion carousel entry: picture URL, navigation URL, item id, shop id, type and
 * title. getInfo returns one lazily created shared builder, and create fills a new instance.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * PromotionCarouselInfo
 * 
 * 
 */
public class PromotionCarouselInfo extends Entity implements
		Entity.Builder<PromotionCarouselInfo> {

	public String picUrl;

	public String naviUrl;

	public String itemId;

	public String shopId;

	public String type;

	public String title;

	public static Builder<PromotionCarouselInfo> getInfo() {

		if (promotionCarouselInfo == null) {

			promotionCarouselInfo = new PromotionCarouselInfo();
		}
		return promotionCarouselInfo;
	}

	private static PromotionCarouselInfo promotionCarouselInfo;

	@Override
	public PromotionCarouselInfo create(JSONObject jsonObject) {
		PromotionCarouselInfo promotionCarouselInfo = new PromotionCarouselInfo();

		// Here the JSON keys differ from the field names: pic goes into picUrl and id goes into
		// itemId.
		promotionCarouselInfo.picUrl = jsonObject.optString("pic");
		promotionCarouselInfo.naviUrl = jsonObject.optString("naviUrl");
		promotionCarouselInfo.itemId = jsonObject.optString("id");
		// shopId is stored as a string. optString turns a numeric JSON value into text.
		promotionCarouselInfo.shopId = jsonObject.optString("shopId");
		
		promotionCarouselInfo.type=jsonObject.optString("type");
		promotionCarouselInfo.title=jsonObject.optString("title");

		return promotionCarouselInfo;
	}
}
