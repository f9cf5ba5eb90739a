/*
 * Binds ThreeItem entries into rows inflated from item_comprehensive_index_three_item_list_item,
 * each showing a logo, a name and the sale low price. A caller replaces the whole list through
 * updateData, which trims it and then calls notifyDataSetChanged. getItemCount and
 * onBindViewHolder read that same data field. Taps on a row go to the optional listener with the
 * row's position.
 */
package com.belromex.adapter

import android.content.Context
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

class ComprehensiveThreeItemAdapter(val mContext: Context) :
    RecyclerView.Adapter<ComprehensiveThreeItemAdapter.Holder>() {

    var data: MutableList<ThreeItem> = mutableListOf()
    val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    var listener: OnRecyclerViewItemClickListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The list passed in is shortened in place, not copied. A list longer than three loses its
     * last entries until its size is a multiple of three, and is then cut to 51. For example, 8
     * becomes 6, and 55 becomes 54 and then 51. Lists of one to three entries stay as they are.
     */
    fun updateData(data: MutableList<ThreeItem>) {
        this.data = data
        // Keep only full rows of three, at most 51 items
        while (this.data.size > 3 && this.data.size % 3 != 0) {
            this.data.removeAt(this.data.size - 1)
        }
        if (this.data.size > 51) {
            this.data = this.data.subList(0, 51)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tvName?.text = data[position].name
        ImageUtil.loader(data[position].iconImageKey).imageView(holder.ivLogo).into(mContext)
        OsUtil.setSpanSizePrice(holder.tvPrice, data[position].saleLowPrice, 14, 12)
        // The lambda keeps the position this row was bound with. Nothing is sent when no listener
        // is set.
        holder.itemView?.setOnClickListener { listener?.onItemClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = mInflater.inflate(R.layout.item_comprehensive_index_three_item_list_item, parent, false)
        return Holder(view)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivLogo = itemView.findViewById<ImageView>(R.id.ivLogo)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
    }
}
