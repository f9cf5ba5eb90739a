/*
 * Parses one activity block of the cart: the activity name and id, a big-discount flag, the cart
 * line groups under it and its rule list. Groups go through CartLineGroupList.create and rules
 * through RuleListInfo.create, each called on a fresh instance. The invalid, checked and editable
 * flags are not read from JSON and are left for callers to set.
 */
package com.belromex.bean;

import com.belromex.data.RuleListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

public class NewCartLineListInfo extends Entity implements Builder<NewCartLineListInfo> {

    public String activeName;
    public long activeId;
    /**
     * Read from the JSON key bigDisCount; optBoolean gives false when the key is absent.
     */
    public boolean isBigDisCount;

    public boolean isInvalid=false;

    public boolean isChecked=false;

    public boolean editable=false;

    public ArrayList<CartLineGroupList> cartListInfos = new ArrayList<CartLineGroupList>();
    public ArrayList<RuleListInfo> ruleListInfos = new ArrayList<RuleListInfo>();

    private static NewCartLineListInfo cartLineListInfo;

    public static Builder<NewCartLineListInfo> getInfo() {
        if (cartLineListInfo == null) {
            cartLineListInfo = new NewCartLineListInfo();
        }
        return cartLineListInfo;
    }

    @Override
    public NewCartLineListInfo create(JSONObject jsonObject) {
        NewCartLineListInfo newCartLineListInfo = new NewCartLineListInfo();
        newCartLineListInfo.activeName = jsonObject.optString("activeName");
        newCartLineListInfo.activeId = jsonObject.optLong("activeId");
        newCartLineListInfo.isBigDisCount = jsonObject.optBoolean("bigDisCount");

        JSONArray jsonArray = jsonObject.optJSONArray("cartLineGroupVOList");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.optJSONObject(i);
                newCartLineListInfo.cartListInfos.add(new CartLineGroupList().create(jObject));
            }
        }

        // A missing ruleList leaves ruleListInfos empty.
        JSONArray j = jsonObject.optJSONArray("ruleList");
        if (j != null) {
            for (int i = 0; i < j.length(); i++) {
                JSONObject jObject = j.optJSONObject(i);
                newCartLineListInfo.ruleListInfos.add(new RuleListInfo().create(jObject));
            }
        }

        // A freshly parsed block always starts with its selection cleared, which is the same as
        // the field default.
        newCartLineListInfo.isChecked = false;

        return newCartLineListInfo;
    }

}
