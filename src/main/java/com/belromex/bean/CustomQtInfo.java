/*
 * Holds one customer-service entry, a name and the last answer text, which create parses from a
 * JSON object through a lazily created shared builder.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CustomQtInfo extends Entity implements Entity.Builder<CustomQtInfo> {

    public String name; // 客服名称
    public String answer; // 客服最后一次聊天内容

    private static CustomQtInfo customQtInfo;

    /**
     * 返回给上面
     */

    public static Entity.Builder<CustomQtInfo> getInfo() {
        if (customQtInfo == null) {
            customQtInfo = new CustomQtInfo();
        }
        return customQtInfo;
    }

    @Override
    public CustomQtInfo create(JSONObject jsonObj) {
        // A null jsonObj throws NullPointerException at the first optString; missing keys yield
        // empty strings.
        CustomQtInfo customQtInfo = new CustomQtInfo();
        customQtInfo.name = jsonObj.optString("name");
        customQtInfo.answer = jsonObj.optString("answer");
        return customQtInfo;
    }

}
