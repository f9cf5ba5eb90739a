/*
 * Parses a category tree from JSON. Each node's scalar fields are read one by one, then every
 * element of itemCategoryChildren is parsed by the same create into a new node, so nesting of any
 * depth becomes a tree of ItemCategoryInfo. getInfo lazily makes one shared instance to start
 * parsing from.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemCategoryInfo extends Entity implements
		Entity.Builder<ItemCategoryInfo> {
	private static ItemCategoryInfo info;
	public long id;
	public String name;
	public	long parentId;
	public int sequence;
	public long rootId;
	public String icon;
	public boolean isLeaves;
	public 	int flag;
	public int status;
	public long createdAt;
	public long updateAt;
	public String parentIds;
	public ArrayList<ItemCategoryInfo> itemCategoryChildren = new ArrayList<ItemCategoryInfo>();
	/**
	 * isCheckId is not read by create and stays null.
	 */
	public String isCheckId;

	public static Builder<ItemCategoryInfo> getInfo() {
		if (info == null) {
			info = new ItemCategoryInfo();
		}
		return info;
	}

	@Override
	public ItemCategoryInfo create(JSONObject json) {
		ItemCategoryInfo info = new ItemCategoryInfo();
		info.id = json.optLong("id");
		info.name = json.optString("name");
		info.parentId = json.optLong("parentId");
		info.sequence = json.optInt("sequence");
		info.rootId = json.optLong("rootId");
		info.icon = json.optString("icon");
		info.isLeaves = json.optBoolean("isLeaves");
		info.flag = json.optInt("flag");
		info.status = json.optInt("status");
		info.createdAt = json.optLong("createdAt");
		info.updateAt = json.optLong("updateAt");
		info.parentIds = json.optString("parentIds");
		// A missing or non-array key gives null, and an empty array skips the loop; both leave
		// itemCategoryChildren empty.
		JSONArray array = json.optJSONArray("itemCategoryChildren");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				info.itemCategoryChildren
						.add(new ItemCategoryInfo().create(obj));
			}
		}
		return info;
	}

}
