/*
 * Serializable wrapper around a nullable, initially null list of MainCategoryInfo.
 */
package com.belromex.data

import java.io.Serializable
import java.util.ArrayList

/**
 *    全部分类
 */
class AllCategoryData : Serializable {

    var list: ArrayList<MainCategoryInfo>? = null


}
