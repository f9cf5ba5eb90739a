/*
 * Holds a panic type and a time as two public strings; its builder hook returns null for any JSON
 * given.
 */
package com.belromex.testData;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YingPanicTimesItem extends Entity implements
        Entity.Builder<YingPanicTimesItem> {

    public String panicType;
    public String time;


    @Override
    public YingPanicTimesItem create(JSONObject t) {
        return null;
    }

}
