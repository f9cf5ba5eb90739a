/*
 * Parses the main page data: title, logo URL, a hongbao banner and a list of floors. create first
 * fills a new instance field by field, using NgBannerTopInfo.create for hongbao and
 * MainYsgInfo.create for each floor, and then returns the Gson mapping of the same JSON.
 */
package com.belromex.bean;

import com.google.gson.Gson;
import com.belromex.data.NgBannerTopInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 一分购主页数据的解析
 * 
 * 
 */
public class NgMainYftInfo extends Entity implements Entity.Builder<NgMainYftInfo> {

	public String title;

	public String logoUrl;
	
	/**
	 * Starts as an empty list rather than null, so callers can iterate it without a null check.
	 */
	public ArrayList<MainYsgInfo> floorList=new ArrayList<MainYsgInfo>() ;
	
	public NgBannerTopInfo hongbao=new  NgBannerTopInfo();

	public static Builder<NgMainYftInfo> getInfo() {

		if (info == null) {

			info = new NgMainYftInfo();
		}
		return info;
	}

	private static NgMainYftInfo info;

	@Override
	public NgMainYftInfo create(JSONObject jsonObject) {
		NgMainYftInfo info = new NgMainYftInfo();
		info.title = jsonObject.optString("title");
		info.logoUrl = jsonObject.optString("logoUrl");
		JSONObject hongbaoJS = jsonObject.optJSONObject("hongbao");
		if (hongbaoJS != null) {
			
			info.hongbao=new NgBannerTopInfo().create(hongbaoJS);
		}

		JSONArray optJSONArray = jsonObject.optJSONArray("floorList");
		// An absent or empty floorList leaves the list at its empty default.
		if (optJSONArray != null && optJSONArray.length() > 0) {

			for (int i = 0; i < optJSONArray.length(); i++) {

				JSONObject optJSONObject = optJSONArray.optJSONObject(i);

				info.floorList.add(new MainYsgInfo().create(optJSONObject));

			}

			

		}
		
		// The returned object is the Gson mapping of the whole JSON
		Gson gson=new Gson();
		// Gson matches JSON keys to field names, so the keys must be title, logoUrl, floorList and
		// hongbao for these fields to be filled.
		NgMainYftInfo info2 = gson.fromJson(jsonObject.toString(), NgMainYftInfo.class);

		return info2;
	}

}
