/*
 * Groups the base and certificate auth parts with a qualification list that starts empty.
 */
package com.belromex.data

class SendCompanyData {
    var companyBaseAuth: CompanyBaseAuth? = null
    var companyCertAuth: CompanyCertAuth? = null
    var authQualifications = ArrayList<SendCompanyAuthQualification>()

    var draft: Int = 0
}
