/*
 * Shows gift entries as one image each, whose background marks whether the entry is selected, and
 * reports row taps by bind-time position through an optional listener. Selection lives in each
 * item's isSelected and is only read here, so a caller that changes it must notify the adapter
 * before the image updates.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.inlife.model.GiftItemBean

class GiftAdapter(
        var mContext: Context,
        var mData: MutableList<GiftItemBean> = arrayListOf()
) : RecyclerView.Adapter<GiftAdapter.Companion.GiftHolder>() {
    companion object {
        class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rb: ImageView = itemView.findViewById(R.id.rb)
        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }
    }

    var listener: OnItemClickListener? = null

    override fun getItemCount() = mData.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.gift_item, parent, false)
        return GiftHolder(v)
    }

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val data = mData[position]
        // Both branches set a background, so a recycled holder never keeps the previous row's
        // selection look.
        if (data.isSelected) {
            holder.rb.setBackgroundResource(R.mipmap.gift_rb_select)
        } else {
            holder.rb.setBackgroundResource(R.mipmap.gift_rb_unselect)
        }
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
    }
}
