/*
 * Parses a refund section header from the header key. getInfo returns one lazily created shared
 * builder, and create returns a new instance whose header is an empty string when the key is
 * missing.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RefundHeaderInfo extends Entity implements
		Entity.Builder<RefundHeaderInfo> {

	public static Builder<RefundHeaderInfo> getInfo() {

		if (refundHeaderInfo == null) {

			refundHeaderInfo = new RefundHeaderInfo();

		}

		return refundHeaderInfo;

	}

	private static RefundHeaderInfo refundHeaderInfo;


	public String header;
	
	
	@Override
	public RefundHeaderInfo create(JSONObject jsonObject) {
		RefundHeaderInfo dao = new RefundHeaderInfo();
		
		dao.header=jsonObject.optString("header");

		return dao;
	}

}
