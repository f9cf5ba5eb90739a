/*
 * Splits a cart response into valid items from "validMap", built as ShoppingCartInfo, and invalid
 * items from "invalidMap", built as CartListInfo, each kept in array order.
 */
package com.belromex.data;

import com.belromex.bean.ShoppingCartInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ShoppingCarDataInfo extends Entity implements Entity.Builder<ShoppingCarDataInfo> {
    private static ShoppingCarDataInfo info;
    public ArrayList<ShoppingCartInfo> shoppingCartInfos=new ArrayList<>();
    public ArrayList<CartListInfo> invalidListInfo= new ArrayList<>();
    
    
    public static Builder<ShoppingCarDataInfo> getInfo(){
	if(info==null){
	    info=new ShoppingCarDataInfo();
	}
	return info;
    }
    @Override
    public ShoppingCarDataInfo create(JSONObject jsonObject) {
	
	// jsonObject must be non-null here; unlike ShoppingCartDataInfo.create, this method has no
	// null guard.
	ShoppingCarDataInfo info =new ShoppingCarDataInfo();
	
	JSONArray array = jsonObject.optJSONArray("validMap");
	// A missing key leaves the matching list empty rather than null.
	if(array!=null){
	    for (int i = 0; i < array.length(); i++) {
		JSONObject json = array.optJSONObject(i);
		info.shoppingCartInfos.add(new ShoppingCartInfo().create(json));
	    }
	}
	
	   JSONArray array2 = jsonObject.optJSONArray("invalidMap");
	   if(array2!=null&&array2.length()>0){
	       for (int i = 0; i < array2.length(); i++) {
	    
		   JSONObject json = array2.optJSONObject(i);
		   info.invalidListInfo.add(new CartListInfo().create(json));
	       }
	   }
	return info;
    }
}
