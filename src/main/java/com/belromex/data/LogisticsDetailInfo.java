/*
 * Parses one tracking step, its text and time string, from JSON; getInfo lazily makes one shared
 * builder whose create returns a new object.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class LogisticsDetailInfo extends Entity implements Entity.Builder<LogisticsDetailInfo> {
	private static LogisticsDetailInfo info;
	
	public String context;
	
	public String time;
	
	
	public static Builder<LogisticsDetailInfo> getInfo() {
		if (info == null) {
			info = new LogisticsDetailInfo();
		}
		return info;
	}

	@Override
	public LogisticsDetailInfo create(JSONObject json) {
		LogisticsDetailInfo info = new LogisticsDetailInfo();
		// Missing keys give empty strings.
		info.context = json.optString("context");
		info.time = json.optString("time");
		return info;
	}

}
