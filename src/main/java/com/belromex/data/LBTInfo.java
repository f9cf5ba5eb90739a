/*
 * Parses one home carousel slide from JSON into image and link URLs, target item and shop ids and
 * a description; getInfo lazily makes one shared builder.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 首页轮播图数据
 * 
 */
public class LBTInfo extends Entity implements Entity.Builder<LBTInfo> {
	private static LBTInfo info;
	public String picUrl;//轮播图的地址
	public	String naviUrl;//跳转地址
	public	Long itemId;//跳转商品id
	public	Long shopId;//商品店铺id
	public String description;
	public static Builder<LBTInfo> getInfo() {
		if(info == null){
			info = new LBTInfo();
		}
		return info;
	}
	
	@Override
	public LBTInfo create(JSONObject json) {
		LBTInfo info = new LBTInfo();
		info.picUrl = json.optString("picUrl");
		info.naviUrl = json.optString("naviUrl");
		// The Long ids are boxed from optLong, so missing keys give 0, never null.
		info.itemId = json.optLong("itemId");
		info.shopId = json.optLong("shopId");
		info.description = json.optString("description");
		return info;
	}

}
