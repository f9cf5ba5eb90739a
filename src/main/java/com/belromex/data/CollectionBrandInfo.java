/*
 * Describes a followed brand parsed from JSON: IDs, banner and logo keys, names, category,
 * producer, site, description, status, follow count and timestamps, plus a client-side checked
 * flag. getInfo hands out one lazily created shared builder, and create returns a new instance on
 * each call.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CollectionBrandInfo extends Entity implements Entity.Builder <CollectionBrandInfo>{
    private static CollectionBrandInfo collectionBrandInfo;
    /**
     * Returns the shared instance used only to call create; create never fills that instance's own
     * fields.
     */
    public static Builder<CollectionBrandInfo> getInfo() {
        if (collectionBrandInfo == null) {
            collectionBrandInfo = new CollectionBrandInfo();
        }
        return collectionBrandInfo;
    }
    /**
     * 主键ID
     */
    public long id;
    /**
     * 品牌图（组合键）
     */
    public String banner;

    /**
     * 品牌链接
     */
    public String bannerLink;


    /**
     * 品牌logo（组合键）
     */
    public String logo;


    /**
     * 中文名称
     */
    public String cName;

    /**
     * 英文名称
     */
    public String eName;

    /**
     * 主类别ID
     */
    public long mainCategoryId;

    /**
     * 类别名称
     */
    public String categoryName;

    /**
     * 生产商
     */
    public String producer;

    /**
     * 官网链接
     */
    public String officialSite;

    /**
     * 简介
     */
    public String description;

    /**
     * 热门商品
     */
    public String hotItems;

    /**
     * 状态
     */
    public String status;

    /**
     * 关注次数
     */
    public int collection;

    /**
     * 创建时间
     */

    public long createdAt;

    /**
     * 修改时间
     */
    public long updatedAt;

    /**
     * Selection state for the UI; never read from JSON.
     */
    public boolean isChecked;

    @Override
    public CollectionBrandInfo create(JSONObject object) {
        CollectionBrandInfo collectionBrandInfo = new CollectionBrandInfo();
        // A null object yields an instance with only defaults (zero IDs and counts, null strings,
        // isChecked false) instead of throwing.
        if(object!=null){
            collectionBrandInfo.id = object.optLong("id");
            collectionBrandInfo.banner = object.optString("banner");
            collectionBrandInfo.bannerLink = object.optString("bannerLink");
            collectionBrandInfo.logo = object.optString("logo");
            collectionBrandInfo.cName = object.optString("cName");
            collectionBrandInfo.eName = object.optString("eName");
            collectionBrandInfo.mainCategoryId = object.optLong("mainCategoryId");
            collectionBrandInfo.categoryName = object.optString("categoryName");
            collectionBrandInfo.producer = object.optString("producer");
            collectionBrandInfo.officialSite = object.optString("officialSite");
            collectionBrandInfo.description = object.optString("description");
            collectionBrandInfo.hotItems = object.optString("hotItems");
            collectionBrandInfo.status = object.optString("status");
            // optInt coerces numbers and numeric strings, so a "collection" value of 12.7 becomes
            // 12, and a missing key gives 0.
            collectionBrandInfo.collection = object.optInt("collection");
            // createdAt and updatedAt are taken as raw longs with no unit conversion.
            collectionBrandInfo.createdAt = object.optLong("createdAt");
            collectionBrandInfo.updatedAt = object.optLong("updatedAt");
        }
        // Set after the null check so both paths produce an unchecked brand.
        collectionBrandInfo.isChecked = false;

        return collectionBrandInfo;
    }
}
