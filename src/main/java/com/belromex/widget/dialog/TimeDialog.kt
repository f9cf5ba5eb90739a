/*
 * Shows a dialog with two non-cyclic wheels for picking a year from 2018 to 2050 and a month from
 * 1 to 12, and passes the picked pair to a listener. createView inflates the layout and keeps it
 * as contentView; onViewCreated then runs initView, which fills the wheels through setTime and
 * wires the ok and cancel buttons. Confirming reads each wheel's current item text, hands both
 * strings to the TimeClickBack set through setTimeClickBack, and dismisses.
 */
package com.belromex.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belromex.R
import com.belromex.tools.onClick
import com.belromex.widget.adapters.NumericWheelAdapter
import kotlinx.android.synthetic.main.dialog_year_month.*

class TimeDialog : BaseDialog() {

    // Assigned in setTime, which initView runs before the ok handler can read it.
    private lateinit var mYearAdapter: NumericWheelAdapter
    private lateinit var mMonthAdapter: NumericWheelAdapter

    // Stays null until setTimeClickBack is called; confirming while it is null only dismisses.
    private var clickBack: TimeClickBack? = null

    //设置滚轮样式
    private fun setTime() {
        //设置滚轮年
        mYearAdapter = NumericWheelAdapter(context, 2018, 2050)
        mYearAdapter.setLabel("年")
        mYearAdapter.setAdjustment("     ")
        wv_year.viewAdapter = mYearAdapter
        wv_year.isCyclic = false
        wv_year.currentItem = 0
        wv_year.setVisibleItems(5)
        //设置滚轮月
        mMonthAdapter = NumericWheelAdapter(context, 1, 12, "%02d")
        mMonthAdapter.setLabel("月")
        mMonthAdapter.setAdjustment("  ")
        wv_month.viewAdapter = mMonthAdapter
        wv_month.isCyclic = false
        wv_month.currentItem = 0
        wv_month.setVisibleItems(5)
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        return View.inflate(context, R.layout.dialog_year_month, container).apply {
            contentView = this
        }
    }

    fun initView() {
        setTime()
        //yes
        ok?.onClick {
            // A null wheel falls back to index 0, the first year or month.
            clickBack?.clickBack(mYearAdapter.getItemText(wv_year?.currentItem ?: 0).toString(),
                    mMonthAdapter.getItemText(wv_month?.currentItem ?: 0).toString())
            dismiss()
        }
        //cancel
        cancel?.onClick { dismiss() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun setTimeClickBack(clickBack: TimeClickBack) {
        this.clickBack = clickBack
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Receives the selected year and month when the dialog is confirmed.
         */
        interface TimeClickBack {
            fun clickBack(year: String, month: String)
        }
    }
}
