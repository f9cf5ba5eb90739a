/*
 * Assembles a brand sale page from JSON: the special entry under "promotionSpecial", image and
 * item URLs, three timestamps, paging data under "page" and the item list under "itemList". Nested
 * objects go to the shared factories of NgPromotionSpecialListInfo and BrandPageInfo. Each item
 * gets a new BrandSpecialItemListInfo, whose create then builds another instance.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandSpecialSaleInfo extends Entity implements Entity.Builder<BrandSpecialSaleInfo> {

    private static BrandSpecialSaleInfo brandSpecialSaleInfo;

    public NgPromotionSpecialListInfo promotionSpecialListInfo;
    public ArrayList<BrandSpecialItemListInfo> brandSpecialItemListInfos;
    public BrandPageInfo brandPageInfo;

    public String imageUrl;
    public String itemUrl;
    public long currStartTime;
    public long currEndTime;
    public long nowTime;

    public static Builder<BrandSpecialSaleInfo> getInfo() {
        if (brandSpecialSaleInfo == null) {
            brandSpecialSaleInfo = new BrandSpecialSaleInfo();
        }
        return brandSpecialSaleInfo;
    }

    @Override
    public BrandSpecialSaleInfo create(JSONObject jsonObj) {
        BrandSpecialSaleInfo specialSale = new BrandSpecialSaleInfo();
        JSONObject generalspecial = jsonObj.optJSONObject("promotionSpecial");
        specialSale.promotionSpecialListInfo = NgPromotionSpecialListInfo.getInfo().create(generalspecial);

        specialSale.imageUrl = jsonObj.optString("imageUrl");
        specialSale.itemUrl = jsonObj.optString("itemUrl");
        specialSale.currStartTime = jsonObj.optLong("currStartTime");
        specialSale.currEndTime = jsonObj.optLong("currEndTime");
        specialSale.nowTime = jsonObj.optLong("nowTime");

        // BrandPageInfo.create calls optLong on its argument, so "page" must be present as a JSON
        // object; when it is missing, a null reaches that call and throws NullPointerException.
        JSONObject pageobj = jsonObj.optJSONObject("page");
        BrandPageInfo brandPageInfo = BrandPageInfo.getInfo().create(pageobj);
        specialSale.brandPageInfo = brandPageInfo;

        // Starts as null, so an absent or non-array "itemList" leaves the field null, whereas an
        // empty array yields an empty list.
        ArrayList<BrandSpecialItemListInfo> brandSpecialItemListInfos = null;
        JSONArray listArr = jsonObj.optJSONArray("itemList");
        if (listArr != null) {
            brandSpecialItemListInfos = new ArrayList<BrandSpecialItemListInfo>();
            for (int i = 0; i < listArr.length(); i++) {
                JSONObject objList = listArr.optJSONObject(i);
                BrandSpecialItemListInfo brandSpecialItemListInfo = new BrandSpecialItemListInfo().create(objList);
                brandSpecialItemListInfos.add(brandSpecialItemListInfo);
            }
        }
        specialSale.brandSpecialItemListInfos = brandSpecialItemListInfos;
        return specialSale;
    }
}
