/*
 * Parses a current-sale result from JSON into an image URL, a list of schedule groups and a list
 * of special entries. Each array element is handed to the shared factory of its type. On the
 * returned object either list stays null when its key is absent or not an array, and an empty
 * array gives an empty list.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandSaleCurrentresultInfo extends Entity implements Entity.Builder<BrandSaleCurrentresultInfo> {

    private static BrandSaleCurrentresultInfo brandSaleCurrentresultInfo;

    public ArrayList<PromotionScheduleGroupListInfo> promotionScheduleGroupListInfos;
    public ArrayList<NgPromotionSpecialListInfo> promotionSpecialListInfos;
    public String imageUrl;

    public static Builder<BrandSaleCurrentresultInfo> getInfo() {
        if (brandSaleCurrentresultInfo == null) {
            brandSaleCurrentresultInfo = new BrandSaleCurrentresultInfo();
        }
        return brandSaleCurrentresultInfo;
    }

    @Override
    public BrandSaleCurrentresultInfo create(JSONObject jsonObj) {
        BrandSaleCurrentresultInfo saleCurrentresult = new BrandSaleCurrentresultInfo();
        saleCurrentresult.imageUrl = jsonObj.optString("imageUrl");

        // Each element goes through optJSONObject, which gives null for a non-object element, and
        // that null is passed straight to the element factory.
        JSONArray promotionScheduleGrouplist = jsonObj.optJSONArray("promotionScheduleGroupList");
        if (promotionScheduleGrouplist != null) {
            int listCount = promotionScheduleGrouplist.length();
            saleCurrentresult.promotionScheduleGroupListInfos = new ArrayList<PromotionScheduleGroupListInfo>();
            for (int i = 0; i < listCount; i++) {
                JSONObject promotionScheduleObj = promotionScheduleGrouplist.optJSONObject(i);
                PromotionScheduleGroupListInfo scheduleGroupListInfo = PromotionScheduleGroupListInfo.getInfo().create(promotionScheduleObj);
                saleCurrentresult.promotionScheduleGroupListInfos.add(scheduleGroupListInfo);
            }
        }

        JSONArray promotionSpecialListarr = jsonObj.optJSONArray("promotionSpecialList");
        if (promotionSpecialListarr != null) {
            int specialCount = promotionSpecialListarr.length();
            saleCurrentresult.promotionSpecialListInfos = new ArrayList<NgPromotionSpecialListInfo>();
            for (int i = 0; i < specialCount; i++) {
                JSONObject promotionSpecialObj = promotionSpecialListarr.optJSONObject(i);
                NgPromotionSpecialListInfo promotionSpecialListInfo = NgPromotionSpecialListInfo.getInfo().create(promotionSpecialObj);
                saleCurrentresult.promotionSpecialListInfos.add(promotionSpecialListInfo);
            }
        } else if (promotionSpecialListInfos != null) {
            promotionSpecialListInfos.clear();
        }
        return saleCurrentresult;
    }
}
