/*
 * Shows category entries, each with a title and an image, and forwards a tapped row's position to
 * an optional listener. updateData trims the incoming list to a fixed size and redraws.
 * onBindViewHolder then picks one of two image sizes from the resulting count.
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
import com.belromex.data.ComprehensiveIndexFixedResponse
import com.belromex.listener.OnRecyclerViewItemClickListener
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

class ComprehensiveFenleiAdapter(
    val mContext: Context
) : RecyclerView.Adapter<ComprehensiveFenleiAdapter.Holder>() {
    var data = mutableListOf<ComprehensiveIndexFixedResponse.Fenlei>()
    val mInflater = LayoutInflater.from(mContext);
    var listener: OnRecyclerViewItemClickListener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Sizes above 10 become 10, 8 or 9 become 8, 6 or 7 become 6, and 5 or fewer stay as given, so
     * 9 items keep the first 8. subList returns a view backed by the caller's list, not a copy.
     */
    fun updateData(data: MutableList<ComprehensiveIndexFixedResponse.Fenlei>) {
        this.data = data
        if (this.data.size > 10) {
            this.data = this.data.subList(0, 10)
        }else if(this.data.size in 8..9){
            this.data = this.data.subList(0, 8)
        }else if(this.data.size in 6..7){
            this.data = this.data.subList(0, 6)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tvFenlei?.text = data[position].title
        ImageUtil.loader(data[position].pic).imageView(holder.ivFenlei)
            .into(mContext)
        holder?.itemView?.setOnClickListener {
            listener?.onItemClick(position)
        }

        // After trimming, the count can only be 1 to 6, 8 or 10. So 90 is passed for 5 or 10 items
        // and 100 for any other count.
        if(data.size % 5 == 0){
            DensityUtil.getInstance().setViewParms(holder.ivFenlei,90)
        }else{
            DensityUtil.getInstance().setViewParms(holder.ivFenlei,100)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView = mInflater.inflate(R.layout.item_comprehensive_index_fenlei_item, null, false)
        return Holder(itemView)
    }


    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFenlei = itemView.findViewById<TextView>(R.id.tvFenlei)
        val ivFenlei = itemView.findViewById<ImageView>(R.id.ivFenlei)
    }

}
