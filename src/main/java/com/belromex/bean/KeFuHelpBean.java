/*
 * Holds the customer service help list. data starts as an empty list, but setData can replace it
 * with null.
 */
package com.belromex.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服帮助
 */
public class KeFuHelpBean {
	private List<KeFuHelpListInfo> data = new ArrayList<KeFuHelpListInfo>();

	public List<KeFuHelpListInfo> getData() {
		return data;
	}

	public void setData(List<KeFuHelpListInfo> data) {
		this.data = data;
	}
}
