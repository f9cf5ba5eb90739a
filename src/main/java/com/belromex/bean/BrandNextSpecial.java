/*
 * Builds a brand preview from JSON: an image URL, an optional schedule and a list of special
 * entries, each parsed by NgPromotionSpecialListInfo. The list is built in the
 * promotionSpecialListInfos field of the instance running create, usually the shared one from
 * getInfo. It is then assigned by reference to the new object, so that field on the factory
 * changes with every call.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandNextSpecial extends Entity implements Entity.Builder<BrandNextSpecial> {

    private static BrandNextSpecial brandNextSpecial;

    public ArrayList<NgPromotionSpecialListInfo> promotionSpecialListInfos;
    public PromotionScheduleInfo promotionScheduleInfo;
    public String imageUrl;

    public static Builder<BrandNextSpecial> getInfo() {
        if (brandNextSpecial == null) {
            brandNextSpecial = new BrandNextSpecial();
        }
        return brandNextSpecial;
    }

    @Override
    public BrandNextSpecial create(JSONObject jsonObj) {
        BrandNextSpecial brandObj = new BrandNextSpecial();
        brandObj.imageUrl = jsonObj.optString("imageUrl");

        // A missing key and a value that is not an array both end with a null list, not an empty
        // one; an empty array gives an empty list.
        if (jsonObj.has("promotionSpecialList")) {
            JSONArray listArr = jsonObj.optJSONArray("promotionSpecialList");
            if (listArr != null) {
                promotionSpecialListInfos = new ArrayList<NgPromotionSpecialListInfo>();
                for (int i = 0; i < listArr.length(); i++) {
                    JSONObject objList = listArr.optJSONObject(i);
                    NgPromotionSpecialListInfo promotionSpecialListInfo = new NgPromotionSpecialListInfo().create(objList);
                    promotionSpecialListInfos.add(promotionSpecialListInfo);
                }
            } else {
                promotionSpecialListInfos = null;
            }
        } else {
            promotionSpecialListInfos = null;
        }

        // isNull is true for an absent key or a JSON null, so promotionScheduleInfo stays null in
        // both cases and the schedule factory is not called.
        if (!jsonObj.isNull("promotionSchedule")) {
            PromotionScheduleInfo promotionScheduleInfo = PromotionScheduleInfo.getInfo().create(jsonObj.optJSONObject("promotionSchedule"));
            brandObj.promotionScheduleInfo = promotionScheduleInfo;
        }
        brandObj.promotionSpecialListInfos = promotionSpecialListInfos;
        return brandObj;
    }
}
