/*
 * Parses one seller's cart section: the seller record from sellerVO and one NewCartLineListInfo
 * for each element of moneyOffVOList. The display list, the two SparseArray maps and reducePrice
 * are not read from JSON; create resets them to empty or zero. getInfo supplies a lazily created
 * shared instance used only to call create.
 */
package com.belromex.bean;

import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

public class NewShoppingCartInfo extends Entity implements Builder<NewShoppingCartInfo> {
    public String activeMessage;
    public String unActiveMessage;

    public long activeId;


    public ArrayList<NewCartLineListInfo> cartLineListInfos = new ArrayList<NewCartLineListInfo>();

    public SellerListInfo sellerListInfo = new SellerListInfo();

    public  ArrayList<ShowCartItemInfo> allCartListInfo = new ArrayList<ShowCartItemInfo>();

    /**
     * These are int-keyed maps to Integer values, and create leaves both empty.
     */
    public  SparseArray<Integer> actPMap = new SparseArray<Integer>();
    public  SparseArray<Integer> actSMap = new SparseArray<Integer>();

    public double reducePrice ;

    private static NewShoppingCartInfo cartInfo;

    public boolean isFullDisplay;

    public boolean bChack=false;


    public static Builder<NewShoppingCartInfo> getInfo() {
        if (cartInfo == null) {
            cartInfo = new NewShoppingCartInfo();
        }
        return cartInfo;
    }

    @Override
    public NewShoppingCartInfo create(JSONObject object) {
        NewShoppingCartInfo newShoppingCartInfo = new NewShoppingCartInfo();

        JSONObject jsonObject = object.optJSONObject("sellerVO");
        newShoppingCartInfo.sellerListInfo = new SellerListInfo().create(jsonObject);

        JSONArray jsonArray= object.optJSONArray("moneyOffVOList");
        // The null check sits in the loop condition, so a missing moneyOffVOList yields no line
        // blocks.
        for(int j=0;jsonArray!=null&&j<jsonArray.length();j++){
            JSONObject jObject = jsonArray.optJSONObject(j);
            newShoppingCartInfo.cartLineListInfos.add(new NewCartLineListInfo().create(jObject));
        }

        // Fresh containers replace the ones from the field initializers, so the returned object
        // starts with an empty display list, empty maps and a zero reduction.
        newShoppingCartInfo.allCartListInfo = new ArrayList<ShowCartItemInfo>();
        newShoppingCartInfo.actPMap = new SparseArray<Integer>();
        newShoppingCartInfo.actSMap = new SparseArray<Integer>();
        newShoppingCartInfo.reducePrice = 0;
        return newShoppingCartInfo;
    }

}
