/*
 * Keeps per-user counters and times for four message kinds as a row in t_m_cache_count2, filled
 * from JSON by Gson; getInfo returns one lazily made shared instance that only serves as the
 * parser.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Id;
import org.kymjs.kjframe.db.annotations.Table;

/**
 * userId is the primary key as given, with auto-increment off, so each user has at most one row.
 */
@Table(name="t_m_cache_count2")
public class MessageCahceCount extends Entity implements Entity.Builder<MessageCahceCount>{
	private static MessageCahceCount info;
	@Override
	public MessageCahceCount create(JSONObject jsonObject) {
		MessageCahceCount user = new MessageCahceCount();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageCahceCount.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageCahceCount> getInfo() {
		if (info == null) {
			info = new MessageCahceCount();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
    @Id(autoIncrement = false)
	public long userId;
	public int notice_count;
	public long notice_time;
	public int asset_count;
	public long asset_time;
	public int seel_count;
	public long seel_time;
	public int delivery_count;
	public long delivery_time;
	public long time;
	
}
