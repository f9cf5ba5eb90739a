/*
 * Binds invoice-order rows into a RecyclerView, reading mData directly at bind time, so callers
 * change that list and then notify the adapter. Each row shows the seller, a status text and
 * colour chosen from invoiceType, the first order item's image, name and item count, and the paid
 * amount. Rows with more than one order item swap the single-item block for a horizontal nested
 * list run by ShopIcoAdapter. Taps on the row or on any nested entry all reach the one listener
 * with the outer row's position.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belromex.R
import com.belromex.inlife.model.InvoiceListBean
import com.belromex.tools.ImgUrlUtils

/**
 * 全部订单
 */
class AllInvoiceAdapter(
        var mContext: Context,
        var mData: MutableList<InvoiceListBean.Page.Item> = arrayListOf()
) : RecyclerView.Adapter<AllInvoiceAdapter.Companion.GiftHolder>() {
    /**
     * The holder looks up every row view once, so binding does not search the layout again;
     * rl_more and ll_only are the two alternative bodies that binding toggles.
     */
    companion object {
        class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rl_list: RecyclerView = itemView.findViewById(R.id.rl_list)
            val rl_more: RelativeLayout = itemView.findViewById(R.id.rl_more)
            val ll_only: LinearLayout = itemView.findViewById(R.id.ll_only)
            val tv_store: TextView = itemView.findViewById(R.id.tv_store)
            val tv_status: TextView = itemView.findViewById(R.id.tv_status)
            val tv_des: TextView = itemView.findViewById(R.id.tv_des)
            val tv_shop_name: TextView = itemView.findViewById(R.id.tv_shop_name)
            val iv_shop_img: ImageView = itemView.findViewById(R.id.iv_shop_img)
            val tv_num: TextView = itemView.findViewById(R.id.tv_num)
            val tv_money: TextView = itemView.findViewById(R.id.tv_money)
        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }
    }

    /**
     * Null until setOnItemClickListener is called; every click path uses a safe call, so taps are
     * dropped while it is unset.
     */
    var listener: OnItemClickListener? = null

    override fun getItemCount() = mData.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.invoice_item, null, false)
        return GiftHolder(v)
    }

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val data = mData[holder.adapterPosition]
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
        // Exactly one body is visible: two or more items show the nested list, while one or zero
        // items show the single-item block.
        if (data.orderItemList.size > 1) {
            holder.rl_more.visibility = View.VISIBLE
            holder.ll_only.visibility = View.GONE
        } else {
            holder.rl_more.visibility = View.GONE
            holder.ll_only.visibility = View.VISIBLE
        }
        // A new horizontal manager and ShopIcoAdapter are built on every bind, so a recycled
        // holder always lists this row's items.
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        val adapter = ShopIcoAdapter(mContext, data.orderItemList)
        holder.rl_list.layoutManager = manager
        holder.rl_list.adapter = adapter
        // The nested tap position is ignored and the outer row's current adapter position is
        // forwarded instead, so the listener cannot tell which item was tapped.
        adapter.setOnItemClickListener(object : ShopIcoAdapter.Companion.OnItemClickListener{
            override fun onItemClick(position: Int) {
                listener?.onItemClick(holder.adapterPosition)
            }
        })
        holder.tv_store.text = data.sellerName
        // Type 1 (not invoiced) gets its own status colour and a plain description; 2 and 3 show
        // the invoice content with the title on a second line; any other value counts as not
        // invoiceable.
        when (data.invoiceType) {
            1 -> {//未开
                holder.tv_status.text = "未开票"
                holder.tv_des.text = "未开票"
                holder.tv_status.setTextColor(Color.parseColor("#e83224"))
            }
            2 -> {//开票中
                holder.tv_status.text = "开票中"
                holder.tv_des.text = data.invoiceContext + "\n抬头：" + data.invoiceTitle
                holder.tv_status.setTextColor(Color.parseColor("#222222"))
            }
            3 -> {//已开
                holder.tv_status.text = "已开票"
                holder.tv_des.text = data.invoiceContext + "\n抬头：" + data.invoiceTitle
                holder.tv_status.setTextColor(Color.parseColor("#222222"))
            }
            else -> {//不可开
                holder.tv_status.text = "不可开票"
                holder.tv_des.text = "不可开票"
                holder.tv_status.setTextColor(Color.parseColor("#222222"))
            }
        }
        // Image and texts are set or cleared on both branches, so a recycled holder keeps nothing
        // from its last row; for example, three items show the first item's name and 共3件.
        if (data.orderItemList != null && data.orderItemList.isNotEmpty()) {
            if (!TextUtils.isEmpty(data.orderItemList[0].iconImageKey)) {
                val image = ImgUrlUtils.saleImageUrl(data.orderItemList[0].iconImageKey)
                Glide.with(mContext)
                        .load(image)
                        .into(holder.iv_shop_img)
            } else {
                Glide.with(mContext).clear(holder.iv_shop_img)
            }
            holder.tv_shop_name.text = data.orderItemList[0].itemName
            holder.tv_num.text = "共" + data.orderItemList.size + "件"
        } else {
            Glide.with(mContext).clear(holder.iv_shop_img)
            holder.tv_shop_name.text = ""
            holder.tv_num.text = ""
        }
        // payAmount is printed as given after the yuan sign, with no number formatting.
        holder.tv_money.text = "￥" + data.payAmount
    }
}
