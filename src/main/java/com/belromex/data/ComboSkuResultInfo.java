/*
 * Wraps a combo SKU lookup reply: a boolean result flag plus an optional comboItem object parsed
 * through ComboItemInfo's shared builder.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ComboSkuResultInfo extends Entity<ComboSkuResultInfo> implements Entity.Builder {
    public boolean result;
    public ComboItemInfo comboItem;
    private static ComboSkuResultInfo comboSkuResultInfo;

    /**
     * Lazily creates one shared instance used only as a builder; create returns a new object each
     * time.
     */
    public static Entity.Builder<ComboSkuResultInfo> getInfo() {
        if (comboSkuResultInfo == null) {
            comboSkuResultInfo = new ComboSkuResultInfo();
        }
        return comboSkuResultInfo;
    }

    @Override
    public ComboSkuResultInfo create(JSONObject jsonObject) {
        ComboSkuResultInfo info = new ComboSkuResultInfo();
        // optBoolean gives false when "result" is missing or cannot be read as a boolean.
        info.result = jsonObject.optBoolean("result");
        // A missing "comboItem" object leaves comboItem null, because ComboItemInfo's create calls
        // toString() on its argument.
        JSONObject comboItemJson = jsonObject.optJSONObject("comboItem");
        info.comboItem = comboItemJson == null ? null : ComboItemInfo.getInfo().create(comboItemJson);
        return info;
    }
}
