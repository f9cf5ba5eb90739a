/*
 * Maps a JSON object onto a row of the t_m_asset table: Gson fills the public fields by name, and
 * getInfo hands out one shared instance used only as the parser.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Id;
import org.kymjs.kjframe.db.annotations.Table;

@Table(name="t_m_asset")
public class MessageAsset extends Entity implements Entity.Builder<MessageAsset>{
	private static MessageAsset info;
	@Override
	public MessageAsset create(JSONObject jsonObject) {
		MessageAsset user = new MessageAsset();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageAsset.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageAsset> getInfo() {
		if (info == null) {
			info = new MessageAsset();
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
	public String name;
	public String descr;
	public double price;
	public int subtype;
	public int status;
	public long publishDate;
	
}
