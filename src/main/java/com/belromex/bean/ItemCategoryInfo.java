/*
 * Parses a category response into an ItemCategoryInfo that holds a list of categories, an optional
 * single category and a list of brands. Each element is built by its own type's create method. The
 * instance returned by getInfo acts as the builder. create writes its two lists onto that receiver
 * first and then hands those same list objects to the new result, so the receiver and the latest
 * result share them until the next call.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

//分类表
public class ItemCategoryInfo extends Entity implements Entity.Builder<ItemCategoryInfo> {
    /**
     * Shared builder that getInfo creates lazily on its first call, with no locking.
     */
    private static ItemCategoryInfo itemCategoryInfo;
    public ArrayList<ItemCategoryListInfo> itemCategoryListInfos = new ArrayList<>();
    public ArrayList<BrandListInfo> brandListInfos = new ArrayList<>();
    public ItemCategoryListInfo itemCategoryListInfo;

    public static Builder<ItemCategoryInfo> getInfo() {
        if (itemCategoryInfo == null)
            itemCategoryInfo = new ItemCategoryInfo();
        return itemCategoryInfo;
    }

    @Override
    public ItemCategoryInfo create(JSONObject jsonObject) {
        ItemCategoryInfo itemCategoryInfo=new ItemCategoryInfo();
        // Both receiver lists are reset first, so a response without "categories" or "brands"
        // yields empty lists rather than lists left from an earlier call.
        itemCategoryListInfos = new ArrayList<>();
        brandListInfos = new ArrayList<>();
        JSONArray jsonArray =jsonObject.optJSONArray("categories");
        if(jsonArray!=null) {
            itemCategoryListInfos= new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Each element must be a JSON object; otherwise optJSONObject gives null and
                // ItemCategoryListInfo.create throws NullPointerException on its first read.
                itemCategoryListInfos.add(new ItemCategoryListInfo().create(object));
            }
        }
        itemCategoryInfo.itemCategoryListInfos=itemCategoryListInfos;
        // isNull is true both for a missing key and for JSON null, and in either case
        // itemCategoryListInfo stays null.
        if(!jsonObject.isNull("itemCategory")){
            itemCategoryInfo.itemCategoryListInfo=ItemCategoryListInfo.getInfo().create(jsonObject.optJSONObject("itemCategory"));
        }
        JSONArray brandsArray =jsonObject.optJSONArray("brands");
        if(brandsArray!=null) {
            brandListInfos= new ArrayList<>();
            for (int i = 0; i < brandsArray.length(); i++) {
                JSONObject mOjbect = brandsArray.optJSONObject(i);
                // Unlike categories, non-object brand entries are skipped, so an array holding one
                // object and one number yields a single brand.
                if(mOjbect!=null)
                brandListInfos.add(new BrandListInfo().create(mOjbect));
            }
        }
        itemCategoryInfo.brandListInfos=brandListInfos;
        return itemCategoryInfo;
    }
}
