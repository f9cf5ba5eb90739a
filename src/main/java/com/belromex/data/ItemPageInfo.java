/*
 * Parses one page of a paginated item list from JSON: page number and size, row range, page counts
 * and navigation flags, plus each element of list as a CollectionItemInfo; getInfo lazily makes
 * one shared builder.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemPageInfo extends Entity implements Entity.Builder<ItemPageInfo> {
	private static ItemPageInfo itemPageInfo;
	public int pageNum;
	public int pageSize;
	public int size;
	public String orderBy;
	public int startRow;
	public int endRow;
	public int pages;
	public int firstPage;
	public int prePage;
	public int nextPage;
	public int lastPage;
	public int navigatePages;
	public int navigatepageNums;
	public boolean isFirstPage;
	public boolean isLastPage;
	/**
	 * total is not read by create and stays 0.
	 */
	public int total;
	public boolean hasPreviousPage;
	public boolean hasNextPage;
	public ArrayList<CollectionItemInfo> infoList = new ArrayList<CollectionItemInfo>();

	public static Builder<ItemPageInfo> getInfo() {
		if (itemPageInfo == null) {
			itemPageInfo = new ItemPageInfo();
		}
		return itemPageInfo;
	}

	@Override
	public ItemPageInfo create(JSONObject json) {
		ItemPageInfo brandPageInfo = new ItemPageInfo();
		brandPageInfo.pageNum = json.optInt("pageNum");
		brandPageInfo.pageSize = json.optInt("pageSize");
		brandPageInfo.size = json.optInt("size");
		brandPageInfo.orderBy = json.optString("orderBy");
		brandPageInfo.startRow = json.optInt("startRow");
		brandPageInfo.endRow = json.optInt("endRow");
		brandPageInfo.pages = json.optInt("pages");
		// Items come from the key list; a missing or non-array value leaves infoList empty because
		// the null check is part of the loop condition.
		JSONArray array = json.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject jb = array.optJSONObject(i);
			brandPageInfo.infoList.add(new CollectionItemInfo().create(jb));
		}
		// Navigation fields default to 0 or false when absent; for example, a response lacking
		// hasNextPage reads as having no next page.
		brandPageInfo.firstPage = json.optInt("firstPage");
		brandPageInfo.prePage = json.optInt("prePage");
		brandPageInfo.nextPage = json.optInt("nextPage");
		brandPageInfo.lastPage = json.optInt("lastPage");
		brandPageInfo.isFirstPage = json.optBoolean("isFirstPage");
		brandPageInfo.isLastPage = json.optBoolean("isLastPage");
		brandPageInfo.hasPreviousPage = json.optBoolean("hasPreviousPage");
		brandPageInfo.hasNextPage = json.optBoolean("hasNextPage");
		brandPageInfo.navigatePages = json.optInt("navigatePages");
		// navigatepageNums is read as a single int; a value that is not a number gives 0.
		brandPageInfo.navigatepageNums = json.optInt("navigatepageNums");
		return brandPageInfo;
	}
}
