/*
 * Lists individual invoice headers by title and reports which row was tapped. Views are inflated
 * in onCreateViewHolder, held by GiftHolder, and filled in onBindViewHolder with the Individual at
 * the same index in mData. Unlike the shop variants, it has no selection highlight and no edit
 * callback.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.model.InvoiceHeadListBean

class InvoiceHeadAdapter(
    var mContext: Context,
    var mData: List<InvoiceHeadListBean.Individual> = ArrayList()
) : RecyclerView.Adapter<InvoiceHeadAdapter.Companion.GiftHolder>() {
    var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * The row click reports the position from this bind, and while no listener is set the safe
     * call drops the tap.
     */
    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val bean: InvoiceHeadListBean.Individual = mData[position]
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }
        holder.tv_name.text = bean.invoiceTitle

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.invoice_head_item, null, false)
        return GiftHolder(view)
    }

    companion object {
        class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * This id comes from the com.allen.library R class rather than the app's own R.
             */
            val line: View = itemView.findViewById<View>(com.allen.library.R.id.line)
            val tv_name: TextView = itemView.findViewById(R.id.tv_name)

        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }
    }

}
