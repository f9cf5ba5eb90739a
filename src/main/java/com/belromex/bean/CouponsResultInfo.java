/*
 * Parses a paged coupon query result: a result flag, the server time, paging counts and a list of
 * coupons, each built by CouponsListInfo.create. getInfo lazily supplies a shared builder. create
 * fills a new instance and appends to that instance's own list.
 */
package com.belromex.bean;

import com.belromex.data.CouponsListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CouponsResultInfo extends Entity implements Entity.Builder<CouponsResultInfo>{

	public boolean result;
	public ArrayList<CouponsListInfo> listInfos = new ArrayList<CouponsListInfo>();
	/**
	 * pageNum and pageSize are kept as strings while total, pages and size are ints, so a numeric
	 * pageNum of 2 is stored as "2".
	 */
	public String pageNum;
	public long now;
	public String pageSize;
	public int total;
	public int pages;
	public int size;
	private static CouponsResultInfo couponsResultInfo;

	/**
	 * 返回给上面
	 */

    public static Entity.Builder<CouponsResultInfo> getInfo() {
        if (couponsResultInfo == null) {
        	couponsResultInfo = new CouponsResultInfo();
        }
        return couponsResultInfo;
    }

	@Override
	public CouponsResultInfo create(JSONObject jsonObj) {
		CouponsResultInfo couponsResultInfo = new CouponsResultInfo();
		couponsResultInfo.result = jsonObj.optBoolean("result");

		CouponsListInfo couponsListInfo;
		couponsResultInfo.pageNum = jsonObj.optString("pageNum");
		couponsResultInfo.now = jsonObj.optLong("now");
		couponsResultInfo.pageSize = jsonObj.optString("pageSize");
		couponsResultInfo.total = jsonObj.optInt("total");
		couponsResultInfo.pages = jsonObj.optInt("pages");
		couponsResultInfo.size = jsonObj.optInt("size");
		JSONArray jsonArray = jsonObj.optJSONArray("list");
		// Without a "list" array the result keeps its pre-made empty list, so callers can iterate
		// over it without a null check.
		if (jsonArray != null){
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject listObjs = jsonArray.optJSONObject(i);
				couponsListInfo = new CouponsListInfo();
				couponsResultInfo.listInfos.add(couponsListInfo.create(listObjs));
			}
		}
		return couponsResultInfo;
	}

}
