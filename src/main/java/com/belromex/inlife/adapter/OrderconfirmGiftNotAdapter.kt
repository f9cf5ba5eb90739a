/*
 * Shows a second list of gift cards with the same card number, balance, face value and validity
 * text as the selectable list, but with no selection image. Instead each row gets a status image
 * chosen from the bean's status code. Rows are inflated once into GiftHolder and filled in
 * onBindViewHolder. A tap reports only the row position to the listener, if one is set.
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

class OrderconfirmGiftNotAdapter(var mContext: Context, var mData: MutableList<GiftListtemBean> = mutableListOf()) : RecyclerView.Adapter<OrderconfirmGiftNotAdapter.Companion.GiftHolder>() {

    var listener: OnItemClickListener? = null

    override fun getItemCount() = mData.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val bean = mData[position]
        // The position is captured when the row is bound, and a null listener makes the tap a
        // no-op.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
        holder.tv_num.text = "购物卡：" + bean.cardNo
        holder.tv_balance.text = "余额：￥" + bean.balance
        // Only the exact string Y shows the rechargeable label instead of the face value.
        if (bean.canDeposit == "Y") {
            holder.tv_facevalue.text = "可充值"
        } else {
            holder.tv_facevalue.text = "面值：" + bean.faceValue + "元"
        }
        // As in the selectable list, both dates need at least 10 characters or substring throws;
        // yyyy-MM-dd becomes yyyy.MM.dd.
        holder.tv_time.text = "有效期：" + bean.enableDate.substring(0, 10).replace("-", ".") + "-" + bean.disableDate.substring(0, 10).replace("-", ".")
        // Q and S each have their own image, and every other code falls back to the third one.
        // Setting an image in every branch keeps a recycled row from showing an old status.
        when (bean.status) {
            "Q" -> holder.iv_status.setBackgroundResource(R.mipmap.gift_status1)
            "S" -> holder.iv_status.setBackgroundResource(R.mipmap.gift_status2)
            else -> holder.iv_status.setBackgroundResource(R.mipmap.gift_status3)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.orderconfirm_gift_notavailable_item, parent, false)
        return GiftHolder(view)
    }

    companion object {
        class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tv_num = itemView.findViewById<View>(R.id.tv_num) as TextView
            val tv_balance = itemView.findViewById<View>(R.id.tv_balance) as TextView
            val tv_facevalue = itemView.findViewById<View>(R.id.tv_facevalue) as TextView
            val tv_time = itemView.findViewById<View>(R.id.tv_time) as TextView
            /**
             * A missing or differently typed view makes this cast throw when the holder is built.
             */
            val iv_status = itemView.findViewById<View>(R.id.iv_status) as ImageView
        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }
    }
}
