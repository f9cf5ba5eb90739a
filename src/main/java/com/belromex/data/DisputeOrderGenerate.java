/*
 * Maps a dispute-creation response (dispute number, minimum and remaining attempt counts, result
 * flag) from JSON into a DisputeOrderGenerate via Gson; getInfo lazily makes one shared builder.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public  class DisputeOrderGenerate extends Entity implements Entity.Builder<DisputeOrderGenerate>{
	private static DisputeOrderGenerate info;
	public	String disputeNo;//争议编号

	public int minDisputeNum;//最小持续发起次数

	public int canDisputeNum;//    剩余可发起次数

	public boolean reuslt;
	
	public static Builder<DisputeOrderGenerate> getInfo() {
		if(info == null){
			info = new DisputeOrderGenerate();
		}
		return info;
	}
	
	@Override
	public DisputeOrderGenerate create(JSONObject json) {
		DisputeOrderGenerate info = new DisputeOrderGenerate();
		Gson gson=new Gson();
		// Gson binds keys by exact field name, so the flag is read from the key reuslt.
		info = gson.fromJson(json.toString(), DisputeOrderGenerate.class);
		return info;
	}

}
