/*
 * Holds five string fields for a top banner, parsed by Gson from a JSON object through a lazily
 * created shared instance.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class NgBannerTopInfo extends Entity implements Entity.Builder<NgBannerTopInfo>{
	private static NgBannerTopInfo info;
	@Override
	public NgBannerTopInfo create(JSONObject jsonObject) {
		NgBannerTopInfo user = new NgBannerTopInfo();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), NgBannerTopInfo.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<NgBannerTopInfo> getInfo() {
		if (info == null) {
			info = new NgBannerTopInfo();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
	public String redBagUUID1 = "";
	public String redBagPic1 = "";
	public String redBagPic2 = "";
	public String bigPic = "";
	public String redBagUUID2 = "";
	
}
