/*
 * Maps one paged JSON response into a RefundListInfo. create copies each paging field with the
 * org.json opt getters, then turns every element of the "list" array into a RefundListItemInfo
 * through that class's own create. getInfo only hands out a shared instance to act as the
 * Entity.Builder; create never reads it and returns a new object on each call.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RefundListInfo extends Entity implements Entity.Builder<RefundListInfo> {
    /**
     * Created when the class loads, so the null branch in getInfo does not run in the code shown
     * here.
     */
    private static RefundListInfo info = new RefundListInfo();
    public int total;
    public int lastPage;
    public int nextPage;
    public String orderBy;
    public int pageSize;
    public int navigatePages;
    public boolean hasNextPage;
    public boolean hasPreviousPage;
    public int size;
    public int pageNum;
    public int endRow;
    public int prePage;
    public boolean isLastPage;
    public int startRow;
    public int firstPage;
    public boolean isFirstPage;
    /**
     * Each instance gets its own empty list, so items parsed in one create call never mix with
     * those of another.
     */
    public ArrayList<RefundListItemInfo> list = new ArrayList<RefundListItemInfo>();

    public static Builder<RefundListInfo> getInfo() {
        if (info == null) {
            info = new RefundListInfo();
        }
        return info;
    }

    @Override
    public RefundListInfo create(JSONObject jsonObject) {
	RefundListInfo info = new RefundListInfo();
	// Absent keys fall back to defaults: optInt gives 0, optBoolean false and optString an empty
	// string, so a bare {} yields a page with all counters at 0.
	info.total = jsonObject.optInt("total");
	info.lastPage = jsonObject.optInt("lastPage");
	info.nextPage = jsonObject.optInt("nextPage");
	info.orderBy = jsonObject.optString("orderBy");
	info.pageSize = jsonObject.optInt("pageSize");
	info.navigatePages = jsonObject.optInt("navigatePages");
	info.hasNextPage = jsonObject.optBoolean("hasNextPage");
	info.hasPreviousPage = jsonObject.optBoolean("hasPreviousPage");
	info.size = jsonObject.optInt("size");
	info.pageNum = jsonObject.optInt("pageNum");
	info.prePage = jsonObject.optInt("prePage");
	info.endRow = jsonObject.optInt("endRow");
	info.isLastPage = jsonObject.optBoolean("isLastPage");
	info.startRow = jsonObject.optInt("startRow");
	info.firstPage = jsonObject.optInt("firstPage");
	info.isFirstPage = jsonObject.optBoolean("isFirstPage");
	
	JSONArray jsonArray = jsonObject.optJSONArray("list");
	// A missing or non-array "list" leaves the list empty instead of failing.
	if(jsonArray != null){
	    for (int i = 0; i < jsonArray.length(); i++) {
		JSONObject object = jsonArray.optJSONObject(i);
		info.list.add(new RefundListItemInfo().create(object));
	    }
	}
	return info;
    }
}
