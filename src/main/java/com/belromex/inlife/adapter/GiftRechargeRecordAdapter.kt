/*
 * Supplies a RecyclerView with one row per GiftRechargeRecordItemBean in mData, inflated from
 * gift_recharge_item. Binding attaches only a tap handler that hands the row index to the optional
 * listener. GiftHolder holds no child views, so no bean fields are written into the row here.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.model.GiftRechargeRecordItemBean

/**
 * 购物充值记录列表适配器
 */
class GiftRechargeRecordAdapter(
    var mContext: Context,
    var mData: MutableList<GiftRechargeRecordItemBean> = mutableListOf<GiftRechargeRecordItemBean>()
) :
    RecyclerView.Adapter<GiftRechargeRecordAdapter.Companion.GiftHolder>() {

    /**
     * With no listener set, taps do nothing.
     */
    var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        var bean = mData[position]

        // The handler is replaced on each bind, so a recycled row reports the position it was last
        // bound to.
        holder.itemView.setOnClickListener {
            listener?.let {
                it.onItemClick(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.gift_recharge_item, parent, false)
        return GiftHolder(view)
    }

    companion object {
        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }


        /**
         * Keeps only the inflated row view, with no child lookups.
         */
        class GiftHolder : RecyclerView.ViewHolder {
            constructor(itemView: View) : super(itemView) {

            }
        }
    }
}
