/*
 * Shows map search results (PoiItem) in a ListView, one row per item with its title and snippet,
 * and greys out titles using a polygon test. setData swaps in a new list and polygon together and
 * redraws. removeData empties the current list in place and redraws. getView reuses recycled rows
 * through a Holder kept in the view's tag. That Holder remembers the title's original text colors,
 * so a row greyed earlier can get them back when it is reused for a point inside the polygon.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Polygon
import com.amap.api.services.core.PoiItem
import com.belromex.R

class InLifeSearchKeyWordListAdapter(val mContext: Context) : BaseAdapter() {
    /**
     * setData replaces this by reference, so after that call it is the caller's own list, and
     * removeData's clear() empties the caller's list too.
     */
    var datas: MutableList<PoiItem> = mutableListOf()
    var inflater: LayoutInflater? = null
    /**
     * Stays null until the first setData, which always passes a non-null polygon.
     */
    var polygon: Polygon? = null

    init {
        inflater = LayoutInflater.from(mContext)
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

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row already carries its Holder in its tag; only a freshly inflated view gets
        // a new one.
        val convertView = convertView?: View.inflate(mContext,R.layout.inlife_keyword_search_item,null)
            .also {
                it.setTag(Holder(it))
            }
        val  holder: Holder = convertView.tag as Holder
        holder.tv_poi_name.text = datas[position].title
        // With no polygon every title is grey; with one, only points outside it are greyed and
        // points inside get the layout's own color back.
        if (polygon == null) {
            holder.tv_poi_name.setTextColor(Color.GRAY)
        } else if (polygon?.contains(
                LatLng(datas[position].latLonPoint.latitude,
                    datas[position].latLonPoint.longitude)) == false) {
            holder.tv_poi_name.setTextColor(Color.GRAY)
        } else {
            holder.tv_poi_name.setTextColor(holder.tv_poi_name_colors)
        }

        holder.tv_poi_special_address.text = datas[position].snippet

        return convertView
    }

    fun removeData() {
        datas.clear()
        notifyDataSetChanged()
    }

    fun setData(data: MutableList<PoiItem>, p : Polygon) {
        polygon = p
        datas = data
        notifyDataSetChanged()
    }

    /**
     * 创建缓存Holder，减少findViewById的查找次数，提高效率
     */
    companion object {
        class Holder {
            val tv_poi_name: TextView
            val tv_poi_special_address: TextView
            val tv_poi_name_colors: ColorStateList

            // 在构造器中，初始化Holder的TextView
            constructor(view: View) {
                tv_poi_name = view.findViewById<View>(R.id.tv_poi_name) as TextView
                // Read right after inflation, before any setTextColor call, so it holds the
                // layout's own colors.
                tv_poi_name_colors = tv_poi_name.textColors
                tv_poi_special_address = view.findViewById<View>(R.id.tv_poi_special_address) as TextView
            }
        }
    }
}
