/*
 * Renders individual invoice headers as selectable cards for the shop flow, each showing only a
 * title, and passes row taps and edit taps to one listener. onCreateViewHolder inflates the card,
 * GiftHolder keeps references to its views, and onBindViewHolder applies the bean at that index.
 * Highlighting depends only on each Individual's isSelect flag, so a change to the flag shows only
 * when the row is bound again.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.model.InvoiceHeadListBean

class InvoiceHeadForShopAdapter(
    var mContext: Context,
    var mData: List<InvoiceHeadListBean.Individual> = ArrayList<InvoiceHeadListBean.Individual>()
) : RecyclerView.Adapter<InvoiceHeadForShopAdapter.Companion.GiftHolder>() {
    var listener: OnItemClickListener? = null
    /**
     * An empty mData yields no rows.
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val bean: InvoiceHeadListBean.Individual = mData[position]
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }
        // Edit taps go to onEditClick with the same bound position, separate from the whole-row
        // onItemClick.
        holder.rl_edit.setOnClickListener { listener?.onEditClick(position) }
        // Setting a background in both branches clears any red border left on a recycled holder.
        if (bean.isSelect) {
            holder.main.setBackgroundResource(R.drawable.invoice_edt_corner_red)
        } else {
            holder.main.setBackgroundResource(R.drawable.invoice_edt_corner)
        }
        holder.tv_name.text = bean.invoiceTitle

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.invoice_head_shop_item, null, false)
        return GiftHolder(view)
    }

    companion object {
        class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rl_edit: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rl_edit)
            val main: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.main)
            val tv_name: TextView = itemView.findViewById(R.id.tv_name)

        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
            fun onEditClick(position: Int)
        }
    }

}
