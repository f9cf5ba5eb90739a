/*
 * Sends the personal-account requests, which close the account and load the profile counts,
 * through one lazily created PersonalManager shared by all callers.
 */
package com.belromex.inlife.manager

import com.belromex.app.UrlConstants
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.inlife.model.PersonInfo
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpPostListener

/**
 * Des: 个人相关Manager
 */
class PersonalManager(httpManager: BaseHttpManager) : HttpsManager(httpManager) {
    companion object {
        /** Kotlin callers also read the shared instance as the property manager. */
        val manager: PersonalManager
            /**
             * Naming the getter manager stops it from compiling to getManager(), which would clash
             * with the function of that name below.
             */
            @JvmName("manager") get() = getManager()

        @Volatile
        private var instance: PersonalManager? = null

        fun getManager(): PersonalManager {
            // The outer check skips the lock once the instance exists, and the inner check stops
            // two threads that both saw null from each building one; @Volatile makes the stored
            // reference visible across threads.
            if (instance == null) {
                synchronized(PersonalManager::class.java) {
                    if (instance == null) {
                        instance = PersonalManager(OkHttpManager.getInstance())
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 销户
     */
    fun disableAcount(listener: HttpPostListener<Any>) {
        val url = UrlConstants.getBaseServer() + "ylf/buyer/buyer/disableAccount";
        // Posts with null parameters rather than an empty map, and hands the result to a plain
        // HttpPostListener.
        return resolveJson(url, "post", null, listener);
    }

    /**
     * 获取买手关注数，足迹数，收藏数，优惠券总数
     */
    fun getPersonInfo(listener: HttpPostAdapterListener<PersonInfo>) {
        val url = UrlConstants.getBaseServer() + "ylf/buyer/buyer/show";
        val map: HashMap<String, String> = HashMap()
        // Sends an empty parameter map; the reply is parsed as PersonInfo.
        return  resolveResult(url, "get", map, PersonInfo::class.java, 0, listener);
    }

}
