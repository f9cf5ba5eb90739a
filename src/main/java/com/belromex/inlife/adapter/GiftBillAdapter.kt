/*
 * Feeds a RecyclerView with one row per GiftBillItemBean in mData, each inflated from
 * gift_bill_item and held by a GiftHolder that looks up its four views once. On bind, the bean's
 * summary code picks both the badge background and the row title. The same code decides whether
 * the amount shows as a signed debit in one colour or as a plain figure in another. Row taps go to
 * the optional listener with the row's index.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.model.GiftBillItemBean

/**
 * 礼品卡收支明细列表适配器
 */
class GiftBillAdapter(var mContext: Context, var mData: MutableList<GiftBillItemBean> = mutableListOf<GiftBillItemBean>()) : RecyclerView.Adapter<GiftBillAdapter.Companion.GiftHolder>() {

    /**
     * Null until set through setOnItemClickListener or by direct assignment; while null, row taps
     * do nothing.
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
        // The handler is replaced on every bind, so a recycled holder reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener {
            listener?.let {
                it.onItemClick(position)
            }
        }
        // Titles by code: R is refund (退款), E is recharge (充值), S is consumption (消费). Any other
        // value falls to the bind (绑定) title with the gift_bill_status_bg1 badge, while R and S
        // share gift_bill_status_bg2.
        var title: String?
        when (bean.summary) {
            "R" -> {
                holder.iv_logo.setBackgroundResource(R.mipmap.gift_bill_status_bg2)
                title = "退款"
            }
            "E" -> {
                holder.iv_logo.setBackgroundResource(R.mipmap.gift_bill_status_bg)
                title = "充值"
            }
            "S" -> {
                holder.iv_logo.setBackgroundResource(R.mipmap.gift_bill_status_bg2)
                title = "消费"
            }
            else -> {
                holder.iv_logo.setBackgroundResource(R.mipmap.gift_bill_status_bg1)
                title = "绑定"
            }
        }
        holder.tv_num.setText(title)
        holder.tv_time.setText(bean.occurDate)
        // Only S is shown as a debit, so an amount of 50 renders as -￥50. R, E and every other
        // code render as ￥50 in the grey colour.
        if(bean.summary == "S"){
            holder.tv_amount.setText("-￥" + bean.amount)
            holder.tv_amount.setTextColor(Color.parseColor("#E83224"))
        }else{
            holder.tv_amount.setText("￥" + bean.amount)
            holder.tv_amount.setTextColor(Color.parseColor("#666666"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.gift_bill_item, parent, false)
        return GiftHolder(view)
    }

    /**
     * The listener and holder are nested in the companion, which is why the adapter's type
     * argument reaches GiftHolder through Companion.
     */
    companion object {
        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }

        /**
         * Finds the row's views by id once, so each later bind reuses them without searching
         * again.
         */
        class GiftHolder : RecyclerView.ViewHolder {
            val iv_logo: ImageView
            val tv_num: TextView
            val tv_time: TextView
            val tv_amount: TextView
            constructor(itemView: View) : super(itemView) {
                iv_logo = itemView.findViewById(R.id.iv_logo)
                tv_num = itemView.findViewById(R.id.tv_num)
                tv_time = itemView.findViewById(R.id.tv_time)
                tv_amount = itemView.findViewById(R.id.tv_amount)
            }
        }
    }
}
