/*
 * Logs the user out across storage and push state. The method clears notifications, login status,
 * cookie, saved product address and account. It resets push tags to SYSTEM1 alone. It turns sound
 * and vibration back on and rebuilds the notification style.
 */
package com.belromex.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.ArraySet;

import cn.jpush.android.api.JPushInterface;

/**
 * @description:登陆控制器
 */

public class LoginController {

	/**
	 * @description:注销
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void loginout(Context activityContext) {
		JPushInterface.clearAllNotifications(activityContext);
		// 清空保存的登录状态。
		DataUtil.setLoginstatus(0);
		DataUtil.setCookie("");
		YTXStorage.setStringValue("PRODUCT_SELECT_ADDRESS","");
		UserData.setAccountInfo(null);
		// android.util.ArraySet needs API 23, which the TargetApi annotation acknowledges.
		ArraySet<String> tags=new ArraySet<>();
		tags.add("SYSTEM1");
		UserData.setTags(tags);
		//把全局的声音和震动打开
		MessageCount.setMessageSound(true);
		MessageCount.setMessageVibrate(true);
		// This must run after both setters, because the builder reads the stored flags at call
		// time.
		MessageCount.setNotificationBuilder(activityContext);
	}

}
