/*
 * Shows a non-cancelable popup holding one clickable rounded image and a close button, with sizes
 * scaled through DensityUtil. Callers use showBitmap, which calls show() first so that onCreate
 * builds the layout, sizes the window and views, and wires both clicks before the bitmap is set.
 * Either click dismisses the dialog and then reports which view was tapped to the optional
 * listener.
 */
package com.belromex.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.belromex.R
import com.belromex.tools.DensityUtil

class TankuangDialog(val mContext: Context, val listener: OnTankuangListener?) : Dialog(mContext, R.style.ActivityDialogStyle),View.OnClickListener{

    companion object {
        /**
         * Callbacks fired after the dialog has already been dismissed by a click.
         */
        interface OnTankuangListener{

            //点击弹框
            fun onClickTankuang()

            //关闭弹框

            fun onCloseTankuang()
        }
    }


    /**
     * Matches the clicked view against the views looked up by id. With a null listener the dialog
     * still closes but nobody is notified.
     */
    override fun onClick(v: View?) {
        if(v == findViewById<ImageView>(R.id.ivClose)){
            dismiss()
            listener?.onCloseTankuang()
        }else if(v == findViewById<RoundedImageView>(R.id.ivTankuang)){
            dismiss()
            listener?.onClickTankuang()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tankuang)
        //点击外部不消失
        setCancelable(false)
        //尺寸
        val lp =  this.window!!.attributes.apply {
            width = DensityUtil.getInstance().getRateWidth(600)
        }
        // The modified attributes are assigned back so that the window applies the new width.
        window!!.attributes = lp
        window!!.setWindowAnimations(R.style.TuankuangDialogStyle)

        // The image height is derived from the dialog width: a width of 600 px gives 600 * 7 / 6 =
        // 700 px.
        DensityUtil.getInstance().setViewParms2(findViewById<RoundedImageView>(R.id.ivTankuang),
            DensityUtil.getInstance().getRateWidth(540),(lp.width * 7) / 6)

        DensityUtil.getInstance().setViewParms(findViewById<ImageView>(R.id.ivClose),80)
        //设置margin
        DensityUtil.getInstance().setViewMarginTop(findViewById<ImageView>(R.id.ivClose),60)

        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener(this)
        findViewById<RoundedImageView>(R.id.ivTankuang)?.setOnClickListener(this)

    }


    /**
     * show() must come first because the layout is only inflated in onCreate. A null drawable
     * passes a null bitmap to the image view.
     */
    fun showBitmap(resource: BitmapDrawable?) {
        show()
        findViewById<RoundedImageView>(R.id.ivTankuang)?.setImageBitmap(resource?.bitmap)
    }
}
