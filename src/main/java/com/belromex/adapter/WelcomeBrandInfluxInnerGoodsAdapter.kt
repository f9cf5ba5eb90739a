/*
 * Binds a list of PageItem goods to RecyclerView rows, each showing an image, title, two prices, a
 * sold count and a buy button. Callers push pages through updateData, which replaces or extends
 * the list, sets one status shared by every row, and rebinds everything. GoodHolder reads that
 * status and the constructor's threeActivityTag while binding. It forwards row taps and button
 * taps to the optional PageItemClickListener.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.adapter.WelcomeBrandInfluxInnerAdapter.Companion.PageItemClickListener
import com.belromex.compontlib.http.imageloader.glide.CornerTransform
import com.belromex.data.WelcomeBrandInfluxInnerData.PageItem
import com.belromex.listener.OnSingleClickListener
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

import org.kymjs.kjframe.utils.StringUtils

class WelcomeBrandInfluxInnerGoodsAdapter(val mContext: Context, val listener: PageItemClickListener?, val threeActivityTag: Int) : RecyclerView.Adapter<WelcomeBrandInfluxInnerGoodsAdapter.GoodHolder>(){
    val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    var datas: MutableList<PageItem> = mutableListOf()
    /**
     * Adapter-wide status applied to every row when bound; only the values 3 and 4 change what a
     * row shows.
     */
    var status = 0

    override fun getItemCount() = datas.size

    /**
     * With isRefresh true, the passed list becomes the backing list itself; otherwise its items
     * are appended. notifyDataSetChanged runs in both cases because a new status can change the
     * look of rows that already exist.
     */
    fun updateData(status: Int, datas: MutableList<PageItem>, isRefresh: Boolean){
        if (isRefresh){
            this.datas = datas
        }else{
            this.datas.addAll(datas)
        }
        this.status = status
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: GoodHolder, position: Int) {
        holder.bindData(datas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodHolder {
        return GoodHolder(mInflater.inflate(R.layout.item_welcome_brand_infux_inner_good, parent, false))
    }

    inner class GoodHolder(itemView: View): BaseViewHolder<PageItem>(itemView){
        /**
         * Requires non-null data with a non-null imageKey, because the !! operators throw
         * otherwise.
         */
        override fun bindData(data: PageItem?) {
            val view = getView(R.id.ivGoodImage) as ImageView
            // The corner radius is 5dp converted to pixels for the current screen density.
            val transform = CornerTransform(itemView.context, DensityUtil.getInstance().dip2px(5f))
            transform.setExceptCorner(false, false, true, true)

            ImageUtil.loader(data!!.imageKey!!).imageView(view).setCornerTransform(transform).isCrossFade(true).into(itemView.context)

            setText(R.id.tvGoodName, data.title)
            // A threeActivityTag of 0 shows activityPrice and itemPrice; any other value shows
            // activityLowPrice and lowPrice instead.
            if (threeActivityTag == 0) {
                (getView(R.id.tvNewPrice) as TextView).setText(StringUtils.formatSmallPrice(data.activityPrice))
                // Formats to two decimals, so an itemPrice of 12.5 becomes ¥12.50.
                setText(R.id.tvOldPrice, String.format("¥%.2f", data.itemPrice))
            }else{
                (getView(R.id.tvNewPrice) as TextView).setText(StringUtils.formatSmallPrice(data.activityLowPrice))
                setText(R.id.tvOldPrice, String.format("¥%.2f", data.lowPrice))
            }
            setText(R.id.tvSoldNum, "已售${data.soldNum}件")
            (getView(R.id.tvOldPrice) as TextView).getPaint().setFlags((getView(R.id.tvOldPrice) as TextView).getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            // Status 4 shows tvRobbing and status 3 shows tvRobSoon, so at most one is visible;
            // for any other status, neither is made visible.
            setVisible(R.id.tvRobbing, status == 4)
            setVisible(R.id.tvRobSoon, status == 3)
            // The background and label are set even when tvRobbing is hidden, so a recycled row
            // always matches its own item. At a salePercent of 100 or more it gets the sold-out
            // label; below 100 it gets the buy label.
            if (data.salePercent >= 100) {
                (getView(R.id.tvRobbing) as TextView).setBackgroundResource(R.drawable.btn_a8a8a8_arc)
                setText(R.id.tvRobbing, "已抢完")
            } else {
                (getView(R.id.tvRobbing) as TextView).setBackgroundResource(R.drawable.bg_radius5_red)
                setText(R.id.tvRobbing, "立即抢")
            }
            setViewClick(itemView, object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (listener != null) {
                        listener.onClickPageItem(data)
                    }
                }
            })
            // The button forwards onRobPageItem only when salePercent is below 100, matching the
            // label chosen above. The whole-row click forwards onClickPageItem whenever a listener
            // exists.
            setViewClick(R.id.tvRobbing , object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (data.salePercent < 100) {
                        if (listener != null) {
                            listener.onRobPageItem(data)
                        }
                    }
                }
            })
        }

    }
}
