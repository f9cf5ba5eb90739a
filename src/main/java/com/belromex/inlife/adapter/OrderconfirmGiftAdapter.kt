/*
 * Shows a list of gift cards in a RecyclerView, each row with a selection image, card number,
 * balance, a face value or a rechargeable label, and a validity range. onCreateViewHolder inflates
 * the row, and GiftHolder looks up its views once so that rebinding does not search again.
 * onBindViewHolder fills those views from the bean at that position in mData. A row tap only
 * reports its position to the listener; the adapter never changes isSelected itself.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.inlife.model.GiftListtemBean

class OrderconfirmGiftAdapter(var mContext: Context, var mData: MutableList<GiftListtemBean> = mutableListOf()) : RecyclerView.Adapter<OrderconfirmGiftAdapter.Companion.GiftHolder>() {

    /**
     * The listener is read at tap time, so one set after binding still receives taps, and while it
     * is null taps do nothing.
     */
    var listener: OnItemClickListener? = null

    override fun getItemCount(): Int = mData.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val bean = mData[position]
        // Both branches set the image because holders are recycled; without the else a reused row
        // would keep the previous row's selected look.
        if (bean.isSelected) {
            holder.rb.setBackgroundResource(R.mipmap.gift_rb_select)
        } else {
            holder.rb.setBackgroundResource(R.mipmap.gift_rb_unselect)
        }
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
        holder.tv_num.text = "购物卡：" + bean.cardNo
        holder.tv_balance.text = "余额：￥" + bean.balance
        // Only the exact string Y shows the rechargeable label; any other value shows the face
        // value with the yuan suffix.
        if (bean.canDeposit == "Y") {
            holder.tv_facevalue.text = "可充值"
        } else {
            holder.tv_facevalue.text = "面值：" + bean.faceValue + "元"
        }
        // Both dates must have at least 10 characters or substring throws; the first 10, shaped
        // yyyy-MM-dd, become yyyy.MM.dd, and a hyphen joins the two.
        holder.tv_time.text = "有效期：" + bean.enableDate.substring(0, 10).replace("-", ".") + "-" + bean.disableDate.substring(0, 10).replace("-", ".")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.orderconfirm_gift_available_item, parent, false)
        return GiftHolder(view)
    }

    companion object {
        class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * If the layout lacks a view with one of these ids, or it has another type, the cast
             * throws when the holder is built.
             */
            val rb = itemView.findViewById<View>(R.id.rb) as ImageView
            val tv_num = itemView.findViewById<View>(R.id.tv_num) as TextView
            val tv_balance = itemView.findViewById<View>(R.id.tv_balance) as TextView
            val tv_facevalue = itemView.findViewById<View>(R.id.tv_facevalue) as TextView
            val tv_time = itemView.findViewById<View>(R.id.tv_time) as TextView
        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }
    }
}
