/*
 * Declares a builder type with no fields: getInfo lazily makes and returns one shared instance,
 * and create is its Entity.Builder entry point.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class NavigatepageNumsInfo extends Entity implements Entity.Builder<NavigatepageNumsInfo>{
    private static NavigatepageNumsInfo navigatepageNums;

    public static Builder<NavigatepageNumsInfo> getInfo() {
        if (navigatepageNums == null)
            navigatepageNums = new NavigatepageNumsInfo();
        return navigatepageNums;
    }

    @Override
    public NavigatepageNumsInfo create(JSONObject jsonObject) {
        return null;
    }
}
