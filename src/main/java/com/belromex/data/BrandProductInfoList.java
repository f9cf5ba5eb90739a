package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * Brand page made of categories, brand header, product page and sort key.
 */
public class BrandProductInfoList extends Entity implements Entity.Builder<BrandProductInfoList> {

    public ArrayList<BrandCategory> itemCategoryList = new ArrayList<>();
    public ProductDetailIBrand brand;
    public BrandProductPageInfo pageInfo;
    public String sort;
    public int pageNum;
    public boolean brandFavorite;

    public static BrandProductInfoList info;
    public static Builder<BrandProductInfoList> getInfo() {
        if (info == null) {
            info = new BrandProductInfoList();
        }
        return info;
    }

    /**
     * "brand" and "pageInfo" are passed on as-is. When either key is absent, the nested create
     * gets null.
     */
    @Override
    public BrandProductInfoList create(JSONObject obj) {
        BrandProductInfoList list = new BrandProductInfoList();
        JSONArray listArray = obj.optJSONArray("itemCategoryList");
        if (listArray != null) {
            int length = listArray.length();
            // The list belongs to a new instance, so clear() has nothing to remove.
            list.itemCategoryList.clear();

            for (int i = 0; i < length; i++) {
                JSONObject o = listArray.optJSONObject(i);
                list.itemCategoryList.add(BrandCategory.getInfo().create(o));
            }
        }
        list.brand = ProductDetailIBrand.getInfo().create(obj.optJSONObject("brand"));
        // BrandProductPageInfo.create dereferences its argument, so the "pageInfo" object must be
        // present.
        list.pageInfo = BrandProductPageInfo.getInfo().create(obj.optJSONObject("pageInfo"));
        list.sort = obj.optString("sort");
        list.brandFavorite = obj.optBoolean("brandFavorite");
        return list;
    }
}
