/*
 * Holds one return or cancellation dispute request and is Serializable; several setters copy a
 * value into a second field so that both names are filled. Setting the reason entity fills the
 * template id and the reason text, and setting myState updates Edit. In each item, number fills
 * both counts, while the icon key, sku id and sku description copy into their paired fields.
 * Writing a paired field directly afterwards makes the two disagree.
 */
package com.belromex.inlife.model

import java.io.Serializable

class CancleOrderInfo : Serializable {
    var amount: Double=0.0
    var buyerAccountId: Long =0L
    var buyerName: String? = null
    var buyerMobile: String? = null
    var code: Long=0L
    var createdAt: Long=0L
    var customerPrice: Double=0.0
    /**
     * A null entity sets applyReasonTemplateId to -1 and reason to an empty string; an entity with
     * id 7 sets it to 7.
     */
    var customerReasonListEntity: ReturnReasonsInfo.ReasonListEntity? = null
        get() = field
        set(value) {
            field = value
            applyReasonTemplateId=value?.id?:-1
            reason=value?.reason?:""
        }
    var disputeJournalItemList: ArrayList<DisputeJournalItemListEntity>? = null
    var disputeJournalType: Int = 0
    var id: Long = 0L
    var myAddOrDelete = false
    var orderStatus: Int = 0
    var returnPriceInfo: ReturnPriceInfo? = null
    var sellerAccountId: Long = 0L
    var sellerContact: String? = null
    var sellerName: String? = null
    var sponsorType: Int = 0
    var status: Int = 0
    var type: Int = 0
    var updatedAt: Long = 0L
    var orderNo = ""
    // States 1 and 3 clear Edit, states 2 and 4 set it; other states leave it unchanged
    var myState = -1
        set(value) {
            field = value
            Edit = when (value) {
                1 -> 0
                2 -> 1
                3 -> 0
                4 -> 1
                else -> return
            }
        }

    /**
     * Stays -1 until myState is first set to a value from 1 to 4.
     */
    var Edit = -1 //1需要edit 0 不需

    var itemIds=""
    var applyReasonTemplateId:Long=0L
    var applyStartAt:Long=0L//申请时间默认0
    var disputeItemArgs=""

    var reason=""
    var remarks=""
    var imageProofs:String=""

    class DisputeJournalItemListEntity:Serializable {
        /**
         * Setting number to 3 makes itemCount and actualReturnsCount both 3; changing either count
         * later does not touch number.
         */
        var number=0
        set(value) {
            field = value
            itemCount=value
            actualReturnsCount=value

        }
         var articleNumber: String? = null
        var brief: String? = null
        var iconImageKey: String? = null
        get() = field
        set(value) {
            field=value
            itemIconImageKey=value
        }
        var itemIconImageKey: String? = null
         var itemId: Long=0L
        var itemCount: Int=0
        var actualReturnsCount: Int=0
         var itemName: String? = null
        var itemSkuId: Long=0L
        get() = field
        set(value) {
            field=value
            skuId=value
        }
        var skuId: Long=0L
        var marketPrice: Double=0.0
         var purchaseOrderId: Long=0L
         var salePrice: Double=0.0
        var skuDesc: String? = null
            get() = field
            set(value) {
                field = value
                skuPropertyNames=value
            }
        var skuPropertyNames: String?=null
         var skuSalePrice: Double=0.0
        var id:Long=0L
        var skuMarketPrice: Double=0.0

        var checked:Boolean=false
        var disputeStatus:Int = 0
    }
}
