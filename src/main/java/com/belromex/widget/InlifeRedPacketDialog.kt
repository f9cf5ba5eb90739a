/*
 * Shows a list of red-packet coupons in a styled dialog, with a close icon and a next row that
 * forwards to OnNextListener. onCreate inflates the layout, sets the window width through
 * DensityUtil, resizes the list when there are more than two entries, and attaches
 * RedPacketAdapter and RedPacketItemDecoration to the RecyclerView. The adapter turns each
 * RedBagBatch into a price with a smaller fraction, a validity text and a usage-condition text.
 * The decoration adds horizontal margins and gaps between rows.
 */
package com.belromex.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.model.RedPacketAutoReceiveData
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DataUtil
import com.belromex.tools.DensityUtil

import java.text.NumberFormat

class InlifeRedPacketDialog(val mContext: Context, var datas: MutableList<RedPacketAutoReceiveData.RedBagBatch>, val listener: OnNextListener?) : Dialog(mContext, R.style.ActivityDialogStyle), View.OnClickListener {

    /**
     * The adapter is built once from the list given at construction, so reassigning datas later
     * does not change what it shows.
     */
    val adapter = RedPacketAdapter(mContext, datas)

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClose -> {
                dismiss()
            }
            // The dialog is dismissed before the listener is notified; with a null listener the
            // tap only closes it.
            R.id.lyNext -> {
                dismiss()
                listener?.onNext()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_inlife_red_packet)
        val lyNext = findViewById<LinearLayout>(R.id.lyNext)
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val rvContent = findViewById<RecyclerView>(R.id.rvContent)
        val ivTop = findViewById<ImageView>(R.id.ivTop)
        val tvNext = findViewById<TextView>(R.id.tvNext)
        val ivNext = findViewById<ImageView>(R.id.ivNext)

        val dialogWindow = window!!
        val lp = dialogWindow.attributes // 获取对话框当前的参数值

        lp.width = DensityUtil.getInstance().getRateWidth(575) // 宽高可设置具体大小

        dialogWindow.attributes = lp
        dialogWindow.setWindowAnimations(R.style.InlifeRedPacketDialogStyle)

        lyNext?.setOnClickListener(this)
        ivClose?.setOnClickListener(this)

        // Up to two items keep the layout's own list height; more than two set it through
        // setViewHeight with 320.
        if (datas!!.size > 2) {
            DensityUtil.getInstance().setViewHeight(rvContent, 320)
        }

        rvContent?.layoutManager = LinearLayoutManager(mContext)
        rvContent?.addItemDecoration(RedPacketItemDecoration())
        rvContent?.adapter = adapter

        // For login status 1 the header image, next label and arrow change, but tapping the row
        // still dismisses and calls onNext.
        if (DataUtil.getLoginStatus() == 1) {
            ivTop?.setImageResource(R.mipmap.inlife_red_packet_get)
            tvNext?.text = "确定"
            ivNext?.visibility = View.GONE
        }

    }

    interface OnNextListener {
        fun onNext()
    }

    class RedPacketAdapter(val mContext: Context, val datas: MutableList<RedPacketAutoReceiveData.RedBagBatch>) : RecyclerView.Adapter<RedPacketAdapter.Companion.Holder>() {
        val mInflater: LayoutInflater = LayoutInflater.from(mContext)

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {

            // The denomination minus 0.05 is formatted to one decimal in the default locale, then
            // split on the dot. A zero fraction, as in "12.0", shows just "12", while "12.5" keeps
            // the fraction at a smaller size. A locale whose decimal separator is not a dot gives
            // one part, and the whole string is shown.
            val result = String.format("%.1f", datas[position].denomination - 0.05)
            val split = result.split(".")
            if (split.size == 1 || (split.size > 1 && split[1].toInt() == 0)) {
                holder.tvCouponPrice?.text = split[0]
            } else {
                val spt = SpannableString(split[0] + "." + split[1])// 带有富文本的字符串
                val span_meun_middle = RelativeSizeSpan(1.0f)
                val span_meun_middle1 = RelativeSizeSpan(0.6f)
                spt.setSpan(span_meun_middle, 0, split[0].length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // For "12.5" the string has length 4, so this span runs from 4 - 1 - 1 = 2 to 4,
                // shrinking ".5" to 0.6 size while "12" stays full size.
                spt.setSpan(span_meun_middle1, spt.length - split[1].length - 1, spt.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.tvCouponPrice?.text = spt
            }

            // A validDate of 0 shows the start and end dates; any other value is shown as a day
            // count.
            if (datas[position].validDate == 0) {
                holder.tvCouponValidDate?.text = String.format("%s-%s", AndroidUtil.getPointDate2(datas[position].efficientDate), AndroidUtil.getPointDate2(datas[position].efficientEndDate))
            } else {
                holder.tvCouponValidDate?.text = String.format("%d天内有效", datas[position].validDate)
            }

            // Positive thresholds are formatted with locale number grouping; zero or negative
            // values show the no-threshold label.
            if (datas[position].useCondition > 0) {
                holder.tvCouponCondition?.text = String.format("满%s元可用", NumberFormat.getInstance().format(datas[position].useCondition))
            } else {
                holder.tvCouponCondition?.text = "无门槛"
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = mInflater.inflate(R.layout.item_inlife_red_packet, parent, false)
            return Holder(view)
        }

        companion object {
            class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val tvCouponPrice = itemView.findViewById(R.id.tvCouponPrice) as TextView
                val tvCouponCondition = itemView.findViewById(R.id.tvCouponCondition) as TextView
                val tvCouponValidDate = itemView.findViewById(R.id.tvCouponValidDate) as TextView

            }
        }
    }

    class RedPacketItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = DensityUtil.getInstance().getRateWidth(50)
            outRect.right = DensityUtil.getInstance().getRateWidth(50)
            // The first row gets no top gap, so the list starts flush. A detached view returns
            // NO_POSITION (-1) and also falls into this branch.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.top = DensityUtil.getInstance().getRateHeight(20)
            } else {
                outRect.top = 0
            }
        }
    }

}
