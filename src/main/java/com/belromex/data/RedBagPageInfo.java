/*
 * Holds one page of lucky-money entries and whether it is the last page. Gson parses the JSON
 * object, builds a LuckyMoneyInfo for each list element and leaves list empty if the key is
 * absent.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RedBagPageInfo extends Entity implements Entity.Builder<RedBagPageInfo> {
     private static RedBagPageInfo info;
     public boolean isLastPage;
     public ArrayList<LuckyMoneyInfo> list = new ArrayList<LuckyMoneyInfo>();

	public static Builder<RedBagPageInfo> getInfo() {
			if(info == null ){
				info = new RedBagPageInfo();
			}
		return info;
	}

	@Override
	public RedBagPageInfo create(JSONObject t) {
		RedBagPageInfo info = new RedBagPageInfo();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), RedBagPageInfo.class);
		return info;
	}
}
