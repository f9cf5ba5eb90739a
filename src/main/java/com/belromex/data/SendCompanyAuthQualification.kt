/*
 * Serializable holder for one qualification entry; its text fields default to empty strings rather
 * than null.
 */
package com.belromex.data

import java.io.Serializable

class SendCompanyAuthQualification : Serializable {
    var required: Boolean = false
    var timeType: Int = 0
    var name = ""
    var startTime = ""
    var endTime = ""
    var material = ""
    var num = 1
    var industryCredentialId = -100
}
