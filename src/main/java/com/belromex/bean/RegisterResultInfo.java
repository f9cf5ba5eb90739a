/*
 * Reads a registration response JSON into a new RegisterResultInfo that holds the result text, an
 * optional error, the captcha flag kept as a string, and red bag details. getInfo hands out one
 * lazily made shared instance that is used only as the builder.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RegisterResultInfo extends Entity implements Entity.Builder<RegisterResultInfo> {


	    public String result;
		public String error;
		public String  needCaptcha;
		public Boolean redBag;
		public double redBagAmount;
		private static RegisterResultInfo registerResultInfo;


		public static Builder<RegisterResultInfo> getInfo()
		{
			if (registerResultInfo == null) {
				registerResultInfo = new RegisterResultInfo();
			}
			return registerResultInfo;
		}

		@Override
		public RegisterResultInfo create(JSONObject jSONObject) {
			RegisterResultInfo registerResultInfo = new RegisterResultInfo();
			registerResultInfo.result = jSONObject.optString("result");
			// error stays null when the key is absent, so null means the response carried no error
			// key.
			if (jSONObject.has("error") ) {
				registerResultInfo.error = jSONObject.optString("error");
			}
			registerResultInfo.needCaptcha = jSONObject.optString("needCaptcha");
			registerResultInfo.redBag = jSONObject.optBoolean("redBag");
			// A missing redBagAmount gives NaN, and a missing redBag gives false, never null.
			registerResultInfo.redBagAmount = jSONObject.optDouble("redBagAmount");
            return registerResultInfo;
		}

}
