/*
 * Parses a JSON object with Gson into four integer counts and a result flag; getInfo lazily makes
 * one shared instance whose create ignores its own fields, so it only acts as a parser.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MessageAllCount extends Entity implements Entity.Builder<MessageAllCount>{
	private static MessageAllCount info;
	@Override
	public MessageAllCount create(JSONObject jsonObject) {
		MessageAllCount user = new MessageAllCount();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageAllCount.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageAllCount> getInfo() {
		if (info == null) {
			info = new MessageAllCount();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
	public int assets;
	public int sell;
	public int delivery;
	public int system;
	public boolean result;
	
}
