/*
 * Parses a login response into a success flag, optional error text, an optional account, a captcha
 * value and a set of tags. create builds the tag set on the receiver's tags field and then passes
 * that same set to the result. As a result, the getInfo builder and the newest result share the
 * set until the next call.
 */
package com.belromex.bean;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.ArraySet;

import com.belromex.data.AccountInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class LoginResultOkInfo extends Entity<LoginResultOkInfo> implements Entity.Builder<LoginResultOkInfo>{
    private static LoginResultOkInfo loginResultOkInfo;
    public boolean result;
    public String error;
    public AccountInfo accountInfo;
    public String needCaptcha;
    public ArraySet<String> tags;
    public static Builder<LoginResultOkInfo> getInfo() {
        if(loginResultOkInfo==null)
            loginResultOkInfo=new LoginResultOkInfo();

        return loginResultOkInfo;
    }

    /**
     * android.util.ArraySet exists from API 23 (M), and this annotation marks create as targeting
     * that level for lint.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public LoginResultOkInfo create(JSONObject jsonObject) {
        LoginResultOkInfo info = new LoginResultOkInfo();
        info.result=jsonObject.optBoolean("result");
        // error stays null when the key is missing or holds JSON null, so callers can test it
        // against null.
        if(!jsonObject.isNull("error"))
            info.error=jsonObject.optString("error");
        if(!jsonObject.isNull("account"))
            info.accountInfo=AccountInfo.getInfo().create(jsonObject.optJSONObject("account"));
        JSONArray  jsonArray=jsonObject.optJSONArray("tags");
        tags=new ArraySet<>();
        if(jsonArray!=null){
            for(int i =0;i<jsonArray.length();i++){
                // Tags go into a set, so duplicates collapse: a tags array holding "a" twice
                // yields a single tag.
                tags.add(jsonArray.optString(i,""));
            }
        }
        // This field is read even when the key is absent, in which case it becomes an empty string
        // rather than null.
        info.needCaptcha=jsonObject.optString("needCaptcha");
        info.tags=tags;
        return info;
    }
}
