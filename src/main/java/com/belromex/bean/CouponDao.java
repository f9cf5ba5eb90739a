/*
 * Describes one coupon parsed from a JSON object: getDao returns a lazily created shared builder,
 * and create copies each field into a new instance.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * @ClassName: CouponDao  
 * @Description:(优惠券)
 *
 */
public class CouponDao extends Entity implements Entity.Builder<CouponDao> {
	public int id;      //优惠券_id
	public String intro;     //优惠券描述
	public String invalidTime;      //时间
	/**
	 * The face value is kept as a string, so optString turns a numeric 10 into "10" and a missing
	 * value into an empty string.
	 */
	public String price;      //面值
	public int shopId;      //出自哪里
	public int status;      //状态
	public String title;      //优惠券的名字
	
	private static CouponDao couponDao;
	/**
	 * 返回给上面
	 */
	public static Entity.Builder<CouponDao> getDao(){
		if (couponDao == null) {
			couponDao = new CouponDao();
		}
		return couponDao;
	}
	@Override
	public CouponDao create(JSONObject jsonObj) {
		CouponDao couponDao = new CouponDao();
		// Missing numeric keys read as 0, so an id or status of 0 may also mean that the key was
		// absent.
		couponDao.id = jsonObj.optInt("id");
		couponDao.intro = jsonObj.optString("intro");
		couponDao.invalidTime = jsonObj.optString("invalidTime");
		couponDao.price = jsonObj.optString("price");
		couponDao.shopId = jsonObj.optInt("shopId");
		couponDao.status = jsonObj.optInt("status");
		couponDao.title = jsonObj.optString("title");
		return couponDao;
	}

}
