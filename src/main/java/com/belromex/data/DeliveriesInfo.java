/*
 * Holds a freight amount, an int type and the ids of the covered items.
 */
package com.belromex.data;

import java.util.ArrayList;
import java.util.List;

public class DeliveriesInfo {
	private double freight;
	private int type;
	/**
	 * Starts as an empty list, so ids can be added without a setter call; setItemId replaces it,
	 * null included.
	 */
	private List<Long> itemId = new ArrayList<Long>();

	public double getFreight() {
		return freight;
	}

	public List<Long> getItemId() {
		return itemId;
	}

	public int getType() {
		return type;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}

	public void setItemId(List<Long> itemId) {
		this.itemId = itemId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
