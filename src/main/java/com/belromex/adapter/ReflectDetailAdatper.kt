/*
 * Lists cash application entries in groups, one RecyclerView row per group, each with a date
 * heading over a vertical stack of child rows. The child rows are rebuilt from cashApplyDayList on
 * every bind. updata swaps in a new list and redraws every group. Each child row shows its time,
 * its amount and a status text and colour chosen from its status code. Its divider is hidden on
 * the last child.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.CashApplyDayListInfo
import com.belromex.tools.TimeUtils

class ReflectDetailAdatper(var mData: ArrayList<CashApplyDayListInfo>, val context: Context) : RecyclerView.Adapter<ReflectDetailAdatper.Companion.ReflectDetailHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The caller's list is kept by reference, and every row is rebound.
     */
    fun updata(mData: ArrayList<CashApplyDayListInfo>) {
        this.mData = mData
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ReflectDetailHolder, position: Int) {

        // The current year as a "yyyy" string is compared with applyDateYear. A group from this
        // year shows only its month; any other year shows the year, 年, and the month.
        val currentYear = TimeUtils.transferLongToDate("yyyy", System.currentTimeMillis())
        val data = mData.get(position)
        holder.tv_time.text = if (currentYear == data.applyDateYear) "${data.applyDateMonth}" else "${data.applyDateYear}年${data.applyDateMonth}"

        val nextAppalyDateYear = if (position + 1 < mData.size) mData.get(position + 1).applyDateYear else ""

        // Holders are reused, so old child rows must be removed, or entries from an earlier bind
        // would pile up under this heading.
        holder.ll_item.removeAllViews()

        for (i in 0 until data.cashApplyDayList.size) {
            val itemData = data.cashApplyDayList.get(i)
            // Inflating with a null root drops the child layout's own root size. addView below
            // supplies full width and wrapped height instead.
            val view = LayoutInflater.from(context).inflate(R.layout.item_reflect_detail_item, null)
            view.findViewById<TextView>(R.id.tv_time).text = TimeUtils.transferToDate(itemData.createdAt)
            view.findViewById<TextView>(R.id.tv_price).text = "+${itemData.amount} 元"
            // Status codes 1 and 5 share the in-review text, and 10 is rejected. Every other code,
            // 15 included, shows the arrived text.
            view.findViewById<TextView>(R.id.tv_status).text = when (itemData.status) {
                1 -> "审核中"
                5 -> "审核中"
                10 -> "已驳回"
                else -> "已到帐"
            }

            // The colour mapping differs from the text mapping. Code 15 shows the arrived text in
            // text_333, while an unlisted code such as 20 shows the same text in c999999.
            view.findViewById<TextView>(R.id.tv_status).setTextColor(ContextCompat.getColor(context,when (itemData.status) {
                1 -> R.color.red
                5 -> R.color.red
                10 -> R.color.text_333
                15 -> R.color.text_333
                else -> R.color.c999999
            }))

            // The divider is shown only between children, so a group with one entry shows none.
            if (i == data.cashApplyDayList.size - 1) {
                view.findViewById<View>(R.id.line).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.line).visibility = View.VISIBLE
            }
            holder.ll_item.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }

        // Height is reset to wrap content so the row grows with the number of children added, two
        // entries giving a taller row than one.
        holder.itemView.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReflectDetailHolder {
        // Passing the parent with attachToRoot false keeps the row layout's own width and height.
        val view = LayoutInflater.from(context).inflate(R.layout.item_reflect_detail, parent, false);
        return ReflectDetailHolder(view);
    }

    companion object {
        class ReflectDetailHolder : RecyclerView.ViewHolder {

            val tv_time: TextView
            val ll_item: LinearLayout
            val line: View?
            val line1: View?


            constructor(itemView: View) : super(itemView) {
                tv_time = itemView.findViewById(R.id.tv_time);
                ll_item = itemView.findViewById(R.id.ll_item);
                line = itemView.findViewById(R.id.line);
                line1 = itemView.findViewById(R.id.line1);
            }
        }
    }
}
