/*
 * Shows a modal dialog with a title, a message and two text buttons, all labelled from the
 * constructor. onCreate inflates the layout, sets the window width through DensityUtil, fills the
 * four text views and sends both button clicks to onClick. onClick dismisses the dialog and then
 * calls the matching OnLeftRightListener method.
 */
package com.belromex.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.belromex.R
import com.belromex.tools.DensityUtil

//带两个按钮 的Dialog
class CameraPermissionDialog(
    mContext: Context,
    val title: String,
    val message: String,
    val left: String,
    val right: String,
    val listener: OnLeftRightListener?
) : AppCompatDialog(mContext, R.style.ActivityDialogStyle), View.OnClickListener {

    /**
     * The dialog is dismissed before the callback runs, so a listener that opens another screen
     * does so with this dialog already closing. If the listener is null, the tap only closes the
     * dialog.
     */
    override fun onClick(v: View) {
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

    companion object {
        interface OnLeftRightListener {
            fun onLeftClick()
            fun onRightClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_camera_permission)

        val tvTitle = this.findViewById<TextView>(R.id.tvTitle)
        val tvMessage = this.findViewById<TextView>(R.id.tvMessage)
        val tvCancel = this.findViewById<TextView>(R.id.tvCancel)
        val tvGoOpen = this.findViewById<TextView>(R.id.tvGoOpen)

        // Only the window width is changed here. It is set to the value DensityUtil derives from
        // 610.
        val lp = window?.attributes
        if (lp != null) {
            lp.width = DensityUtil.getInstance().getRateWidth(610)
        }
        window!!.attributes = lp

        // The layout must contain tvTitle, tvMessage, tvCancel and tvGoOpen. If any lookup
        // returned null, these force-unwraps would throw.
        tvTitle!!.text = title
        tvMessage!!.text = message
        tvCancel!!.text = left
        tvGoOpen!!.text = right

        tvCancel.setOnClickListener(this)
        tvGoOpen.setOnClickListener(this)
    }
}
