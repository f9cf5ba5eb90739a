/*
 * Shows a brand list with an image, title and subtitle per row, trimmed to at most ten items and,
 * above one item, an even count. A tapped row's position goes to an optional listener. updateData
 * reshapes the list and redraws, and onBindViewHolder fills each row by position.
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
import com.belromex.data.ComprehensiveIndexVariableResponse
import com.belromex.listener.OnRecyclerViewItemClickListener
import com.belromex.tools.ImageUtil

class ComprehensivePinpaiAdapter(
    val mContext: Context
) : RecyclerView.Adapter<ComprehensivePinpaiAdapter.Holder>() {
    var data = mutableListOf<ComprehensiveIndexVariableResponse.Pinpai>()
    val mInflater = LayoutInflater.from(mContext);
    var listener: OnRecyclerViewItemClickListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    fun updateData(data: MutableList<ComprehensiveIndexVariableResponse.Pinpai>) {
        this.data = data
//        若大于10按10个排
//        若小于2显示当前
//        若大于2小于10 && 双数优先
        if (this.data.size > 10) {
            this.data = this.data.subList(0, 10)
        }
        // An odd count above one loses its last item. For example, 7 becomes 6, 13 is first cut to
        // 10 and then kept, and a single item stays.
        if (this.data.size > 1 && this.data.size % 2 == 1) {
            // removeAt changes the list the caller passed in, since this.data is that list or a
            // subList view of it.
            this.data.removeAt(this.data.size - 1)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tvPinpaiTitle?.text = data[position].title
        holder.tvPinpaiSubTitle?.text = data[position].subTitle
        ImageUtil.loader(data[position].pic).imageView(holder.ivPinpai)
            .into(mContext)
        // The listener receives the position captured at bind time, and since updateData rebinds
        // every row, it stays current.
        holder?.itemView?.setOnClickListener {
            listener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView =
            mInflater.inflate(R.layout.item_comprehensive_index_pinpai_list_item, parent, false)
        return Holder(itemView)
    }


    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPinpai = itemView.findViewById<ImageView>(R.id.ivPinpai)
        val tvPinpaiTitle = itemView.findViewById<TextView>(R.id.tvPinpaiTitle)
        val tvPinpaiSubTitle = itemView.findViewById<TextView>(R.id.tvPinpaiSubTitle)
    }

}
