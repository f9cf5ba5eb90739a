/*
 * Parses the hot-sale block of the business-district response: a banner link, a picture link and
 * an "itemList" array whose elements each become a HotSaleItemListInfo. The item list is built in
 * the builder's own field and then assigned to the new instance. The two therefore share it, and a
 * later call on the same builder replaces the builder's copy.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * -------------------------------------------------------
 * 
 * @Title: HotSaleInfo.java
 * @Description: (商圈，热销列表信息)
 * 				热销商品的banner   图片链接
				热销商品分类图片   图片链接
 */
public class HotSaleInfo extends Entity implements Entity.Builder<HotSaleInfo> {

	public String banner;
	public String pic;
	public ArrayList<HotSaleItemListInfo> hotSaleItemListInfos;
	
	
	private static HotSaleInfo hotSaleInfo;
	/**
     * 返回给上面
     */

    public static Entity.Builder<HotSaleInfo> getInfo() {
        if (hotSaleInfo == null) {
            hotSaleInfo = new HotSaleInfo();
        }
        return hotSaleInfo;
    }
    
	@Override
	public HotSaleInfo create(JSONObject jsonObj) {
		HotSaleInfo hotSaleInfo = new HotSaleInfo();
		hotSaleInfo.banner = jsonObj.optString("banner");
		hotSaleInfo.pic = jsonObj.optString("pic");
		JSONArray jsonArray = jsonObj.optJSONArray("itemList");
		HotSaleItemListInfo hotSaleItemListInfo;
		// A missing "itemList" leaves the list null rather than empty.
		if (jsonArray != null) {
			hotSaleItemListInfos = new ArrayList<HotSaleItemListInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemObj = jsonArray.optJSONObject(i);
				hotSaleItemListInfo = new HotSaleItemListInfo();
				hotSaleItemListInfos.add(hotSaleItemListInfo.create(itemObj));
			}
			hotSaleInfo.hotSaleItemListInfos = hotSaleItemListInfos;
		}
		return hotSaleInfo;
	}

}
