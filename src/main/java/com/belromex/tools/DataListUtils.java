/*
 * Supplies the fixed list of refund reasons.
 */
package com.belromex.tools;

import java.util.ArrayList;

public class DataListUtils {

	/**
	 * @description:退款理由
	 */
	private static ArrayList<String> refundList;
	public static ArrayList<String> getRefundList() {
		// The list is built on the first call and the same instance is returned after that, so
		// changes a caller makes show up for every later caller.
		if (refundList == null) {
			refundList = new ArrayList<String>();
			refundList.add("不想买了");
			refundList.add("支付遇到问题");
			refundList.add("收获信息/商品/发票信息错误");
			refundList.add("拍错了");
			refundList.add("其他原因");
		}
		return refundList;
	}
}
