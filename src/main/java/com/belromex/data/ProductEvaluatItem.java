/*
 * Holds one product review; strings default to empty and pictures to an empty list, so unset
 * values read as empty rather than null.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.kymjs.kjframe.data.Entity;

public class ProductEvaluatItem extends Entity {
	public String headImg = "";
	public String nickName = "";
	public long publishTime;
	public ProductEvaluateReply reply;
	public ArrayList<String> pictures = new ArrayList<String>();
	public long createdAt;
	public String skuDesc = "";
	public String content = "";

}
