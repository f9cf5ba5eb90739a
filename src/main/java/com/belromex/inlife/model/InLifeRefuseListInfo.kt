/*
 * Holds refusal reason templates, starting as an empty list so callers can iterate without null
 * checks.
 */
package com.belromex.inlife.model

class InLifeRefuseListInfo {
    var reasonList:ArrayList<RefuseReasonTemplate> =ArrayList()

    data class RefuseReasonTemplate(
        var id:Long=0,
        var reason:String="",
        var int:Int=0,
        var createdAt:Long=0,
        var updatedAt:Long=0
    )
}
