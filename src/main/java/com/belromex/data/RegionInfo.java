/*
 * Turns a JSON object into a RegionInfo through Gson, which maps the "region" array onto RegionVO
 * objects, including their nested regionVOList trees.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RegionInfo extends Entity implements Entity.Builder<RegionInfo> {
    private static RegionInfo info;
    public ArrayList<RegionVO> region = new ArrayList<RegionVO>();
    
    public static Builder<RegionInfo> getInfo() {
	if (info == null) {
	    info = new RegionInfo();
	}
	return info;
    }

    @Override
    public RegionInfo create(JSONObject jsonObject) {
	RegionInfo info = new RegionInfo();
	Gson gson = new Gson();
	// Gson creates the result through the no-argument constructor, so a missing "region" key
	// leaves an empty list.
	info = gson.fromJson(jsonObject.toString(), RegionInfo.class);
	return info;
    }
}
