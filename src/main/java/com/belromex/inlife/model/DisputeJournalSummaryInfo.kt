/*
 * Wraps one dispute journal summary; every field has a default, so a new instance already holds an
 * empty summary with an empty, non-null status list.
 */
package com.belromex.inlife.model

class DisputeJournalSummaryInfo {
    var disputeJournalSummary=DisputeJournalSummary()

    data class DisputeJournalSummary(
        var disputeJournalId:Long=0L,
        var disputeJournalCode:Long=0L,
        var amount:Double=0.0,
        var orderNo:String="",
        var status:Int=0,
        var operateTitle:String="",
        var updatedAt:Long=0L,
        var statusJournalSummaryList:ArrayList<StatusJournalSummaryList> = arrayListOf(),
    )

    /**
     * Each entry is one timed status step; only key may be null.
     */
    data class StatusJournalSummaryList(
        var time:Long=0,
        var title:String="",
        var key:String?=null,
        var content:String="",
    )
}
