/*
 * Wraps a brand-collection response: the image host and domain strings plus a page of brands that
 * BrandPageInfo parses from the "pageInfo" object.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 品牌收藏
 */
public class CollectionInfo extends Entity implements Entity.Builder <CollectionInfo>{
    private static CollectionInfo collectionInfo;
    public static Builder<CollectionInfo> getInfo() {
        if (collectionInfo == null) {
            collectionInfo = new CollectionInfo();
        }
        return collectionInfo;
    }

    /**
     * 图片域名地址
     */
    public String imageUrl;

    /**
     * 域名
     */
    public String itemDomain;

    public BrandPageInfo brandPageInfo;

    @Override
    public CollectionInfo create(JSONObject object) {
        CollectionInfo collectionInfo = new CollectionInfo();
        // object must be non-null; a null argument throws NullPointerException here.
        collectionInfo.imageUrl = object.optString("imageUrl");
        collectionInfo.itemDomain = object.optString("itemDomain");

        // optJSONObject returns null when "pageInfo" is missing or not an object, and that null is
        // passed on to BrandPageInfo.create.
        JSONObject pageInfo = object.optJSONObject("pageInfo");
        collectionInfo.brandPageInfo = new BrandPageInfo().create(pageInfo);
        return collectionInfo;
    }
}
