/*
 * A one-method callback contract; implementers define updateNewMessage, which takes no arguments.
 */
package com.belromex.app

interface SuperMarketInterFace{
    fun updateNewMessage()
}
