/*
 * Holds a type code and a list of goods, each built from six nullable constructor properties.
 */
package com.belromex.bean

import java.util.ArrayList

class TestCollageDetail {
    var type: Int = 0
    var goods: List<CollageGood> = ArrayList()

    class CollageGood(var goodIcon: String?, var name: String?,
                      var price: Float?, var oldPrice: Float?,
                      var memberNum: String?, var collageNum: String?)
}
