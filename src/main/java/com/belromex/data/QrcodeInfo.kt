/*
 * Holds a single qrcode string, which stays null until assigned.
 */
package com.belromex.data

class QrcodeInfo {
    var qrcode: String? = null
}
