/*
 * Turns a JSON response into a seller record. create reads the seller object nested under data and
 * maps it with Gson. The companion hands out one shared instance to act as the builder.
 */
package com.belromex.data

import com.google.gson.Gson
import org.json.JSONObject
import org.kymjs.kjframe.data.Entity

class MerchantInfo : Entity<Any>(), Entity.Builder<MerchantInfo>  {

    var sellerAccountId: Long = 0L
    val mobile = ""
    val sellerName = ""

    /**
     * A null argument yields an empty MerchantInfo, while a missing data or seller key makes
     * getJSONObject throw JSONException.
     */
    override fun create(jsonObject: JSONObject?): MerchantInfo {
        var merchantInfo = MerchantInfo()
        if (jsonObject != null) {
            val gson = Gson()
            val data = jsonObject.getJSONObject("data")
            merchantInfo = gson.fromJson(data.getJSONObject("seller").toString(), MerchantInfo::class.java)
        }
        return merchantInfo
    }


    companion object {
        var merchantInfo: MerchantInfo? = null
        /**
         * Creates the shared instance on first read and returns that same object on later reads
         * unless merchantInfo is reassigned.
         */
        val info: Entity.Builder<MerchantInfo>
            get() {
                if (merchantInfo == null) {
                    merchantInfo = MerchantInfo()
                }
                return merchantInfo as MerchantInfo
            }
    }


}
