/*
 * Parses a brand entry of id, name, title, images, description, activity text and discount from
 * JSON; getInfo returns the shared factory instance and create builds a new object each call.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandInfo extends Entity implements Entity.Builder<BrandInfo> {
    public int id ;
    public String name ;
    public String logo ;
    public String des ;
    public double discount ;
    public String activity;
    public String pic;
    public String title;
    /**
     * create never reads a "type" key, so every parsed brand keeps this value of 1 unless a caller
     * changes it.
     */
    public int type = 1;


    private static BrandInfo info;
    public static Builder<BrandInfo> getInfo() {
        if(info==null){
            info = new BrandInfo();
        }
        return info;
    }

    @Override
    public BrandInfo create(JSONObject obj) {
        BrandInfo brandInfo = new BrandInfo();
        brandInfo.id = obj.optInt("id");
        brandInfo.name = obj.optString("name");
        brandInfo.title = obj.optString("title");
        brandInfo.logo = obj.optString("logo");
        brandInfo.pic = obj.optString("pic");
        brandInfo.des = obj.optString("des");
        brandInfo.activity = obj.optString("activity");
        // optDouble yields NaN when "discount" is missing, not 0.
        brandInfo.discount = obj.optDouble("discount");

        return brandInfo;
    }
}
