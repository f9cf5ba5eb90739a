/*
 * Plain holder pairing a type number with top-section data and a recommended-item list; it has no
 * logic beyond getters and setters.
 */
package com.belromex.data;

import com.belromex.bean.SearchResultInfo;

import java.util.ArrayList;

/**
 * 主页有列表的实体
 */
public class MyFragmentAdapterData {
    private MyFragmentAdapterTopData myFragmentAdapterTopData;
    /**
     * Starts empty, but setRecommendList can replace it with null; the getter hands out the live
     * list, so edits made through it change this object.
     */
    private ArrayList<SearchResultInfo.ItemList> recommendList = new ArrayList<>();//推荐商品列表
    private int type;

    public MyFragmentAdapterTopData getMyFragmentAdapterTopData() {
        return myFragmentAdapterTopData;
    }

    public ArrayList<SearchResultInfo.ItemList> getRecommendList() {
        return recommendList;
    }

    public int getType() {
        return type;
    }

    public void setMyFragmentAdapterTopData(MyFragmentAdapterTopData myFragmentAdapterTopData) {
        this.myFragmentAdapterTopData = myFragmentAdapterTopData;
    }

    public void setRecommendList(ArrayList<SearchResultInfo.ItemList> recommendList) {
        this.recommendList = recommendList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
