/*
 * Shows the entries of a ProductDetail in a list dialog and reports which row the user picks. The
 * caller builds it with the product and a callback and may call setIsOpenGroup before the first
 * show to choose the header text. It can push a current time into the adapter at any point through
 * setCurrentTime. Choosing a row calls back with its position and then closes the dialog.
 */
package com.belromex.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.belromex.R
import com.belromex.adapter.PiningDanDialogAdapter
import com.belromex.data.ProductDetail
import com.belromex.tools.DensityUtil

/**
 * 拼单对话框
 */
class PiningDanDialog(val mContext: Context,
                      val data: ProductDetail,
                      var onItemClickListener: PiningDanDialog.Companion.OnOnItemClickListener)
    : Dialog(mContext, R.style.ActivityDialogStyle) {

    /**
     * Read only in onCreate, which runs once on the first show, so a later call to setIsOpenGroup
     * leaves the header text unchanged; true selects the first of the two header strings.
     */
    var isOpenGroup11 = true

    /**
     * Created with the dialog rather than in onCreate, so setCurrentTime can reach it even before
     * the dialog is first shown.
     */
    var adapter11: PiningDanDialogAdapter? = PiningDanDialogAdapter(mContext)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pining_dan_dialog)

        val listView = findViewById(R.id.listView) as ListView
        val ivClose = findViewById(R.id.iv_close_window) as ImageView

        // The window attributes are read, changed and assigned back so the new width takes effect;
        // the width is whatever DensityUtil returns for 720.
        val lp = window!!.attributes
        lp.width = DensityUtil.getInstance().getRateWidth(720)
        window!!.attributes = lp

        setCanceledOnTouchOutside(true)

        Log.e("data", data.collectivePage.size.toString() + "")

        if (isOpenGroup11) {
            (findViewById(R.id.tv_open) as TextView).text = "正在拼单"
        } else {
            (findViewById(R.id.tv_open) as TextView).text = "开团人数已满,您可以参与以下拼单"

        }
        adapter11!!.setDatas(data)
        listView.adapter = adapter11
        // The clicked row position goes to the caller before dismiss, so the callback runs while
        // the dialog is still showing.
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            onItemClickListener.onItemClickListener(i)
            dismiss()
        }

        ivClose.setOnClickListener { dismiss() }

    }

    /**
     * Stores the time on the adapter and redraws the list so rows that use it refresh; works
     * before or after the dialog is shown.
     */
    fun setCurrentTime(now: Long) {
        adapter11!!.now = now
        adapter11!!.notifyDataSetChanged()
    }

    fun setIsOpenGroup(isOpenGroup: Boolean) {
        this.isOpenGroup11 = isOpenGroup
    }

    companion object {

        interface OnOnItemClickListener {
            fun onItemClickListener(pos: Int)
        }
    }
}
