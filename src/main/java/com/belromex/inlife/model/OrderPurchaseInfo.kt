/*
 * Mutable holder for an order checkout: the user's choices (address, note, red bag, invoice
 * header, card use, stock-out handling) sit in plain vars, and the priced purchase data sits in
 * nested data classes. Reading postOrder copies these choices, plus the shop and token ids from
 * purchase, into an OrderConfirmRequest and returns it as Gson JSON.
 */
package com.belromex.inlife.model

import com.google.gson.Gson
import com.belromex.data.LuckyMoneyInfo
import java.io.Serializable

class OrderPurchaseInfo {
    var invoiceHeaderId: Long = 0L
    var redbagId: Long = 0L
    /**
     * Starts as an empty PurchaseInfo, so postOrder sends shopId 0 and tokenId 0 until a loaded
     * purchase replaces it.
     */
    var purchase = PurchaseInfo()
    var radbagFree = ""
    var selectItem = -1
    var message = ""
    var addressId = ""
    var cartLineIds = ArrayList<Long>()
    var cardUse = true
    var radbagAllList = ArrayList<LuckyMoneyInfo>()
    var stockOutDisposeType = "1"
    data class PurchaseInfo(
            var sellerShopName: String? = null,
            var purchaseItemList: ArrayList<PurchaseItem> = ArrayList(),
            var purchaseItemWarnList: ArrayList<PurchaseItem> = ArrayList(),
            var orderAmount: Double = 0.0,
            var redBagMap: RedBagMap = RedBagMap(),
            var shippingFee: Double = 0.0,
            var totalAmount: Double = 0.0,
            var tokenId: Long = 0L,
            var address: AddressListInfo.AddressListModel? = null,
            var distributionDate: String = "",
            var shanxi: Boolean = false,
            var shopId: Long = 0L,
            var giftCardAmount: Double = 0.0,
            var hasInvoiceHeader: Boolean = false
    )

    /**
     * Splits lucky money entries into usable and disabled lists, and holds one default entry that
     * is never null.
     */
    data class RedBagMap(var usable: ArrayList<LuckyMoneyInfo> = ArrayList()
                    , var disabled: ArrayList<LuckyMoneyInfo> = ArrayList()
                    , var defaultRedBag: LuckyMoneyInfo = LuckyMoneyInfo())

    /**
     * Implements Serializable so items can be passed through Java serialization.
     */
    data class PurchaseItem(
            var itemId: Long = 0L,
            var purchaseOrderId: Long = 0L,
            var itemSkuId: Long = 0L,
            var number: Int = 0,
            var salePrice: Double = 0.0,
            var singleUnitPrice: Double = 0.0,
            var name: String = "",
            var itemName: String = "",
            var unitPrice: Double = 0.0,
            var originalPrice: Double = 0.0,
            var iconImageKey: String = "",
            var skuDesc: String = "",
            var itemSkuName: String = "",
            var disputeStatus: Int = 0,
            var warnMessage: String = "",
            var categoryIds: String = "",
            var disputeCode: Long = 0L
    ) : Serializable

    //构建订单JSON
    val postOrder: String get() {
        purchase.purchaseItemList.forEach {
            cartLineIds.add(it.itemId)
        }
        // orderFrom is always 2; shopId and tokenId come from purchase, and every other argument
        // comes from this holder's own vars.
        val bean = OrderConfirmRequest(addressId = addressId,
                comment = message,
                orderFrom = 2,
                shopId = purchase.shopId,
                redbagId = redbagId,
                tokenId = purchase.tokenId,
                stockOutDisposeType = stockOutDisposeType,
                cardUse = cardUse,
                invoiceHeaderId = invoiceHeaderId)
        // A new Gson instance is created on every read of postOrder.
        return Gson().toJson(bean)
    }
}
