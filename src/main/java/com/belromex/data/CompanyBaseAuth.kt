/*
 * Serializable company name, address and recruit text, with province and city as code-name pairs.
 */
package com.belromex.data

import java.io.Serializable

class CompanyBaseAuth : Serializable {
    var companyName = ""

    //    省市区，省编码
    var companyProvinceCode = ""

    var companyProvince = ""

    var companyCityCode = ""

    var companyCity = ""

    var companyAddress = ""

    var recruit = ""
}
