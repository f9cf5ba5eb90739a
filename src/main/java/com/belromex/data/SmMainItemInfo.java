/*
 * Parses a main page payload with Gson into a top picture, an item list and an update time.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SmMainItemInfo extends Entity implements Entity.Builder<SmMainItemInfo> {
    private static SmMainItemInfo info;
    public SmMainTopPic topPic;
    public ArrayList<SmMainItem> itemList;
    public long updateTime;
    /**
     * Gson uses this constructor too, so a missing itemList leaves an empty list; topPic has no
     * default and stays null.
     */
    public SmMainItemInfo() {
	super();
	itemList = new ArrayList<SmMainItem>();
    }
    public static Builder<SmMainItemInfo> getInfo() {
	if (info == null) {
	    info = new SmMainItemInfo();
	}
	return info;
    }

    @Override
    public SmMainItemInfo create(JSONObject jsonObject) {
	SmMainItemInfo info = new SmMainItemInfo();
	Gson gson = new Gson();
	info = gson.fromJson(jsonObject.toString(), SmMainItemInfo.class);
	return info;
    }
}
