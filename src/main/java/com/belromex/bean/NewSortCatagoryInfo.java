/*
 * Parses a category with its title, id and sub-categories, each sub-category built by
 * SubCategoryInfo.create. create collects the sub-categories in the receiver's arrayList field and
 * then gives that same list to the result. As a result, the getInfo builder and the newest result
 * share the list.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class NewSortCatagoryInfo extends Entity implements Entity.Builder<NewSortCatagoryInfo> {
    private static NewSortCatagoryInfo newSortCatagoryInfo;
    public String categoryTitle;
    public String categoryId;
    /**
     * Stays null when "subCategories" is absent, while an empty array gives an empty list, so
     * callers must handle both cases.
     */
    public ArrayList<SubCategoryInfo> arrayList;

    public static Builder<NewSortCatagoryInfo> getInfo() {
        if (newSortCatagoryInfo == null)
            newSortCatagoryInfo = new NewSortCatagoryInfo();
        return newSortCatagoryInfo;
    }

    @Override
    public NewSortCatagoryInfo create(JSONObject jsonObject) {
        NewSortCatagoryInfo newSortCatagoryInfo=new NewSortCatagoryInfo();
        newSortCatagoryInfo.categoryTitle=jsonObject.optString("categoryTitle");
        newSortCatagoryInfo.categoryId=jsonObject.optString("categoryId");
        JSONArray jsonArray=jsonObject.optJSONArray("subCategories");
        if(jsonArray!=null) {
            arrayList= new ArrayList<SubCategoryInfo>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Order follows the JSON array, so two sub-categories give a list of size 2 in the
                // same order.
                arrayList.add(new SubCategoryInfo().create(object));
            }
            newSortCatagoryInfo.arrayList=arrayList;
        }
        return newSortCatagoryInfo;
    }
}
