/*
 * Serializable model that splits order items in two: usable items, which reuse CancleOrderInfo's
 * entity type, and invalid items that carry their own display text.
 */
package com.belromex.inlife.model

import java.io.Serializable
import java.util.ArrayList

class SelectProductInfo : Serializable{

    var orderItemList: ArrayList<CancleOrderInfo.DisputeJournalItemListEntity>? = null
    var invalidOrderItemList: ArrayList<InvalidOrderItemListEntity>? = null

    class InvalidOrderItemListEntity : Serializable{
        var orderItemId: Long = 0
        var iconImageKey: String? = null
        var itemName: String? = null
        var invalidText: String? = null
    }


}
