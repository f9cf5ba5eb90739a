/*
 * Binds ThreeItem entries into rows inflated from
 * item_comprehensive_index_three_item_country_list_item: a logo, a name and the sale low price.
 * When the entry has a country, the row also shows a block with its flag and name. updateData
 * trims the incoming list in place and refreshes the whole RecyclerView, and both binding and item
 * count read that data field. Row taps go to the optional listener with the bound position.
 */
package com.belromex.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.data.ComprehensiveIndexVariableResponse.ThreeItem
import com.belromex.listener.OnRecyclerViewItemClickListener
import com.belromex.tools.ImageUtil
import com.belromex.tools.OsUtil

class ComprehensiveThreeItemWithCountryAdapter(val mContext: Context) :
    RecyclerView.Adapter<ComprehensiveThreeItemWithCountryAdapter.Holder>() {

    var data: MutableList<ThreeItem> = mutableListOf()
    val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    var listener: OnRecyclerViewItemClickListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * This trims the caller's own list. Sizes above three drop their last entries down to a
     * multiple of three (7 becomes 6), and anything over 51 is then cut to 51. Sizes one to three
     * are left unchanged.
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
        // Holders are reused, so the country block must be shown or hidden on every bind. An empty
        // or null country hides it with GONE, which frees its space in the row. Only the VISIBLE
        // and GONE states are switched here, so any other state is left as it is.
        if (TextUtils.isEmpty(data[position].country)) {
            if (holder.lyCountry?.visibility == View.VISIBLE) {
                holder.lyCountry?.visibility = View.GONE
            }
        } else {
            if (holder.lyCountry?.visibility == View.GONE) {
                holder.lyCountry?.visibility = View.VISIBLE
            }
            // The flag and country name are loaded only when the block is shown. Hidden rows keep
            // whatever a recycled holder held before.
            ImageUtil.loader(data[position].flagUrl).imageView(holder.ivCountry).into(mContext)
            holder.tvCountryName?.text = data[position].country
        }
        holder.tvName?.text = data[position].name
        ImageUtil.loader(data[position].iconImageKey).imageView(holder.ivLogo).into(mContext)
        OsUtil.setSpanSizePrice(holder.tvPrice, data[position].saleLowPrice, 14, 12)
        holder.itemView?.setOnClickListener { listener?.onItemClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = mInflater.inflate(R.layout.item_comprehensive_index_three_item_country_list_item, parent, false)
        return Holder(view)
    }

    /**
     * All six views are looked up once when the holder is created, so later binds reuse them
     * instead of searching the view tree.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivLogo = itemView.findViewById<ImageView>(R.id.ivLogo)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
        val lyCountry = itemView.findViewById<LinearLayout>(R.id.lyCountry)
        val ivCountry = itemView.findViewById<ImageView>(R.id.ivCountry)
        val tvCountryName = itemView.findViewById<TextView>(R.id.tvCountryName)
    }
}
