/*
 * Supplies a RecyclerView with one row per GiftBuyRecordItemBean in mData, inflated from
 * gift_buyrecord_item. Binding only attaches a tap handler that passes the row index to the
 * optional listener. GiftHolder keeps no child view references, so nothing from the bean is
 * written into the row here.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.model.GiftBuyRecordItemBean

/**
 * 购物记录列表适配器
 */
class GiftBuyRecordAdapter(
    var mContext: Context,
    var mData: MutableList<GiftBuyRecordItemBean> = mutableListOf<GiftBuyRecordItemBean>()
) :
    RecyclerView.Adapter<GiftBuyRecordAdapter.Companion.GiftHolder>() {

    /**
     * Taps are dropped while this is null.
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

        holder.itemView.setOnClickListener {
            listener?.let {
                it.onItemClick(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout's params resolve against it.
        var view = LayoutInflater.from(mContext).inflate(R.layout.gift_buyrecord_item, parent, false)
        return GiftHolder(view)
    }

    companion object {
        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }

        /**
         * Wraps the inflated row without looking up any child views.
         */
        class GiftHolder : RecyclerView.ViewHolder {

            constructor(itemView: View) : super(itemView) {

            }
        }
    }
}
