package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class LuckyMoneyInfo extends Entity implements Entity.Builder<LuckyMoneyInfo>{
	private static LuckyMoneyInfo info;
	@Override
	public LuckyMoneyInfo create(JSONObject jsonObject) {
		LuckyMoneyInfo user = new LuckyMoneyInfo();
		Gson gson = new Gson();
		// The result is the object Gson builds, not the one made above. Keys must match field
		// names exactly, since this Gson has no naming policy.
		user = gson.fromJson(jsonObject.toString(), LuckyMoneyInfo.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<LuckyMoneyInfo> getInfo() {
		// create() reads no state from this instance, so every caller can share one.
		if (info == null) {
			info = new LuckyMoneyInfo();
		}
		return info;
	}

	/************************************************************
	 * 字段属性
	 ************************************************************/
	public long id;// id
	public String batchCode;
	public String codNum;
	public String enumStatus;
	public int useWay;//使用方式
	public String useWayText;
	public double denomination;//面额
	public double useCondition;//使用条件
	public long provideDate;//派发时间
	public long efficientDate;//生效日期
	public long efficientEndDate;//截止日期
	public long accountId;//账号id
	public long useDatedAt;//使用日期
	public int useStatus;// 使用状态
	public int status;//状态
	public String version;
	public int expire;//过期
	public long createAt;//创建时间
	public String names;//券名称
	public String enumType; //前端显示
	public long types;//类型
	public String typeText;
	// 门店(inlife)红包
	public int usingRange;//使用范围: 0全场 1类目 2商品 3店铺 4平台
	public String usingRangeIds;//使用范围的类目或商品id
	public String remarks = "";//备注
	public long now;//服务器当前时间
	public long overTime;//即将过期的提醒时长(秒)
	public int userType;//列表类型(1可用)
	public boolean isFirst;//列表中的首个(显示数量头)
	public boolean isUp;//展开说明
	public boolean isCheck;//已选中
	
}
