/*
 * Bundles a seller shop record, a list of shop goods page entries and an int type, all set by the
 * caller. Nothing here checks which fields are filled for a given type, so readers should expect
 * null.
 */
package com.belromex.bean;

import com.belromex.data.SellerShopGoodsListInfo;
import com.belromex.data.SellerShopInfo;

import java.util.List;

public class MallEntityCustomData {
    private SellerShopInfo shopInfo;
    private List<SellerShopGoodsListInfo.ItemPageBean.ItemPageListBean> pageListBeanList;
    private int type;


    public List<SellerShopGoodsListInfo.ItemPageBean.ItemPageListBean> getPageListBeanList() {
        return pageListBeanList;
    }

    public SellerShopInfo getShopInfo() {
        return shopInfo;
    }

    public int getType() {
        return type;
    }

    public void setPageListBeanList(List<SellerShopGoodsListInfo.ItemPageBean.ItemPageListBean> pageListBeanList) {
        this.pageListBeanList = pageListBeanList;
    }

    public void setShopInfo(SellerShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
