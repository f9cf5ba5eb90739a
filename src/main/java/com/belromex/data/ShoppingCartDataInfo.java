/*
 * Builds cart data in two lists: items under "validMap" become ShoppingCartInfo objects and items
 * under "invalidMap" become CartListInfo objects, kept in array order.
 */
package com.belromex.data;

import com.belromex.bean.ShoppingCartInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ShoppingCartDataInfo extends Entity implements Entity.Builder<ShoppingCartDataInfo> {
    private static ShoppingCartDataInfo info;
    public ArrayList<ShoppingCartInfo> shoppingCartInfos=new ArrayList<>();
    public ArrayList<CartListInfo> invalidListInfo= new ArrayList<>();
    
    
    public static Builder<ShoppingCartDataInfo> getInfo(){
	if(info==null){
	    info=new ShoppingCartDataInfo();
	}
	return info;
    }
    @Override
    public ShoppingCartDataInfo create(JSONObject jsonObject) {
	
	ShoppingCartDataInfo info =new ShoppingCartDataInfo();
	// A null argument returns an instance whose two lists are empty, instead of throwing.
	if (jsonObject!=null) {
	    JSONArray array = jsonObject.optJSONArray("validMap");
	    // A missing or empty array skips the loop and leaves the preset empty list.
	    if(array!=null&&array.length()>0){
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

	}
	
	
	return info;
    }
}
