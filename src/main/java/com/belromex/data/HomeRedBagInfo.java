/*
 * Parses the home-page red packet response via Gson into success and receive flags, an error
 * message and the redBags list of LuckyMoneyInfo; getInfo lazily makes one shared builder.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class HomeRedBagInfo extends Entity implements Entity.Builder<HomeRedBagInfo> {
	
	private static HomeRedBagInfo info;
	
	public boolean isSuccess;
	
	public boolean receive;  //判断本人是否领取过
	
	public String errorMessage;
	
	public ArrayList<LuckyMoneyInfo> redBags = new ArrayList<LuckyMoneyInfo>();
	
	public static Builder<HomeRedBagInfo> getInfo() {
		if (info == null) {
			info = new HomeRedBagInfo();
		}
		return info;
	}

	@Override
	public HomeRedBagInfo create(JSONObject json) {
		HomeRedBagInfo info=new HomeRedBagInfo();
		Gson gson=new Gson();
		// An absent redBags key keeps the empty list from the initializer.
		info = gson.fromJson(json.toString(), HomeRedBagInfo.class);
		return info;
	}

}
