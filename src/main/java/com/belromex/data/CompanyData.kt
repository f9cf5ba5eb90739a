/*
 * Groups a company's base and cert auth records with two qualification lists, which start empty
 * but accept null.
 */
package com.belromex.data

import java.io.Serializable

class CompanyData : Serializable {
    var companyBaseAuth: CompanyBaseAuth? = null
    var companyCertAuth: CompanyCertAuth? = null

    var companyAuthQualifications: ArrayList<CompanyAuthQualification>? = ArrayList()
    var industryCredentialMetaProperties: ArrayList<CompanyAuthQualification>? = ArrayList()
}
