/*
 * Models a dispute journal record as mutable classes whose fields follow the JSON keys in the
 * sample docs. The outer class wraps one optional detail and its own update stamp. The detail
 * holds amounts, parties, status codes, an apply reason with image proofs, an order summary and a
 * list of item entries. Numbers start at zero and strings, objects and lists start null, so any
 * field never assigned keeps that default and nested entities need null checks.
 */
package com.belromex.inlife.model

class ModificationInfo {
    /**
     * disputeJournalDetail : {"amount":4049.93,"buyerAccountId":10,"code":0,"createdAt":1615273815887,"disputeJournalApplyReason":{"applyReasonTemplateId":14,"disputeJournalReasonImageProofList":[],"id":88022032862269440,"reason":"其他","remarks":""},"disputeJournalItemList":[{"feeInsuranceAmount":0,"inventoryQty":1,"itemAttr":"颜色分类:蓝牙音响;","itemDetailThirdId":"100720607591","itemId":55,"itemImages":[{"id":89861948978741248}],"itemName":"漫步者（EDIFIER）M25 无线蓝牙音响便携式户外迷你小音箱电脑家用小钢炮可线控接听 蓝色","itemPrice":0,"itemPriceAfterDiscount":0,"itemQty":1,"itemTotalPrice":0.01,"paymentHelper":{"betweenThresholds":false,"canPayByBillApp":false,"canPayByBudget":false,"canPayByWeixin":false,"paymentItemSelector":false}}],"disputeJournalOrder":{"buyerAccountId":10,"code":0,"createdAt":1612845114645,"id":88005231250600000,"orderAmount":4049.94,"orderNo":"6004100001","sellerName":"测试店铺123"},"id":88024100399558656,"orderNo":"6004100001","orderStatus":1,"refundClosedType":0,"sponsorType":99,"status":0,"type":0,"updatedAt":1612937735946}
     * updatedAt : 1612937735960
     */
    var disputeJournalDetail: DisputeJournalDetailEntity? = null
    /**
     * This is separate from the detail's own updatedAt, and the sample values differ (…960 against
     * …946).
     */
    var updatedAt = 0L

    class DisputeJournalDetailEntity {
        /**
         * amount : 4049.93
         * buyerAccountId : 10
         * code : 0
         * createdAt : 1615273815887
         * disputeJournalApplyReason : {"applyReasonTemplateId":14,"disputeJournalReasonImageProofList":[],"id":88022032862269440,"reason":"其他","remarks":""}
         * disputeJournalItemList : [{"feeInsuranceAmount":0,"inventoryQty":1,"itemAttr":"颜色分类:蓝牙音响;","itemDetailThirdId":"100720607591","itemId":55,"itemImages":[{"id":89861948978741248}],"itemName":"漫步者（EDIFIER）M25 无线蓝牙音响便携式户外迷你小音箱电脑家用小钢炮可线控接听 蓝色","itemPrice":0,"itemPriceAfterDiscount":0,"itemQty":1,"itemTotalPrice":0.01,"paymentHelper":{"betweenThresholds":false,"canPayByBillApp":false,"canPayByBudget":false,"canPayByWeixin":false,"paymentItemSelector":false}}]
         * disputeJournalOrder : {"buyerAccountId":10,"code":0,"createdAt":1612845114645,"id":88005231250600000,"orderAmount":4049.94,"orderNo":"6004100001","sellerName":"测试店铺123"}
         * id : 88024100399558656
         * orderNo : 6004100001
         * orderStatus : 1
         * refundClosedType : 0
         * sponsorType : 99
         * status : 0
         * type : 0
         * updatedAt : 1612937735946
         */
        var amount = 0.00
        /**
         * applyEndAt and applyStartAt are not in the sample, so they stay 0 unless set.
         */
        var applyEndAt = 0L
        var applyStartAt = 0L
        var buyerAccountId = 0L
        /**
         * buyerName, like sellerAccountId, sellerName and sellerContact below, is missing from the
         * sample and stays null or 0 unless assigned.
         */
        var buyerName: String? = null
        var code = 0L
        var createdAt = 0L
        var disputeJournalApplyReason: DisputeJournalApplyReasonEntity? = null
        /**
         * The item type is nested in CancleOrderInfo rather than declared here, so editing that
         * class changes the shape of this list.
         */
        var disputeJournalItemList: List<CancleOrderInfo.DisputeJournalItemListEntity>? = null
        var disputeJournalOrder: DisputeJournalOrderEntity? = null
        /**
         * Ids are Long because sample values such as 88024100399558656 are outside Int range.
         */
        var id = 0L
        var orderNo: String? = null
        /**
         * These status fields are plain Int codes with no meaning defined here; the sample gives
         * orderStatus 1, refundClosedType 0, sponsorType 99, status 0 and type 0.
         */
        var orderStatus = 0
        var refundClosedType = 0
        var sellerAccountId = 0L
        var sellerName: String? = null
        var sellerContact: String? = null
        var sponsorType = 0
        var status = 0
        var type = 0
        var updatedAt = 0L
        /**
         * In the sample the proof list is empty, and a null list still has to be handled
         * separately.
         */
        class DisputeJournalApplyReasonEntity() {
            /**
             * applyReasonTemplateId : 14
             * disputeJournalReasonImageProofList : []
             * id : 88022032862269440
             * reason : 其他
             * remarks :
             */
            var applyReasonTemplateId = 0L
            var id = 0L
            var reason: String? = null
            var remarks: String? = null
            var disputeJournalReasonImageProofList: List<DisputeJournalReasonImageProofListEntity>? = null
            /**
             * Each proof image has its own id, status and timestamps, and imageUrl may be null.
             */
            class DisputeJournalReasonImageProofListEntity {
                var createdAt = 0L
                var disputeJournalReasonId = 0L
                var id = 0L
                var imageUrl: String? = null
                var status = 0
                var updatedAt = 0L
            }
        }

        /**
         * The sample orderAmount of 4049.94 is 0.01 above the detail amount of 4049.93, so the two
         * are separate values.
         */
        class DisputeJournalOrderEntity() {
            /**
             * buyerAccountId : 10
             * code : 0
             * createdAt : 1612845114645
             * id : 88005231250600000
             * orderAmount : 4049.94
             * orderNo : 6004100001
             * sellerName : 测试店铺123
             */
            var buyerAccountId = 0L
            var buyerMobile: String? = null
            var buyerName: String? = null
            /**
             * distributionAmount and buyerMobile are not in the sample and keep 0.0 or null.
             */
            var distributionAmount: Double = 0.0
            var id = 0L
            var orderAmount: Double = 0.0
            var orderNo: String? = null
            var orderStatus = 0
            var sellerAccountId = 0L
            var sellerName: String? = null
        }
    }
}
