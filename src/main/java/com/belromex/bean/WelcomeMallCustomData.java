/*
 * Bundles a list of LunBoItem entries and a list of StorePageListBean entries with an int type.
 * The accessors store and return the lists by reference, and nothing here ties the type to which
 * list is filled.
 */
package com.belromex.bean;

import java.util.List;

public class WelcomeMallCustomData {
    private List<WelcomeMallChangeVersionInfo.LunBoBean.LunBoItem> lunBoItems;
    private List<WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean> pageListBeanList;
    /**
     * Stays 0 until setType is called.
     */
    private int type;

    public List<WelcomeMallChangeVersionInfo.LunBoBean.LunBoItem> getLunBoItems() {
        return lunBoItems;
    }

    public List<WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean> getPageListBeanList() {
        return pageListBeanList;
    }

    public int getType() {
        return type;
    }

    public void setLunBoItems(List<WelcomeMallChangeVersionInfo.LunBoBean.LunBoItem> lunBoItems) {
        this.lunBoItems = lunBoItems;
    }

    public void setPageListBeanList(List<WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean> pageListBeanList) {
        this.pageListBeanList = pageListBeanList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
