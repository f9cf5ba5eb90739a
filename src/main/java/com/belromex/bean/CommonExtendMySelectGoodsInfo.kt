/*
 * Wraps a MySelectGoodsInfo page; while unset, each read creates a default instance, which
 * toString also prints.
 */
package com.belromex.bean

class CommonExtendMySelectGoodsInfo {
    var page:MySelectGoodsInfo? = null
        get() {return if (null != field) {
            field
        } else {
            MySelectGoodsInfo()
        }
        }

    override fun toString(): String {
        return "CommonExtendMySelectGoodsInfo(page=$page)"
    }


}
