/*
 * Joins itemId, skuId and itemCount with colons, for example 5, 12 and 2 give "5:12:2".
 */
package com.belromex.inlife.fragment

import com.belromex.inlife.model.CancleOrderInfo

val ReqReturnPriceItemText = { it: CancleOrderInfo.DisputeJournalItemListEntity ->
    "${it.itemId}:${it.skuId}:${it.itemCount}"
}
