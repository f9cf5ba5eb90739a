/*
 * Colon-joins itemId, skuId and itemCount, for example "5:12:2".
 */
package com.belromex.inlife.fragment

import com.belromex.inlife.model.CancleOrderInfo

val SubmitActionItemText = { it: CancleOrderInfo.DisputeJournalItemListEntity ->
    "${it.itemId}:${it.skuId}:${it.itemCount}"
}
