/*
 * Maps paging flags and page numbers from JSON through Gson; getInfo's shared instance is used
 * only to call create.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BasePageInfo extends Entity implements Entity.Builder<BasePageInfo>{

    public int firstPage;
    public int nextPage;
    public int lastPage;
    public boolean isFirstPage;
    public boolean isLastPage;
    private static BasePageInfo info;
    public static Builder<BasePageInfo> getInfo() {
        if(info==null){
            info = new BasePageInfo();
        }
        return info;
    }

    @Override
    public BasePageInfo create(JSONObject obj) {
        BasePageInfo info1 = new BasePageInfo();
        Gson gson = new Gson();
        // Gson matches JSON keys to field names, so a key absent from the reply leaves its int at
        // 0 or its boolean at false.
        info1 = gson.fromJson(obj.toString(),BasePageInfo.class);

        return info1;
    }
}
