/*
 * Shows one icon per order item in a RecyclerView. Each icon is loaded with Glide from a URL that
 * ImgUrlUtils.saleImageUrl builds from the item's iconImageKey. Row views are created in
 * onCreateViewHolder and filled in onBindViewHolder, and taps go to the optional listener along
 * with the row's position.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belromex.R
import com.belromex.inlife.model.InvoiceListBean
import com.belromex.tools.ImgUrlUtils

class ShopIcoAdapter(var mContext: Context, var mData: List<InvoiceListBean.Page.Item.OrderItem> = ArrayList()) : RecyclerView.Adapter<ShopIcoAdapter.Companion.GiftHolder>() {

    var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val data = mData[position]
        // The position is captured when the row is bound; if no listener is set, a tap does
        // nothing.
        holder.itemView.setOnClickListener { view ->
            listener?.onItemClick(position)
        }
        if (!TextUtils.isEmpty(data.iconImageKey)) {
            val imgurl = ImgUrlUtils.saleImageUrl(data.iconImageKey)
            Glide.with(mContext).load(imgurl).into(holder.iv_ic)
        } else {
            // Rows are recycled, so a row without a key first cancels any pending load and drops
            // the old image; otherwise it could keep showing the icon of an earlier item.
            Glide.with(mContext).clear(holder.iv_ic)
            holder.iv_ic.setImageDrawable(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.invoice_shopicon_item, null)
        return GiftHolder(view)
    }


    companion object {

        class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iv_ic: ImageView = itemView.findViewById(R.id.iv_ic) as ImageView

        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }
    }

}
