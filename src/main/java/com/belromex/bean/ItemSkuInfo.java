/*
 * Parses one SKU entry together with its parent product. Numeric and text fields are copied by key
 * into a new ItemSkuInfo, and the nested "item" object goes through ItemInfo's shared builder. The
 * two cart flags at the top are never read from JSON: they start false on every parsed object and
 * hold the cart's selection and edit state.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemSkuInfo extends Entity implements Entity.Builder<ItemSkuInfo> {
    private static ItemSkuInfo itemSkuInfo;
    public boolean isChecked = false;//购物车是否选中
    public boolean editable = false;//购物车编辑
    public long id;
    public String skuCode;
    public long itemId;
    public String barCode;
    public String articleNumber;
    public double costPrice;//成本价
    public double marketPrice;//市场价
    public double wirelessPrice;//无线价
    public int stockNum;
    public int soldNum;
    public int status;
    public long createAt;
    public long updatedAt;
    public ItemInfo item;

    public static Builder<ItemSkuInfo> getInfo() {
        if (itemSkuInfo == null)
            itemSkuInfo = new ItemSkuInfo();
        return itemSkuInfo;
    }

    @Override
    public ItemSkuInfo create(JSONObject jsonObject) {
        ItemSkuInfo itemSkuInfo=new ItemSkuInfo();
        itemSkuInfo.id=jsonObject.optLong("id");
        itemSkuInfo.skuCode=jsonObject.optString("skuCode");
        itemSkuInfo.itemId=jsonObject.optLong("itemId");
        itemSkuInfo.barCode=jsonObject.optString("barCode");
        itemSkuInfo.articleNumber=jsonObject.optString("articleNumber");
        // No fallbacks are given here, so any missing price becomes NaN, unlike ItemInfo's market
        // and wireless prices, which default to 0.
        itemSkuInfo.costPrice=jsonObject.optDouble("costPrice");
        itemSkuInfo.marketPrice=jsonObject.optDouble("marketPrice");
        itemSkuInfo.wirelessPrice=jsonObject.optDouble("wirelessPrice");
        itemSkuInfo.stockNum=jsonObject.optInt("stockNum");
        itemSkuInfo.soldNum=jsonObject.optInt("soldNum");
        itemSkuInfo.status=jsonObject.optInt("status");
        // The key read here is "createAt", whereas ItemInfo reads "createdAt".
        itemSkuInfo.createAt=jsonObject.optLong("createAt");
        itemSkuInfo.updatedAt=jsonObject.optLong("updatedAt");
        // The "item" key is required: if it does not hold a JSON object, ItemInfo.create receives
        // null and throws NullPointerException.
        itemSkuInfo.item=ItemInfo.getInfo().create(jsonObject.optJSONObject("item"));
        return itemSkuInfo;
    }
}
