/*
 * Parses one page of a paged reply: page counters and flags are copied field by field, and each
 * element of "list" becomes a CollectionBrandInfo appended in order. getInfo lazily makes one
 * shared instance that serves only to call create. The list fields are created at construction, so
 * callers can iterate them without null checks.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandPageInfo extends Entity implements Entity.Builder<BrandPageInfo> {

    public int pageNum;
    public int pageSize;
    public int size;
    public String orderBy;
    public int startRow;
    public int endRow;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int navigatepageNums;
    public int firstPage;
    public int lastPage;
    public int total;
    /**
     * list is filled by create; infoList starts empty and create never adds to it.
     */
    public ArrayList<CollectionBrandInfo> list = new ArrayList<>();
    public ArrayList<CollectionItemInfo> infoList = new ArrayList<>();
    private static BrandPageInfo brandPageInfo;


    public static Entity.Builder<BrandPageInfo> getInfo() {
        if (brandPageInfo == null) {
            brandPageInfo = new BrandPageInfo();
        }
        return brandPageInfo;
    }

    /**
     * A missing "list" array in obj leaves the list empty, as in the other parsers in this
     * package.
     */
    @Override
    public BrandPageInfo create(JSONObject obj) {
        // Keys that are absent fall back to 0, false or an empty string, so a reply holding only
        // "list" still gives a usable page.
        BrandPageInfo info = new BrandPageInfo();
        info.pageNum = obj.optInt("pageNum");
        info.pageSize = obj.optInt("pageSize");
        info.size = obj.optInt("size");
        info.orderBy = obj.optString("orderBy");
        info.startRow = obj.optInt("startRow");
        info.endRow = obj.optInt("endRow");
        info.pages = obj.optInt("pages");
        JSONArray list = obj.optJSONArray("list");
        // The null check sits in the loop condition, so a missing array skips the loop without a
        // separate if.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject listItem = list.optJSONObject(i);
            // Each entry goes through a new CollectionBrandInfo instead of a shared factory;
            // create builds its result from listItem, not from its receiver.
            CollectionBrandInfo collectionBrandInfo = new CollectionBrandInfo().create(listItem);
            info.list.add(collectionBrandInfo);
        }
        // These are read after the list, so the order of steps does not matter to the result; each
        // one is independent of the others.
        info.firstPage = obj.optInt("firstPage");
        info.prePage = obj.optInt("prePage");
        info.nextPage = obj.optInt("nextPage");
        info.lastPage = obj.optInt("lastPage");
        info.isFirstPage = obj.optBoolean("isFirstPage");
        info.isLastPage = obj.optBoolean("isLastPage");
        info.hasPreviousPage = obj.optBoolean("hasPreviousPage");
        info.hasNextPage = obj.optBoolean("hasNextPage");
        info.navigatePages = obj.optInt("navigatePages");
        // Read as an int; when the reply sends an array or another non-number here, optInt falls
        // back to 0.
        info.navigatepageNums = obj.optInt("navigatepageNums");
        return info;
    }
}
