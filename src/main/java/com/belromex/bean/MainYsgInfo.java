/*
 * Parses one home-page floor: logo, floor picture, discount flag, category id and title, plus an
 * item list built by YsgMainInfo.create. create writes only to the new object it returns. A null
 * argument gives an empty floor rather than an exception.
 */
package com.belromex.bean;

import com.belromex.data.YsgMainInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**首页优选馆
 */
public class MainYsgInfo extends Entity implements Entity.Builder<MainYsgInfo> {
    private static MainYsgInfo info;
    public String logoUrl;//logo
    public String floorPic;//楼阁图片
    public boolean discountDisplay;
    public String categoryId;//分类ID
    public String categoryTitle;
    public String brandId;//品牌id
    public String brandName;//品牌名字
    public ArrayList<YsgMainInfo> itemList=new ArrayList<>();

    public static Builder<MainYsgInfo> getInfo() {
        if (info == null)
            info = new MainYsgInfo();
        return info;
    }

    @Override
    public MainYsgInfo create(JSONObject jsonObject) {
        MainYsgInfo mainYsgInfo = new MainYsgInfo();
        // A null floor, which MainYftInfo passes for non-object entries, yields discountDisplay
        // false, null strings and an empty itemList.
        if(jsonObject!=null){
            mainYsgInfo.discountDisplay=jsonObject.optBoolean("discountDisplay");
            mainYsgInfo.logoUrl=jsonObject.optString("logoUrl");
            mainYsgInfo.floorPic=jsonObject.optString("floorPic");
            // These two fields name their fallback explicitly, so they are never null once the
            // object exists.
            mainYsgInfo.categoryId=jsonObject.optString("categoryId","");
            mainYsgInfo.categoryTitle=jsonObject.optString("categoryTitle","");
            JSONArray jsonArray=jsonObject.optJSONArray("itemList");
            // Items are appended in array order to the list created along with the object, and a
            // missing or empty array leaves that list empty.
            if(jsonArray!=null&&jsonArray.length()>0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    mainYsgInfo.itemList.add(new YsgMainInfo().create(object));
                }
            }
        }
        return mainYsgInfo;
    }
}
