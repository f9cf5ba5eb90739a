/*
 * Stores four per-user boolean flags as a row in t_m_cache_show, built from JSON through Gson,
 * with a shared, lazily created instance acting as the parser.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Id;
import org.kymjs.kjframe.db.annotations.Table;

/**
 * The key is userId as supplied, since auto-increment is off; flags absent from the JSON stay
 * false.
 */
@Table(name="t_m_cache_show")
public class MessageCahceShow extends Entity implements Entity.Builder<MessageCahceShow>{
	private static MessageCahceShow info;
	@Override
	public MessageCahceShow create(JSONObject jsonObject) {
		MessageCahceShow user = new MessageCahceShow();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageCahceShow.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageCahceShow> getInfo() {
		if (info == null) {
			info = new MessageCahceShow();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
    @Id(autoIncrement = false)
	public long userId;
	public boolean noticel_show;
	public boolean assetl_show;
	public boolean seell_show;
	public boolean deliveryl_show;
	
}
