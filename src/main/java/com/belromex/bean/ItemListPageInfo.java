/*
 * Parses a paged list response into a new ItemListPageInfo. Paging counters and flags are copied
 * from the JSON, and the "list" array becomes CategortListInfo entries. create builds its entry
 * list on the receiver's categortListInfos field and then gives that same list to the result, so
 * the getInfo builder and the latest result share it.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemListPageInfo extends Entity implements Entity.Builder<ItemListPageInfo> {
    private static ItemListPageInfo itemListPageInfo;
    public int pageNum;
    public int pageSize;
    public int size;
    public int orderBy;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    /**
     * Also serves as create's working list on the builder. When a response has no "list" array,
     * create hands this existing list to the new result, even if an earlier call filled it. For
     * example, a call with three entries followed by a call without "list" returns the same
     * three-entry list twice.
     */
    public ArrayList<CategortListInfo> categortListInfos =new ArrayList<>();
    public int firstPage;
    public int prePage;
    public int nextPage;
    public int lastPage;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public ArrayList<NavigatepageNumsInfo> navigatepageNums = new ArrayList<>();
    public static Builder<ItemListPageInfo> getInfo() {
        if (itemListPageInfo == null)
            itemListPageInfo = new ItemListPageInfo();
        return itemListPageInfo;
    }

    @Override
    public ItemListPageInfo create(JSONObject jsonObject) {
        ItemListPageInfo listPageInfo=new ItemListPageInfo();
        listPageInfo.pageNum=jsonObject.optInt("pageNum");
        listPageInfo.pageSize=jsonObject.optInt("pageSize");
        listPageInfo.size=jsonObject.optInt("size");
        // orderBy is read as an int, so a string value under this key gives 0.
        listPageInfo.orderBy=jsonObject.optInt("orderBy");
        listPageInfo.startRow=jsonObject.optInt("startRow");
        listPageInfo.endRow=jsonObject.optInt("endRow");
        // total and pages are stored as sent and nothing is derived from them, so a total of 45
        // with pageSize 20 shows pages as 3 only if the JSON carries 3.
        listPageInfo.total=jsonObject.optInt("total");
        listPageInfo.pages=jsonObject.optInt("pages");
        JSONArray jsonArray=jsonObject.optJSONArray("list");
        if(jsonArray!=null) {
            categortListInfos= new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                categortListInfos.add(new CategortListInfo().create(object));
            }
        }
        listPageInfo.categortListInfos=categortListInfos;
        listPageInfo.firstPage=jsonObject.optInt("firstPage");
        listPageInfo.prePage=jsonObject.optInt("prePage");
        listPageInfo.nextPage=jsonObject.optInt("nextPage");
        listPageInfo.lastPage=jsonObject.optInt("lastPage");
        // Missing flags read as false, and create never checks the four flags against pageNum or
        // pages.
        listPageInfo.isFirstPage=jsonObject.optBoolean("isFirstPage");
        listPageInfo.isLastPage=jsonObject.optBoolean("isLastPage");
        listPageInfo.hasPreviousPage=jsonObject.optBoolean("hasPreviousPage");
        listPageInfo.hasNextPage=jsonObject.optBoolean("hasNextPage");
        listPageInfo.navigatePages=jsonObject.optInt("navigatePages");
        JSONArray navigatepageNumsArray=jsonObject.optJSONArray("navigatepageNums");
        if(navigatepageNumsArray!=null) {
            for (int i = 0; i < navigatepageNumsArray.length(); i++) {
            }
        }
        return listPageInfo;
    }
}
