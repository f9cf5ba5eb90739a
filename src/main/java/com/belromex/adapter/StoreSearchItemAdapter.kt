/*
 * Lists child category names for an AdapterView. Rows are recycled through convertView, with each
 * row's Holder kept in its tag so lookups happen once. Data is swapped through updateData.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.belromex.R
import com.belromex.data.StoreSearchResponse.ItemCategory

class StoreSearchItemAdapter(val mContext: Context) : BaseAdapter() {

    var list: List<ItemCategory> = ArrayList()

    override fun getItem(position: Int): ItemCategory {
        return list[position]
    }

    /**
     * Ids are positions, so an id names a different item after updateData.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: Holder
        // The Holder is stored in the tag on inflation, and recycled views cast the tag back. The
        // tag must stay a Holder.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_store_search_category_item_children, parent, false)
            holder = Holder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as Holder
        }
        holder.tvItemName.text = getItem(position).name
        return view
    }

    companion object {
        private class Holder(itemView: View) {
            val tvItemName = itemView.findViewById<TextView>(R.id.tvItemName)
        }
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    fun updateData(aList: List<ItemCategory>) {
        this.list = aList
        notifyDataSetChanged()
    }
}
