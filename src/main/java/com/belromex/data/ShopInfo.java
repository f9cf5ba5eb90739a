/*
 * Maps a shop JSON object into a ShopInfo with three child lists, each element built through its
 * class's shared getInfo builder. The @Table and @Id annotations mark the class for kjframe's
 * database layer as table t_shop with an auto-increment key.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Id;
import org.kymjs.kjframe.db.annotations.Table;

@Table(name = "t_shop")
public class ShopInfo extends Entity implements Entity.Builder<ShopInfo> {
    private static ShopInfo shop;
    /**
     * create also copies "id" from the JSON into this auto-increment key.
     */
    @Id(autoIncrement = true)
    public int id;
    public String name;
    public int coupon;
    public String logo;
    public long sellerAccountId;
    public ArrayList<ProductInfo> products;
    public ArrayList<ActivityInfo> activityInfo;
    public ArrayList<CouponsInfo> coupons;
    /**
     * Starting all three lists empty means a shop without those arrays still has non-null lists.
     */
    public ShopInfo() {
	super();
	products = new ArrayList<ProductInfo>();
	activityInfo = new ArrayList<ActivityInfo>();
	coupons = new ArrayList<CouponsInfo>();
	
    }

    public static Builder<ShopInfo> getInfo() {
	if (shop == null) {
	    shop = new ShopInfo();
	}
	return shop;
    }

    @Override
    public ShopInfo create(JSONObject jsonObject) {
	ShopInfo info = new ShopInfo();

	info.id = jsonObject.optInt("id");
	info.name = jsonObject.optString("name");
	info.coupon = jsonObject.optInt("coupon");
	info.logo = jsonObject.optString("logo");

	// products gets a fresh list here even when "products" is absent, while activityInfo and
	// coupons keep the constructor's empty lists in that case.
	info.products = new ArrayList<ProductInfo>();
	JSONArray array = jsonObject.optJSONArray("products");
	if(array!=null){
	int count =array.length(); 
	    info.products = new ArrayList<ProductInfo>();	
	    // count is read once; for example, a three-element array adds three products in array
	    // order.
	    for (int i=0;i<count;i++) {
		JSONObject object =array.optJSONObject(i);
		info.products.add(ProductInfo.getInfo().create(object));
	    }
	}
	JSONArray array2 = jsonObject.optJSONArray("activityInfo");
	if(array2!=null){
	int count =array2.length(); 
	    info.activityInfo = new ArrayList<ActivityInfo>();	
	    for (int i=0;i<count;i++) {
		JSONObject object =array2.optJSONObject(i);
		info.activityInfo.add(ActivityInfo.getInfo().create(object));
	    }
	}
	JSONArray array3 = jsonObject.optJSONArray("coupons");
	if(array3!=null){
	int count =array3.length(); 
	    info.coupons = new ArrayList<CouponsInfo>();	
	    for (int i=0;i<count;i++) {
		JSONObject object =array3.optJSONObject(i);
		info.coupons.add(CouponsInfo.getInfo().create(object));
	    }
	}

	return info;
    }

}
