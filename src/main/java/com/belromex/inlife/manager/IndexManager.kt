/*
 * Requests a seller's store index data and the automatic red-bag claim, passing each request to
 * the inherited resolveResult with the class its reply is parsed into. Results reach the caller
 * only through the listener. A lazily created shared instance over OkHttpManager's client is
 * reached through the companion object.
 */
package com.belromex.inlife.manager

import com.belromex.app.UrlConstants
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.inlife.model.InLifeIndexData
import com.belromex.inlife.model.RedPacketAutoReceiveData
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener

class IndexManager(httpManager: BaseHttpManager) : HttpsManager(httpManager) {

    /**
     * 获取商铺首页信息
     */
    fun getIndexInfo(sellerAccountId: String, listener: HttpPostAdapterListener<InLifeIndexData>) {
        val map = HashMap<String, String>()
        // The map stays empty because the seller account id is carried as a path segment.
        resolveResult(UrlConstants.getBaseServer() + "ylf/store/index/" + sellerAccountId, "get", map, InLifeIndexData::class.java, 0, listener)
    }

    /**
     * 获取自动领取红包
     */
    fun autoReceiveRedBag(listener: HttpPostAdapterListener<RedPacketAutoReceiveData>) {
        val map = HashMap<String, String>()
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/redbag/auto_receive", "get", map, RedPacketAutoReceiveData::class.java, 0, listener)
    }

    companion object {
        /** Kotlin callers also read the shared instance as the property manager. */
        val manager: IndexManager
            /**
             * The rename stops the getter's default JVM name, getManager(), from clashing with the
             * function below.
             */
            @JvmName("manager") get() = getManager()

        @Volatile
        private var instance: IndexManager? = null
        /**
         * Double-checked locking: the volatile field lets threads skip the lock once the manager
         * exists, and the second check inside it stops a duplicate from being created.
         */
        fun getManager(): IndexManager {
            if (instance == null) {
                synchronized(IndexManager::class.java) {
                    if (instance == null) instance = IndexManager(OkHttpManager.getInstance())
                }
            }
            return instance!!
        }
    }

}
