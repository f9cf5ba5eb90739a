/*
 * Shows a fixed-width two-button dialog with the given title and message. The cancel button is
 * reported as onLeftClick and the go-open button as onRightClick, through an optional
 * OnLeftRightListener.
 */
package com.belromex.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.belromex.R
import com.belromex.tools.DensityUtil

class LocationPermissionDialog(mContext: Context, val title: String, val message: String, val listener: OnLeftRightListener?) : Dialog(mContext, R.style.ActivityDialogStyle), View.OnClickListener {

    override fun onClick(v: View) {
        // Each button dismisses first, then notifies the listener; with no listener a tap only
        // closes the dialog.
        when (v.id) {
            R.id.tvCancel -> {
                dismiss()
                listener?.onLeftClick()
            }
            R.id.tvGoOpen -> {
                dismiss()
                listener?.onRightClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_location_address)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvMessage = findViewById<TextView>(R.id.tvMessage)
        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        val tvOk = findViewById<TextView>(R.id.tvGoOpen)


        val dialogWindow = window!!
        val lp = dialogWindow.attributes // 获取对话框当前的参数值

        // Only the width is overridden; the height keeps whatever the window attributes already
        // hold.
        lp.width = DensityUtil.getInstance().getRateWidth(610) // 宽高可设置具体大小

        dialogWindow.attributes = lp

        tvTitle.text = title
        tvMessage.text = message


        tvCancel.setOnClickListener(this)
        tvOk.setOnClickListener(this)
    }


    companion object {
        /**
         * Because it is nested in the companion, callers refer to it as
         * LocationPermissionDialog.Companion.OnLeftRightListener.
         */
        interface OnLeftRightListener {
            fun onLeftClick()
            fun onRightClick()
        }
    }

}
