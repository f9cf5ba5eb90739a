/*
 * Gathers payment request parameters from either a string map or a JSON object into a new
 * PayOrderInfo; getInfo lazily creates a shared instance that is used as the builder.
 */
package com.belromex.data;

import java.util.Map;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class PayOrderInfo extends Entity implements Entity.Builder<PayOrderInfo> {
	public static PayOrderInfo info;

	public static Builder<PayOrderInfo> getInfo() {
		if (info == null) {
			info = new PayOrderInfo();
		}
		return info;
	}

	/**
	 * Held as the raw string from the response, not parsed to a boolean.
	 */
	public String success;
	//	微信appid
	public String appid;
	//	微信支付的sign
	public String sign;
	//	微信支付的partnerid
	public String partnerid;
	//	微信支付的prepayid
	public String prepayid;
	//	微信支付的noncestr
	public String noncestr;
	//	微信支付的timestamp
	public String timestamp;

	// 微信支付的package
	public String packag;

	/**
	 * Map form: a key missing from a standard map gives null, whereas the JSON form below gives
	 * "", so callers checking for absence must test for both.
	 */
	public PayOrderInfo create(Map<String, String> jsonresult) {
		PayOrderInfo info = new PayOrderInfo();
		// The key package goes into packag because package is a reserved word in Java.
		info.packag = jsonresult.get("package");
		info.success = jsonresult.get("success");
		info.appid = jsonresult.get("appid");
		info.sign = jsonresult.get("sign");
		info.partnerid = jsonresult.get("partnerid");
		info.prepayid = jsonresult.get("prepayid");
		info.noncestr = jsonresult.get("noncestr");
		info.timestamp = jsonresult.get("timestamp");
		return info;
	}

	@Override
	public PayOrderInfo create(JSONObject jsonresult) {
		PayOrderInfo info = new PayOrderInfo();
		info.packag = jsonresult.optString("package");
		info.success = jsonresult.optString("success");
		info.appid = jsonresult.optString("appid");
		info.sign = jsonresult.optString("sign");
		info.partnerid = jsonresult.optString("partnerid");
		info.prepayid = jsonresult.optString("prepayid");
		info.noncestr = jsonresult.optString("noncestr");
		info.timestamp = jsonresult.optString("timestamp");
		return info;
	}

}
