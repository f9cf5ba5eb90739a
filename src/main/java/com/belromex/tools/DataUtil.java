/*
 * Gives typed get and set wrappers over YTXStorage. Each pair shares one storage key, and each
 * getter falls back to a default when its key has never been written. Some pairs use fixed keys;
 * others take the key from the caller. Both kinds live in the same YTXStorage key space, so a
 * caller key such as cookie or time overwrites the fixed entry of that name. A few pairs store
 * whole objects through a Context and cast them back on read.
 */
package com.belromex.tools;

import android.content.Context;

import com.belromex.bean.CustomResultInfo;
import com.belromex.bean.NewSortInfo;
import com.belromex.data.SortInfo;

import java.util.ArrayList;

public class DataUtil {

	public static float getCartPay() {
		return YTXStorage.getFloatValue("cart_pay", 0);
	}

	/**
	 * Writes cart_pay, the value getCartPay reads back; 0 is returned before any write.
	 */
	public static void setCartNum(float pay) {
		YTXStorage.setFloatValue("cart_pay", pay);
	}
	public static String getCartSubject(){
		// Null here, and from getCartBody and getCookie, means the value was never saved; the cart
		// methods share these keys with setCarSubject and setCartBody.
		return YTXStorage.getStringValue("subject", null);
	}
	public static void setCarSubject(String title){
		YTXStorage.setStringValue("subject", title);
	}
	public static String getCartBody(){
		return YTXStorage.getStringValue("body", null);
	}
	public static void setCartBody(String title){
		YTXStorage.setStringValue("body", title);
	}
	public static void setCookie(String cookie) {
		YTXStorage.setStringValue("cookie", cookie);
	}

	public static String getCookie() {
		return YTXStorage.getStringValue("cookie", null);
	}
	/**
	 * 0 is both the default and the value written on logout and on a token failure, so an unset
	 * status reads as logged out.
	 */
	public static void setLoginstatus(int loginstatus) {
		YTXStorage.setIntValue("loginstatus", loginstatus);
	}

	public static int getLoginStatus() {
		return YTXStorage.getIntValue("loginstatus", 0);
	}
	public static void setWxUnionId(String unionId){
		YTXStorage.setStringValue("unionId",unionId);
	}
	public static String getWxUnionId(){
		return YTXStorage.getStringValue("unionId",null);
	}

	/**
	 * @description:编辑和完成的状态
	 */
	public static void setIsEdit(boolean b){
		YTXStorage.setBooleanValue("collection_isEdit", b);
	}

	public static boolean getIsEdit(){
		// These boolean flags default to true, so an unset edit, check-all, operate, data or
		// visibility flag reads as true, not false.
		return YTXStorage.getBooleanValue("collection_isEdit", true);
	}

	/**
	 * @description:保存一个是否全部选择的状态
	 */
	public static void setIsCheckAll(boolean b){
		YTXStorage.setBooleanValue("isCheckAll", b);
	}

	public static boolean getIsCheckAll(){
		return YTXStorage.getBooleanValue("isCheckAll", true);
	}

	public static void setCurrentItem(int position){
		YTXStorage.setIntValue("currentItem",position);
	}

	public static int getCurrentItem(){
		return YTXStorage.getIntValue("currentItem", 0);
	}

	public static void setOperate(Boolean isOperate){
		YTXStorage.setBooleanValue("isOperate",isOperate);
	}

	public static boolean getIsOperate(){
		return YTXStorage.getBooleanValue("isOperate", true);
	}

	public static void setSkuId(Long skuId){
		YTXStorage.setLongValue("skuId",skuId);
	}

	public static long getSkuId(){
		return YTXStorage.getLongValue("skuId", 0);
	}

	public static void setNumber(int number){
		YTXStorage.setIntValue("number",number);
	}

	public static int getNumber(){
		return YTXStorage.getIntValue("number", 0);
	}

	public static void setIsData(boolean b){
		YTXStorage.setBooleanValue("isData",b);
	}

	public static boolean getIsData(){
		return YTXStorage.getBooleanValue("isData", true);
	}

	public static void setCommodityId(Long commodityId){
		YTXStorage.setLongValue("commodityId",commodityId);
	}

	/**
	 * The stored long is boxed into a Long; an unset value comes back as 0L, never as null.
	 */
	public static Long getCommodityId(){
		return YTXStorage.getLongValue("commodityId", 0);
	}

	public static void setVisibility(boolean b){
		YTXStorage.setBooleanValue("visibility", b);
	}
	public static boolean getVisibility(){
		return YTXStorage.getBooleanValue("visibility", true);
	}

	/**@description:保存用户信息
	 */
	public static void saveUserInfo(String key,String values){
			// The caller picks the key, and the fixed keys of this class share the same store.
			// saveMainInfo and setDHListInfo behave the same way.
			YTXStorage.setStringValue(key, values);
	}


	public static void	saveMainInfo(String key,String values){
		YTXStorage.setStringValue(key, values);
	}

	public static String	getMainInfo(String key){
		return YTXStorage.getStringValue(key, null);
	}

	/**
	 * @description:获取用户信息
	 */
	public static String getUserInfo(String key){
		return  YTXStorage.getStringValue(key, null);
	}


	public static void setSortInfo(Context ctx,String key,ArrayList<SortInfo> list){
		YTXStorage.setObjectValue(ctx, key,list);
	}

	public static ArrayList<SortInfo> getSortInfo(Context ctx,String key){
		// The unchecked cast throws ClassCastException if something other than an ArrayList was
		// stored under this key; getCustomData and getNewSortData cast the same way.
		return (ArrayList<SortInfo>) YTXStorage.getObjectValue(ctx, key);
	}

	/**
	 * @description:保存订单信息
	 */
	public static void setDHListInfo(String key,String values){
		YTXStorage.setStringValue(key, values);
	}
	/**
	 * @description:获取订单信息
	 */
	public static String getDHListInfo(String key){
		return  YTXStorage.getStringValue(key, null);
	}

	public static void setPositionItem(String key,int position){
		// Positions default to 0, so an unsaved key cannot be told apart from a saved first item.
		YTXStorage.setIntValue(key, position);
	}

	public static int getPositionItem(String key){
		return YTXStorage.getIntValue(key, 0);
	}

	public static void setTime(String key,String time){
		YTXStorage.setStringValue(key, time);
	}

	public static String getTime(String key){
		return YTXStorage.getStringValue(key, null);
	}

	public static long getCurrentTime() {
		// The fixed key time holds a long; getTime(time) reads the same key name as a string.
		return YTXStorage.getLongValue("time", 0);
	}

	public static void setCurrentTime(long currentTime) {
		YTXStorage.setLongValue("time", currentTime);
	}

	/**
	 * @description:定制信息
	 */
	public static void setCustomData(Context ctx,String key,ArrayList<CustomResultInfo> list){
		YTXStorage.setObjectValue(ctx,key,list);
	}

	public static ArrayList<CustomResultInfo> getCustomData(Context ctx,String key){
		return  (ArrayList<CustomResultInfo>) YTXStorage.getObjectValue(ctx,key);
	}

	public static void setNewSortData(Context ctx,String key,NewSortInfo list){
		YTXStorage.setObjectValue(ctx,key,list);
	}

	public static NewSortInfo getNewSortData(Context ctx,String key){
		return  (NewSortInfo) YTXStorage.getObjectValue(ctx,key);
	}

	public static void setNewSortTime(String time){
		YTXStorage.setStringValue("updateTime",time);
	}

	public static String getNewSortTime(){
		return YTXStorage.getStringValue("updateTime",null);
	}

	public static void setMobile(String mobile){
		YTXStorage.setStringValue("mobile",mobile);
	}
	public static String getMobile(){
		return YTXStorage.getStringValue("mobile",null);
	}

	/**
	 * @description:保存手机码
	 */
	public static void setMobileIMEI(String mobileIMEI){
		YTXStorage.setStringValue("MOBILE_IMEI", mobileIMEI);
	}
	public static String getMobileIMEI(){
		// Defaults to an empty string, not null, so DataCollectUtils sends an empty visitor code
		// when none is saved.
		return YTXStorage.getStringValue("MOBILE_IMEI","");

	}

	/**
	 * @description:自定义APP开机时间
	 */
	public static void setAppStartTime(int startTime){
		YTXStorage.setIntValue("APP_START_TIME", startTime);
	}
	public static int getAppStartTime(){
		// The start, exit and last-version values default to 0, which callers can treat as never
		// recorded.
		return YTXStorage.getIntValue("APP_START_TIME",0);

	}
	/**
	 * @description:退出APP时间
	 */
	public static void setAppExitTime(int curTime){
		YTXStorage.setIntValue("APP_EXIT_TIME", curTime);
	}
	public static int getAppExitTime(){
		return YTXStorage.getIntValue("APP_EXIT_TIME",0);

	}
	/**
	 * @description: 上一次APP的版本号
	 */
	public static void setAppLastVersionCode(int versionCode){
		YTXStorage.setIntValue("APP_LAST_VERSION_CODE", versionCode);
	}
	public static int getAppLastVersionCode(){
		return YTXStorage.getIntValue("APP_LAST_VERSION_CODE",0);
	}

	/**
	 * The payment number of the inlife payment last started ("" when none waits for its check).
	 */
	public static String getSyn() {
		// An empty string means no payment is waiting for its check; getPayType likewise reads 0
		// when none is set.
		return YTXStorage.getStringValue("syn", "");
	}

	public static void setSyn(String syn) {
		YTXStorage.setStringValue("syn", syn);
	}

	/** The pay type of that payment (0 when none). */
	public static int getPayType() {
		return YTXStorage.getIntValue("pay_type", 0);
	}

	public static void setPayType(int payType) {
		YTXStorage.setIntValue("pay_type", payType);
	}
}
