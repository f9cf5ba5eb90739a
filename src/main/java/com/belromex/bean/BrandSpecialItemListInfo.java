/*
 * Maps one JSON object to a sale item with text fields, seven prices as doubles, and times and
 * counts as longs; getInfo returns a shared factory, and create makes a new item per call.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandSpecialItemListInfo extends Entity implements Entity.Builder<BrandSpecialItemListInfo> {

    private static BrandSpecialItemListInfo brandSpecialItemListInfo;

    public String id;
    public String name;
    public String brief;
    public String brandName;
    public String sellerAccountId;
    public String iconImageKey;
    public double costPrice;
    public double marketPrice;
    public double wirelessPrice;
    public double lowPrice;
    public double highPrice;
    public double promotionPrice;
    public double salePrice;
    public long saleBegin;
    public long saleEnd;
    public long createdAt;
    public long updatedAt;
    public long stockNum;
    public long saleMinNuml;
    public long saleMaxNum;
    public long soldNum;

    public static Builder<BrandSpecialItemListInfo> getInfo() {
        if (brandSpecialItemListInfo == null) {
            brandSpecialItemListInfo = new BrandSpecialItemListInfo();
        }
        return brandSpecialItemListInfo;
    }

    @Override
    public BrandSpecialItemListInfo create(JSONObject jsonObj) {
        BrandSpecialItemListInfo itemList = new BrandSpecialItemListInfo();
        itemList.id = jsonObj.optString("id");
        itemList.name = jsonObj.optString("name");
        itemList.brief = jsonObj.optString("brief");
        itemList.sellerAccountId = jsonObj.optString("sellerAccountId");
        itemList.iconImageKey = jsonObj.optString("iconImageKey");
        // optDouble returns NaN, not 0, when a price key is missing or not numeric, so a missing
        // "costPrice" leaves costPrice as NaN, and any sum using it becomes NaN too.
        itemList.costPrice = jsonObj.optDouble("costPrice");
        itemList.marketPrice = jsonObj.optDouble("marketPrice");
        itemList.wirelessPrice = jsonObj.optDouble("wirelessPrice");
        itemList.lowPrice = jsonObj.optDouble("lowPrice");
        itemList.highPrice = jsonObj.optDouble("highPrice");
        itemList.promotionPrice = jsonObj.optDouble("promotionPrice");
        itemList.salePrice = jsonObj.optDouble("salePrice");
        // optLong defaults to 0 and truncates fractional numbers, so a missing "saleEnd" reads as
        // 0, while a value of 1.9 would read as 1.
        itemList.saleBegin = jsonObj.optLong("saleBegin");
        itemList.saleEnd = jsonObj.optLong("saleEnd");
        // The JSON key matches the field name saleMinNuml letter for letter, so renaming one
        // without the other makes this read 0.
        itemList.saleMinNuml = jsonObj.optLong("saleMinNuml");
        itemList.saleMaxNum = jsonObj.optLong("saleMaxNum");
        itemList.soldNum = jsonObj.optLong("soldNum");
        itemList.stockNum = jsonObj.optLong("stockNum");
        itemList.brandName = jsonObj.optString("brandName");
        itemList.createdAt = jsonObj.optLong("createdAt");
        itemList.updatedAt = jsonObj.optLong("updatedAt");
        return itemList;
    }
}
