/*
 * Parses one key-value row of refund content, with a flag that marks whether the value is an
 * image. getInfo returns one lazily created shared builder.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RefundContentInfo extends Entity implements
		Entity.Builder<RefundContentInfo> {

	public static Builder<RefundContentInfo> getInfo() {

		if (rdContentInfo == null) {

			rdContentInfo = new RefundContentInfo();

		}

		return rdContentInfo;

	}

	private static RefundContentInfo rdContentInfo;


	public String key;
	
	public String value;

	/**
	 * optBoolean gives false when isImage is missing, so rows without the key read as non-image.
	 */
	public boolean isImage;
	
	@Override
	public RefundContentInfo create(JSONObject jsonObject) {
		RefundContentInfo dao = new RefundContentInfo();
		
		dao.key=jsonObject.optString("key");
		
		dao.value=jsonObject.optString("value");
		
		dao.isImage=jsonObject.optBoolean("isImage");

		return dao;
	}

}
