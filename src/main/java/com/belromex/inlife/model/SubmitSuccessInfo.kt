/*
 * Serializable result holding the numeric disputeJournalCode, which stays zero until set.
 */
package com.belromex.inlife.model

import java.io.Serializable

class SubmitSuccessInfo : Serializable{
    var disputeJournalCode: Long = 0
}
