/*
 * Serializable holder of a Long code and a skip type string, defaulting to zero and empty.
 */
package com.belromex.inlife.model

import java.io.Serializable

class OpSkipeInfo:Serializable{

    var code:Long = 0

    var skipType:String = ""

}
