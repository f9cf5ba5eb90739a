/*
 * Lists gift items in a RecyclerView and reports row taps by position. Binding only attaches the
 * click handler, so each row shows whatever the orderpay_gift_item layout itself contains.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.model.GiftItemBean

class OrderPayGiftAdapter(
    var mContext: Context,
    var mData: List<GiftItemBean> = ArrayList()
) : RecyclerView.Adapter<OrderPayGiftAdapter.Companion.GiftHolder>() {
    var listener: OnItemClickListener? = null
    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val bean: GiftItemBean = mData[position]
        // The listener receives the position from this bind, and taps do nothing while listener is
        // null.
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.orderpay_gift_item, parent, false)
        return GiftHolder(view)
    }

    companion object {
        class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }
    }

}
