/*
 * Models a shopping cart as two item lists, valid and disabled, read from JSON with Gson. A lazily
 * created shared instance acts as the builder, and its create call parses a JSONObject into a new
 * cart rather than changing the shared one.
 */
package com.belromex.inlife.model

import com.google.gson.Gson
import org.json.JSONObject
import org.kymjs.kjframe.data.Entity

class InLifeCartInfo : Entity<Any>(), Entity.Builder<InLifeCartInfo> {

    companion object {

        var inLifecartInfo: InLifeCartInfo? = null
        /**
         * Builds the shared instance on first read and returns it afterwards. Because the backing
         * var is public, setting it to null makes the next read create another.
         */
        val info: Entity.Builder<InLifeCartInfo> get() {
            if (inLifecartInfo == null) {
                inLifecartInfo = InLifeCartInfo()
            }
            return inLifecartInfo!!
        }
    }

    /**
     * Gson sets fields by name, so JSON keys "valid" and "disabled" fill these lists, and a
     * missing key leaves its list empty.
     */
    val valid = ArrayList<InLifeCartInfo.InLifeCartItem>()
    val disabled = ArrayList<InLifeCartInfo.InLifeCartItem>()

    /**
     * A null argument gives an empty cart; otherwise the object is turned back into a string for
     * Gson to parse.
     */
    override fun create(jsonObject: JSONObject?): InLifeCartInfo {
        var inlifecartInfo = InLifeCartInfo()
        if (jsonObject != null) {
            inlifecartInfo = Gson().fromJson<InLifeCartInfo>(jsonObject.toString(), InLifeCartInfo::class.java)
        }
        return inlifecartInfo
    }

    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor, and fields absent
     * from the JSON keep these defaults.
     */
    data class InLifeCartItem(
            var id: Long = 0,
            var itemId: Long = 0,
            var itemSkuId: Long = 0,
            var number: Int = 0,
            var name: String? = null,
            var itemSkuName: String? = null,//商品规格名称
            var iconImageKey: String? = null,
            var skuDesc: String? = null,
            var salePrice: Double = 0.00,
            var disabled: Boolean? = null,
            var warnMessage: String? = null,
            var stockNum: Int = 0,
            var saleMaxNum: Int = 0,
            var isChecked: Boolean = false,
            var invalid: Boolean = false,
            var isFirst: Boolean = false
    )
}
