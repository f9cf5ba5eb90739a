/*
 * Gathers what the comprehensive home page shows into one object. The carousel images, category
 * entries, red packet and Yisan come from nested types of ComprehensiveIndexFixedResponse. The
 * brand recommendations, horizontal three-item rows, central two-item block and banner come from
 * ComprehensiveIndexVariableResponse. Every member is a plain field with a matching getter and
 * setter, so the object is filled piece by piece and nothing is defaulted: any part never set
 * reads back as null, and modelStyle reads back as 0.
 */
package com.belromex.data;

import java.util.List;

/**
 * 综合首页response
 *
 */
public class CustomComprehensiveIndexModel {
	/**
	 * 轮播顶部轮播的图片
	 */
	private List<ComprehensiveIndexFixedResponse.Lunbo> lunboList;

	/**
	 * 10个分类
	 */
	private List<ComprehensiveIndexFixedResponse.Fenlei> fenleiList;

	/**
	 * 获得可变的品牌的推荐
	 */
	private ComprehensiveIndexVariableResponse.PinpaiList pinpaiList;

	/**
	 * 获得可变的模块的样式
	 */
	private int modelStyle;

	/**
	 * 横向采用的ScrollView,从左到右
	 */
	private ComprehensiveIndexVariableResponse.ThreeItemList threeItemList;

	/**
	 * 横向采用的ScrollView,从左到右,包含两个国家的.
	 */
	private ComprehensiveIndexVariableResponse.ThreeItemList threeItemListWithCountry;

	/**
	 * 正中间的块
	 */
	private ComprehensiveIndexVariableResponse.TwoItemList twoItemList;

	/**
	 * 可变的Banner图片
	 */
	private ComprehensiveIndexVariableResponse.VariableBanner banner;

	/**
	 * 红包
	 */
	private ComprehensiveIndexFixedResponse.HongBao hongbao;

	/**
	 * Taken from the fixed response, like lunboList, fenleiList and hongbao; it reads as null
	 * until setYisan is called.
	 */
	private ComprehensiveIndexFixedResponse.Yisan yisan;

	public ComprehensiveIndexVariableResponse.VariableBanner getBanner() {
		return banner;
	}

	public List<ComprehensiveIndexFixedResponse.Fenlei> getFenleiList() {
		return fenleiList;
	}

	public ComprehensiveIndexFixedResponse.HongBao getHongbao() {
		return hongbao;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show up in this model.
	 */
	public List<ComprehensiveIndexFixedResponse.Lunbo> getLunboList() {
		return lunboList;
	}

	public int getModelStyle() {
		return modelStyle;
	}

	public ComprehensiveIndexVariableResponse.PinpaiList getPinpaiList() {
		return pinpaiList;
	}

	public ComprehensiveIndexVariableResponse.ThreeItemList getThreeItemList() {
		return threeItemList;
	}

	/**
	 * Uses the same ThreeItemList type as getThreeItemList, but the two live in separate fields,
	 * so setting one never changes what the other returns.
	 */
	public ComprehensiveIndexVariableResponse.ThreeItemList getThreeItemListWithCountry() {
		return threeItemListWithCountry;
	}

	public ComprehensiveIndexVariableResponse.TwoItemList getTwoItemList() {
		return twoItemList;
	}

	public ComprehensiveIndexFixedResponse.Yisan getYisan() {
		return yisan;
	}

	public void setBanner(ComprehensiveIndexVariableResponse.VariableBanner banner) {
		this.banner = banner;
	}

	public void setFenleiList(List<ComprehensiveIndexFixedResponse.Fenlei> fenleiList) {
		this.fenleiList = fenleiList;
	}

	public void setHongbao(ComprehensiveIndexFixedResponse.HongBao hongbao) {
		this.hongbao = hongbao;
	}

	public void setLunboList(List<ComprehensiveIndexFixedResponse.Lunbo> lunboList) {
		this.lunboList = lunboList;
	}


	public void setModelStyle(int modelStyle) {
		this.modelStyle = modelStyle;
	}

	public void setPinpaiList(ComprehensiveIndexVariableResponse.PinpaiList pinpaiList) {
		this.pinpaiList = pinpaiList;
	}

	public void setThreeItemList(ComprehensiveIndexVariableResponse.ThreeItemList threeItemList) {
		this.threeItemList = threeItemList;
	}

	public void setThreeItemListWithCountry(
			ComprehensiveIndexVariableResponse.ThreeItemList threeItemListWithCountry) {
		this.threeItemListWithCountry = threeItemListWithCountry;
	}

	public void setTwoItemList(ComprehensiveIndexVariableResponse.TwoItemList twoItemList) {
		this.twoItemList = twoItemList;
	}

	public void setYisan(ComprehensiveIndexFixedResponse.Yisan yisan) {
		this.yisan = yisan;
	}
}
