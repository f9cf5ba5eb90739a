/*
 * Lists POI search results in a RecyclerView and greys out any result that falls outside the
 * polygon passed to setData. setData swaps in the list and polygon and then redraws.
 * onBindViewHolder reads both for each row. A tap on a row goes to the listener with the row's
 * index, its PoiItem and the current polygon, so the receiver can check the same area.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Polygon
import com.amap.api.services.core.PoiItem
import com.belromex.R

/**
 * The listener is only kept in listener1 and is called from row clicks.
 */
class InLifePoiAroundSearchAdapter(ctx: Context, listener: Holder.OnPoiAroundSearchItemClickLisener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows read this list by index. setData may replace it with the caller's own list, so later
     * changes the caller makes to that list show up here after the next redraw.
     */
    var datas: MutableList<PoiItem> = mutableListOf()
    /**
     * Null means no area is known, and every title is then drawn grey.
     */
    var polygon: Polygon? = null
    var inflater: LayoutInflater? = null

    init {
        inflater = LayoutInflater.from(ctx)
    }

    companion object {
        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tv_poi_name = itemView.findViewById(R.id.tv_poi_name) as TextView
            var tv_current_fag = itemView.findViewById(R.id.tv_current_fag) as TextView
            var tv_poi_special_address = itemView.findViewById(R.id.tv_poi_special_address) as TextView

            interface OnPoiAroundSearchItemClickLisener {
                fun onPoiAroundSearchItemClickLisener(index: Int, item: PoiItem, polygon: Polygon?)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only onCreateViewHolder makes the holders, so this cast always gets a Holder.
        val holder = holder as Holder
        holder.tv_poi_name.setText(datas.get(position).title)
        // 在配送范围内的地址显示黑色，否则置灰
        if (polygon == null) {
            holder.tv_poi_name.setTextColor(Color.GRAY)
        } else {
            // The POI's latitude and longitude become a map LatLng so the polygon can test it. For
            // example, a point inside the polygon gives black and one outside gives grey.
            if (polygon!!.contains(LatLng(datas.get(position).latLonPoint.latitude, datas.get(position).latLonPoint.longitude))) {
                holder.tv_poi_name.setTextColor(Color.BLACK)
            } else {
                holder.tv_poi_name.setTextColor(Color.GRAY)
            }
        }
        // Province, city and snippet are joined with no separator.
        holder.tv_poi_special_address.setText(datas.get(position).provinceName + datas.get(position).cityName + datas.get(position).snippet)
        // The tag is shown only on the first row and hidden on the others, so recycled views don't
        // keep it.
        if (position == 0) {
            holder.tv_current_fag.setVisibility(View.VISIBLE)
        } else {
            holder.tv_current_fag.setVisibility(View.GONE)
        }

        holder.itemView.setOnClickListener(View.OnClickListener {
            // The position is taken when the row is bound. A null listener1 makes the tap do
            // nothing.
            listener1?.onPoiAroundSearchItemClickLisener(position,datas.get(position),polygon)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Holder(inflater!!.inflate(R.layout.inlife_around_search_list_item, parent, false))
    }

    var listener1: Holder.OnPoiAroundSearchItemClickLisener? = listener

    /**
     * With null data the current list is emptied in place. Otherwise the given list replaces it.
     * In both cases the polygon is updated first, so the redraw uses the new polygon.
     */
    fun setData(data: MutableList<PoiItem>?, p: Polygon?) {
        this.polygon = p
        if (data == null) {
            datas.clear();
        } else {
            datas = data;
        }
        notifyDataSetChanged()
    }
}
