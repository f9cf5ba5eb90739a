/*
 * Gathers the supermarket home page into one object. Its fixed parts are the carousel, the tenBall
 * categories, the red packet, an AdBanner and a OneTwoBlock, typed from IndexFixedResponse. Its
 * variable parts are two banners, an item block and a horizontal item row, typed from
 * IndexVariableResponse. The fixed-part types match those held by IndexFixedResponse.TopPart, so
 * those values can be copied across one to one. Every getter returns the stored value except
 * getAdBanner, which never returns null.
 */
package com.belromex.data;

import java.util.List;

/**
 * 超市首页
 */
public class CustomSuperMarketModel {
	/**
	 * 轮播顶部轮播的图片
	 */
	private List<IndexFixedResponse.Lunbo> lunboList;
	/**
	 * 10个分类
	 */
	private List<IndexFixedResponse.Ball> tenBall;
	/**
	 * 固定模版上的广告位
	 */
	private IndexVariableResponse.VariableBanner bannerOne;

	private IndexVariableResponse.BannerTwo bannerTwo;

	private IndexVariableResponse.ItemsBlock itemsBlock;
	/**
	 * 横向采用的ScrollView,从左到右
	 */
	private IndexVariableResponse.HorizontalItems horizontalItems;

	/**
	 * 红包
	 */
	private IndexFixedResponse.HongBao hongbao;

	/**
	 * 模块的样式
	 */
	private int modelStyle;

	/**
	 * May stay null internally; read it through getAdBanner to get the non-null default.
	 */
	private IndexFixedResponse.AdBanner adBanner;



	private IndexFixedResponse.OneTwoBlock oneTwoBlock;


	public IndexFixedResponse.AdBanner getAdBanner() {
		// An unset banner yields a fresh AdBanner on each call, with display and margin false and
		// null strings. That default is not stored, so setters called on it are lost, and two
		// calls return different objects.
		return adBanner == null ? new IndexFixedResponse.AdBanner() : adBanner;
	}

	public IndexVariableResponse.VariableBanner getBannerOne() {
		return bannerOne;
	}

	public IndexVariableResponse.BannerTwo getBannerTwo() {
		return bannerTwo;
	}

	public IndexFixedResponse.HongBao getHongbao() {
		return hongbao;
	}

	public IndexVariableResponse.HorizontalItems getHorizontalItems() {
		return horizontalItems;
	}

	public IndexVariableResponse.ItemsBlock getItemsBlock() {
		return itemsBlock;
	}

	public List<IndexFixedResponse.Lunbo> getLunboList() {
		return lunboList;
	}

	public int getModelStyle() {
		return modelStyle;
	}

	public IndexFixedResponse.OneTwoBlock getOneTwoBlock() {
		return oneTwoBlock;
	}

	public List<IndexFixedResponse.Ball> getTenBall() {
		return tenBall;
	}

	public void setAdBanner(IndexFixedResponse.AdBanner adBanner) {
		this.adBanner = adBanner;
	}

	public void setBannerOne(IndexVariableResponse.VariableBanner bannerOne) {
		this.bannerOne = bannerOne;
	}

	public void setBannerTwo(IndexVariableResponse.BannerTwo bannerTwo) {
		this.bannerTwo = bannerTwo;
	}

	public void setHongbao(IndexFixedResponse.HongBao hongbao) {
		this.hongbao = hongbao;
	}

	public void setHorizontalItems(IndexVariableResponse.HorizontalItems horizontalItems) {
		this.horizontalItems = horizontalItems;
	}

	public void setItemsBlock(IndexVariableResponse.ItemsBlock itemsBlock) {
		this.itemsBlock = itemsBlock;
	}

	public void setLunboList(List<IndexFixedResponse.Lunbo> lunboList) {
		this.lunboList = lunboList;
	}

	public void setModelStyle(int modelStyle) {
		this.modelStyle = modelStyle;
	}

	public void setOneTwoBlock(IndexFixedResponse.OneTwoBlock oneTwoBlock) {
		this.oneTwoBlock = oneTwoBlock;
	}

	public void setTenBall(List<IndexFixedResponse.Ball> tenBall) {
		this.tenBall = tenBall;
	}
}
