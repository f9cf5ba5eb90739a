/*
 * Reads paging data from JSON: pageSize and size as longs and isLastPage as a boolean, each
 * falling back to 0 or false when its key is missing or unreadable. getInfo supplies one shared
 * factory instance, and create returns a fresh object each time.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandPageInfo extends Entity implements Entity.Builder<BrandPageInfo> {

    private static BrandPageInfo brandPageInfo;

    public long pageSize;
    public boolean isLastPage;
    public long size;

    public static Builder<BrandPageInfo> getInfo() {
        if (brandPageInfo == null) {
            brandPageInfo = new BrandPageInfo();
        }
        return brandPageInfo;
    }

    @Override
    public BrandPageInfo create(JSONObject jsonObj) {
        BrandPageInfo brand = new BrandPageInfo();
        brand.pageSize = jsonObj.optLong("pageSize");
        brand.isLastPage = jsonObj.optBoolean("isLastPage");
        brand.size = jsonObj.optLong("size");
        return brand;
    }
}
