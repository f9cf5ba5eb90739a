/*
 * Parses the recommendation response for followed shops: image host and domain strings, a list of
 * shop pages from the "pageInfo" array, and the page size and page count. Each array element goes
 * through CollectionPageInfo.create, which returns an empty page for null, so an element that is
 * not an object still adds an entry.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 品牌收藏内容推荐信息
 */
public class CollectionShopInfo extends Entity implements Entity.Builder<CollectionShopInfo> {

    private static CollectionShopInfo collectionInfo;

    public static Builder<CollectionShopInfo> getInfo() {
        if (collectionInfo == null) {
            collectionInfo = new CollectionShopInfo();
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

    public ArrayList<CollectionPageInfo> infoList = new ArrayList<CollectionPageInfo>();


    public int pageSize;

    public int pageCount;

    @Override
    public CollectionShopInfo create(JSONObject object) {
        CollectionShopInfo collectionInfo = new CollectionShopInfo();
        // object must be non-null; a null argument throws NullPointerException.
        collectionInfo.imageUrl = object.optString("imageUrl");
        collectionInfo.itemDomain = object.optString("itemDomain");

        JSONArray pageInfo = object.optJSONArray("pageInfo");
        if(pageInfo!=null&&pageInfo.length()>0){
            int size = pageInfo.length();

            for(int i=0;i<size;i++){
                JSONObject page = pageInfo.optJSONObject(i);

                collectionInfo.infoList.add(new CollectionPageInfo().create(page));

            }
        }
        // A missing pageSize or pageCount gives 0 through optInt.
        collectionInfo.pageSize = object.optInt("pageSize");
        collectionInfo.pageCount = object.optInt("pageCount");
        return collectionInfo;
    }
}
