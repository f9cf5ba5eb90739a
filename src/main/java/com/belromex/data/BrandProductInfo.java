/*
 * Parses one product entry from JSON; create reads only the identity, seller, brand, type, icon,
 * category and price fields, so the others stay at 0 or null after parsing. getInfo lazily makes a
 * shared instance, public here as the static field info, that callers use only to call create.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandProductInfo extends Entity implements Entity.Builder<BrandProductInfo>{
    public long id ;
    public String name;
    public long sellerAccountId ;
    public String articleNumber ;
    public long brandId ;
    public int type ;
    public long categoryId;
    public double costPrice;
    public double marketPrice;
    public double wirelessPrice;
    public double lowPrice;
    public double salePrice;
    public int unit;
    public int saleMinNum;
    public int saleMaxNum;
    public int status;
    public int stockNum;
    public String iconImageKey ;
    public String brief ;
    public double highPrice;
    public String saleBegin;
    public String saleEnd;
    public int flag;
    public int deliveryType;
    public long sellerCategoryId;
    public int soldNum;
    public int clickCount;
    public int commentCount;
    public int favoritesNum;
    public int average;
    public String createdAt;
    public String updatedAt;
    public String brandName;

    /**
     * Shared factory instance; it is public, so code elsewhere may read or replace it directly.
     */
    public static BrandProductInfo info;
    public static Builder<BrandProductInfo> getInfo() {
        if(info==null){
            info = new BrandProductInfo();
        }
        return info;
    }
    @Override
    public BrandProductInfo create(JSONObject obj) {
        // This local shadows the static info field; the fields set below go on the new object, not
        // on the shared one.
        BrandProductInfo info = new BrandProductInfo();
        info.id = obj.optLong("id");
        info.name = obj.optString("name");
        info.sellerAccountId = obj.optLong("sellerAccountId");
        info.articleNumber = obj.optString("articleNumber");
        info.brandId = obj.optLong("brandId");
        info.type = obj.optInt("type");
        // optString yields an empty string when "iconImageKey" is missing.
        info.iconImageKey = obj.optString("iconImageKey");
        info.categoryId = obj.optLong("categoryId");
        // Each optDouble price falls back to NaN, not 0, when its key is absent, so a missing
        // price never compares equal to any number.
        info.costPrice = obj.optDouble("costPrice");
        info.marketPrice = obj.optDouble("marketPrice");
        info.wirelessPrice = obj.optDouble("wirelessPrice");
        info.lowPrice = obj.optDouble("lowPrice");
        info.salePrice = obj.optDouble("salePrice");
        return info;
    }
}
