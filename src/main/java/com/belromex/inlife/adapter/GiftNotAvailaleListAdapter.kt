/*
 * Renders one row per GiftListtemBean in mData from gift_notavailable_item, showing card number,
 * balance, a rechargeable label or the face value, a validity range and a status badge. GiftHolder
 * finds the six views once, and onBindViewHolder refills them on every bind. Two kinds of tap
 * reach the optional listener with the row index: a tap anywhere on the row goes to onItemClick,
 * and a tap on the underlined rv_record text goes to onRecordClick.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.model.GiftListtemBean

/**
 * 礼品卡失效列表适配器
 */
class GiftNotAvailaleListAdapter(var mContext: Context, var mData: MutableList<GiftListtemBean> = mutableListOf<GiftListtemBean>()) : RecyclerView.Adapter<GiftNotAvailaleListAdapter.Companion.GiftHolder>() {

    /**
     * While null, both row taps and record taps are ignored.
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
        holder.itemView.setOnClickListener {
            listener?.let {
                it.onItemClick(position)
            }
        }
        // Assigning flags replaces every other paint flag, anti-aliasing included, which is why
        // the next line turns it back on afterwards.
        holder.rv_record.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        holder.rv_record.paint.isAntiAlias = true //抗锯齿
        // This view handles its own clicks, so a tap on it is consumed here and does not also fire
        // the row's onItemClick.
        holder.rv_record.setOnClickListener {
            listener?.let {
                it.onRecordClick(position)
            }
        }
        holder.tv_num.setText("购物卡：" + bean.cardNo)
        holder.tv_balance.setText("余额：￥" + bean.balance)
        // Only the exact string Y counts; any other value shows the face value, so a faceValue of
        // 100 gives 面值：100元.
        if(bean.canDeposit == "Y"){
            holder.tv_facevalue.setText("可充值")
        }else{
            holder.tv_facevalue.setText("面值：${bean.faceValue}元")
        }
        // Both dates need at least 10 characters or substring throws. A value starting yyyy-MM-dd
        // yields yyyy.MM.dd, and the start and end dates are joined by a hyphen.
        holder.tv_time.setText("有效期：" + bean.enableDate.substring(0, 10).replace("-", ".") + "-" + bean.disableDate.substring(0, 10).replace("-", "."))

        var bgRes: Int
        // Q and S each get their own badge; any other status falls to gift_status3.
        when (bean.status) {
            "Q" -> {
                bgRes = R.mipmap.gift_status1
            }
            "S" -> {
                bgRes = R.mipmap.gift_status2
            }
            else -> {
                bgRes = R.mipmap.gift_status3
            }
        }
        holder.iv_status.setBackgroundResource(bgRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.gift_notavailable_item, parent, false)
        return GiftHolder(view)
    }

    companion object {
        interface OnItemClickListener {
            fun onItemClick(position: Int)

            fun onRecordClick(position: Int)
        }

        class GiftHolder : RecyclerView.ViewHolder {
            val rv_record: TextView
            val tv_num: TextView
            val tv_balance: TextView
            val tv_facevalue: TextView
            val tv_time: TextView
            val iv_status: ImageView

            constructor(itemView: View) : super(itemView) {
                rv_record = itemView.findViewById(R.id.rv_record)
                tv_num = itemView.findViewById(R.id.tv_num)
                tv_balance = itemView.findViewById(R.id.tv_balance)
                tv_facevalue = itemView.findViewById(R.id.tv_facevalue)
                tv_time = itemView.findViewById(R.id.tv_time)
                iv_status = itemView.findViewById(R.id.iv_status)
            }
        }
    }
}
