/*
 * List entry that Gson parses from JSON with matching camelCase keys. It holds schedule, item,
 * image and price data, plus an index and a status.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

//迎闪购列表项
public class YsgMainInfo extends Entity implements Entity.Builder<YsgMainInfo> {

    public long id;
    public long promotionId;
    public long startTime;
    public long endTime;
    public String name;
    public String banner;
    public String pic;
    public int type;
    public String description;
    /**
     * itemId is a boxed Long and stays null when its key is absent, unlike the primitive ids,
     * which default to 0.
     */
    public Long itemId;
    public String itemName;
    public String groupName;
    public String imageKeyPc;
    public String imageKeyApp;
    public String updateAt;
    public long scheduleId;
    /**
     * price, priceOrigin and salePrice are doubles and read 0.0 when their keys are missing.
     */
    public double price;
    public double priceOrigin;
    public double salePrice;

    public boolean discountDisplay;

    //是否开始,用于SectionListView的Section，0表示这个数据缓存时刻正在火爆抢购中，1表示火爆抢购即将到来
    public int  index=0;

    public int status;


    private static YsgMainInfo info;

    public static Entity.Builder<YsgMainInfo> getInfo() {
        if (info == null) {
            info = new YsgMainInfo();
        }
        return info;
    }

    @Override
    public YsgMainInfo create(JSONObject json) {
        YsgMainInfo info = new YsgMainInfo();
        Gson gson = new Gson();
        // When the JSON carries no index key, the initializer keeps index at 0, because Gson
        // builds the object through its no-argument constructor.
        info = gson.fromJson(json.toString(), YsgMainInfo.class);
        return info;
    }
    
}
