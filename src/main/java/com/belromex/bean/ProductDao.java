/*
 * Parses a cart product: ids, picture, rebate, prices, quantity, shop, SKU name, colour, size, and
 * the lists of colour and size options. getDao returns one lazily created shared builder, and
 * create returns a new instance. isChecked and editable are not read from JSON, so they stay false
 * after create.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductDao extends Entity implements Entity.Builder<ProductDao> {

	public static Builder<ProductDao> getDao()

	{

		if (productDao == null) {

			productDao = new ProductDao();

		}

		return productDao;

	}

	private static ProductDao productDao;

	public int id;

	public String pic = "";

	public String rebate = "";

	public int price;
	/**
	 * Read with optDouble, which gives NaN rather than 0 for a missing key. The int price falls
	 * back to 0 instead.
	 */
	public double priceOrigin;

	public int productNum;

	public long shopId;

	public String skuName = "";

	public String color;

	public int preferential;

	public String size;

	public ArrayList<String> skucolorList;

	public ArrayList<String> skuSizeList;
	public boolean isChecked=false;
	
	public boolean editable=false;

	@Override
	public ProductDao create(JSONObject jsonObject) {

		ProductDao productDao = new ProductDao();

		productDao.id = jsonObject.optInt("id");

		productDao.pic = jsonObject.optString("pic");

		productDao.rebate = jsonObject.optString("rebate");

		productDao.price = jsonObject.optInt("price");

		productDao.priceOrigin = jsonObject.optDouble("priceOrigin");

		productDao.productNum = jsonObject.optInt("productNum");

		productDao.shopId = jsonObject.optLong("shopId");

		productDao.skuName = jsonObject.optString("skuName");

		productDao.color = jsonObject.optString("color");

		productDao.preferential = jsonObject.optInt("preferential");

		productDao.size = jsonObject.optString("size");

		JSONArray optJSONArray = jsonObject.optJSONArray("skucolorList");
		// The list is first stored on the builder's own field and then handed to the result, so
		// the builder keeps a reference to the latest list. The loop checks for null, so a missing
		// key gives an empty list rather than null.
		skucolorList = new ArrayList<String>();
		for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {

			String optString = optJSONArray.optString(i);
			skucolorList.add(optString);

		}
		productDao.skucolorList = skucolorList;

		optJSONArray = jsonObject.optJSONArray("skuSizeList");
		// Works like the colour list: a missing skuSizeList gives an empty list, and the builder's
		// field keeps the latest one.
		skuSizeList = new ArrayList<String>();
		for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {

			String optString = optJSONArray.optString(i);
			skuSizeList.add(optString);

		}
		productDao.skuSizeList = skuSizeList;

		return productDao;
	}

}
