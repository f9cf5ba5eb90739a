/*
 * Parses red-packet display data: button name, caption, picture and update time, all as strings.
 * getInfo returns one lazily created shared builder, and create fills a new instance.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RedBagInfo extends Entity implements Entity.Builder<RedBagInfo> {

	public static Builder<RedBagInfo> getInfo() {

		if (redBagInfo == null) {

			redBagInfo = new RedBagInfo();

		}

		return redBagInfo;

	}

	private static RedBagInfo redBagInfo;

	public String buttonName;
	
	public String caption;

	public String pic;
	
	/**
	 * Kept as the raw JSON text with no date parsing, and it is an empty string when the key is
	 * missing.
	 */
	public String updateTime;
	
	@Override
	public RedBagInfo create(JSONObject jsonObject) {
		RedBagInfo redBagInfo = new RedBagInfo();
		
		redBagInfo.buttonName=jsonObject.optString("buttonName");
		
		redBagInfo.caption=jsonObject.optString("caption");
		
		redBagInfo.updateTime=jsonObject.optString("updateTime");
		
		redBagInfo.pic=jsonObject.optString("pic");

		return redBagInfo;
	}

}
