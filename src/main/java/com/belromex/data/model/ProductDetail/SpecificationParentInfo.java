/*
 * Groups a named specification with a selected-count value, a url and its list of stock entries.
 * Everything except the list is held as text.
 */
package com.belromex.data.model.ProductDetail;

import java.util.ArrayList;

public class SpecificationParentInfo {
    /**
     * Starts empty, but setList replaces the reference, so passing null there makes getList return
     * null.
     */
    private ArrayList<SpecificationStockInfo> list = new ArrayList<>();
    private String name;
    private String selectNum;
    private String url;

    public ArrayList<SpecificationStockInfo> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getSelectNum() {
        return selectNum;
    }

    public String getUrl() {
        return url;
    }


    public void setList(ArrayList<SpecificationStockInfo> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectNum(String selectNum) {
        this.selectNum = selectNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
