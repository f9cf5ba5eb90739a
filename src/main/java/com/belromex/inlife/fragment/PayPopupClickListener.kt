/*
 * Reacts to the pay popup: both callbacks close it, and only onClick reloads the order details
 * through initHttp.
 */
package com.belromex.inlife.fragment

import com.belromex.inlife.popupwindow.InLifePayPopupWindow

internal class PayPopupClickListener(private val fragment: InlifeOrderDetailFragment) : InLifePayPopupWindow.PopupClick {

    override fun onClick() {
        fragment.payPopupWindow?.dismiss()
        fragment.initHttp()
    }

    override fun onFail() {
        fragment.payPopupWindow?.dismiss()
    }
}
