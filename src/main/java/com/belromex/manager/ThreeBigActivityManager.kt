/*
 * Requests activity item lists as GET calls through the inherited resolveResult, each parsed into
 * the given bean class and delivered to the caller's HttpPostAdapterListener. The companion keeps
 * one lazily created instance on OkHttpManager.getInstance(), reached via getManager() or manager.
 * The plain and mall fan methods build their queries the same way and differ only in the path
 * prefix and result class.
 */
package com.belromex.manager

import com.belromex.app.UrlConstants
import com.belromex.bean.MallWelcomeFansGroupInfo
import com.belromex.bean.SpecialsInfo
import com.belromex.bean.WelcomeFansGroupInfo
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener

/**
 * Desc：品牌活动请求数据
 */
class ThreeBigActivityManager(httpManager: BaseHttpManager) : HttpsManager(httpManager) {
    companion object {
        /** Kotlin callers also read the shared instance as the property manager. */
        val manager: ThreeBigActivityManager
            @JvmName("manager") get() = getManager()

        @Volatile
        private var instance: ThreeBigActivityManager? = null
            get() {
                // The volatile field plus a second check inside the lock means concurrent first
                // callers create only one instance.
                if (field == null) {
                    synchronized(ThreeBigActivityManager::class.java, {
                        if (field == null) {
                            val okHttpManager = OkHttpManager.getInstance()
                            field = ThreeBigActivityManager(okHttpManager)
                        }
                    }
                    )
                }
                return field
            }

        fun getManager(): ThreeBigActivityManager {
            // The getter never returns null, so !! does not throw.
            return instance!!
        }
    }

    //万人齐拍
    fun getSpecials(threeActivityTag:Int,status:String,pageNum:String,listener: HttpPostAdapterListener<SpecialsInfo>) {
        // Unlike the fan methods, status and pageNum go into the parameter map instead of the URL
        // string.
        val map = HashMap<String, String>()
        map["status"] = status
        map["pageNum"] = pageNum
        var url=""
        // threeActivityTag 0 selects activity/pin/specials. Any other value, for example 1,
        // selects activity/mall/pin/specials.
        if(threeActivityTag==0){
            url= UrlConstants.getBaseServer() + "activity/pin/specials"
        }else{
            url= UrlConstants.getBaseServer() + "activity/mall/pin/specials"
        }
        resolveResult(url, "get", map, SpecialsInfo::class.java,0, listener)
    }


    //百万圈粉
    fun getWelcomeFansGroupInfo(status:String?, pageNum:Int,fenBlockId:String?,listener: HttpPostAdapterListener<WelcomeFansGroupInfo>) {
        val map = HashMap<String, String>()
        // Three URL shapes: with status and fenBlockId both null, only pageNum is sent. Status "6"
        // adds status and fenBlockId, and any other case sends status and pageNum but drops
        // fenBlockId. A null status with a non-null fenBlockId takes the last shape, and Kotlin
        // string concatenation then puts status=null in the query.
        if(status==null&&fenBlockId==null){
            resolveResult(UrlConstants.getBaseServer() + "activity/fen/items?pageNum="+pageNum, "get", map, WelcomeFansGroupInfo::class.java,0, listener)
        }else{
            if(status=="6"){//如果是6
                resolveResult(UrlConstants.getBaseServer() + "activity/fen/items?status="+status+"&pageNum="+pageNum+"&fenBlockId="+fenBlockId, "get", map, WelcomeFansGroupInfo::class.java,0, listener)
            }else{//不为6
                resolveResult(UrlConstants.getBaseServer() + "activity/fen/items?status="+status+"&pageNum="+pageNum, "get", map, WelcomeFansGroupInfo::class.java,0, listener)
            }
        }

    }

    //百万圈粉-您的商城
    fun getMallWelcomeFansGroupInfo(status:String?, pageNum:Int,fenBlockId:String?,listener: HttpPostAdapterListener<MallWelcomeFansGroupInfo>) {
        val map = HashMap<String, String>()
        // Same three-way choice as getWelcomeFansGroupInfo, under activity/mall/fen/items. For
        // status 6, pageNum 1 and fenBlockId 7, the URL ends in
        // items?status=6&pageNum=1&fenBlockId=7.
        if(status==null&&fenBlockId==null){
            resolveResult(UrlConstants.getBaseServer() + "activity/mall/fen/items?pageNum="+pageNum, "get", map, MallWelcomeFansGroupInfo::class.java,0, listener)
        }else{
            if(status=="6"){//如果是6
                resolveResult(UrlConstants.getBaseServer() + "activity/mall/fen/items?status="+status+"&pageNum="+pageNum+"&fenBlockId="+fenBlockId, "get", map, MallWelcomeFansGroupInfo::class.java,0, listener)
            }else{//不为6
                resolveResult(UrlConstants.getBaseServer() + "activity/mall/fen/items?status="+status+"&pageNum="+pageNum, "get", map, MallWelcomeFansGroupInfo::class.java,0, listener)
            }
        }
    }



}
