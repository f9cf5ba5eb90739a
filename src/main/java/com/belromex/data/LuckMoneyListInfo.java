/*
 * Maps a red packet list response with Gson into the overTime and now timestamps and a nested
 * RedBagPageInfo page; getInfo lazily makes one shared builder.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class LuckMoneyListInfo extends Entity implements Entity.Builder<LuckMoneyListInfo> {
	private static LuckMoneyListInfo info;
	public long overTime;//此红包领取时间
	public long now;
	public RedBagPageInfo redBagPage = new RedBagPageInfo();
	public static Builder<LuckMoneyListInfo> getInfo() {
		if (info == null) {
			info = new LuckMoneyListInfo();
		}
		return info;
	}

	@Override
	public LuckMoneyListInfo create(JSONObject json) {
		LuckMoneyListInfo luckMoneyListInfo = new LuckMoneyListInfo();
		Gson gson=new Gson();
		// A missing redBagPage key keeps the object from the initializer instead of null.
		luckMoneyListInfo = gson.fromJson(json.toString(), LuckMoneyListInfo.class);
		return luckMoneyListInfo;
	}
}
