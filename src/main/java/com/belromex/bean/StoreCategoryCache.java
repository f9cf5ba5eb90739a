/*
 * Pairs a category id with a page number and an item list. The list is kept by reference, so
 * changes made through the caller's copy or through getDataList show up here.
 */
package com.belromex.bean;

import java.util.ArrayList;

public class StoreCategoryCache {
    private int page = 1;
    private ArrayList<StoreListInfo.ItemList> dataList = new ArrayList<>();
    private String categoryId;

    /**
     * A null dataList is stored as is, and getDataList then returns null.
     */
    public StoreCategoryCache(String categoryId, int page, ArrayList<StoreListInfo.ItemList> dataList) {
        this.categoryId = categoryId;
        this.page = page;
        this.dataList = dataList;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public ArrayList<StoreListInfo.ItemList> getDataList() {
        return dataList;
    }

    public int getPage() {
        return page;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDataList(ArrayList<StoreListInfo.ItemList> dataList) {
        this.dataList = dataList;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
