/*
 * Feeds an adapter-backed list with one name/value row per item property of a goods item. getView
 * inflates item_goods_detail_desc only when no recycled view is passed in, keeps its two TextViews
 * in a Holder stored as the view tag, and fills them from data at that position. updateData
 * replaces the list and asks the list to redraw.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.belromex.R
import com.belromex.inlife.model.GoodDetailData

class GoodsDetailDescAdapter(val mContext: Context) : BaseAdapter() {

    /**
     * Starts empty, so getCount is 0 until updateData runs; updateData stores the given list by
     * reference.
     */
    var data: List<GoodDetailData.ItemProperty> = ArrayList()

    companion object {
        class Holder(itemView: View) {
            val tvDescName = itemView.findViewById<View>(R.id.tvDescName) as TextView

            val tvDescValue = itemView.findViewById<View>(R.id.tvDescValue) as TextView
        }
    }


    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * Ids are just positions, so they are not stable across updateData calls.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: Holder
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail_desc, parent, false)
            holder = Holder(view)
            // Storing the Holder in the tag lets a recycled convertView skip both findViewById
            // lookups on later calls.
            view.tag = holder
        } else {
            holder = view.tag as Holder
        }

        holder.tvDescName.text = data[position].itemMetaPropertyName
        holder.tvDescValue.text = data[position].value
        return view!!
    }

    fun updateData(data: List<GoodDetailData.ItemProperty>) {
        this.data = data
        notifyDataSetChanged()
    }


}
