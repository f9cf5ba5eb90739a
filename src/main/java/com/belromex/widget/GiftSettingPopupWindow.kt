/*
 * Pops up a menu from the gift_setting layout and forwards taps on its setting and help rows to
 * the listener. Building the popup dims the host activity's window, and dismiss undoes that
 * dimming.
 */
package com.belromex.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.belromex.R

class GiftSettingPopupWindow(private val context: Activity, var listener: Companion.OnItemclicklistener) : PopupWindow() {

    init {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.gift_setting, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        this.contentView = contentView
        // The dim is applied in init, before the popup is shown, so a built but never dismissed
        // popup leaves the activity dimmed.
        val lp = context.window.attributes
        lp.alpha = 0.4f
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp

        val giftSetting = contentView.findViewById<LinearLayout>(R.id.ll_gift_setting)
        val giftHelp = contentView.findViewById<LinearLayout>(R.id.ll_help)

        // Taps only notify the listener and do not close the popup.
        giftSetting.setOnClickListener { listener.onBindClick() }

        giftHelp.setOnClickListener { listener.onHelpClick() }
    }

    override fun dismiss() {
        super.dismiss()
        // Alpha 1 and clearing FLAG_DIM_BEHIND reverse the settings made in init.
        val lp = context.window.attributes
        lp.alpha = 1f
        context.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    companion object {
        interface OnItemclicklistener {
            fun onBindClick()
            fun onHelpClick()
        }
    }

}
