/*
 * Supplies category tiles to an AdapterView, at most ten, each showing a remote icon and a name
 * shortened to four characters. Callers replace the data through updateData, which trims it and
 * triggers a redraw. getView reuses recycled rows through a Holder kept in the view's tag, so the
 * child lookups run only when a row is first inflated.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.model.InLifeIndexData

class InLifeIndexCategoryAdapter(val mContext: Context): BaseAdapter() {
    val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    var categorys: List<InLifeIndexData.CategoryItem> = java.util.ArrayList<InLifeIndexData.CategoryItem>()

    override fun getCount(): Int {
        return categorys.size
    }

    override fun getItem(position: Int): InLifeIndexData.CategoryItem {
        return categorys[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, cView: View?, parent: ViewGroup?): View {
        var convertView = cView
        val holder: Holder
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_inlife_index_category, parent, false)
            holder = Holder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as Holder
        }

        // The image address is the read base from UrlConstants followed directly by the item's
        // src, with no separator added.
        Glide.with(mContext).load(UrlConstants.getImageUrlRead() + categorys[position].src).into(holder.ivCategory)

        // name must be non-null here. A longer name is cut to its first four characters, so
        // "ABCDEF" shows as "ABCD".
        var name: String = categorys[position].name!!
        if (name.length > 4) {
            name = name.substring(0, 4)
        }
        holder.tvCategory.text = name

        return convertView!!
    }

    fun updateData(categorys: MutableList<InLifeIndexData.CategoryItem>) {
        this.categorys = categorys
        // Keeps only the first ten items, as a subList view onto the list passed in.
        if (this.categorys.size > 10) {
            this.categorys = this.categorys.subList(0, 10)
        }
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Caches a row's two child views so that rebinding a recycled row skips findViewById.
         */
        private class Holder(convertView: View) {
            val ivCategory: ImageView = convertView.findViewById(R.id.ivCategory) as ImageView
            val tvCategory: TextView = convertView.findViewById(R.id.tvCategory) as TextView
        }
    }
}
