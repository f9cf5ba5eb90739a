/*
 * Parses a refund-reasons response by passing the JSON text to Gson, which fills result and
 * reasonList with RefundReason objects, matching keys to field names.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RefundReasonInfo extends Entity implements Entity.Builder<RefundReasonInfo> {
    private static RefundReasonInfo info;
    public boolean result;
    public ArrayList<RefundReason> reasonList = new ArrayList<RefundReason>();
    
    public static Builder<RefundReasonInfo> getInfo() {
	if (info == null) {
	    info = new RefundReasonInfo();
	}
	return info;
    }

    @Override
    public RefundReasonInfo create(JSONObject jsonObject) {
	RefundReasonInfo info = new RefundReasonInfo();
	Gson gson = new Gson();
	// Gson builds the instance through the no-argument constructor, so when the JSON has no
	// reasonList key the list stays empty.
	info = gson.fromJson(jsonObject.toString(), RefundReasonInfo.class);
	return info;
    }
}
