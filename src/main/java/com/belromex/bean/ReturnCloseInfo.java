/*
 * Parses a close-return response into a boolean result and an optional error message, using a
 * lazily made shared builder whose create returns a new object.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ReturnCloseInfo extends Entity implements Entity.Builder<ReturnCloseInfo> {

	public boolean result;
	public  String error;
	private static ReturnCloseInfo returnCloseInfo;

	public static Builder<ReturnCloseInfo> getInfo() {

		if (returnCloseInfo == null) {
			returnCloseInfo = new ReturnCloseInfo();
		}
		return returnCloseInfo;
	}

	@Override
	public ReturnCloseInfo create(JSONObject jSONObject) {
		ReturnCloseInfo returnCloseInfo = new ReturnCloseInfo();
		returnCloseInfo.result = jSONObject.optBoolean("result");
		// error is set only when the key exists; otherwise it stays null.
		if ( jSONObject.has("error") ){
			returnCloseInfo.error = jSONObject.optString("error");
		}
		return returnCloseInfo;
	}

}
