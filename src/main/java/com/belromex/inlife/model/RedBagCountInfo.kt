package com.belromex.inlife.model

/**
 * Each count is a read-only val that defaults to 0, with no setters.
 */
class RedBagCountInfo {

    //可使用
    val canUseCount: Int = 0
    //已使用
    val useCount: Int = 0
    //已失效
    val loseCount: Int = 0
    //已作废
    val invalidCount: Int = 0
}
