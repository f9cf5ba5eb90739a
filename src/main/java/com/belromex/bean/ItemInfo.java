/*
 * Builds an ItemInfo product record from one JSON object, reading every field by its key into a
 * new instance. getInfo hands out one lazily made instance that is used only to call create.
 * Parsed values never land on that instance, so results from separate calls are independent. Ids,
 * times and flag are longs, counters are ints and prices are doubles.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemInfo extends Entity implements Entity.Builder<ItemInfo>{
    /**
     * Shared builder returned by getInfo, created on first use.
     */
    private static ItemInfo itemInfo;

    public long id;
    public String name;
    public String brief;
    public long sellerAccountId;
    public String articleNumber;
    public long brandId;
    public int type;
    public String iconImageKey;
    public long categoryId;
    public long sellerCategoryId;
    public double costPrice;
    public double marketPrice;
    public double wirelessPrice;
    public long saleBegin;
    public long saleEnd;
    public int saleMinNum;
    public int saleMaxNum;
    public int deliveryType;
    public int stockNum;
    public int soldNum;
    public int average;
    public int commentCount;
    public int favoritesNum;
    public long flag;
    public int status;
    public long unit;
    public String brandName;
    public long createdAt;
    public long updatedAt;

    public static Builder<ItemInfo> getInfo() {
        if(itemInfo==null)
            itemInfo=new ItemInfo();
        return itemInfo;
    }

    @Override
    public ItemInfo create(JSONObject jsonObject) {
        // Called with a null argument, the first optLong below throws NullPointerException;
        // ItemSkuInfo passes its nested "item" object straight into this method.
        ItemInfo itemInfo=new ItemInfo();
        itemInfo.id=jsonObject.optLong("id");
        itemInfo.name=jsonObject.optString("name");
        itemInfo.brief=jsonObject.optString("brief");
        itemInfo.sellerAccountId=jsonObject.optLong("sellerAccountId");
        itemInfo.articleNumber=jsonObject.optString("articleNumber");
        itemInfo.brandId=jsonObject.optLong("brandId");
        itemInfo.type=jsonObject.optInt("type");
        itemInfo.iconImageKey=jsonObject.optString("iconImageKey");
        itemInfo.categoryId=jsonObject.optLong("categoryId");
        itemInfo.sellerCategoryId=jsonObject.optLong("sellerCategoryId");
        // Without a fallback, a missing or non-numeric costPrice becomes NaN, so any sum with it
        // is NaN and any comparison with it is false.
        itemInfo.costPrice=jsonObject.optDouble("costPrice");
        // These two prices fall back to 0 instead: an object lacking both marketPrice and
        // costPrice gives marketPrice 0.0 but costPrice NaN.
        itemInfo.marketPrice=jsonObject.optDouble("marketPrice", 0);
        itemInfo.wirelessPrice=jsonObject.optDouble("wirelessPrice", 0);
        // The sale window bounds default to 0 when absent, so a missing window reads as 0 to 0.
        itemInfo.saleBegin=jsonObject.optLong("saleBegin");
        itemInfo.saleEnd=jsonObject.optLong("saleEnd");
        itemInfo.saleMinNum=jsonObject.optInt("saleMinNum");
        itemInfo.saleMaxNum=jsonObject.optInt("saleMaxNum");
        itemInfo.deliveryType=jsonObject.optInt("deliveryType");
        itemInfo.stockNum=jsonObject.optInt("stockNum");
        itemInfo.soldNum=jsonObject.optInt("soldNum");
        itemInfo.average=jsonObject.optInt("average");
        itemInfo.commentCount=jsonObject.optInt("commentCount");
        itemInfo.favoritesNum=jsonObject.optInt("favoritesNum");
        itemInfo.flag=jsonObject.optLong("flag");
        itemInfo.status=jsonObject.optInt("status");
        // unit is read as a number, so a textual value under this key gives 0.
        itemInfo.unit=jsonObject.optLong("unit");
        itemInfo.brandName=jsonObject.optString("brandName");
        itemInfo.createdAt=jsonObject.optLong("createdAt");
        itemInfo.updatedAt=jsonObject.optLong("updatedAt");
        return itemInfo;
    }
}
