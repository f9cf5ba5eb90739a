/*
 * Holds one page of LuckyMoneyInfo entries together with its paging counters.
 */
package com.belromex.inlife.model

import com.belromex.data.LuckyMoneyInfo

class RedBagInfo {

    /**
     * Starts as an empty page, so reading it never yields null.
     */
    var redBagPage:RedBagPage = RedBagPage()

    data class RedBagPage(
        var pageNumb:Int = 0,
        var pageSize:Int = 0,
        var size:Int = 0,
        var startRow:Int = 0,
        var endRow:Int = 0,

        var list:ArrayList<LuckyMoneyInfo> = ArrayList(),
        var pages:Int = 0
    )


}
