/*
 * Serializable licence and legal-person certificate data: numbers, image fields, start and end
 * dates as strings, and int time types.
 */
package com.belromex.data

import java.io.Serializable

class CompanyCertAuth : Serializable {
    var certType = 0

    // 统一社会信用代码
    var licRegNo = ""

    //营业执照-复印件
    var licImg = ""

    //法人身份证
    var legalCert = ""

    //统一社会信用代码-证件开始时间
    var licStartAt = ""

    //    身份证起始时间
    var legalCertStartAt = ""

    //    证件说明图/身份证照片图
    var legalCertImg = ""

    // 统一社会信用代码证件结束时间
    var licEndAt = ""

    //    身份证到期时间
    var legalCertEndAt = ""

    //    身份证有效时间
    var legalCertTimeType =
            0

    /**
     * Licence counterpart of legalCertTimeType, defaulting to 0.
     */
    var licTimeType =
            0

    //法人
    var legal = ""
}
