/*
 * Serializable wrapper around one agreement record with an id, type, name, content, path, status
 * and created and updated times.
 */
package com.belromex.data

import java.io.Serializable

class MerchantEnterAgreementInfo : Serializable {
    var agreement: AgreementInfo? = null

    class AgreementInfo : Serializable {
        /**
         * An explicit no-arg constructor; every field already has a zero or empty default.
         */
        constructor() : super() {}

        var id: Int? = 0

        //协议类型
        var type: Int? = 0

        //协议名称
        var name: String? = ""

        //协议内容
        var content: String? = ""

        //协议url路径
        var path: String? = ""

        //协议状态
        var status: Int? = 0

        //创建时间
        var createdAt: Long? = 0L

        //更新时间
        var updatedAt: Long? = 0L
    }
}
