/*
 * Represents a region node whose regionVOList holds child RegionVO nodes. create feeds the JSON
 * text to Gson, which fills the whole tree recursively by field name.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RegionVO extends Entity implements Entity.Builder<RegionVO> {
    private static RegionVO info;
    public ArrayList<RegionVO> regionVOList;
    public long id;
    public String code;
    public String parentCode;
    public String name = "";
    public String type;
    public String createdAt;
    public String updatedAt;
    public int status;
    public int regionLevel;

    /**
     * Gson also calls this constructor, so a node without regionVOList still gets an empty list,
     * and name defaults to "".
     */
    public RegionVO() {
	super();
	regionVOList = new ArrayList<RegionVO>();
    }

    public static Builder<RegionVO> getInfo() {
	if (info == null) {
	    info = new RegionVO();
	}
	return info;
    }

    @Override
    public RegionVO create(JSONObject jsonObject) {
	RegionVO info = new RegionVO();
	Gson gson = new Gson();
	info = gson.fromJson(jsonObject.toString(), RegionVO.class);
	return info;
    }
}
