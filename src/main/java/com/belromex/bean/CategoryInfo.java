/*
 * Parses a category page response into its page type, filter strings, brand name, a category list,
 * a brand list and a nested item-list page. getInfo hands out one shared builder, and create fills
 * a fresh instance. Each category element goes to ItemCategoryListInfo.create, each brand element
 * goes to BrandListInfo.create, and the "itemListPage" object goes to ItemListPageInfo's builder.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * @ClassName: CategoryInfo
 * @Description:(分类页信息)
 */
public class CategoryInfo extends Entity implements Entity.Builder<CategoryInfo> {

    public String pageType;
    public String categoryStr;
    public String brandStr;
    public String brandName;
    /**
     * Both lists start empty, so when the response lacks the matching array the parsed object
     * still holds an empty list, never null.
     */
    public ArrayList<ItemCategoryListInfo> itemCategoryListInfos = new ArrayList<ItemCategoryListInfo>();
    public ArrayList<BrandListInfo> brandListInfos = new ArrayList<BrandListInfo>();
    public ItemListPageInfo itemListPageInfo;

    private static CategoryInfo categoryInfo;

    /**
     * 返回给上面
     */

    public static Entity.Builder<CategoryInfo> getInfo() {
        if (categoryInfo == null) {
            categoryInfo = new CategoryInfo();
        }
        return categoryInfo;
    }

    @Override
    public CategoryInfo create(JSONObject jsonObj) {
        // This local shadows the static builder field, so parsing never replaces the shared
        // instance.
        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.pageType = jsonObj.optString("pageType");
        categoryInfo.categoryStr = jsonObj.optString("categoryStr");
        categoryInfo.brandStr = jsonObj.optString("brandStr");
        categoryInfo.brandName = jsonObj.optString("brandName");

        JSONArray jsonArrays = jsonObj.optJSONArray("showCategoryList");
        ItemCategoryListInfo itemCategoryListInfo;
        ArrayList<ItemCategoryListInfo> itemCategoryListInfos = categoryInfo.itemCategoryListInfos;
        // The list is only replaced when "showCategoryList" is a JSON array; otherwise the fresh
        // instance keeps its empty list.
        if (jsonArrays != null){
            itemCategoryListInfos = new ArrayList<ItemCategoryListInfo>();
            for (int i = 0; i < jsonArrays.length(); i++) {
                JSONObject itemCategoryListObjects = jsonArrays.optJSONObject(i);
                itemCategoryListInfo = new ItemCategoryListInfo();
                itemCategoryListInfos.add(itemCategoryListInfo.create(itemCategoryListObjects));
            }
        }
        categoryInfo.itemCategoryListInfos = itemCategoryListInfos;
        JSONArray jsonArraysStr = jsonObj.optJSONArray("showBrandList");
        BrandListInfo brandListInfo;
        ArrayList<BrandListInfo> brandListInfos = categoryInfo.brandListInfos;
        if (jsonArraysStr != null) {
            brandListInfos = new ArrayList<BrandListInfo>();
            for (int i = 0; i < jsonArraysStr.length(); i++) {
                JSONObject brandListObj = jsonArraysStr.optJSONObject(i);
                // Brand elements that are not JSON objects are skipped, so the list can be shorter
                // than the array: an array of three where one element is a string yields two
                // entries.
                if (brandListObj != null) {
                    brandListInfo = new BrandListInfo();
                    brandListInfos.add(brandListInfo.create(brandListObj));
                }
            }
        }
        categoryInfo.brandListInfos = brandListInfos;
        // The nested object is read with optJSONObject, so a missing "itemListPage" is passed on
        // as null.
        categoryInfo.itemListPageInfo = ItemListPageInfo.getInfo().create(jsonObj.optJSONObject("itemListPage"));
        return categoryInfo;
    }

}
