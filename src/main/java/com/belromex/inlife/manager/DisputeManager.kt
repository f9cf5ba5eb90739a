/*
 * Wraps each after-sales (dispute) endpoint in one method. Each method builds the URL from
 * UrlConstants.getBaseServer() and hands it to an inherited helper: resolveResult for get, put and
 * post calls with an optional parameter map, or jsonResolveResult and jsonResolvePut for bodies
 * serialised with Gson. The reply is parsed into the given model class, or not parsed where null
 * is passed, and delivered to the caller's listener. All callers share one instance created lazily
 * by getManager.
 */
package com.belromex.inlife.manager

import com.belromex.app.UrlConstants
import com.belromex.compontlib.http.HttpsManager
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.data.RefundDetailData
import com.belromex.inlife.model.CancleOrderInfo
import com.belromex.inlife.model.InLifeSaleFinishListInfo
import com.belromex.inlife.model.ModificationInfo
import com.belromex.inlife.model.OpSkipeInfo
import com.belromex.inlife.model.ReturnPriceInfo
import com.belromex.inlife.model.ReturnReasonsInfo
import com.belromex.inlife.model.SelectProductInfo
import com.belromex.inlife.model.SubmitSuccessInfo
import com.belromex.inlife.model.UpLoadImageInfo
import com.google.gson.Gson
import org.kymjs.kjframe.http.impl.BaseHttpManager
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener

/**
 * Des: 售后(退款、退货)Manager. The dispute endpoints sit beside InLifeShopManager's
 * application/cancel/reasons calls under ylf/buyer/buyer/disputes.
 */
class DisputeManager(httpManager: BaseHttpManager) : HttpsManager(httpManager) {

    companion object {
        /**
         * Makes the instance written inside the lock visible to threads that read it outside the
         * lock.
         */
        @Volatile
        private var instance: DisputeManager? = null

        /** Kotlin callers also read the shared instance as the property manager. */
        val manager: DisputeManager
            /**
             * Delegates to getManager, so both routes give the same object. From Java this getter
             * is named manager(), because the default getManager() would clash with the function
             * below.
             */
            @JvmName("manager") get() = getManager()

        fun getManager(): DisputeManager {
            if (instance == null) {
                synchronized(DisputeManager::class.java) {
                    if (instance == null) {
                        instance = DisputeManager(OkHttpManager.getInstance())
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 售后列表
     */
    fun getDisputeListInfo(pageNum: Int, listener: HttpPostAdapterListener<InLifeSaleFinishListInfo>) {
        // The page number goes into the query string, so one method serves every page.
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes?pageNum=" + pageNum, "get", null, InLifeSaleFinishListInfo::class.java, 0, listener)
    }

    /**
     * 售后详情
     * @param disputeCode 售后单号
     */
    fun getBuyerDisputes(disputeCode: String, listener: HttpPostAdapterListener<RefundDetailData>) {
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/code/" + disputeCode, "get", null, RefundDetailData::class.java, 0, listener)
    }

    /**
     * 撤销售后申请
     * @param updatedAt 详情的更新时间, 服务端据此判断详情是否已变
     */
    fun rescissionBuyerDisputes(disputeCode: String, updatedAt: String, listener: HttpPostAdapterListener<Any>) {
        // A PUT with no body and no result class; updatedAt travels as the tStamp query value.
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/code/" + disputeCode + "/rescission?tStamp=" + updatedAt, "put", null, null, 0, listener)
    }

    /**
     * 售后留言
     * @param images 已上传图片路径, 逗号分隔
     */
    fun commitDisputeMessage(disputeNo: String, message: String, images: String, updatedAt: String, listener: HttpPostAdapterListener<Any>) {
        val map = HashMap<String, String>()
        map["message"] = message
        map["images"] = images
        map["updatedAt"] = updatedAt
        // The three fields go as a form map with post, and images is sent as given.
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/code/" + disputeNo + "/message", "post", map, null, 0, listener)
    }

    /**
     * 上传凭证图片
     * @param image Base64 图片
     */
    fun upLoadImage(image: String, listener: HttpPostAdapterListener<UpLoadImageInfo>) {
        val map = HashMap<String, String>()
        map["image"] = image
        // The whole Base64 string goes in one form field, and the reply is parsed as
        // UpLoadImageInfo.
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/image", "post", map, UpLoadImageInfo::class.java, 0, listener)
    }

    /**
     * 修改售后时取回原申请
     */
    fun getModification(disputeCode: Long, listener: HttpPostAdapterListener<ModificationInfo>) {
        // disputeCode is a Long here but a String elsewhere; the code joins it into the path the
        // same way.
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/code/" + disputeCode + "/modification", "get", null, ModificationInfo::class.java, 0, listener)
    }

    /**
     * 售后原因, 与 InLifeShopManager.reasonsList 同一接口, 按商品与售后类型筛选
     */
    fun getOrderReturnReason(itemIds: String, disputeJournalType: Int, listener: HttpPostAdapterListener<ReturnReasonsInfo>) {
        val map = HashMap<String, String>()
        map["itemIds"] = itemIds
        map["disputeJournalType"] = disputeJournalType.toString()
        // A get with a parameter map; the int type is sent as its decimal string.
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/reasons", "get", map, ReturnReasonsInfo::class.java, 0, listener)
    }

    /**
     * 可退金额
     * @param disputeItemArgs itemId_数量, 逗号分隔
     */
    fun getOrderReturnPrice(orderNo: String, disputeItemArgs: String, applyReasonTemplateId: String, listener: HttpPostAdapterListener<ReturnPriceInfo>) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo
        map["disputeItemArgs"] = disputeItemArgs
        map["applyReasonTemplateId"] = applyReasonTemplateId
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/price", "get", map, ReturnPriceInfo::class.java, 0, listener)
    }

    /**
     * 可申请售后的商品
     * @param edit 1 修改已有售后, 0 新售后
     */
    fun getSelectProduct(orderNo: String, edit: Int, listener: HttpPostAdapterListener<SelectProductInfo>) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo
        map["edit"] = edit.toString()
        // edit is sent as the string "1" or "0".
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/items", "get", map, SelectProductInfo::class.java, 0, listener)
    }

    /**
     * 提交售后申请
     */
    fun submitCancelOrderAfterSales(data: CancleOrderInfo, listener: HttpPostAdapterListener<SubmitSuccessInfo>) {
        // The whole CancleOrderInfo is serialised to one JSON body, and the reply is parsed as
        // SubmitSuccessInfo.
        jsonResolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes", Gson().toJson(data), SubmitSuccessInfo::class.java, 0, listener)
    }

    /**
     * 修改售后申请
     */
    fun submitEditCancelOrderAfterSales(data: CancleOrderInfo, listener: HttpPostAdapterListener<Any>) {
        // Same URL and JSON body as submitCancelOrderAfterSales, but sent with PUT, and the reply
        // is typed only as Any.
        jsonResolvePut(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes", Gson().toJson(data), Any::class.java, listener)
    }

    /**
     * 订单详情的售后按钮: 服务端决定跳转(cancel, dispute, detail)
     */
    fun submitOpSkip(orderNo: String, disputeCode: String, listener: HttpPostAdapterListener<OpSkipeInfo>) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo
        map["disputeCode"] = disputeCode
        resolveResult(UrlConstants.getBaseServer() + "ylf/buyer/buyer/disputes/skip", "get", map, OpSkipeInfo::class.java, 0, listener)
    }

    /**
     * 再次购买: 订单商品重新加入购物车
     */
    fun buyAgain(orderNo: String, listener: HttpPostAdapterListener<Any>) {
        // Sits under ylf/trade rather than the dispute path: a post with no body and no result
        // class.
        resolveResult(UrlConstants.getBaseServer() + "ylf/trade/order/" + orderNo + "/again", "post", null, null, 0, listener)
    }
}
