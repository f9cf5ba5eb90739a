package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public  class InvoiceInfo extends Entity  implements Entity.Builder<InvoiceInfo> {
	private static InvoiceInfo info;
	public String name;
	public String type;
	public static Builder<InvoiceInfo> getInfo() {
		if(info == null){
			info = new InvoiceInfo();
		}
		return info;
	}
	
	@Override
	public InvoiceInfo create(JSONObject json) {
		// json must be non-null; missing keys give empty strings, not null.
		InvoiceInfo info = new InvoiceInfo();
		info.name = json.optString("name");
		info.type = json.optString("type");
		return info;
	}

}
