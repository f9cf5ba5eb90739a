/*
 * Holds a general result response that create maps onto these fields with Gson, key by key. Absent
 * keys keep their defaults, so most strings read as "" and the booleans as false.
 */
package com.belromex.data;

import android.annotation.TargetApi;
import android.util.ArraySet;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

 /**
  * android.util.ArraySet exists only from API level 23; the annotation quiets lint but adds no
  * runtime check.
  */
 @TargetApi(23) public class ResultDate extends  Entity implements Entity.Builder<ResultDate> {
    private static ResultDate info;
    public boolean success;
    public String errorMessage = "";;
    public String error = "";;
    public String msg = "";;
    public String path = "";;
    public String disputeNo = "";;
    public String imagePath = "";;
    /**
     * Gson fills this set from a JSON array of strings, and duplicate values collapse into one
     * entry.
     */
    public ArraySet<String> tags = new ArraySet<String>();
    public String needCaptcha = "";
    public boolean receive;
    public String shareToken = "";//分享token
    public String shareDescription = ""; //分享描述
    public boolean update;
    public boolean allCollection;
    public int errorcode;
    public boolean result;
    public boolean isSuccess;
    public boolean succeed;
    public String message = "";
    
    public static Builder<ResultDate> getInfo() {
	if (info == null) {
	    info = new ResultDate();
	}
	return info;
    }

    @Override
    public ResultDate create(JSONObject jsonObject) {
	ResultDate info = new ResultDate();
	Gson gson = new Gson();
	info = gson.fromJson(jsonObject.toString(), ResultDate.class);
	return info;
    }
}
