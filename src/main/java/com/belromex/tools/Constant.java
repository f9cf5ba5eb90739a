/*
 * Gathers server and page addresses, the preferences key used for region data, the avatar crop
 * size and a handler for token failures. tokenConfirmationFail can be called from any thread. It
 * posts to the main looper, and there it marks the user logged out and opens LoginActivity in a
 * new task with two marker extras.
 */
package com.belromex.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belromex.activity.LoginActivity;

import org.kymjs.kjframe.app.MyApplication;

public class Constant {

	/**
	 * 所有的字符串常量
	 */
	public static final String BASE_SERVER = "api.mall.example";// 服务器地址
	/**
	 * BASE_SERVER is a bare host name; DataCollectUtils also sends it as the domain field of each
	 * collection record.
	 */
	public static final String HELP_URL = "http://test.mall.example/mall-help/views/help_center.php";// 帮助中心
	public static final String XIEYI_URL = "http://register.mall.example/agreement";
	
	/**
	 * 是否是调试模式
	 */
	public static final boolean IS_DEBUG = false;

	/**
	 * 全国地区数据保存的sp
	 */
	public static final String ALL_REDION_SP = "all_redion";

	/**
	 * 线上二维码
	 */
	public static final String RELEASE_QR_URL = "http://app.mall.example/download";

	/**
	 * 测试二维码
	 */
	public static final String DEBUG_QR_URL = "http://app.mall-test.example/download";

	/**
	 * 活动url
	 */
	public static final String ACTIVITY_URL = "http://app.mall.example/activity/index";

	/**
	 * 图片下载网址(正式环境)
	 */
	public static final String IAMGE_URL_READ = "http://g2.mall.example/";

	/**
	 * 上传头像裁剪尺寸
	 */
	public static final int UPLOAD_CROP_IMAGE_W = 600;
	/**
	 * The crop target is square, 600 by 600 pixels, matching UPLOAD_CROP_IMAGE_W.
	 */
	public static final int UPLOAD_CROP_IMAGE_H = 600;

	/**
	 * 令牌验证失败处理
	 */
	public static void tokenConfirmationFail() {
		final Context ctx = MyApplication.gainContext();
		// A Handler bound to the main looper moves the work onto the UI thread, since callers such
		// as network callbacks may run elsewhere.
		Handler handler = new Handler(ctx.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				Bundle bundle = new Bundle();
				// Each extra carries its own key as its value, so a receiver only needs to check
				// that the key is present.
				bundle.putString("from403", "403");
				bundle.putString("go_main", "go_main");
				Intent intent = new Intent(ctx, LoginActivity.class);
				intent.putExtras(bundle);// 把bundle添加给intent
				// Starting an activity from a non-Activity context such as the application context
				// requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在非Activity中必须加
				// The stored login status is cleared before the login screen starts, so anything
				// that reads it from there on sees 0.
				DataUtil.setLoginstatus(0);
				ctx.startActivity(intent);
			}
		});
	}
	
}
