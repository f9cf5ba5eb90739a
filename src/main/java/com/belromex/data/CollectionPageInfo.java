/*
 * Represents one shop's page in a brand collection: shop ID, name, logo, update time and its item
 * list. create tolerates a null object by returning an empty page, and builds each element of
 * "items" through CollectionItemInfo.create.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 品牌商品分类信息
 */
public class CollectionPageInfo extends Entity implements Entity.Builder<CollectionPageInfo> {

    private static CollectionPageInfo collectionInfo;

    public static Builder<CollectionPageInfo> getInfo() {
        if (collectionInfo == null) {
            collectionInfo = new CollectionPageInfo();
        }
        return collectionInfo;
    }

    /**
     * time
     */
    public long updatedAt;

    /**
     * shopId
     */
    public long shopId;

    /**
     * shopName
     */
    public String shopName;

    /**
     * logo
     */
    public String logo;

    /**
     * items
     */
    public ArrayList<CollectionItemInfo> items =new ArrayList<CollectionItemInfo>();


    @Override
    public CollectionPageInfo create(JSONObject object) {
        CollectionPageInfo collectionInfo = new CollectionPageInfo();

        // Null input returns a page with default fields and an empty items list, which
        // CollectionShopInfo relies on when array elements are not objects.
        if(object!=null){
            collectionInfo.shopName = object.optString("shopName");
            collectionInfo.logo = object.optString("logo");
            collectionInfo.updatedAt = object.optLong("updatedAt");
            collectionInfo.shopId = object.optLong("shopId");
            JSONArray items =object.optJSONArray("items");
            if(items!=null){
                int count = items.length();
                for(int i=0;i<count;i++){
                    // optJSONObject gives null for non-object elements, and
                    // CollectionItemInfo.create turns those into all-default items, so the list
                    // length always equals the array length.
                    collectionInfo.items.add(new CollectionItemInfo().create(items.optJSONObject(i)));
                }
            }
        }
        return collectionInfo;
    }
}
