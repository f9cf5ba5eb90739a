/*
 * Shows settled commission records as a scrolling list, one row per listItem with icon, serial
 * number, name, commission amount and settlement time. Rows come from the constructor list or from
 * onRefresh, which replaces the list and redraws every row. A tap on a row whose item has a
 * positive itemId asks the hosting CashbackSubsidiaryActivity to open SecondActivity with that
 * product id. Other rows get no tap action.
 */
package com.belromex.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.CashbackSubsidiaryActivity
import com.belromex.activity.SecondActivity
import com.belromex.data.CashbackSubsidiaryInfo.listItem
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.belromex.tools.onClick

class CashbackSubsidiaryAdapter(val context: Context, var mData: ArrayList<listItem>) :
    RecyclerView.Adapter<CashbackSubsidiaryAdapter.Companion.CashbackSubsidiaryHolder>() {
    override fun getItemCount(): Int = mData.size
    /**
     * Keeps the passed list itself rather than a copy, then redraws all rows, since which rows
     * changed is not tracked.
     */
    fun onRefresh(mData: ArrayList<listItem>) {
        this.mData = mData
        notifyDataSetChanged()
    }
    companion object {
        class CashbackSubsidiaryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iv_pic: ImageView = itemView.findViewById(R.id.iv_pic)
            val tv_account: TextView = itemView.findViewById(R.id.tv_account)
            val tv_name: TextView = itemView.findViewById(R.id.tv_name)
            val tv_price: TextView = itemView.findViewById(R.id.tv_price)
            val tv_time: TextView = itemView.findViewById(R.id.tv_time)
            val ll_item: LinearLayout = itemView.findViewById(R.id.ll_item)
        }
    }

    override fun onBindViewHolder(holder: CashbackSubsidiaryHolder, position: Int) {
        val item = mData[position]
        // Amount and time are shown as given in the data, with no formatting beyond the prefix.
        holder.tv_account.text = "分销流水账号：${item.serialNumber}"
        holder.tv_name.text = item.name
        holder.tv_price.text = "¥${item.realCommission}"
        holder.tv_time.text = item.settledAt
        ImageUtil
            .loader(item.iconImageKey)
            .imageRadius(DensityUtil.getInstance().dip2px(5f))
            .imageView(holder.iv_pic)
            .into(context)
        // Only items linked to a product open the product page
        if (item.itemId > 0L) {
            // The context is cast to CashbackSubsidiaryActivity on every tap, so this adapter must
            // be built with that activity as its context or the tap throws ClassCastException.
            holder.ll_item.onClick {
                val bundle = Bundle().apply {
                    putString("productId", "${item.itemId}")
                    putInt("type", 10)
                }
                (context as CashbackSubsidiaryActivity).showActivity(
                    context as Activity,
                    SecondActivity::class.java,
                    bundle
                )
            }
        } else {
            // Holders are recycled, so a row reused from an item with a product would otherwise
            // keep that item's listener and open the wrong product.
            holder.ll_item.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashbackSubsidiaryHolder {
        // The row is inflated with attachToRoot false, because RecyclerView attaches it itself.
        return CashbackSubsidiaryHolder(LayoutInflater.from(context).inflate(R.layout.item_cashback_subsidiary , parent, false))

    }
}
