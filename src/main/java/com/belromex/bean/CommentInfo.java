package com.belromex.bean;

import java.util.ArrayList;

/**
 * @ClassName: CommentInfo  
 * @Description:(评论提交参数)
 *
 */
public class CommentInfo {
	/**
	 * Every field starts non-null: strings are empty, ratings are 0 and pictures is an empty list.
	 * That lets the form be filled piecemeal.
	 */
	public String itemId = "";      //商品ID
	public String skuId = "";       //SKUiD
	public String orderNo = "";     //订单编号
	public String orderItemId = ""; //订单项ID
	public String content = "";     //评论内容
	public int comprehensiveLevel = 0; //综合评分
	public int matchLevel = 0;         //符合程度评级
	public int deliveryLevel = 0;      //配送评级
	public int serviceLevel = 0;	   //服务评级
	public String itemName = "";   //商品名称
	public ArrayList<String> pictures = new ArrayList<String>(); //评论图片
	
	
}
