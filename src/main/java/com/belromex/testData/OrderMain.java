/*
 * Parses the main page JSON into static fields: two string lists, three OrderRush sections, one
 * OrderCollection and one OrderLadies section. Because every data field is static, each create
 * call overwrites the values seen through every OrderMain instance and through the class itself,
 * and the returned object only gives access to them. Each section key must map to a JSON object:
 * optJSONObject returns null otherwise, and the section builders call methods on what they get.
 */
package com.belromex.testData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class OrderMain extends Entity implements Entity.Builder<OrderMain> {


    /**
     * Being static, writes such as orderMain.imglist in create store into this single class-wide
     * field.
     */
    public static ArrayList<String> imglist;
    public static ArrayList<String> titlelist;
    public static OrderRush rush;
    public static OrderRush TodayRush;
    public static OrderCollection TodayCollection;
    public static OrderLadies ladies;
    public static OrderRush fansBob;


    private static OrderMain orderMain;

    public static Builder<OrderMain> getInfo() {
        if (orderMain == null) {
            orderMain = new OrderMain();
        }
        return orderMain;
    }

    @Override
    public OrderMain create(JSONObject jsonObject) {
        OrderMain orderMain = new OrderMain();
        // Missing list keys leave the static value null.
        orderMain.imglist = null;
        orderMain.titlelist = null;
        // Each element becomes one entry in array order; a non-string element is stored in its
        // text form.
        JSONArray imgArray = jsonObject.optJSONArray("imglist");
        if (imgArray != null) {
            int size = imgArray.length();
            orderMain.imglist = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                String img = imgArray.optString(i);
                orderMain.imglist.add(img);
            }
        }
        JSONArray titleArray = jsonObject.optJSONArray("titlelist");
        if (titleArray != null) {
            int size = titleArray.length();
            orderMain.titlelist = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                String title = titleArray.optString(i);
                orderMain.titlelist.add(title);
            }
        }
        JSONObject rushObj = jsonObject.optJSONObject("rush");
        // The object returned by create is kept, since it holds the parsed values.
        orderMain.rush = new OrderRush().create(rushObj);

        // "TodayRush" is a separate key from "rush", with its own OrderRush.
        JSONObject RushObj = jsonObject.optJSONObject("TodayRush");
        orderMain.TodayRush = new OrderRush().create(RushObj);

        JSONObject collection = jsonObject.optJSONObject("TodayCollection");
        // Fresh OrderCollection and OrderLadies instances only serve to call create; the objects
        // stored are the ones create returns.
        orderMain.TodayCollection = new OrderCollection().create(collection);

        JSONObject ladiesObj = jsonObject.optJSONObject("ladies");
        orderMain.ladies = new OrderLadies().create(ladiesObj);

        JSONObject fansBob = jsonObject.optJSONObject("fansBob");
        // rush, TodayRush and fansBob each keep their own section's values.
        orderMain.fansBob = new OrderRush().create(fansBob);


        return orderMain;
    }
}
