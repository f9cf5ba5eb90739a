/*
 * Shows a list of LuckyMoneyInfo entries in a RecyclerView, using one of two row layouts for each
 * entry. getItemViewType picks the layout from the adapter's type and the item's status and
 * userType. onCreateViewHolder inflates the matching holder, and onBindViewHolder sends the row to
 * displayModelUse or displayModeDisUse. The items in mData are shared state: this adapter writes
 * their isCheck and isUp flags (in init and on taps), and every bind reads them back. When type is
 * 1, rows show a selection tick and a count header, and a row tap reports back through
 * ChooseRedBagClick.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.LuckyMoneyInfo
import com.belromex.tools.AndroidUtil
import com.belromex.tools.TimeUtils
import org.kymjs.kjframe.utils.DensityUtils

/**
 * mData is held by reference, and its items are changed in place by this adapter. CheckedId is
 * read only in init, and type changes the view type rule, the header, the margins and the tick.
 */
class InlifeItemRadbagAdapter(
    val context: Context,
    val mData: ArrayList<LuckyMoneyInfo>,
    var itemClick: ChooseRedBagClick,
    val type: Int,
    val CheckedId: Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * MODEL_RADBAG_USE and MODEL_RADBAG_DISUSE are the only values getItemViewType returns, and
     * they are the keys that onCreateViewHolder switches on.
     */
    companion object {
        val MODEL_RADBAG_USE = 1
        val MODEL_RADBAG_DISUSE = 2

        /**
         * Holds the views of inlife_item_radbag, looked up once for each holder so that rebinding
         * reuses them. Each id must exist in that layout, because a null result from findViewById
         * fails when it is assigned to these non-null properties.
         */
        class RabdagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tv_price: TextView = itemView.findViewById(R.id.tv_price)
            val tv_message: TextView = itemView.findViewById(R.id.tv_message)
            val tv_useScope: TextView = itemView.findViewById(R.id.tv_useScope)
            val tv_expire: TextView = itemView.findViewById(R.id.tv_expire)
            val tv_desc: TextView = itemView.findViewById(R.id.tv_desc)
            val iv_select: ImageView = itemView.findViewById(R.id.iv_select)
            val tv_once_use: TextView = itemView.findViewById(R.id.tv_once_use)
            val tv_condition: TextView = itemView.findViewById(R.id.tv_condition)
            val tv_time: TextView = itemView.findViewById(R.id.tv_time)
            val ll_item: LinearLayout = itemView.findViewById(R.id.ll_item)
            val ll_root: LinearLayout = itemView.findViewById(R.id.ll_root)
            val tv_num: TextView = itemView.findViewById(R.id.tv_num)
        }

        /**
         * Holds the views of inlife_item_radbag_invalid. It has no select, expire or item views,
         * so rows of this kind take no tap and show no tick.
         */
        class RabdagInvalidHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tv_price: TextView = itemView.findViewById(R.id.tv_price)
            val tv_message: TextView = itemView.findViewById(R.id.tv_message)
            val tv_desc: TextView = itemView.findViewById(R.id.tv_desc)
            val tv_condition: TextView = itemView.findViewById(R.id.tv_condition)
            val tv_time: TextView = itemView.findViewById(R.id.tv_time)
            val tv_useScope: TextView = itemView.findViewById(R.id.tv_useScope)
            val iv_invalid: ImageView = itemView.findViewById(R.id.iv_invalid)
            val tv_num: TextView = itemView.findViewById(R.id.tv_num)
            val ll_root: LinearLayout = itemView.findViewById(R.id.ll_root)
        }

        /**
         * Called from a row tap with the tapped view and the position it was bound at, after
         * isCheck has been updated on every item.
         */
        interface ChooseRedBagClick {
            fun onChooseClick(v: View, position: Int)
        }
    }

    init {
        // When type is 1, isCheck on every item is set from CheckedId once, when the list opens.
        if (type == 1) mData.forEach { item -> item.isCheck = (item.id == CheckedId) }
    }

    /**
     * mData is read again at each bind, so whoever changes the list must notify the adapter.
     */
    override fun getItemCount(): Int = mData.size

    /**
     * For example, with type 1 an item with status 100402 is MODEL_RADBAG_USE. With type 2, an
     * item with userType 2 is MODEL_RADBAG_DISUSE whatever its status. Status 100000 always gives
     * MODEL_RADBAG_DISUSE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (type == 1) {
            if (mData[position].status != 100000) MODEL_RADBAG_USE else MODEL_RADBAG_DISUSE
        } else {
            if (mData[position].userType == 1 && mData[position].status != 100000) MODEL_RADBAG_USE else MODEL_RADBAG_DISUSE
        }
    }

    /**
     * Each cast matches its holder, because the same getItemViewType value chose the holder class
     * in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            MODEL_RADBAG_DISUSE -> {
                displayModeDisUse(holder as RabdagInvalidHolder, position)
            }
            MODEL_RADBAG_USE -> {
                displayModelUse(holder as RabdagHolder, position)
            }
        }
    }

    /**
     * The status picks the date text, the icon, the header and the margins; after that, every
     * status fills the same condition, price, scope and description fields.
     */
    private fun displayModeDisUse(rabdagHolder: RabdagInvalidHolder, position: Int) {
        val info = mData[position]
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // start defaults to the end date, and that value is only used in the else branch; the
        // other two branches assign their own date to it.
        var start: String? = TimeUtils.transferLongToDate(
            "yyyy-MM-dd",
            info.efficientEndDate
        );
        when (info.status) {
            // The row shows efficientDate—efficientEndDate, and the header counts the items with
            // status 100000 across the whole list, not only those shown so far. For example, a
            // list of 5 with two such items shows 2.
            100000 -> {
                start = TimeUtils.transferLongToDate(
                    "yyyy-MM-dd",
                    info.efficientDate
                );

                var end: String? = TimeUtils.transferLongToDate(
                    "yyyy-MM-dd",
                    info.efficientEndDate
                );

                rabdagHolder.tv_time.text = "$start—$end"
                // This header depends on the item's isFirst flag, while the usable rows use
                // position 0.
                if (info.isFirst) {
                    var trueNum = 0
                    mData.forEachIndexed { index, _ ->
                        if (mData[index].status == 100000)
                            trueNum++;
                    }
                    rabdagHolder.tv_num.visibility = View.VISIBLE
                    rabdagHolder.tv_num.text = "- 不可使用红包(" + trueNum + ") -"
                } else {
                    rabdagHolder.tv_num.visibility = View.GONE
                }
                params.setMargins(
                    0,
                    0,
                    0,
                    DensityUtils.sp2px(context, 10f)
                )
            }

            // For this status, the row shows provideDate with the used label and the matching
            // icon.
            100402 -> {
                start = TimeUtils.transferLongToDate(
                    "yyyy-MM-dd",
                    info.provideDate
                );
                rabdagHolder.tv_time.text = "$start" + "已使用"
                rabdagHolder.iv_invalid.setImageResource(R.mipmap.inlife_icon_radbag_disuse)
                rabdagHolder.tv_num.visibility = View.GONE
                // Only the row at position 0 gets the extra 15 sp top margin; all rows get a 10 sp
                // bottom margin.
                if (position == 0) {
                    params.setMargins(
                        0,
                        DensityUtils.sp2px(context, 15f),
                        0,
                        DensityUtils.sp2px(context, 10f)
                    )
                } else {
                    params.setMargins(
                        0,
                        0,
                        0,
                        DensityUtils.sp2px(context, 10f)
                    )
                }

            }

            else -> {
                if (position == 0) {
                    params.setMargins(
                        0,
                        DensityUtils.sp2px(context, 15f),
                        0,
                        DensityUtils.sp2px(context, 10f)
                    )
                } else {
                    params.setMargins(
                        0,
                        0,
                        0,
                        DensityUtils.sp2px(context, 10f)
                    )
                }
                rabdagHolder.tv_time.text = "$start" + "已过期"
                rabdagHolder.iv_invalid.setImageResource(R.mipmap.inlife_icon_radbag_invalid)
                rabdagHolder.tv_num.visibility = View.GONE
            }
        }
        // The margins are set on every bind; because holders are recycled, a row would otherwise
        // keep the margins of the item it showed before.
        rabdagHolder.ll_root.layoutParams = params;
        // A useCondition of 0 or less gives the no-threshold label; otherwise the value goes into
        // the label, so 50 gives 满50可用.
        if (info.useCondition <= 0) {
            rabdagHolder.tv_message.text = "无门槛使用"
        } else {
            rabdagHolder.tv_message.text = "满" + info.useCondition + "可用"
        }
        rabdagHolder.tv_condition.text = info.names

        // The price text is the result of AndroidUtil.subZeroAndDot applied to the denomination's
        // toString.
        var price: String = AndroidUtil.subZeroAndDot(info.denomination.toString())
        rabdagHolder.tv_price.text = price
        var use_scope: String = ""
        // usingRange values 0 to 4 each have a label, and any other value shows an empty scope.
        use_scope = when (info.usingRange) {
            0 -> "全场通用"
            1 -> "指定类目可用"
            2 -> "指定商品可用"
            3 -> "指定店铺可用"
            4 -> "指定平台可用"
            else -> ""
        }
        // This down arrow is replaced below by the isUp block, which sets the arrow again in both
        // of its branches.
        rabdagHolder.tv_useScope.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.mipmap.inlife_icon_down),
            null
        )
        // Both texts present gives "typeText;remarks", only remarks gives remarks, and only
        // typeText gives "typeText;". For example, "A" and "" give "A;".
        if (info.typeText.isEmpty() && info.remarks.isEmpty()) {
            rabdagHolder.tv_desc.visibility = View.GONE
        } else if (info.typeText.length > 0 && info.remarks.length > 0) {
            rabdagHolder.tv_desc.text = info.typeText + ";" + info.remarks
        } else if (info.typeText.isEmpty() && info.remarks.length > 0) {
            rabdagHolder.tv_desc.text = info.remarks
        } else {
            rabdagHolder.tv_desc.text = info.typeText + ";"
        }


        // useWay 1 wraps the scope label in parentheses after the app-only prefix; every other
        // useWay shows the bare label.
        if (info.useWay == 1) {
            rabdagHolder.tv_useScope.text = "(限APP客户端，" + use_scope + ")"
        } else {
            rabdagHolder.tv_useScope.text = use_scope
        }
        // isUp is stored on the data item rather than the holder, so the expanded state follows
        // the item when views are recycled.
        if (!info.isUp) {
            rabdagHolder.tv_useScope.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.mipmap.inlife_icon_down),
                null
            )
            rabdagHolder.tv_desc.visibility = View.GONE
        } else {
            rabdagHolder.tv_useScope.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.mipmap.inlife_icon_up),
                null
            )
            rabdagHolder.tv_desc.visibility = View.VISIBLE
        }


        // The tap flips isUp and rebinds only this row, using the position captured when the row
        // was bound.
        rabdagHolder.tv_useScope.setOnClickListener {
            info.isUp = !info.isUp
            notifyItemChanged(position)
        }

    }


    /**
     * Fills a usable row: condition, date range, header and margins, expiry notice, price, scope,
     * description, tick and the two tap handlers.
     */
    private fun displayModelUse(rabdagHolder: RabdagHolder, position: Int) {
        val info = mData[position]
        if (info.useCondition <= 0) {
            rabdagHolder.tv_message.text = "无门槛使用"
        } else {
            rabdagHolder.tv_message.text = "满" + info.useCondition + "可用"
        }
        rabdagHolder.tv_condition.text = info.names

        val start: String? = TimeUtils.transferLongToDate(
            "yyyy-MM-dd",
            info.efficientDate
        );

        var end: String? = TimeUtils.transferLongToDate(
            "yyyy-MM-dd",
            info.efficientEndDate
        );
        rabdagHolder.tv_time.text = start + "—" + end
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // type = 1 时首项显示可使用红包数量，其余类型不显示
        if (type == 1) {

            // With type 1 the usable rows are exactly the items whose status is not 100000, so
            // this count equals the number of usable rows in the list.
            var trueNum = 0
            if (position == 0) {
                mData.forEachIndexed { index, _ ->
                    if (mData[index].status != 100000)
                        trueNum++;
                }
                rabdagHolder.tv_num.visibility = View.VISIBLE
                rabdagHolder.tv_num.text = "- 可使用红包(" + trueNum + ") -"
            } else {
                rabdagHolder.tv_num.visibility = View.GONE
            }
            params.setMargins(
                0,
                0,
                0,
                DensityUtils.sp2px(context, 10f)
            )
        } else {
            // With any other type there is no header, and the margins follow the same position 0
            // rule as the invalid rows.
            rabdagHolder.tv_num.visibility = View.GONE
            if (position == 0) {
                params.setMargins(
                    0,
                    DensityUtils.sp2px(context, 15f),
                    0,
                    DensityUtils.sp2px(context, 10f)
                )
            } else {
                params.setMargins(0, 0, 0, DensityUtils.sp2px(context, 10f))
            }

        }

        rabdagHolder.ll_root.setLayoutParams(params);


        val time = (info.efficientEndDate - info.now) / (1000) // 结束剩余时间
        if (time < info.overTime) {  // 即将过期
            rabdagHolder.tv_expire.visibility = View.VISIBLE
        } else {
            rabdagHolder.tv_expire.visibility = View.GONE
        }
        var price: String = AndroidUtil.subZeroAndDot(info.denomination.toString())
        rabdagHolder.tv_price.text = price
        var use_scope: String = ""
        use_scope = when (info.usingRange) {
            0 -> "全场通用"
            1 -> "指定类目可用"
            2 -> "指定商品可用"
            3 -> "指定店铺可用"
            4 -> "指定平台可用"
            else -> ""
        }
        // The arrow is first reset to down, because a recycled holder may still show the arrow of
        // its earlier item, or none at all.
        rabdagHolder.tv_useScope.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                context,
                R.mipmap.inlife_icon_down
            ), null
        )
        // When there is no description, the arrow is removed and tv_desc is hidden, so the row has
        // nothing to expand.
        if (info.typeText.isEmpty() && info.remarks.isEmpty()) {
            rabdagHolder.tv_desc.visibility = View.GONE
            rabdagHolder.tv_useScope.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
        } else if (info.typeText.length > 0 && info.remarks.length > 0) {
            rabdagHolder.tv_desc.text = info.typeText + ";" + info.remarks
        } else if (info.typeText.isEmpty() && info.remarks.length > 0) {
            rabdagHolder.tv_desc.text = info.remarks
        } else {
            rabdagHolder.tv_desc.text = info.typeText + ";"
        }


        if (info.useWay == 1) {
            rabdagHolder.tv_useScope.text = "(限APP客户端，" + use_scope + ")"
        } else {
            rabdagHolder.tv_useScope.text = use_scope
        }

        // This empty branch leaves the no-description state set above unchanged, so isUp is
        // ignored for such rows.
        if (info.typeText.isEmpty() && info.remarks.isEmpty()) {
        } else if (!info.isUp) {
            rabdagHolder.tv_useScope.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.mipmap.inlife_icon_down),
                null
            )
            rabdagHolder.tv_desc.visibility = View.GONE
        } else {
            rabdagHolder.tv_useScope.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.mipmap.inlife_icon_up),
                null
            )
            rabdagHolder.tv_desc.visibility = View.VISIBLE
        }

        if (type == 1) {
            // isCheck was set from CheckedId once, when the adapter was made (init). After a tap
            // the tick mark follows the last tap.
            rabdagHolder.tv_once_use.visibility = View.GONE
            if (info.isCheck) {
                rabdagHolder.iv_select.visibility = View.VISIBLE
            } else {
                rabdagHolder.iv_select.visibility = View.GONE
            }
        } else {
            rabdagHolder.iv_select.visibility = View.GONE
            rabdagHolder.tv_once_use.visibility = View.GONE
        }

        // The tap flips isUp and rebinds this row, in the same way as the scope tap on invalid
        // rows.
        rabdagHolder.tv_useScope.setOnClickListener {
            info.isUp = !info.isUp
            notifyItemChanged(position)
        }

        // A tap on a row that is not yet checked marks only its index as checked across all items,
        // calls the callback, then rebinds this row. A tap on a checked row does nothing, so the
        // callback fires only when the selection changes.
        rabdagHolder.ll_item.setOnClickListener {
            if (!info.isCheck) {
                info.isCheck = true
                mData.forEachIndexed { index, itemModel ->
                    itemModel.isCheck = (index == position)
                }
                itemClick.onChooseClick(it, position)
                notifyItemChanged(position)
            }
        }
    }


    /**
     * Inflates with attachToRoot false so that RecyclerView attaches the row itself. Any view type
     * other than the two constants gets the usable layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MODEL_RADBAG_DISUSE -> {
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.inlife_item_radbag_invalid, parent, false)
                RabdagInvalidHolder(rootView)
            }

            MODEL_RADBAG_USE -> {
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.inlife_item_radbag, parent, false)
                RabdagHolder(rootView)
            }
            else -> {
                val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.inlife_item_radbag, parent, false)
                RabdagHolder(rootView)
            }
        }
    }
}
