/*
 * Confirmation dialog that shows a tip text and a status image and calls a listener when its
 * button is pressed. Callers use showTip, which calls show first so that onCreate has set the
 * content view before the text and image are filled in. The confirm button is the only control in
 * the dialog that closes it.
 */
package com.belromex.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.tools.DensityUtil

/**
 * 店铺状态Dialog
 */
class StoreStatusDialog(context: Context,
                        val listener: StoreStatusDialog.onConfirmListener?)
    : Dialog(context, R.style.custom_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_store_status)
        val ivStatus = findViewById(R.id.ivStatus) as ImageView
        val btnConfirm = findViewById(R.id.btnConfirm) as Button
        val tvTip = findViewById(R.id.tvTip) as TextView

        // With this false, the back key and taps outside are ignored.
        setCancelable(false)

        val lp = window!!.attributes
        lp.width = (DensityUtil.getInstance().getRateWidth(610))
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp

        // Dismisses before notifying; a null listener only closes the dialog.
        btnConfirm.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }

    /**
     * Calling this while already showing keeps the dialog open and only replaces the text and
     * image, because onCreate does not run again.
     */
    fun showTip(tip: String, imgRes: Int) {
        this.show()
        (findViewById(R.id.tvTip) as TextView).text = tip
        (findViewById(R.id.ivStatus) as ImageView).setImageResource(imgRes)
    }

    interface onConfirmListener {
        fun onConfirm()
    }

}
