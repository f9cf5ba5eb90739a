/*
 * Drops a full-screen city list below an anchor view and reports the index of the city tapped. The
 * init block inflates the list, adds a header row and wires up item clicks. showPopupWindow works
 * as a toggle: when hidden, it loads a copy of the given names into the adapter and shows the list
 * through PopWindowUtil.
 */
package com.belromex.widget

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import com.belromex.R
import com.belromex.inlife.adapter.InLifeSupportCityAdapter
import com.belromex.tools.PopWindowUtil

class DownCityPopupWindow(context: Activity, var listener: OnAddressItemclicklistener) : PopupWindow() {

    var isEquals: Boolean = false
    var adapter: InLifeSupportCityAdapter? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.inlife_city_list, null)
        adapter = InLifeSupportCityAdapter(context)
        setContentView(contentView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setContentView(contentView)
        isFocusable = true
        isOutsideTouchable = true
        // The transparent background, together with isOutsideTouchable, lets a tap outside the
        // list close the popup.
        setBackgroundDrawable(ColorDrawable(0))
        val listView = contentView.findViewById<ListView>(R.id.lvCity)
        //添加一个头部
        val listHeadView = context.layoutInflater.inflate(R.layout.inlife_choose_city_head_view_layout, null, false)
        listView.addHeaderView(listHeadView)

        listView.adapter = adapter
        // The header row occupies ListView position 0, so positions are shifted down by one to
        // match the adapter's data index. Tapping the first city gives position 1 and reports 0,
        // and taps on the header are ignored.
        listView.setOnItemClickListener { _, _, position, _ ->
            if (position > 0) {
                adapter!!.isSelectedTag = position - 1
                adapter!!.isSelected = true
                // isEquals is copied into the adapter only when a city is tapped. Changing the
                // field later has no effect until the next tap.
                adapter!!.isEquals = isEquals
                listener.onAddressClick(position - 1)
            }
        }
    }

    /**
     * 显示下拉框
     * @param parent
     * @param data
     */
    fun showPopupWindow(parent: View, data: MutableList<String>){
        // When the popup is already showing, a call only dismisses it and does not reload the
        // data.
        if (!isShowing) {
            adapter?.setData(data.toMutableList())
            PopWindowUtil.showAsDropDown(this, parent, 0, 0)
        } else {
            dismiss()
        }
    }

    companion object {
        interface OnAddressItemclicklistener{
            fun onAddressClick(position:Int)
        }

        var isSelected = false
    }



}
