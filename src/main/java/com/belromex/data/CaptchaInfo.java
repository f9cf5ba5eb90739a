/*
 * Builds a captcha type and ID pair from JSON; each key is read through optString, so a missing
 * key yields its default instead of throwing.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CaptchaInfo extends Entity implements Entity.Builder<CaptchaInfo> {
    public String captchaType;// 验证码方式
    public String captchaId;// 验证码ID

    @Override
    public CaptchaInfo create(JSONObject from) {
        CaptchaInfo object = new CaptchaInfo();
        object.captchaType = from.optString("captchaType");
        object.captchaId = from.optString("captchaId");
        return object;
    }

}
