/*
 * Each method builds a URL from UrlConstants.getBaseServer() plus a path, may fill a
 * String-to-String parameter map, and passes the URL, an HTTP method name, the map, an expected
 * result class and the caller's listener to the inherited resolveResult. None of the methods
 * returns a value; only the listener the caller supplies receives the outcome. The methods keep no
 * state between calls. One shared instance is created lazily in the companion object around
 * OkHttpManager's instance and is reached through getManager() or the manager property.
 */
package com.belromex.manager

import com.belromex.app.UrlConstants
import com.belromex.bean.CommonExtendALLGoodsInfo
import com.belromex.bean.CommonExtendMySelectGoodsInfo
import com.belromex.bean.DistributionCenterInfo
import com.belromex.bean.DistributionRegulationInfo
import com.belromex.bean.InvalidGoodsInfo
import com.belromex.bean.JoinExtendInfo
import com.belromex.bean.MainExtendInfoInfo
import com.belromex.bean.MoreGoodsInfo
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.data.CashListInfo
import com.belromex.data.CashbackSubsidiaryInfo
import com.belromex.data.PromotePageInfo

import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.utils.StringUtils

class DistributionManager : HttpsManager {
    /**
     * Takes any BaseHttpManager; the companion object passes OkHttpManager.getInstance().
     */
    constructor(httpManager: BaseHttpManager) : super(httpManager) {}
    /**
     * 获取分销计划中心
     *
     */
    fun getDistributetionInfo(listener: HttpPostAdapterListener<DistributionRegulationInfo>) {
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user/index", "get",
                null, DistributionRegulationInfo::class.java, 0, listener)
    }

    /**
     * 我的分销中心
     *
     */
    fun getDistributetionCenterInfo(listener: HttpPostAdapterListener<DistributionCenterInfo>) {
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_account/center", "get",
                null, DistributionCenterInfo::class.java, 0, listener)
    }

    /**
     * 我的赚币记录
     *
     * @param id 最后Id
     */
    fun getCashbackSubsidiary(id: String, listener: HttpPostAdapterListener<CashbackSubsidiaryInfo>) {
        // The id is concatenated straight into the query string, so id "57" requests
        // ".../ds_user_settled/list?lastId=57".
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_settled/list?lastId=" + id, "get",
                null, CashbackSubsidiaryInfo::class.java, 0, listener)
    }

    /**
     * 获取主推计划信息
     *
     */
    fun getDistributetionMainExtendInfo(planId: String, listener: HttpPostAdapterListener<MainExtendInfoInfo>) {
        val params = HashMap<String, String>()
        // planId is sent only when StringUtils.isEmpty rejects it as empty; otherwise the map is
        // still passed, just without entries.
        if (!StringUtils.isEmpty(planId)) {
            params["planId"] = planId
        }
        resolveResult(UrlConstants.getBaseServer() + "buyer/distributorship/shop_plan", "get",
                params, MainExtendInfoInfo::class.java, 0, listener)
    }

    /**
     * 获取加入计划信息
     *
     */
    fun getDistributetionJoinExtendInfo(planId: String, listener: HttpPostAdapterListener<JoinExtendInfo>) {
        val params = HashMap<String, String>()
        // Same optional-planId rule as getDistributetionMainExtendInfo.
        if (!StringUtils.isEmpty(planId)) {
            params["planId"] = planId
        }
        resolveResult(UrlConstants.getBaseServer() + "buyer/distributorship/applied_plan", "get",
                params, JoinExtendInfo::class.java, 0, listener)
    }

    /**
     * 获取失效计划信息
     *
     */
    fun getInvalidGoodsInfo(planId: String, listener: HttpPostAdapterListener<InvalidGoodsInfo>) {
        val params = HashMap<String, String>()
        // Unlike the two methods above, planId is always put into the map here, whatever its
        // value.
        params["planId"] = planId
        resolveResult(UrlConstants.getBaseServer() + "buyer/distributorship/invalid_plan", "get",
                params, InvalidGoodsInfo::class.java, 0, listener)
    }

    /**
     * 获取更多计划商品
     */
    fun getDistributetionMoreGoods(planId: String, sort: String, listener: HttpPostAdapterListener<MoreGoodsInfo>) {
        val params = HashMap<String, String>()
        params["planId"] = planId
        // sort is optional, but planId above is always added.
        if (!StringUtils.isEmpty(sort)) {
            params["sort"] = sort
        }
        resolveResult(UrlConstants.getBaseServer() + "buyer/distributorship/more_item", "get",
                params, MoreGoodsInfo::class.java, 0, listener)
    }

    /**
     * 获取参与的计划商品
     */
    fun getCommonExtendMySelectGoodsInfo(sort: String, sortType: String, pageNo: String, listener: HttpPostAdapterListener<CommonExtendMySelectGoodsInfo>) {
        val params = HashMap<String, String>()
        // This is the only list request that fixes the page size, at "10";
        // getCommonExtendALLGoodsInfo sends no pageSize key.
        params["pageSize"] = "10"
        params["sort"] = sort
        params["sortType"] = sortType
        params["pageNo"] = pageNo
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_item/my_list", "get",
                params, CommonExtendMySelectGoodsInfo::class.java, 0, listener)
    }

    /**
     * 获取商家计划商品列表
     */
    fun getCommonExtendALLGoodsInfo(sort: String, sortType: String, pageNo: String, listener: HttpPostAdapterListener<CommonExtendALLGoodsInfo>) {
        val params = HashMap<String, String>()
        // The sort, sortType and pageNo values are put into the map unconditionally, so an empty
        // value is still sent as a key.
        params["sort"] = sort
        params["sortType"] = sortType
        params["pageNo"] = pageNo
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_item/list", "get",
                params, CommonExtendALLGoodsInfo::class.java, 0, listener)
    }

    fun choose(itemId: Long, listener: HttpPostAdapterListener<Any>) {
        // The Long itemId is turned into text by string concatenation, so 1024 gives
        // "save?itemId=1024". The request is a "post" with no parameter map and no result class.
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_item/save?itemId=" + itemId, "post",
                null, null, 0, listener)
    }

    fun apply(planId: String, listener: HttpPostAdapterListener<Any>) {
        // Same form as choose: a "post" with planId in the URL and no map or result class.
        resolveResult(UrlConstants.getBaseServer() + "buyer/distributorship/apply?planId=" + planId, "post",
                null, null, 0, listener)
    }

    /**
     * 推广页面收益
     */
    fun getPromoteDetail(status: Int, pageNum: Int, listener: HttpPostAdapterListener<PromotePageInfo>) {
        // Both ints go into the query string, so status 1 and pageNum 2 give
        // "ds_detail?status=1&pageNumber=2". The key here is pageNumber, while getReflectDetail
        // uses pageNum.
        resolveResult(UrlConstants.getBaseServer() + "buyer/distributorship/ds_detail?status=" + status + "&pageNumber=" + pageNum, "get",
                null, PromotePageInfo::class.java, 0, listener)
    }

    /**
     * 提现
     */
    fun applyCash(amount: String, listener: HttpPostAdapterListener<Any>) {
        val params = HashMap<String, String>()
        params["amount"] = amount
        // The amount is sent as a map parameter on a "get" request, and no result class is given.
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_account/apply_cash", "get",
                params, null, 0, listener)
    }

    /**
     * 获取提现详情
     */
    fun getReflectDetail(year: String, month: String, pageNum: Int, listener: HttpPostAdapterListener<CashListInfo>) {
        // The path keeps a slash before the "?", and year, month and pageNum are concatenated in
        // that order.
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_account/cash_list/?year=" + year + "&month=" + month + "&pageNum=" + pageNum, "get",
                null, CashListInfo::class.java, 0, listener)
    }

    /**
     * 发送短信验证码
     */
    fun sendCode(userAccount: String, listener: HttpPostAdapterListener<Any>) {
        val params = HashMap<String, String>()
        // Uses the same userAccount key that checkCode sends together with name and code.
        params["userAccount"] = userAccount
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_account/send_code", "get",
                params, null, 0, listener)
    }

    /**
     * 向申请的手机号发送验证码
     */
    fun sendApplyMobile(applyMobile: String, listener: HttpPostAdapterListener<Any>) {
        val params = HashMap<String, String>()
        // The phone number goes under applyMobile, the same key that validateApplyMobile sends
        // with dynamicCode.
        params["applyMobile"] = applyMobile
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user/send/apply_mobile", "get",
                params, null, 0, listener)
    }

    /**
     * 校验申请的验证码
     */
    fun validateApplyMobile(applyMobile: String, dynamicCode: String, listener: HttpPostAdapterListener<Any>) {
        val params = HashMap<String, String>()
        params["applyMobile"] = applyMobile
        params["dynamicCode"] = dynamicCode
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user/validate/apply_mobile/code", "get",
                params, null, 0, listener)
    }

    /**
     * 效验发送的验证码
     */
    fun checkCode(name: String, userAccount: String, code: String, listener: HttpPostAdapterListener<Any>) {
        val params = HashMap<String, String>()
        // Puts three keys into the map (name, userAccount and code) and passes no result class.
        params["name"] = name
        params["userAccount"] = userAccount
        params["code"] = code
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_account/check_code", "get",
                params, null, 0, listener)
    }

    /**
     * 发送短信验证码
     */
    fun sendUpdateCode(listener: HttpPostAdapterListener<Any>) {
        // Needs no parameters, unlike sendCode, which names the account explicitly.
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_account/send_update_code", "get",
                null, null, 0, listener)
    }

    /**
     * 校验发送验证码
     */
    fun checkUpdateCode(code: String, listener: HttpPostAdapterListener<Any>) {
        val params = HashMap<String, String>()
        // Sends only the code, with no account key, unlike updateAccount.
        params["code"] = code
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_account/check_update_code", "get",
                params, null, 0, listener)
    }

    /**
     * 修改账号
     */
    fun updateAccount(userAccount: String, code: String, listener: HttpPostAdapterListener<Any>) {
        val params = HashMap<String, String>()
        // Sends the new userAccount together with a code, under the same keys that checkCode uses.
        params["userAccount"] = userAccount
        params["code"] = code
        resolveResult(UrlConstants.getBaseServer() + "buyer/ds_user_account/update_account", "get",
                params, null, 0, listener)
    }

    /**
     * Holds the lazily created shared instance; nothing here ever resets it once it is set.
     */
    companion object {
        /** Kotlin callers also read the shared instance as the property manager. */
        val manager: DistributionManager
            /**
             * The default JVM getter for manager would be getManager(), which would clash with the
             * function below, so the getter is renamed manager().
             */
            @JvmName("manager") get() = getManager()

        /**
         * Volatile makes the assignment inside the lock visible to threads that read instance
         * without taking the lock.
         */
        @Volatile
        private var instance: DistributionManager? = null
        fun getManager(): DistributionManager {
            if (instance == null) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating an instance.
                synchronized(DistributionManager::class.java) {
                    if (instance == null) {
                        // Every caller of getManager() shares this one OkHttpManager-backed
                        // instance.
                        val core = OkHttpManager.getInstance()
                        instance = DistributionManager(core)
                    }
                }
            }
            // At this point instance was either already set or was just assigned under the lock,
            // so the !! finds it non-null.
            return instance!!
        }
    }
}
