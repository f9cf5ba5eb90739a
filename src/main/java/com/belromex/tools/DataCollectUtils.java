/*
 * Sends one behaviour record for a commodity to the server through UserManager and ignores the
 * reply. It mixes fixed values with the saved device code, the current account id when one is
 * known, and the shared action_type.
 */
package com.belromex.tools;

import com.belromex.data.ResultDate;
import com.belromex.manager.UserManager;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;

public class DataCollectUtils {
	/**
	 * A mutable static shared by every call, so a caller must set it before dataCollect to send
	 * anything but 1.
	 */
	public static String action_type = "1";
	public static void dataCollect(String commodity_id){
		String domain = Constant.BASE_SERVER;// 当前渠道
		String visitorcode = DataUtil.getMobileIMEI();// 访客设备码
		String account_id = null;// 用户id
		// An id of -1 is sent as a null account_id. getAccountInfo never returns null, so this
		// check cannot throw.
		if (UserData.getAccountInfo().id != -1) {
			account_id = UserData.getAccountInfo().id + "";
		}
		String system_source = "android";// 系统来源
		String commodity_brand_id="";
		String device_id = "";// 设备UUID
		String device_type="2";
		UserManager.getInstance().collecMobileData(commodity_id,
				action_type, commodity_brand_id, domain, system_source,
				device_id, visitorcode,device_type, account_id,
				new HttpPostListener<ResultDate>() {

					// The result is discarded, so a failed upload is neither retried nor reported.
					@Override
					public void onResult(int statusCode,
							HttpResult<ResultDate> result) {

					}

				});
	}
}
