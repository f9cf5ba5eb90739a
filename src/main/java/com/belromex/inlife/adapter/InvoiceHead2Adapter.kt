/*
 * Shows company invoice titles with their tax codes in a RecyclerView. Row taps go by index into
 * mData to an optional OnItemClickListener.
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

class InvoiceHead2Adapter(
    var mContext : Context,
    var mData: MutableList<InvoiceHeadListBean.Company> = mutableListOf()
) : RecyclerView.Adapter<InvoiceHead2Adapter.Companion.GiftHolder>(){
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * While this is null, row taps do nothing; since it is read at click time, a listener set
     * after binding still gets the taps.
     */
    var listener : OnItemClickListener? =null

    fun setOnItemClickListener (listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val company = mData[position]
        // The index passed is the position at this bind, so tapping the third row reports 2, which
        // callers can use as an index into mData.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
        holder.tv_name.text = company.invoiceTitle
        holder.tv_code.text = company.taxCode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        return GiftHolder(LayoutInflater.from(mContext).inflate(R.layout.invoice_head2_item, null, false))
    }

    companion object {
        /**
         * Looks up its views once, when it is constructed.
         */
        class GiftHolder(itemView : View) : RecyclerView.ViewHolder(itemView)
        {
            val line: View = itemView.findViewById<View>(R.id.line) as View
            val tv_name: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
            val tv_code: TextView = itemView.findViewById<View>(R.id.tv_code) as TextView

        }

        interface OnItemClickListener{
            fun onItemClick(index : Int)
        }
    }
}
