/*
 * Shows a refund's progress entries. Each row has an operator avatar, a title, a time, a vertical
 * list of key/content labels and a horizontal strip of image thumbnails. Each holder creates its
 * own label and image adapters once and refills them on every bind, so recycled rows reuse their
 * nested lists. updateData swaps the entry list and redraws every row.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.RefundDetailData.DynamicChangeSummary
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import java.text.SimpleDateFormat

class RefundDetailApplyAdapter(val mContext: Context) : RecyclerView.Adapter<RefundDetailApplyAdapter.Holder>() {
    private val mInflater = LayoutInflater.from(mContext)

    var datas: List<DynamicChangeSummary> = mutableListOf()
    /**
     * Formats as month-day, then 24-hour time with seconds, with no year; one instance is shared
     * by every row of this adapter.
     */
    val timerFormat: SimpleDateFormat = SimpleDateFormat("MM-dd HH:mm:ss")

    override fun getItemCount(): Int {
        return datas.size
    }

    fun updateData(datas: List<DynamicChangeSummary>) {
        this.datas = datas
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindData(datas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = mInflater.inflate(R.layout.item_refund_detail_apply, parent, false)
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<DynamicChangeSummary>(itemView) {
        val recyclerViewLabel: RecyclerView = itemView.findViewById(R.id.recyclerViewLabel)
        val recyclerViewGood: RecyclerView = itemView.findViewById(R.id.recyclerViewGood)
        val labelAdapter: RefundDetailApplyLabelAdapter = RefundDetailApplyLabelAdapter(mContext)
        val goodAdapter: RefundDetailApplyGoodAdapter = RefundDetailApplyGoodAdapter(mContext)

        /**
         * The nested lists are set up once per holder: labels stack vertically, images scroll
         * horizontally, and each gets its own spacing decoration.
         */
        init {
            recyclerViewLabel.layoutManager = LinearLayoutManager(mContext)
            recyclerViewLabel.addItemDecoration(LabelItemDecoration())
            recyclerViewLabel.adapter = labelAdapter
            val mger = LinearLayoutManager(mContext)
            mger.orientation = LinearLayoutManager.HORIZONTAL
            recyclerViewGood.layoutManager = mger
            recyclerViewGood.addItemDecoration(GoodItemDecoration())
            recyclerViewGood.adapter = goodAdapter
        }

        override fun bindData(data: DynamicChangeSummary?) {
            displayImage(R.id.ivOperator, data?.operatorLogo, R.mipmap.head_empty_bg)
            setText(R.id.tvApplyTitle,data?.title)
            setText(R.id.tvApplyTime,timerFormat.format(data?.dynamicTime))

            // The entry and its label list must be non-null, or !! throws. Only the row at adapter
            // position 0 passes true, so only the first entry's labels get the darker text color.
            labelAdapter.updateData(data?.labelShowList!!,layoutPosition==0)
            // The strip is hidden so it takes no height when an entry has no images. The image
            // adapter is still refilled, so it never keeps the images of a row bound earlier.
            if (data.getImageUrlList().size>0){
                recyclerViewGood.visibility = View.VISIBLE
            }else{
                recyclerViewGood.visibility = View.GONE
            }
            goodAdapter.updateData(data.getImageUrlList())
        }
    }

    private inner class LabelItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Each label gets 15dp side insets. The first label sits 12dp from the top and later
            // ones 7dp below the label before them, with no bottom gap.
            outRect.left = DensityUtil.getInstance().dip2px(15f)
            outRect.right = DensityUtil.getInstance().dip2px(15f)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtil.getInstance().dip2px(12f)
            } else {
                outRect.top = DensityUtil.getInstance().dip2px(7f)
            }
            outRect.bottom = 0
        }
    }

    private inner class GoodItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            // Thumbnails get 15dp before the first and 5dp between neighbours, and only the last
            // adds 15dp on the right. With three images the left insets are 15, 5 and 5, and only
            // position 2 gets the right inset; a single image gets 15 on both sides.
            if (pos == 0) {
                outRect.left = DensityUtil.getInstance().dip2px(15f)
            }else{
                outRect.left = DensityUtil.getInstance().dip2px(5f)
            }
            if(pos==parent.adapter!!.itemCount-1){
                outRect.right = DensityUtil.getInstance().dip2px(15f)
            }
        }
    }
}
