/*
 * Wraps a time, a result flag and a list of system messages, parsed in one Gson pass that builds
 * each MessageSystem too; getInfo gives a shared parser instance.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MessageTypeNoticeInfo extends Entity implements Entity.Builder<MessageTypeNoticeInfo>{
	private static MessageTypeNoticeInfo info;
	@Override
	public MessageTypeNoticeInfo create(JSONObject jsonObject) {
		MessageTypeNoticeInfo user = new MessageTypeNoticeInfo();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageTypeNoticeInfo.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageTypeNoticeInfo> getInfo() {
		if (info == null) {
			info = new MessageTypeNoticeInfo();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
	public long time;
	public boolean result;
	/**
	 * Null, not empty, when the JSON has no messages key.
	 */
	public ArrayList<MessageSystem> messages;
	
}
