/*
 * Parses a result flag and a MessageInfo list from JSON in one Gson pass, with a lazily created
 * shared instance acting as the parser.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MessageTypeInfo extends Entity implements Entity.Builder<MessageTypeInfo>{
	private static MessageTypeInfo info;
	@Override
	public MessageTypeInfo create(JSONObject jsonObject) {
		MessageTypeInfo user = new MessageTypeInfo();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageTypeInfo.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageTypeInfo> getInfo() {
		if (info == null) {
			info = new MessageTypeInfo();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
	public boolean result;
	/**
	 * Stays null when the messages key is missing.
	 */
	public ArrayList<MessageInfo> messages;
	
}
