/*
 * Builds the buyer address requests and hands each one to the inherited resolveResult or
 * jsonResolveResult, together with the class the reply is parsed into. These requests check a
 * coordinate, list seller shops near a city, save an address, list addresses and delete one. No
 * method returns a value; the result reaches the caller only through the HttpPostAdapterListener
 * passed in. One shared instance, created lazily over OkHttpManager's client, is reached through
 * the companion object.
 */
package com.belromex.inlife.manager

import com.belromex.app.UrlConstants
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.inlife.model.AddressListInfo
import com.belromex.inlife.model.InLifeMapNearStoreInfo
import com.belromex.inlife.model.VerifyAddressInfo
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener

class InLifeAddressManager(httpManager: BaseHttpManager) : HttpsManager(httpManager) {
    /**
     * @param longitude 当前地址经纬度
     * @param latitude 当前地址经纬度
     * @param cityCode 城市代码（不随请求发送）
     */
    fun verifyAddress(longitude : Double, latitude : Double, cityCode : String, listener: HttpPostAdapterListener<VerifyAddressInfo>){
        // Only the two coordinates go into the query map, and "" + longitude uses Double's
        // toString, so 116.4 is sent as "116.4".
        val map = HashMap<String, String>()
        map.put("longitude", "" + longitude)
        map.put("latitude", "" + latitude)
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/address/check", "get", map,VerifyAddressInfo::class.java,0,listener)
    }

    /**
     * 获取附近商家
     * @param cityCode
     */
    fun getSallershopInfo(cityCode : String, listener: HttpPostAdapterListener<InLifeMapNearStoreInfo>){
        val map = HashMap<String, String>()
        map.put("cityCode", "" + cityCode)
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/address/sellershop/list", "get", map,InLifeMapNearStoreInfo::class.java,0,listener)
    }

    /**
     * 保存地址
     * @param json
     */
    fun addAddress(json : String, listener: HttpPostAdapterListener<AddressListInfo>){
        // The address arrives as ready-made JSON and goes to jsonResolveResult unchanged, with no
        // parameter map built here.
        jsonResolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/address/save", json,AddressListInfo::class.java,0,listener)
    }

    /**
     * 获取地址列表
     */
    fun getAddressList(listener: HttpPostAdapterListener<AddressListInfo>){
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/address/list", "get", null,AddressListInfo::class.java,0,listener)
    }

    /**
     * 删除地址
     */
    fun delectAddress(addressId : String, listener: HttpPostAdapterListener<Any>){
        val map = HashMap<String, String>()
        map.put("addressId", "" + addressId)
        // Deletion goes out as "post" and its reply is parsed as Any, so the listener receives no
        // typed address data.
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/address/delete", "post", map,Any::class.java,0,listener)
    }

    companion object {
        /** Kotlin callers also read the shared instance as the property manager. */
        val manager: InLifeAddressManager
            /**
             * The getter is renamed because its default JVM name, getManager(), would clash with
             * the function below.
             */
            @JvmName("manager") get() = getManager()

        @Volatile
        private var instance: InLifeAddressManager? = null

        /**
         * The unlocked check skips synchronization once the manager exists; the second check
         * inside the lock stops two threads that both saw null from each creating one.
         */
        fun getManager(): InLifeAddressManager {
            if (instance == null) {
                synchronized(InLifeAddressManager::class.java) {
                    if (instance == null)
                        instance = InLifeAddressManager(OkHttpManager.getInstance())
                }
            }
            return instance!!
        }
    }
}
