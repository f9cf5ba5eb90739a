/*
 * Parses a list of published reviews by handing the JSON text to Gson, which fills commentList
 * with OrderSeeEvaluatItem entries by field name.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 已发表的评价列表，通过Gson解析
 */
public class OrderSeeEvaluateInfo extends Entity implements
		Builder<OrderSeeEvaluateInfo> {
	/**
	 * Static, so Gson skips it when mapping; it only backs the lazily created builder returned by
	 * getInfo.
	 */
	private static OrderSeeEvaluateInfo info; 
    public ArrayList<OrderSeeEvaluatItem> commentList=new ArrayList<>();
	 public static Builder<OrderSeeEvaluateInfo> getInfo()
		{
			if (info == null)
			{
				info = new OrderSeeEvaluateInfo();
			}
			return info;
		}
	@Override
	public OrderSeeEvaluateInfo create(JSONObject jsonObject) {
		OrderSeeEvaluateInfo orderSeeEvaluateInfo=new OrderSeeEvaluateInfo();
		Gson gson=new Gson();
		orderSeeEvaluateInfo=gson.fromJson(jsonObject.toString(), OrderSeeEvaluateInfo.class);
		return orderSeeEvaluateInfo;
	}


}
