/*
 * Mutable holder pairing a possibly null image URL with an integer upload status.
 */
package com.belromex.inlife.model

class NewImageMessage {
    var imageUrl:String?=null;
    var upLoadStatus:Int=0



}
