package com.belromex.data;

/**
 * 选择日期时的商品展示
 */
public class FreightProductShowData {
	/**
	 * Plain holder with public fields and no accessors. Numbers default to 0 and strings to null.
	 */
	public long itemId;// 商品id
	public String pic;// 商品图片url
	public String name;// 商品名称
	public int skuNum;// 选择的商品的skunum
	public int productNum;// 购物车抬头需要该值（不是订单页返回的值）
	public String freightDescription;// 商品运费描述
}
