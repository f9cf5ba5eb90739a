/*
 * Holds one rule's ids, amounts and flags as plain public fields, with minus and conditionAmount
 * kept as strings; getInfo lazily creates one shared instance to act as its Entity.Builder.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RuleListInfo extends Entity implements Entity.Builder<RuleListInfo> {
    private static RuleListInfo info;
    public long id;
    public long activityId;
    public String minus;
    public String conditionAmount;	
    public int limitIt;	
    public int freePost;	
    public int promotionSellerFreePosts;
    public int minusType;	
    public int level;	
    public int conditionType;	
    
    public static Builder<RuleListInfo> getInfo() {
	if (info == null) {
	    info = new RuleListInfo();
	}
	return info;
    }

    @Override
    public RuleListInfo create(JSONObject jsonObject) {
	return null;
    }
}
