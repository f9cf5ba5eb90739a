/*
 * Holds one published review as plain fields that OrderSeeEvaluateInfo fills through Gson by
 * matching JSON keys to field names; string and list fields start non-null, so absent keys leave
 * empty values.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.kymjs.kjframe.data.Entity;

/**
 * @Description 已发表的评价项
 */
public class OrderSeeEvaluatItem extends Entity {
	public String image="";
	public String itemName="";
	public String itemId="";
	public ArrayList<String> pictures=new ArrayList<>();
	public long createdAt;
	public String skuDesc="";
	public String  content="";
	public ProductEvaluateReply reply;// 评价回复
	public int status;//是否已回复 1表示已回复，0表示未回复
	public String itemImageKey="";
	public float matchLevel;
}
