/*
 * Process-wide holder for captcha info, kept in memory and persisted as JSON under the key
 * "captchaInfo" in YTXStorage; setData updates both, and getData fills memory from storage on
 * demand.
 */
package com.belromex.tools;

import android.text.TextUtils;

import com.belromex.data.CaptchaInfo;

import org.kymjs.kjframe.tools.YTXStorage;

public class DataSaveUtil {

    public static String CAPTCHAINFO = "captchaInfo";//验证码
    private CaptchaInfo captchaInfo;

    private static class SingletonHolder {
        private static final DataSaveUtil INSTANCE = new DataSaveUtil();
    }

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, made thread-safe
     * by class initialization.
     */
    public static DataSaveUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }


    //验证码信息
    public CaptchaInfo getData() {
        // A null result is not cached, so while nothing is stored each call reads storage again.
        if (captchaInfo == null) {
            String captchaJson = YTXStorage.getStringValue(CAPTCHAINFO, null);
            if (!TextUtils.isEmpty(captchaJson)) {
                captchaInfo = GsonUtil.parseJsonWithGson(captchaJson, CaptchaInfo.class);
            }
        }
        return captchaInfo;
    }

    //保存验证码信息
    public void setData(CaptchaInfo captchaInfo) {
        this.captchaInfo = captchaInfo;
        String json = GsonUtil.beanToJson(captchaInfo);
        YTXStorage.setStringValue(CAPTCHAINFO, json);
    }

}
