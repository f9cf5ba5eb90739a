/*
 * Page data parsed in one Gson pass: the schedule list, the current schedule, a paged item list, a
 * flat item list, a now timestamp and the selected scheduleId.
 */
package com.belromex.data;

import com.google.gson.Gson;
import com.belromex.testData.YingPanicAdapterItem;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YsgProductList extends Entity implements Entity.Builder<YsgProductList> {

    /**
     * Both lists start empty, so they are still non-null when the JSON omits them.
     */
    public ArrayList<YsgScheduleInfo> promotionSchedules=new ArrayList<>();
    public YsgItemPageInfo timeLimitDealsItemList;
    public ArrayList<YingPanicAdapterItem> list=new ArrayList<>();
    public YsgScheduleInfo currSchedule;
    public long now;
    /**
     * scheduleId is a boxed Long and stays null when absent, while now defaults to 0.
     */
    public Long scheduleId;


    private static YsgProductList info;

    public static Entity.Builder<YsgProductList> getInfo() {
        if (info == null) {
            info = new YsgProductList();
        }
        return info;
    }

    @Override
    public YsgProductList create(JSONObject json) {
        YsgProductList info = new YsgProductList();
        Gson gson = new Gson();
         info = gson.fromJson(json.toString(), YsgProductList.class);
        return info;
    }

}
