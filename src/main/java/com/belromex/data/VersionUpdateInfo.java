/*
 * Version update notice that Gson parses from JSON whose keys match the field names: version code,
 * message, forced-update flag, title and download url.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class VersionUpdateInfo extends Entity implements Entity.Builder<VersionUpdateInfo> {
    public int versionCode;//版本更新号
    public String message;//版本更新提示消息
    public boolean must;//是否强制更新
    public String title;//更新提示头部
    public String url;//版本更新地址

    private static VersionUpdateInfo info;

    public static Entity.Builder<VersionUpdateInfo> getInfo() {
        if (info == null) {
            info = new VersionUpdateInfo();
        }
        return info;
    }

    @Override
    public VersionUpdateInfo create(JSONObject json) {
        VersionUpdateInfo info = new VersionUpdateInfo();
        Gson gson = new Gson();
        // Keys missing from the JSON keep Java defaults, so a missing must reads false and a
        // missing versionCode reads 0.
        info = gson.fromJson(json.toString(), VersionUpdateInfo.class);
        return info;
    }
}
