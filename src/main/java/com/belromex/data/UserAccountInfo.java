/*
 * Account response that Gson parses into an AccountInfo, a result flag and a set of tag strings.
 */
package com.belromex.data;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.ArraySet;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * android.util.ArraySet exists only from API 23. The annotation silences the lint check but adds
 * no runtime guard for older devices.
 */
@TargetApi(Build.VERSION_CODES.M)
public class UserAccountInfo extends Entity implements Entity.Builder<UserAccountInfo> {
    public AccountInfo account;

    public boolean result;
    /**
     * Gson fills this set from a JSON array of strings. When tags is absent, the empty set created
     * here remains.
     */
    public ArraySet<String> tags=new ArraySet<>();


    private static UserAccountInfo info;

    public static Entity.Builder<UserAccountInfo> getInfo() {
        if (info == null) {
            info = new UserAccountInfo();
        }
        return info;
    }


    @Override
    public UserAccountInfo create(JSONObject json) {
        UserAccountInfo info = new UserAccountInfo();
        Gson gson = new Gson();
        info = gson.fromJson(json.toString(), UserAccountInfo.class);
        return info;
    }
}
