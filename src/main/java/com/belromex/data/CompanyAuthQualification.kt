/*
 * Serializable credential entry; id and industryCredentialId start at -100 and num at 1 until set.
 */
package com.belromex.data

import java.io.Serializable

class CompanyAuthQualification : Serializable {
    var id = -100
    var name = ""
    var endTime = ""
    var startTime = ""
    var material = ""
    var num = 1
    var industryCredentialId = -100
    var sequence = 0
    var required = false

    //    永久、日期，例如：2020-01-10；有效期时间类型（0：日期，1：永久）
    var timeType  = 0
}
