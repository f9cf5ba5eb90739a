/*
 * Models a refund dispute's detail: update time, user coordinates and store address, plus a
 * dispute summary that nests journal items and change summaries, which in turn carry label
 * entries. Most nullable fields have getters that return an empty string, an empty list or a new
 * summary when unset, so readers see no nulls. These defaults are built on each read and never
 * stored back.
 */
package com.belromex.data

import android.text.TextUtils
import com.belromex.bean.DisputeType

class RefundDetailData {

    /**
     * 最后一次更新时间
     */
    var updatedAt = 0L

    /**
     * 用户纬度
     */
    var latitude: String? = null

    /**
     * 用户经度
     */
    var longitude: String? = null

    /**
     * 商家门店地址
     */
    var storeAddress: String? = null

    /**
     * When unset, each read builds a new empty summary, so changes made to that instance are
     * dropped; assign a summary here before filling it in.
     */
    var disputeJournalSummary: DisputeJournalSummary? = null
        get() = field ?: DisputeJournalSummary()

    inner class DisputeJournalSummary {

        /**
         * 申请原因
         */
        var disputeApplyReason: String? = null
            get() = field ?: ""

        /**
         * 异常流水ID
         */
        var disputeJournalId: String? = null
            get() = field ?: ""

        /**
         * 异常流水编号
         */
        var disputeJournalCode: String? = null
            get() = field ?: ""

        /**
         * 异常状态
         */
        var disputeStatus = 0

        /**
         * 消息标题
         */
        var operateTitle: String? = null
            get() = field ?: ""

        /**
         * 动态标题参数
         */
        var operateTitleArgsText: String? = null
            get() = field ?: ""

        /**
         * 最后一次更新时间
         */
        var updatedAt = 0L

        /**
         * 异常类型
         */
        var disputeType = 0

        /**
         * 动态标题参数类型
         */
        var operateTitleArgsType: String? = null

        /**
         * 获取异常类型
         */
        fun getDisputeTypeText(): String {
            // Compares the stored code with the two enum indexes in turn; any value matching
            // neither, including the default 0 unless one index is 0, reads as an order
            // cancellation.
            return when {
                DisputeType.REFUND.index == disputeType -> "仅退款"
                DisputeType.REFUND_GOODS.index == disputeType -> "退货退款"
                else -> "取消订单"
            }

        }

        /**
         * 退款异常金额
         */
        var amount = 0.0

        /**
         * 订单编号
         */
        var orderNo: String? = null
            get() = field ?: ""

        /**
         * 动态变更摘要
         */
        var dynamicChangeSummaryList: MutableList<DynamicChangeSummary>? = null
            get() = field ?: mutableListOf()

        /**
         * 流水明细项
         */
        var disputeJournalItems: MutableList<DisputeJournalItem>? = null
            get() = field ?: mutableListOf()
            set(value) {
                // Stores null as given, after which the getter yields a fresh empty list on every
                // read.
                field = value
            }
    }

    inner class DisputeJournalItem {

        /**
         * 流水明细项ID
         */
        var itemId: String? = null
            get() = field ?: ""

        /**
         * 商品名称
         */
        var itemName: String? = null
            get() = field ?: ""

        /**
         * 数量
         */
        var itemCount = 0

        /**
         * 商品图片Key
         */
        var itemIconImageKey: String? = null
            get() = field ?: ""
    }

    inner class DynamicChangeSummary {

        /**
         * 标题
         */
        var title: String? = null
            get() = field ?: ""

        /**
         * 动态时间
         */
        var dynamicTime = 0L

        /**
         * 操作方logo
         */
        var operatorLogo: String? = null
            get() = field ?: ""


        /**
         * 图片凭证
         */
        var imageProofUrlList: MutableList<String>? = null
            get() = field ?: mutableListOf()
            set(value) {
                field = value
            }

        /**
         * 去掉空地址后的图片凭证，从后往前删除以保持下标有效
         */
        fun getImageUrlList(): MutableList<String>{
            val deleteList= mutableListOf<Int>()
            // Walking from the last index down fills deleteList in descending order, so each
            // removeAt leaves the pending indexes valid: ["a", "", "b", ""] collects 3 then 1 and
            // ends as ["a", "b"]. TextUtils.isEmpty matches only zero length, so " " stays.
            for (j in imageProofUrlList!!.size-1 downTo 0){
                if(TextUtils.isEmpty(imageProofUrlList!![j])){
                    deleteList.add(j)
                }
            }
            deleteList.forEach {
                imageProofUrlList!!.removeAt(it)
            }
            // Edits the stored list in place; with a null field each getter call makes a new empty
            // list, so nothing is stored and an empty list comes back.
            return imageProofUrlList!!
        }
        /**
         * 标签动态
         */
        var labelShowList: MutableList<LabelShow>? = null
            get() = field ?: mutableListOf()
            set(value) {
                field = value
            }
    }


    inner class LabelShow {
        /**
         * 关键字
         */
        var key: String? = null
            get() = field ?: ""

        /**
         * 内容
         */
        var content: String? = null
            get() = field ?: ""
    }
}
