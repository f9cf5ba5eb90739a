/*
 * Holds one item in a collection listing parsed from JSON: identity, names, seller and shop,
 * prices, sale window, stock and sales counts, ratings and timestamps, plus a UI checked flag.
 * create accepts null and then returns an all-default instance, which lets CollectionPageInfo pass
 * array elements straight through. Most numeric fields are ints read with optInt, so fractional
 * values are truncated.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 品牌收藏内容信息
 */
public class CollectionItemInfo extends Entity implements Entity.Builder <CollectionItemInfo>{

    /**
     * UI selection state, false after every create.
     */
    public boolean isChecked;
    public int wirelessPrice;// 无线价格
    public int costPrice;
    public long saleBegin;
    public long saleEnd;
    /**
     * Boxed, but create only ever assigns it an autoboxed long, so it is null only in an instance
     * built from a null object.
     */
    public Long id;
    public String name;
    public String iconImageKey;
    public double lowPrice;
    public String clickCount;
    public double salePrice;
    public String brief;
    public int type;
    public int stockNum;//库存
    public String brandName;
    public int status;
    public int sellerAccountId;
    public int sellerCategoryId;
    public int flag;
    public int sellerId;
    public String sellerName;
    public int commentCount;
    public int sellerShopId;
    public int categoryId;
    public int favoritesNum;
    public int deliveryType;
    public int average;
    public int unit;
    public String sellerShopName;
    public String highPrice;
    public int soldNum;
    public int saleMaxNum;
    public int saleMinNum;
    public String itemSkuList;
    public String articleNumber;
    public int brandId;
    public int marketPrice;
    public long createdAt;
    public long updatedAt;


    /**
     * Shared, lazily created builder; create never writes into it.
     */
    private static CollectionItemInfo collectionItemInfo;
    public static Builder<CollectionItemInfo> getInfo() {
        if (collectionItemInfo == null) {
            collectionItemInfo = new CollectionItemInfo();
        }
        return collectionItemInfo;
    }
    @Override
    public CollectionItemInfo create(JSONObject object) {
        CollectionItemInfo collectionItemInfo;
        // Null input gives a fresh instance whose fields keep Java defaults: 0 for numbers, null
        // for id and the strings, false for flags.
        if(object==null){
            collectionItemInfo = new CollectionItemInfo();
        } else{
            collectionItemInfo = new CollectionItemInfo();
            collectionItemInfo.id = object.optLong("id");
            collectionItemInfo.name = object.optString("name");
            collectionItemInfo.brief = object.optString("brief");
            collectionItemInfo.sellerAccountId = object.optInt("sellerAccountId");
            collectionItemInfo.articleNumber = object.optString("articleNumber");
            collectionItemInfo.brandId = object.optInt("brandId");
            collectionItemInfo.type = object.optInt("type");
            collectionItemInfo.iconImageKey = object.optString("iconImageKey");
            collectionItemInfo.categoryId = object.optInt("categoryId");
            collectionItemInfo.sellerCategoryId = object.optInt("sellerCategoryId");
            // costPrice, marketPrice and wirelessPrice are ints, so optInt drops fractions: a JSON
            // price of 19.99 is stored as 19.
            collectionItemInfo.costPrice = object.optInt("costPrice");
            collectionItemInfo.marketPrice = object.optInt("marketPrice");
            collectionItemInfo.wirelessPrice = object.optInt("wirelessPrice");
            // lowPrice is a double, but highPrice is kept as a string, so optString returns its
            // text form, such as "25.5", or "" when the key is missing.
            collectionItemInfo.lowPrice = object.optDouble("lowPrice");
            collectionItemInfo.highPrice = object.optString("highPrice");
            // saleBegin and saleEnd are stored as given, with no unit conversion.
            collectionItemInfo.saleBegin = object.optLong("saleBegin");
            collectionItemInfo.saleEnd = object.optLong("saleEnd");
            collectionItemInfo.saleMinNum = object.optInt("saleMinNum");
            collectionItemInfo.saleMaxNum = object.optInt("saleMaxNum");
            collectionItemInfo.deliveryType = object.optInt("deliveryType");
            collectionItemInfo.stockNum = object.optInt("stockNum");
            collectionItemInfo.soldNum = object.optInt("soldNum");
            collectionItemInfo.average = object.optInt("average");
            collectionItemInfo.commentCount = object.optInt("commentCount");
            collectionItemInfo.favoritesNum = object.optInt("favoritesNum");
            // clickCount is read as text, so a numeric JSON value such as 42 becomes "42".
            collectionItemInfo.clickCount = object.optString("clickCount");
            collectionItemInfo.flag = object.optInt("flag");
            collectionItemInfo.status = object.optInt("status");
            collectionItemInfo.unit = object.optInt("unit");
            collectionItemInfo.createdAt = object.optLong("createdAt");
            collectionItemInfo.brandName = object.optString("brandName");
            collectionItemInfo.updatedAt = object.optLong("updatedAt");
            // itemSkuList holds the string form of whatever the key contains; an array comes back
            // as its JSON text, not as a parsed list.
            collectionItemInfo.itemSkuList = object.optString("itemSkuList");
            // optDouble gives NaN when salePrice is missing, unlike the int prices, which fall
            // back to 0.
            collectionItemInfo.salePrice = object.optDouble("salePrice");
            collectionItemInfo.sellerShopId = object.optInt("sellerShopId");
            collectionItemInfo.sellerId = object.optInt("sellerId");
            collectionItemInfo.sellerName = object.optString("sellerName");
            collectionItemInfo.sellerShopName = object.optString("sellerShopName");
            collectionItemInfo.isChecked = false;
        }
        return collectionItemInfo;
    }
}
