/*
 * Maps one category entry, with id, parent and root ids, order, timestamps, flags and icon, from
 * JSON through Gson; getInfo returns a lazily created shared instance used only as the factory.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrandCategory extends Entity implements Entity.Builder<BrandCategory>{

    public long id ;
    public String name ;
    public long parentId ;
    public long rootId;
    public int sequence ;
    public long createdAt ;
    public long updatedAt ;
    public int flag ;
    public int status;
    public boolean isLeaves;
    public String icon;

    private static BrandCategory info;
    public static Builder<BrandCategory> getInfo() {
        if(info==null){
            info = new BrandCategory();
        }
        return info;
    }
    @Override
    public BrandCategory create(JSONObject obj) {
        BrandCategory info = new BrandCategory();
        Gson gson = new Gson();
        // The JSON is turned back into text and parsed again by Gson, which fills fields by name;
        // absent numbers stay 0, absent booleans false and absent strings null.
        info = gson.fromJson(obj.toString(),BrandCategory.class);

        return info;
    }
}
