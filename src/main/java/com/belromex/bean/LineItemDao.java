/*
 * Parses one brand group: the brand id, logo and name, plus three arrays. Each array element is
 * turned into an ActivityDao, CouponDao or ProductDao through that type's shared getDao builder.
 * create fills only the new instance it returns, so nothing is left on the builder between calls.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class LineItemDao extends Entity implements Entity.Builder<LineItemDao> {
    private static LineItemDao lineItemDao;
    public int brandId;
    public String brandLogo;
    public String brandName;
    /**
     * These lists start out empty, so a response missing any of the three arrays still gives
     * non-null lists.
     */
    public ArrayList<ActivityDao> activities = new ArrayList<>();
    public ArrayList<CouponDao> coupons = new ArrayList<>();
    public ArrayList<ProductDao> products = new ArrayList<>();

    public static Builder<LineItemDao> getDao() {
        if (lineItemDao == null)
            lineItemDao = new LineItemDao();
        return lineItemDao;
    }

    @Override
    public LineItemDao create(JSONObject jsonObject) {
        LineItemDao lineItemDao = new LineItemDao();
        // brandId is an int here, while ItemInfo holds it as a long and MainYsgInfo as a String.
        lineItemDao.brandId = jsonObject.optInt("brandId");
        lineItemDao.brandLogo = jsonObject.optString("brandLogo");
        lineItemDao.brandName = jsonObject.optString("brandName");

        JSONArray activities = jsonObject.optJSONArray("activities");
        if (activities != null) {
            int length = activities.length();//长度
            // A fresh list is assigned before filling, so an empty array gives an empty list and
            // separate results never share lists.
            lineItemDao.activities = new ArrayList<>();
            for (int i = 0; i < length; i++) {


                JSONObject json = activities.optJSONObject(i);
                // Element order is kept, so activities[i] becomes activities.get(i); a non-object
                // element is passed to ActivityDao's create as null.
                ActivityDao activityDao = ActivityDao.getDao().create(json);
                lineItemDao.activities.add(activityDao);
            }
        }
        JSONArray coupons = jsonObject.optJSONArray("coupons");
        if (coupons != null) {
            int length = coupons.length();//长度
            lineItemDao.coupons = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject json = coupons.optJSONObject(i);
                CouponDao couponDao = CouponDao.getDao().create(json);
                lineItemDao.coupons.add(couponDao);
            }
        }
        JSONArray products = jsonObject.optJSONArray("products");
        if (products != null) {
            int length = products.length();
            lineItemDao.products = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject json = products.optJSONObject(i);
                ProductDao productDao = ProductDao.getDao().create(json);
                lineItemDao.products.add(productDao);
            }
        }

        return lineItemDao;
    }
}
