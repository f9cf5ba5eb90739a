/*
 * Builds and shows a translucent, title-less Dialog from text, button labels, an optional image
 * resource and a cancelable flag held in this object, then reports button taps to an optional
 * DialogClickCallBack. Values come only from the constructors. setDialogClickCallBack must be
 * called before a tap for the callback to receive it. Each showDialogCustom call inflates a fresh
 * Dialog.
 */
package com.belromex.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belromex.R

class InLifeCurrencyDialogView{
    /**
     * Points at the image container of the most recently shown dialog, and stays null until
     * showDialogCustom has run.
     */
    var fl_image: FrameLayout? = null
    var context: Context

    fun setDialogClickCallBack(mCallBack: DialogClickCallBack) {
        this.mCallBack = mCallBack
    }

    private var mCallBack: DialogClickCallBack? = null

    private var title = ""
    private var messgae = ""
    private var okStr = ""
    private var cancelStr = ""
    private var mipmapId = -1
    private var flag = false // dialog点击外部是否可以消失

    fun showDialogCustom() {
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_currency_view)  //设置dialog的布局
        // Because flag is passed to setCancelable, false blocks both back-key and outside-touch
        // dismissal.
        dialog.setCancelable(flag) //点击外部是否可以消失

        val tvTitle = dialog.findViewById(R.id.tv_title) as TextView
        tvTitle.text = title
        val tvMessage = dialog.findViewById(R.id.tvMessage) as TextView
        tvMessage.text = messgae
        val ok = dialog.findViewById(R.id.tvGoOpen) as TextView
        val cancel = dialog.findViewById(R.id.tvCancel) as TextView
        val iv_image = dialog.findViewById(R.id.iv_image) as ImageView
        fl_image = dialog.findViewById(R.id.fl_image) as FrameLayout
        val divider = dialog.findViewById<TextView>(R.id.divider)

        // Any empty string hides its view, so the one-argument constructor, which leaves all four
        // strings empty, shows no title, message or buttons.
        if( title.length == 0){
            tvTitle.visibility = View.GONE
        }
        if( messgae.length == 0){
            tvMessage.visibility = View.GONE
        }
        // The divider is hidden when either label is empty, so it shows only when both buttons are
        // present.
        if (cancelStr.length == 0) {
            divider.visibility = View.GONE
            cancel.visibility = View.GONE
        }
        if (okStr.length == 0) {
            divider.visibility = View.GONE
            ok.visibility = View.GONE
        }

        ok.text = okStr
        cancel.text = cancelStr
        // Ids of zero or less, including the default -1, leave the layout's own image in place.
        if (mipmapId > 0)
            iv_image.setImageDrawable(ContextCompat.getDrawable(context, mipmapId))

        (dialog.findViewById(R.id.tvCancel) as TextView).setOnClickListener {
            // The callback runs before dismiss; without a callback the button only closes the
            // dialog.
            mCallBack?.cancel(it)
            dialog.dismiss()
        }
        (dialog.findViewById(R.id.tvGoOpen) as TextView).setOnClickListener {
            mCallBack?.ok(it)
            dialog.dismiss()
        }
        dialog.show()
    }

    constructor(context: Context) {
        this.context = context
    }

    constructor(context: Context, title: String, messgae: String, okStr: String, cancelStr: String, flag: Boolean,mipmapId:Int) {
        this.context = context
        this.title = title
        this.messgae = messgae
        this.okStr = okStr
        this.cancelStr = cancelStr
        this.flag = flag
        this.mipmapId = mipmapId
    }

    interface  DialogClickCallBack{
        fun ok(v: View)
        fun cancel(v: View)
    }
}
