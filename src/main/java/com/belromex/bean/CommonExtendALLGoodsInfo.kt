/*
 * Wraps an AllGoodsInfo page and reads a new empty one while unset.
 */
package com.belromex.bean

class CommonExtendALLGoodsInfo {
    var page:AllGoodsInfo? = null
        get() {return if (null != field) {
            field
        } else {
            AllGoodsInfo()
        }
        }

}
