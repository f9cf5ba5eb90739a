/*
 * Wraps one page of promotion detail records along with its paging counters.
 */
package com.belromex.data

class PromotePageInfo {
    var page: Page = Page()

    class Page {
        var pageNum: Int = 0
        var pageSize: Int = 0
        var pages: Int = 0
        var size: Int = 0
        var list: ArrayList<PromoteDetailInfo> = ArrayList<PromoteDetailInfo>()
    }
}
