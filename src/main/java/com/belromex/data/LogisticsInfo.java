/*
 * Maps a logistics response with Gson into the express number, id, result flag and a nested
 * DeliveryInfo; getInfo lazily makes one shared builder.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class LogisticsInfo extends Entity implements Entity.Builder<LogisticsInfo> {
	private static LogisticsInfo info;
	public DeliveryInfo deliveryInfo;
	public	String expressNo;
	public	long id;
	public	boolean result;
	
	public static Builder<LogisticsInfo> getInfo() {
		if(info == null){
			info = new LogisticsInfo();
		}
		return info;
	}
	
	@Override
	public LogisticsInfo create(JSONObject json) {
		LogisticsInfo info = new LogisticsInfo();
		Gson gson=new Gson();
		// deliveryInfo is built by Gson from the nested object's keys and stays null if absent.
		info = gson.fromJson(json.toString(), LogisticsInfo.class);
		return info;
	}
}
