/*
 * Holds a seller's mobile, account id, message and succeed flag, and serves as its own builder:
 * create makes a fresh instance from a JSON response, and the companion lazily keeps one shared
 * builder instance.
 */
package com.belromex.data

import com.google.gson.Gson
import org.json.JSONObject
import org.kymjs.kjframe.data.Entity

class BusinessIdAndPhone : Entity<Any?>(), Entity.Builder<BusinessIdAndPhone?> {

    val mobile = ""
    val sellerAccountId: Long = 0
    var message = ""
    var succeed = false

    override fun create(jsonObject: JSONObject?): BusinessIdAndPhone {
        return if (jsonObject == null) {
            BusinessIdAndPhone()
        } else {
            // Only the nested data object is parsed; a missing data key makes getJSONObject throw.
            val parse: BusinessIdAndPhone = Gson().fromJson(jsonObject.getJSONObject("data").toString(), BusinessIdAndPhone::class.java)
            parse
        }
    }

    companion object {

        var businessIdAndPhone: BusinessIdAndPhone? = null

        val info: Entity.Builder<BusinessIdAndPhone?>
            get() {
                if (businessIdAndPhone == null) {
                    businessIdAndPhone = BusinessIdAndPhone()
                }
                return businessIdAndPhone as BusinessIdAndPhone
            }
    }
}
