/*
 * Maps a messages reply to a result flag, a time and four message lists by handing the whole JSON
 * to Gson, which fills fields whose names match the keys.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class AllMessageInfo extends Entity implements Entity.Builder<AllMessageInfo>{

    public boolean result;
    public long time;
    public ArrayList<MessageDelivery> delivery;
    public ArrayList<MessageSell> sell;
    public ArrayList<MessageAsset> assets;
    public ArrayList<MessageSystem> system;

    private static AllMessageInfo info;
    public static Builder<AllMessageInfo> getInfo() {
        if(info==null){
            info = new AllMessageInfo();
        }
        return info;
    }
    @Override
    public AllMessageInfo create(JSONObject obj) {
        AllMessageInfo info1 = new AllMessageInfo();
        Gson gson = new Gson();
        // Gson builds its own instance and replaces the one made above; any list whose key is
        // absent stays null, because the list fields have no initialiser.
        info1 = gson.fromJson(obj.toString(),AllMessageInfo.class);
        return info1;
    }
}
