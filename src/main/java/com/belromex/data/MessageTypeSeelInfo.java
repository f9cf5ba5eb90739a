/*
 * Wraps a time, a result flag and a list of sell messages, parsed in one Gson pass that builds
 * each MessageSell too; getInfo gives a shared parser instance.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MessageTypeSeelInfo extends Entity implements Entity.Builder<MessageTypeSeelInfo>{
	private static MessageTypeSeelInfo info;
	@Override
	public MessageTypeSeelInfo create(JSONObject jsonObject) {
		MessageTypeSeelInfo user = new MessageTypeSeelInfo();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageTypeSeelInfo.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageTypeSeelInfo> getInfo() {
		if (info == null) {
			info = new MessageTypeSeelInfo();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
	public long time;
	public boolean result;
	/**
	 * Null when the messages key is missing.
	 */
	public ArrayList<MessageSell> messages;
	
}
