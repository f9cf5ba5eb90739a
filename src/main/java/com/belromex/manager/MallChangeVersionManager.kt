/*
 * Fetches shop and mall-home data with GET requests. It builds each URL from
 * UrlConstants.getBaseServer() and hands it to the inherited resolveJson or resolveResult,
 * together with an empty parameter map and the caller's listener. One shared instance, built
 * lazily on OkHttpManager.getInstance(), is reached through getManager() or the manager property.
 */
package com.belromex.manager

import com.belromex.app.UrlConstants
import com.belromex.bean.WelcomeMallChangeVersionInfo
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.data.SellerShopGoodsListInfo
import com.belromex.data.SellerShopInfo
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpPostListener

class MallChangeVersionManager(httpManager: BaseHttpManager) : HttpsManager(httpManager) {

    companion object {
        /** Kotlin callers also read the shared instance as the property manager. */
        val manager: MallChangeVersionManager
            @JvmName("manager") get() = getManager()

        @Volatile
        private var instance: MallChangeVersionManager? = null
            get() {
                // Double-checked creation: the volatile field and the second null check inside the
                // lock let concurrent first callers build a single instance. The lock is
                // ThreeBigActivityManager's class object, the same one that manager's own getter
                // locks on.
                if (field == null) {
                    synchronized(ThreeBigActivityManager::class.java, {
                        if (field == null) {
                            val okHttpManager = OkHttpManager.getInstance()
                            field = MallChangeVersionManager(okHttpManager)
                        }
                    }
                    )
                }
                return field
            }

        fun getManager(): MallChangeVersionManager {
            // The !! cannot throw, because the getter assigns field before returning it.
            return instance!!
        }
    }

    //店铺基本信息
    fun getSellerShopInfo(sellerShopId: String, listener: HttpPostListener<SellerShopInfo>) {
        val map = HashMap<String, String>()
        // Every parameter is placed in the URL, so the map stays empty. sellerShopId is inserted
        // as given, without encoding. The callers read the reply itself (jsonData) as SellerShopInfo.
        resolveJson(UrlConstants.getBaseServer() + "item/shop/" + sellerShopId + "/physical", "get", map, listener)
    }

    //线下实体商城首页信息
    fun getWelcomeMallChangeVersionInfo(pageNum:Int,listener: HttpPostAdapterListener<WelcomeMallChangeVersionInfo>) {
        val map = HashMap<String, String>()
        // The page number is the only variable part of the query, so pageNum 2 makes the URL end
        // in mall&pageNum=2.
        resolveResult(UrlConstants.getBaseServer() + "cms/index/sub/page/mall?path=/sub/index/1.5.7/mall&pageNum="+pageNum, "get", map, WelcomeMallChangeVersionInfo::class.java, 0, listener)
    }

    //店铺商品
    fun getWelcomeMallChangeVersionGoodsListInfo(pageNum: Int, sellerShopId: String, listener: HttpPostListener<SellerShopGoodsListInfo>) {
        val map = HashMap<String, String>()
        // Sorting and filters are fixed in the query string. For pageNum 1 and shop id 42, the URL
        // ends in item/shop/42?pageNum=1&sortType=desc&sort=default&categoryId=&keyword=.
        resolveJson(UrlConstants.getBaseServer() + "item/shop/" + sellerShopId + "?pageNum=" + pageNum + "&sortType=desc&sort=default&categoryId=&keyword=", "get", map, listener)
    }

}
