/*
 * Parses a home-page category shortcut (id, title and logo) into a new MainSortInfo.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**首页分类
 */
public class MainSortInfo extends Entity implements Entity.Builder<MainSortInfo> {
    private static MainSortInfo info;
    public String categoryId;
    public String title;
    public String logoUrl;

    /**
     * Unlike every other builder accessor in these beans, this getInfo is not static, so an
     * existing MainSortInfo is needed to reach the shared instance.
     */
    public Builder<MainSortInfo> getInfo() {
        if(info==null)
            info=new MainSortInfo();
        return info;
    }

    @Override
    public MainSortInfo create(JSONObject jsonObject) {
        MainSortInfo mainSortInfo=new MainSortInfo();
        mainSortInfo.categoryId=jsonObject.optString("categoryId");
        mainSortInfo.title=jsonObject.optString("title");
        mainSortInfo.logoUrl=jsonObject.optString("logoUrl");
        return mainSortInfo;
    }
}
