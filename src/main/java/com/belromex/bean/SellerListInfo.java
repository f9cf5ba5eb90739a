/*
 * Holds one seller's identity fields parsed from JSON, coupons from couponsList, and boolean and
 * message fields with fixed starting values that create never reads from JSON. create starts from
 * a new object and, for a null input, returns it with only those defaults. The inner ReductionInfo
 * parses a rule price, name and id the same way. Because it is a non-static inner class, it can
 * only be built through an enclosing SellerListInfo instance.
 */
package com.belromex.bean;

import com.belromex.data.CouponsListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SellerListInfo extends Entity implements Entity.Builder<SellerListInfo> {
	public String sellerId;
	public String sellerName;
	public String sellerEname;
	public String redPacketJson;
	public String sellerNickName;
	public String  sellerAccountId;
	public String sellerBrandId;
	public String sellerShopId;
    public int sellerType;
	/**
	 * Starts empty. create appends to the new object's own list, so coupons from one call never
	 * mix with another's.
	 */
	public ArrayList<CouponsListInfo> couponsListInfos = new ArrayList<CouponsListInfo>();
	public double radbagFree;
	public boolean isChecked = false;
	public boolean editable = false;
	public boolean isInvoice = true;
	public boolean isItem = false;
	public String message = null;
	public String buyDirectlyMessage = null;
	public boolean isPerson = true;
	public boolean isCompenyOpen = false;
	public boolean isPersonalVisibal = false;
	public boolean isPersonOpen = false;
	public boolean isMessage = false;
	/**
	 * isInvalid has no initializer, so it starts false like the other flags.
	 */
	public boolean isInvalid;
	public boolean isFocus = false;
	private static SellerListInfo sellerListInfo;

	public static Builder<SellerListInfo> getInfo() {
		if (sellerListInfo == null) {
			sellerListInfo = new SellerListInfo();
		}
		return sellerListInfo;
	}

	@Override
	public SellerListInfo create(JSONObject jSONObject) {
		SellerListInfo sellerListInfo = new SellerListInfo();
		// A null input yields a seller with empty fields rather than an exception.
		// ShoppingCartInfo passes a possibly null sellerInfo object here.
		if (jSONObject != null) {
			sellerListInfo.sellerId = jSONObject.optString("sellerId");
			sellerListInfo.sellerName = jSONObject.optString("sellerName");
			sellerListInfo.sellerEname = jSONObject.optString("sellerEname");
			sellerListInfo.redPacketJson = jSONObject.optString("redPacketJson");
			sellerListInfo.sellerNickName = jSONObject.optString("sellerNickName");
			sellerListInfo.sellerAccountId = jSONObject.optString("sellerAccountId");
			sellerListInfo.sellerBrandId = jSONObject.optString("sellerBrandId");
			sellerListInfo.sellerShopId = jSONObject.optString("sellerShopId");
			sellerListInfo.sellerType= jSONObject.optInt("sellerType");
			// radbagFree is never read from JSON; create sets it to 0.
			sellerListInfo.radbagFree = 0;
			JSONArray array = jSONObject.optJSONArray("couponsList");
			// A missing or empty couponsList leaves the coupon list empty. A non-object element is
			// passed as null to CouponsListInfo.create.
			if (array != null && array.length()>0) {
				for(int i=0;i<array.length();i++) {
					JSONObject json = array.optJSONObject(i);
					sellerListInfo.couponsListInfos.add(new CouponsListInfo().create(json));
				}
			}
			}
		return sellerListInfo;
	}


	public class ReductionInfo extends Entity implements
	Entity.Builder<ReductionInfo> {
    public double rulePrice;
    public String ruleName;
    public String ruleId;
    // created lazily in getInfo()
    private ReductionInfo info;
    
    /**
     * The cached builder lives in each ReductionInfo instance, so the cache is per instance, not
     * per class.
     */
    public Builder<ReductionInfo> getInfo() {
    	if(info==null){
    		info = new ReductionInfo();
    	}
    	return info;
    }

	@Override
	public ReductionInfo create(JSONObject jSONObject) {
		ReductionInfo info = new ReductionInfo();
		// rulePrice becomes NaN when the key is absent.
		info.rulePrice = jSONObject.optDouble("rulePrice");
		info.ruleName = jSONObject.optString("ruleName");
		info.ruleId = jSONObject.optString("ruleId");
		return info;
	}
}
}
