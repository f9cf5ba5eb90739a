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
     * "brand" and "pageInfo" are passed on as-is. When "brand" is absent, its nested create
     * gets null; when "pageInfo" is absent, pageInfo is an empty page.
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
        // BrandProductPageInfo.create dereferences its argument, so it is only called when the
        // "pageInfo" object is present. Otherwise an empty page is kept, because the brand screens
        // read pageInfo.list and pageInfo.isLastPage of every successful reply.
        JSONObject pageInfoObj = obj.optJSONObject("pageInfo");
        if (pageInfoObj != null) {
            list.pageInfo = BrandProductPageInfo.getInfo().create(pageInfoObj);
        } else {
            list.pageInfo = new BrandProductPageInfo();
        }
        list.sort = obj.optString("sort");
        list.brandFavorite = obj.optBoolean("brandFavorite");
        return list;
    }
}
