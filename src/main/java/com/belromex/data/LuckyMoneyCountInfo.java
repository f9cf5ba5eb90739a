/*
 * Parses a JSON object into two integer coupon counts through Gson, and hands out one lazily
 * created shared instance that serves as the parser.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * Uses the raw Builder type, so create returns Object and callers must cast the result.
 */
public class LuckyMoneyCountInfo extends Entity implements Entity.Builder {
	@Override
    public Object create(JSONObject jsonObject) {
        LuckyMoneyCountInfo user = new LuckyMoneyCountInfo();
        Gson gson = new Gson();
        // Keys missing from the JSON leave the counts at 0.
        user = gson.fromJson(jsonObject.toString(), LuckyMoneyCountInfo.class);
        return user;
    }
    private static LuckyMoneyCountInfo info;
    /**
     * 拿到当前类创建者
     */
     public static Builder<LuckyMoneyCountInfo> getInfo(){
         if (info==null) {
            info=new LuckyMoneyCountInfo();
        }
         return info;
     }

	/************************************************************
	 * 字段属性
	 ************************************************************/
	public int useCount;// 可用数量
	public int invalidCount;// 停用数量

}
