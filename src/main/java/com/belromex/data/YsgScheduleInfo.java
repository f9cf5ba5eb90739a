/*
 * One schedule that Gson parses for YsgProductList, both as an element of promotionSchedules and
 * as currSchedule. It carries times, item, image and price data.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YsgScheduleInfo extends Entity implements Entity.Builder<YsgScheduleInfo> {

    public long promotionId;
    public long endTime;
    public long startTime;
    /**
     * id is a boxed Long and stays null when absent, while scheduleId and itemId are primitives
     * defaulting to 0.
     */
    public Long id;
    public String name;
    public String banner;
    public String description;
    public int type;
    public String groupName;
    public long itemId;
    public String itemName;
    public String imageKeyPc;
    public String imageKeyApp;


    public double price;
    public double salePrice;

    public long scheduleId;

    public int status;

    /**
     * updateAt is a long here, so Gson needs a number or a numeric string; YsgMainInfo keeps the
     * same key as a String.
     */
    public long updateAt;

    //是否开始,用于SectionListView的Section，0表示这个数据缓存时刻正在火爆抢购中，1表示火爆抢购即将到来
    public int index=0;


    private static YsgScheduleInfo info;

    public static Entity.Builder<YsgScheduleInfo> getInfo() {
        if (info == null) {
            info = new YsgScheduleInfo();
        }
        return info;
    }

    @Override
    public YsgScheduleInfo create(JSONObject json) {
        YsgScheduleInfo info = new YsgScheduleInfo();
        Gson gson = new Gson();
        info = gson.fromJson(json.toString(), YsgScheduleInfo.class);
        return info;
    }

}
