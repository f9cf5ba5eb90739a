/*
 * Renders a dispute journal item as its itemId alone, as text.
 */
package com.belromex.inlife.fragment

import com.belromex.inlife.model.CancleOrderInfo

val ReqReturnReasonItemText = { it: CancleOrderInfo.DisputeJournalItemListEntity ->
    "${it.itemId}"
}
