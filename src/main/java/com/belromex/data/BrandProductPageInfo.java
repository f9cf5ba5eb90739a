/*
 * Parses a page of products: each element of "list" becomes a BrandProductInfo through its shared
 * factory, then isLastPage is read. Only these two keys are read, so the other page counters stay
 * 0 or null after create.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandProductPageInfo extends Entity implements Entity.Builder<BrandProductPageInfo> {

    public ArrayList<BrandProductInfo> list = new ArrayList<BrandProductInfo>();
    public int pageNum;
    public int pageSize;
    public int size;
    public String orderBy;
    public int startRow;
    public int endRow;
    public int pages;
    public boolean isLastPage;
    public int total;

    private static BrandProductPageInfo info;
    public static Builder<BrandProductPageInfo> getInfo() {
        if (info == null) {
            info = new BrandProductPageInfo();
        }
        return info;
    }

    @Override
    public BrandProductPageInfo create(JSONObject obj) {
        BrandProductPageInfo pageInfo = new BrandProductPageInfo();
        // A missing "list" skips the loop and leaves the list that was created with the object
        // empty, not null.
        JSONArray pageInfoList = obj.optJSONArray("list");
        if (pageInfoList != null) {
            int length = pageInfoList.length();
            pageInfo.list.clear();
            for (int i = 0; i < length; i++) {
                JSONObject o = pageInfoList.optJSONObject(i);
                // Goes through BrandProductInfo's shared factory, whose create reads nothing from
                // its receiver, so all entries are independent objects.
                pageInfo.list.add(BrandProductInfo.getInfo().create(o));
            }
        }
        // optBoolean gives false when the key is absent, so a reply without this flag is treated
        // as having more pages.
        pageInfo.isLastPage = obj.optBoolean("isLastPage");
        return pageInfo;
    }
}
