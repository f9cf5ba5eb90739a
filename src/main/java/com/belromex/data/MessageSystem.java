/*
 * Describes one system message row in t_m_system, parsed by Gson from a JSON object; getInfo
 * returns a lazily built shared instance that serves only as the parser.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Id;
import org.kymjs.kjframe.db.annotations.Table;

/**
 * The server id is the row key, since auto-increment is off; a missing result parses to false.
 */
@Table(name="t_m_system")
public class MessageSystem extends Entity implements Entity.Builder<MessageSystem>{
	private static MessageSystem info;
	@Override
	public MessageSystem create(JSONObject jsonObject) {
		MessageSystem user = new MessageSystem();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageSystem.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageSystem> getInfo() {
		if (info == null) {
			info = new MessageSystem();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
    @Id(autoIncrement = false)
	public long id;
    public long userId;
	public String title;
	public String content;
	public boolean result;
	public long publishDate;
	public String url;
	public String summary;
	public int status;
	
}
