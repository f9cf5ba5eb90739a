/*
 * Holds one cart row's display state: seller, item and SKU identifiers, selection status, price
 * list, visibility and invalid flags, and a CartListInfo reference.
 */
package com.belromex.bean;

import com.belromex.data.CartListInfo;
import com.belromex.data.model.ProductDetail.ItemPricesInfo;

import java.util.ArrayList;
import java.util.List;

public class ShowCartItemInfo {
    public String sellerShopId;
    public String itemImageKey;
    public long sellerAccountId;
    public long itemId;
    public long itemSkuId;
    public int iProductSkuNum;
    public boolean bShowProduct = true;//是否显示--所有的
    public String itemIconImage;//图片链接
    public int chackStatus;//选择的状态
    public String itemName;//标题
    public List<ItemPricesInfo> itemPrices = new ArrayList<>();
    public boolean bInvalid = false;//是否失效
    public String skuCode;  //有无skuCode
    public CartListInfo cartListInfo;
}
