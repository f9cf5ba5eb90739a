/*
 * Copies a seller-and-brand JSON object field by field into a new SellBrandInfo using the org.json
 * opt getters. sellerBrandId, sellerShopId and sellerId are strings, while brandId and
 * sellerAccountId are longs, so each key must be read with the getter that matches its field type.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SellBrandInfo extends Entity implements Entity.Builder<SellBrandInfo> {
    /**
     * Built when the class loads; create neither reads nor changes it.
     */
    private  static  SellBrandInfo info = new SellBrandInfo();
    public long brandId;
    public String brandCname;
    public String brandEname;
    public  String brandLogo;
    public  long sellerAccountId;
    public String sellerNickName;
    public int sellerType;
    public String sellerBrandId;
    public String sellerShopId;
    public String sellerLogo;
    public String serviceMobileForBuyer;
    public String sellerId;
    
    public Builder<SellBrandInfo> getInfo() {
	if(info==null){
	    info = new SellBrandInfo();
	}
	return info;
    }

    @Override
    public SellBrandInfo create(JSONObject jsonObject) {
	SellBrandInfo info = new SellBrandInfo();
	
	// Missing keys give 0 for numbers and "" for strings, so an absent brandId cannot be told
	// apart from an id of 0.
	info.brandId = jsonObject.optLong("brandId");
	info.brandCname = jsonObject.optString("brandCname");
	info.brandEname = jsonObject.optString("brandEname");
	info.brandLogo = jsonObject.optString("brandLogo");
	info.sellerAccountId = jsonObject.optLong("sellerAccountId");
	info.sellerNickName = jsonObject.optString("sellerNickName");
	info.sellerType = jsonObject.optInt("sellerType");
	info.sellerBrandId = jsonObject.optString("sellerBrandId");
	info.sellerShopId = jsonObject.optString("sellerShopId");
	info.sellerLogo = jsonObject.optString("sellerLogo");
	info.serviceMobileForBuyer = jsonObject.optString("serviceMobileForBuyer");
	info.sellerId = jsonObject.optString("sellerId");
	return info;
    }
}
