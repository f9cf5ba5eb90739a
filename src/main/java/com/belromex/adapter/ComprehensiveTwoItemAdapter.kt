/*
 * Binds up to 100 ThreeItem entries into rows inflated from
 * item_comprehensive_index_two_item_list_item. Each row shows a logo, a name and the current sale
 * low price, and also the struck-through low price when the two prices differ. updateData swaps in
 * the list and refreshes everything, without rounding to full rows, and binding reads the same
 * data field. Row taps go to the optional listener.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.data.ComprehensiveIndexVariableResponse.ThreeItem
import com.belromex.listener.OnRecyclerViewItemClickListener
import com.belromex.tools.ImageUtil
import com.belromex.tools.OsUtil

class ComprehensiveTwoItemAdapter(val mContext: Context) :
    RecyclerView.Adapter<ComprehensiveTwoItemAdapter.Holder>() {

    var data: MutableList<ThreeItem> = mutableListOf()
    val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    var listener: OnRecyclerViewItemClickListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Unlike the three-column adapters, this does no trimming to whole rows. Only the length is
     * capped, so 150 entries become the first 100 and 7 stay 7.
     */
    fun updateData(data: MutableList<ThreeItem>) {
        this.data = data
        if (this.data.size > 100) {
            this.data = this.data.subList(0, 100)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageUtil.loader(data[position].iconImageKey).imageView(holder.ivLogo).into(mContext)
        holder.tvName?.text = data[position].name
        OsUtil.setSpanSizePrice(holder.tvNowPrice, data[position].saleLowPrice, 14, 12)
        // Equal prices mean there is no reduced price to compare against, so the old price is
        // hidden with INVISIBLE. INVISIBLE keeps its space in the row, where GONE would collapse
        // it. The visibility is set in both branches because holders are reused.
        if (data[position].lowPrice == data[position].saleLowPrice) {
            holder.tvOldPrice?.visibility = View.INVISIBLE
        } else {
            holder.tvOldPrice?.visibility = View.VISIBLE
            OsUtil.setSpanSizePrice(holder.tvOldPrice, data[position].lowPrice, 14, 12)
        }
        // This runs on every bind, even when the view is hidden; strike-through is added to the
        // paint's other flags.
        holder.tvOldPrice?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        // The click reports the position captured at bind time. Nothing is sent when no listener
        // is set.
        holder.itemView?.setOnClickListener { listener?.onItemClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = mInflater.inflate(R.layout.item_comprehensive_index_two_item_list_item, parent, false)
        return Holder(view)
    }

    /**
     * The four views are looked up once per created holder and reused by every later bind.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivLogo = itemView.findViewById<ImageView>(R.id.ivLogo)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvNowPrice = itemView.findViewById<TextView>(R.id.tvNowPrice)
        val tvOldPrice = itemView.findViewById<TextView>(R.id.tvOldPrice)
    }
}
