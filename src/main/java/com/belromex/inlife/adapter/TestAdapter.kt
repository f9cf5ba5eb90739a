/*
 * ListView adapter that shows each string in datas as a city name in an inlife_city_support_item
 * row, reusing row views through a Holder kept in the view's tag. The rows shown come from the
 * list last passed to setData, which replaces datas and asks the list to redraw.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.belromex.R

class TestAdapter(mContext: Context, data: List<String>) : BaseAdapter() {


    var mCxt: Context? = null
    var inflater: LayoutInflater? = null
    var datas: List<String> = ArrayList()

    init {

        this.mCxt = mContext
        this.inflater = LayoutInflater.from(mContext)
    }

    override fun getCount(): Int {
        return datas.size
    }


    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    var listener: OnSupportItemClickListener? = null

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View? {
        var convertView = convertView
        val holder: Holder
        // A null convertView means there is no row to reuse, so one is inflated and its Holder is
        // stored in the tag; a reused row already carries its Holder, which avoids repeating the
        // findViewById lookup.
        if (convertView == null) {
            convertView = View.inflate(mCxt, R.layout.inlife_city_support_item, null)
            holder = Holder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as Holder
        }
        holder.tv_city.text = datas[position]
        return convertView
    }

    fun setData(data: List<String>) {
        datas = data
        notifyDataSetChanged()
    }

    companion object {
        class Holder(itemView: View) {
            val tv_city: TextView = itemView.findViewById(R.id.tv_city) as TextView
        }

        interface OnSupportItemClickListener {
            fun onSupportItemClickListener(position: Int)
        }
    }


}
