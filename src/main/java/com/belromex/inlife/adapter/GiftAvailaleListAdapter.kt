/*
 * Binds shopping-card entries into rows showing card number, balance, either a rechargeable label
 * or the face value, and a validity range. Three separate taps, on the whole row, the code view
 * and the underlined record link, go to three listener callbacks, each given the bind-time
 * position; with no listener set they are ignored.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.inlife.model.GiftListtemBean

class GiftAvailaleListAdapter(
        var mContext: Context,
        var mData: MutableList<GiftListtemBean> = arrayListOf()
) : RecyclerView.Adapter<GiftAvailaleListAdapter.Companion.GiftHolder>() {
    companion object {
        class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rv_record: TextView = itemView.findViewById(R.id.rv_record)
            val tv_code: TextView = itemView.findViewById(R.id.tv_code)
            val tv_num:  TextView = itemView.findViewById(R.id.tv_num)
            val tv_balance:  TextView = itemView.findViewById(R.id.tv_balance)
            val tv_facevalue: TextView = itemView.findViewById(R.id.tv_facevalue)
            val tv_time:  TextView = itemView.findViewById(R.id.tv_time)
        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
            fun onCodeClick(position: Int)
            fun onRecordClick(position: Int)
        }
    }

    var listener: OnItemClickListener? = null

    override fun getItemCount() = mData.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.gift_available_item, parent, false)
        return GiftHolder(v)
    }

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val data = mData[position]
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
        // Assigning flags replaces all other paint flags with the underline flag alone, so
        // antialiasing is switched back on right after it.
        holder.rv_record.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        holder.rv_record.paint.isAntiAlias = true
        holder.rv_record.setOnClickListener {
            listener?.onRecordClick(position)
        }
        holder.tv_code.setOnClickListener {
            listener?.onCodeClick(position)
        }
        holder.tv_num.text = "购物卡：" + data.cardNo
        holder.tv_balance.text = "余额：￥" + data.balance
        // Only the exact string Y counts as rechargeable; any other value, including null, shows
        // the face value in yuan instead.
        if (data.canDeposit == "Y"){
            holder.tv_facevalue.text = "可充值"
        }else{
            holder.tv_facevalue.text = "面值：" + data.faceValue + "元"
        }
        // Each date must hold at least ten characters or substring throws; the first ten have
        // every dash turned into a dot, so a yyyy-MM-dd prefix becomes yyyy.MM.dd, and the two are
        // joined by a dash.
        holder.tv_time.text = "有效期：" + data.enableDate.substring(0,10).replace("-", ".") + "-" +
                data.disableDate.substring(0,10).replace("-", ".")
    }
}
