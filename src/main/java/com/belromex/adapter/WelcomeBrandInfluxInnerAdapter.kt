/*
 * Shows three fixed rows once data arrives: a banner image, a countdown, and a nested two-column
 * goods grid. updateData stores the response, cancels any running timer and may start a one-second
 * CountDownTimer. Each tick writes countDownString and refreshes row 1, where CountDownHolder
 * splits that string into day, hour, minute and second fields. The goods row passes the page list
 * to an inner adapter. The timer runs until destroy or the next updateData cancels it.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Rect
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.WelcomeBrandInfluxInnerData
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.belromex.tools.TimeUtils
import org.kymjs.kjframe.bus.DNBus

/**
 * listener and threeActivityTag are not used here directly; each goods row hands both to its inner
 * adapter.
 */
class WelcomeBrandInfluxInnerAdapter(val mContext: Context, val listener: PageItemClickListener?, val threeActivityTag: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These constants are both view types and positions, because getItemViewType returns the
         * position itself.
         */
        val MODEL_HEADER = 0
        val MODEL_COUNT_DOWN = 1
        val MODEL_GOODS = 2

        interface PageItemClickListener {
            fun onClickPageItem(pageItem: WelcomeBrandInfluxInnerData.PageItem)

            fun onRobPageItem(pageItem: WelcomeBrandInfluxInnerData.PageItem)
        }
    }

    val mInflater = LayoutInflater.from(mContext)

    var response: WelcomeBrandInfluxInnerData? = null

    /**
     * Forwarded to the inner goods adapter whenever the goods row binds.
     */
    var isRefresh = false

    var timer: CountDownTimer? = null

    /**
     * Empty whenever no countdown is running; CountDownHolder then shows "00" in every field.
     */
    var countDownString: String = ""

    /**
     * Cancels the countdown so its ticks stop refreshing row 1 and the finish event is never
     * posted.
     */
    fun destroy() {
        timer?.cancel()
        timer = null
    }

    override fun getItemCount(): Int {
        // There are no rows before the first data arrives, then always exactly three, whatever the
        // response contains.
        return if (response == null) {
            0
        } else {
            3
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header, 1 the countdown and 2 the goods, so any change to the row
        // count must keep this mapping.
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            MODEL_HEADER -> (holder as HeaderHolder).bindData(response)
            MODEL_COUNT_DOWN -> (holder as CountDownHolder).bindData(response)
            MODEL_GOODS -> (holder as GoodsHolder).bindData(response?.page)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: BaseViewHolder<*>? = null
        when (viewType) {
            MODEL_HEADER -> {
                val view = mInflater.inflate(R.layout.item_welcome_brand_infux_inner_header, parent, false)
                holder = HeaderHolder(view)
            }
            MODEL_COUNT_DOWN -> {
                val view = mInflater.inflate(R.layout.item_welcome_brand_infux_inner_count_down, parent, false)
                holder = CountDownHolder(view)
            }
            MODEL_GOODS -> {
                val view = mInflater.inflate(R.layout.item_welcome_brand_infux_inner_goods, parent, false)
                holder = GoodsHolder(view)
            }
        }
        // Throws for any view type outside 0–2, which getItemCount never produces.
        return holder!!
    }

    fun updateData(data: WelcomeBrandInfluxInnerData?, isRefresh: Boolean) {
        this.response = data
        this.isRefresh = isRefresh
        timer?.cancel()
        timer = null
        // status 4 counts down to the end time, status 3 to the start time
        val diff = (when(data?.schedule?.status) {
            4 -> data?.schedule?.endTime
            3 -> data?.schedule?.startTime
            else -> 0L
        })?.minus(data?.now ?: 0L) ?: 0L
        // Less than one second left counts as no countdown, so row 1 is blanked instead.
        if (diff >= 1000) {
            timer = object : CountDownTimer(diff, 1000) {
                override fun onFinish() {
                    countDownString = ""
                    // Guards against notifying row 1 while response is null and the list is empty.
                    if (itemCount > 0) {
                        notifyItemChanged(1)
                    }
                    val event = Any()
                    // The payload is an empty Any; only the bus key carries information.
                    DNBus.getDefault().post("bus_welcome_brand_refresh_label", event)
                }

                override fun onTick(millisUntilFinished: Long) {
                    countDownString = TimeUtils.getDayHourMinuteSecond(millisUntilFinished)
                    if (itemCount > 0) {
                        notifyItemChanged(1)
                    }
                    Log.i("xlc", countDownString)
                }
            }
            timer?.start()
        } else {
            countDownString = ""
            if (itemCount > 0) {
                notifyItemChanged(1)
            }
        }
        // Rebinds every row, including the goods row with the new page.
        notifyDataSetChanged()
    }

    inner class HeaderHolder(itemView: View) : BaseViewHolder<WelcomeBrandInfluxInnerData>(itemView) {
        override fun bindData(data: WelcomeBrandInfluxInnerData?) {
            val screenWidth = DensityUtil.getInstance().screenW
            val left = DensityUtil.getInstance().dip2px(20f)
            val ivHeader = getView(R.id.ivHeader) as ImageView
            val hScale = 150
            val wScale = 350
            // Height keeps a 350:150 ratio to the screen width minus 20 dp. For example, 1080 px
            // minus 60 px gives 1020 * 150 / 350 = 437 after integer division.
            ivHeader.layoutParams.height = ((screenWidth - left)) * hScale / wScale
            ivHeader.requestLayout()
            ImageUtil.loader(data?.pinSpecial?.appBannerImgUrl)
                    .imageView(ivHeader).imageRadius(DensityUtil.getInstance().dip2px(10f))
                    .into(itemView.context)

        }
    }

    inner class CountDownHolder(itemView: View) : BaseViewHolder<WelcomeBrandInfluxInnerData>(itemView) {

        override fun bindData(data: WelcomeBrandInfluxInnerData?) {
            // Any other status leaves tvTimeTips as it was from the previous bind.
            when (data?.schedule?.status) {
                4 -> {
                    setText(R.id.tvTimeTips, R.string.is_not_over_yet)
                }
                3 -> {
                    setText(R.id.tvTimeTips, R.string.still_time_to_start)
                }
            }
            // An empty string splits into a single element, so a count above one means a countdown
            // is running. Indices 0–3 expect four fields, such as "01:02:03:04".
            val dayHourMinuteSecond = countDownString.split(":")
            if (dayHourMinuteSecond.count() > 1) {
                setText(R.id.tvTimerDay, dayHourMinuteSecond[0])
                setText(R.id.tvTimerHour, dayHourMinuteSecond[1])
                setText(R.id.tvTimerMinute, dayHourMinuteSecond[2])
                setText(R.id.tvTimerSecond, dayHourMinuteSecond[3])
            } else {
                setText(R.id.tvTimerDay, "00")
                setText(R.id.tvTimerHour, "00")
                setText(R.id.tvTimerMinute, "00")
                setText(R.id.tvTimerSecond, "00")
            }
        }
    }

    inner class GoodsHolder(itemView: View) : BaseViewHolder<WelcomeBrandInfluxInnerData.Page>(itemView) {

        val adapter: WelcomeBrandInfluxInnerGoodsAdapter
        val recyclerViewGoods = itemView.findViewById(R.id.recyclerViewGoods) as RecyclerView

        /**
         * Holds the Page most recently sent to the inner adapter and is compared by reference.
         */
        private var boundPage: WelcomeBrandInfluxInnerData.Page? = null

        init {
            adapter = WelcomeBrandInfluxInnerGoodsAdapter(mContext, listener, threeActivityTag)
            recyclerViewGoods.layoutManager = GridLayoutManager(mContext, 2)
            recyclerViewGoods.addItemDecoration(GoodItemDecoration())
            recyclerViewGoods.adapter = adapter
        }

        override fun bindData(data: WelcomeBrandInfluxInnerData.Page?) {
            // A page already pushed to this holder's inner adapter is not pushed again.
            if (data != null && data === boundPage) {
                return
            }
            boundPage = data
            // Throws if the schedule status or the page list is null.
            adapter.updateData(response?.schedule?.status!!, data?.list!!.toMutableList(), isRefresh)
        }

    }

    private inner class GoodItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val h = 8f
            val c = 2f
            outRect.bottom = DensityUtil.getInstance().dip2px(h)
            // Even positions form the left column: 8 dp on the outer left and 2 dp on the inner
            // right. Odd positions mirror this, so the two columns sit 4 dp apart.
            val pos = position % 2 == 0
            if (pos) {
                outRect.left = DensityUtil.getInstance().dip2px(h)
                outRect.right = DensityUtil.getInstance().dip2px(c)
            } else {
                outRect.left = DensityUtil.getInstance().dip2px(c)
                outRect.right = DensityUtil.getInstance().dip2px(h)
            }
            // Positions 0 and 1 form the first grid row, the only row given an 8 dp top margin.
            val isFirst = position == 0 || position == 1
            if (isFirst) {
                outRect.top = DensityUtil.getInstance().dip2px(h)
            } else {
                outRect.top = 0
            }
        }
    }
}
