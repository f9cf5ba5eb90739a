/*
 * Mutable serializable record with split start and end date parts, string dates, a name, id,
 * pictures, a count and a required flag.
 */
package com.belromex.data

import java.io.Serializable

class CompanyProofSelectedDataInfo() : Serializable {
    var dataType = 0

    var startYear = 0
    var startMonth = 0
    var startDay = 0
    var endYear = 0
    var endMonth = 0
    var endDay = 0

    var name = ""
    /**
     * Stays -100 unless set, which the four-argument constructor always does.
     */
    var id = -100
    var startDate = ""
    var endDate = ""
    var pics = ""
    var num = 1

    /**
     * 是否必填
     */
    var required = false

    constructor(id: Int, required: Boolean, name: String, num: Int) : this() {
        this.id = id
        this.required = required
        this.name = name
        this.num = num
    }
}
