/*
 * Shows a one-button message dialog. onCreate inflates dialog_confirm, sets the window width from
 * DensityUtil, writes the message into tvMessage and sends taps on tvConfirm to onClick. onClick
 * dismisses the dialog and then calls the optional OnConfirmListener.
 */
package com.belromex.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.belromex.R
import com.belromex.tools.DensityUtil

class ConfirmDialog(mContext: Context,
                    val message: String,
                    val listener: OnConfirmListener?):Dialog(mContext, R.style.ActivityDialogStyle), View.OnClickListener{

    /**
     * Only tvConfirm is registered with this handler, so no other id reaches it. If the listener
     * is null, the tap just closes the dialog.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.tvConfirm -> {
                dismiss()
                listener?.onConfirm()
            }
        }
    }

    companion object {
        interface OnConfirmListener {
            fun onConfirm()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)

        val tvMessage = this.findViewById<TextView>(R.id.tvMessage)
        val tvConfirm = this.findViewById<TextView>(R.id.tvConfirm)

        val lp = window!!.attributes
        lp.width = DensityUtil.getInstance().getRateWidth(610)
        window!!.attributes = lp

        tvMessage.setText(message)

        tvConfirm.setOnClickListener(this)
    }
}
