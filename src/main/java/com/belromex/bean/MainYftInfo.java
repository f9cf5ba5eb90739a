/*
 * Parses a home-page section with a title, a logo and a list of floors. Each entry of "floorList"
 * is built by MainYsgInfo.create and appended to the new object's own list, so results of separate
 * calls share nothing.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**冠盟
 */
public class MainYftInfo extends Entity implements Entity.Builder<MainYftInfo> {
    private static MainYftInfo info;
    public String title;
    public String logoUrl;
    public ArrayList<MainYsgInfo> floorList =new ArrayList<>();
    public static Builder<MainYftInfo> getInfo() {
        if(info==null)
            info=new MainYftInfo();
        return info;
    }
    @Override
    public MainYftInfo create(JSONObject jsonObject) {
        MainYftInfo mainYftInfo=new MainYftInfo();
        mainYftInfo.title=jsonObject.optString("title");
        mainYftInfo.logoUrl=jsonObject.optString("logoUrl");
        JSONArray jsonArray=jsonObject.optJSONArray("floorList");
        // A missing or empty array leaves floorList as the empty list set at construction.
        // Non-object entries reach MainYsgInfo.create as null and become empty floors rather than
        // causing a failure.
        if(jsonArray!=null&&jsonArray.length()>0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                mainYftInfo.floorList.add(new MainYsgInfo().create(object));
            }
        }
        return mainYftInfo;
    }
}
