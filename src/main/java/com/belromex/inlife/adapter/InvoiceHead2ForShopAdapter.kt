/*
 * Shows company invoice headers as selectable cards with a title and a tax code, and forwards taps
 * to a listener the caller supplies. onCreateViewHolder inflates a card, and GiftHolder keeps
 * references to its views. onBindViewHolder fills the card from the Company at that position and
 * wires a row click and a separate edit click. The highlight follows each bean's isSelect flag, so
 * the caller sets the flag and rebinds the row to move it.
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

class InvoiceHead2ForShopAdapter(
    var mContext: Context,
    var mData: List<InvoiceHeadListBean.Company> = ArrayList<InvoiceHeadListBean.Company>()
) : RecyclerView.Adapter<InvoiceHead2ForShopAdapter.Companion.GiftHolder>() {
    /**
     * Null until setOnItemClickListener is called, and until then taps are ignored through the
     * safe calls in onBindViewHolder.
     */
    var listener: OnItemClickListener? = null
    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val bean: InvoiceHeadListBean.Company = mData[position]
        // The lambdas capture the position from this bind, so the listener receives that index
        // into mData.
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }
        holder.rl_edit.setOnClickListener { listener?.onEditClick(position) }
        // Both branches set a background, so a recycled holder never keeps the red border from an
        // item it showed earlier.
        if (bean.isSelect) {
            holder.main.setBackgroundResource(R.drawable.invoice_edt_corner_red)
        } else {
            holder.main.setBackgroundResource(R.drawable.invoice_edt_corner)
        }
        holder.tv_name.text = bean.invoiceTitle
        holder.tv_code.text = bean.taxCode

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.invoice_head2_shop_item, null, false)
        return GiftHolder(view)
    }

    companion object {
        class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rl_edit: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rl_edit)
            val main: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.main)
            val tv_name: TextView = itemView.findViewById(R.id.tv_name)
            val tv_code: TextView = itemView.findViewById(R.id.tv_code)

        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
            fun onEditClick(position: Int)
        }
    }

}
