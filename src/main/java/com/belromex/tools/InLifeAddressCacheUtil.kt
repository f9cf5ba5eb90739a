/*
 * Holds one cached CacheAddress for the whole process. It loads the address lazily from JSON in
 * YTXStorage under a fixed key and writes it back on every save. getInstance uses double-checked
 * locking on a volatile field, so concurrent first callers share one object.
 */
package com.belromex.tools

import android.text.TextUtils

import com.belromex.inlife.model.CacheAddress

class InLifeAddressCacheUtil private constructor() {

    companion object {
        @Volatile
        private var util: InLifeAddressCacheUtil? = null
        fun getInstance(): InLifeAddressCacheUtil {
            // The first check skips locking once the instance exists; the second check, inside the
            // lock, stops two racing threads from each creating one.
            if (util == null) {
                synchronized(InLifeAddressCacheUtil::class.java) {
                    if (util == null) {
                        util = InLifeAddressCacheUtil()
                    }
                }
            }
            return util!!
        }

        /** Kotlin callers also read the shared instance as the property instance. */
        val instance: InLifeAddressCacheUtil
            @JvmName("instance") get() = getInstance()
    }

    private var address: CacheAddress? = null

    /** Kotlin callers also read the cached address as the property currentCacheAddress. */
    val currentCacheAddress: CacheAddress?
        @JvmName("currentCacheAddress") get() = getCurrentCacheAddress()

    fun getCurrentCacheAddress() : CacheAddress? {
        // Storage is read only while the in-memory copy is null. If the stored JSON is empty,
        // address stays null, and every later call reads storage again.
        if (address == null) {
            val json = YTXStorage.getStringValue("IN_LIFE_INDEX_CACHE_ADDRESS", null)
            if (!TextUtils.isEmpty(json)) {
                address = GsonUtil.parseJsonWithGson(json, CacheAddress::class.java)
            }
        }
        return address
    }

    fun saveCacheAddress(address: CacheAddress?) {
        // Memory is set first, so later reads return this object without going back to storage.
        this.address = address
        YTXStorage.setStringValue(
            "IN_LIFE_INDEX_CACHE_ADDRESS",
            GsonUtil.beanToJson(address)
        )
    }
}
