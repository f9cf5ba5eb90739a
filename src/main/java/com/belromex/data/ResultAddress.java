/*
 * Parses an address response with Gson into result, error and a nested AddressInfo, matching JSON
 * keys to field names.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ResultAddress extends Entity implements Entity.Builder<ResultAddress> {
    private static ResultAddress info;
    public boolean result;
    /**
     * Stays null when the JSON has no "address" key, since no initialiser sets it.
     */
    public AddressInfo address;
    public String error;
    
    public static Builder<ResultAddress> getInfo() {
	if (info == null) {
	    info = new ResultAddress();
	}
	return info;
    }

    @Override
    public ResultAddress create(JSONObject jsonObject) {
	ResultAddress info = new ResultAddress();
	Gson gson = new Gson();
	info = gson.fromJson(jsonObject.toString(), ResultAddress.class);
	return info;
    }
}
