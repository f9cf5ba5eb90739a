/*
 * Caches region data as one Gson JSON string in the setting_preferences file, under the key
 * Constant.ALL_REDION_SP. The setter serializes a RegionInfo. The getter hands back the raw
 * string, which callers must parse themselves.
 */
package com.belromex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belromex.data.RegionInfo;

import org.kymjs.kjframe.app.MyApplication;

public class AddressManager {

	/**
	 * 功能描述:保存所有地区信息（缓存当前已经下载下来的地区信息）
	 * <p>
	 * 
	 * @param mRegionInfo
	 *            {"code":0,"message":"加载成功","response":{"2":{"name":"安徽省"} ...}}
	 */
	public static void setAllRedion(RegionInfo mRegionInfo) {
		Gson gson = new Gson();
		String str_registerInfo = gson.toJson(mRegionInfo);// json对象转换为String字符串
		SharedPreferences sf = MyApplication.gainContext()
				.getSharedPreferences("setting_preferences",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putString(Constant.ALL_REDION_SP, str_registerInfo);
		// commit writes synchronously before returning, so a getAllRedion call made right
		// afterwards sees the new JSON.
		editor.commit();
	}

	/**
	 * 功能描述:得到所有地区信息（缓存当前已经下载下来的地区信息）
	 * <p>
	 * 
	 * @return {"code":0,"message":"加载成功","response":{"2":{"name":"安徽省"} ...}}}
	 */
	public static String getAllRedion() {
		SharedPreferences sf = MyApplication.gainContext()
				.getSharedPreferences("setting_preferences",
						Context.MODE_PRIVATE);
		// An empty string means nothing has been cached yet, so callers should test for it before
		// parsing.
		String redionJSONStr = sf.getString(Constant.ALL_REDION_SP, "");// 假如没找到该属性，就返回默认值：""
		return redionJSONStr;
	}

}
