/*
 * Parses one browsing-history entry from JSON, keeping the raw viewAt value and a display date
 * built from viewAtStamp, plus two selection flags; getInfo lazily makes one shared builder.
 */
package com.belromex.data;

import com.belromex.tools.TimeUtils;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemBrowseRecord extends Entity implements Entity.Builder<ItemBrowseRecord> {
	private static ItemBrowseRecord info;
	public String time = "";
	public Long id ;
	public String itemName;
	public Long itemId;
	public double itemSalePrice;
	public String itemIconImageKey;
	public long viewAt;
	/**
	 * create never sets isChoose or isTitleChoose, so each new record starts unselected.
	 */
	public boolean isChoose; //是否被选中
	public boolean isTitleChoose; //标题栏是否被选中
	public static Builder<ItemBrowseRecord> getInfo() {
		if(info == null){
			info = new ItemBrowseRecord();
		}
		return info;
	}
	
	@Override
	public ItemBrowseRecord create(JSONObject json) {
		ItemBrowseRecord info = new ItemBrowseRecord();
		info.time = TimeUtils.getBrowseRecodeDate(json.optLong("viewAtStamp"));
		// optLong gives 0 for a missing key, so id and itemId are never null after create.
		info.id = json.optLong("id");
		info.itemName = json.optString("itemName") ;
		info.itemId = json.optLong("itemId");
		info.itemSalePrice = json.optDouble("itemSalePrice");
		info.itemIconImageKey = json.optString("itemIconImageKey");
		info.viewAt = json.optLong("viewAt");
		return info;
	}

}
