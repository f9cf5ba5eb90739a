/*
 * Parses one page of points records: the page count, and the list with each element built by
 * PointListInfo.create. getInfo returns one lazily created shared builder.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * PointPage 积分分页
 * 
 * 
 */
public class PointPage extends Entity<PointPage> implements Entity.Builder<PointPage> {

	public int pages;

	/**
	 * Starts empty, so a missing or empty list key leaves an empty list and never null.
	 */
	public ArrayList<PointListInfo> list = new ArrayList<PointListInfo>();

	public static Builder<PointPage> getInfo()

	{

		if (pointPage == null) {

			pointPage = new PointPage();

		}

		return pointPage;

	}

	private static PointPage pointPage;

	@Override
	public PointPage create(JSONObject jsonObject) {

		PointPage pointPage = new PointPage();

		pointPage.pages = jsonObject.optInt("pages");

		JSONArray optJSONArray = jsonObject.optJSONArray("list");
		if (optJSONArray != null && optJSONArray.length() > 0) {

			for (int i = 0; i < optJSONArray.length(); i++) {

				// optJSONObject gives null for a non-object element, and PointListInfo.create then
				// dereferences it, so every element must be a JSON object.
				JSONObject optJSONObject = optJSONArray.optJSONObject(i);

				pointPage.list.add(new PointListInfo().create(optJSONObject));

			}
		}

		return pointPage;
	}
}
