/*
 * Shows promotion detail entries in a RecyclerView, where the adapter-wide status, not each entry,
 * decides which fields appear, whether amounts are replaced by dashes, and the text colours.
 * onCreateViewHolder inflates a row and ItemViewHolder finds its seven views once.
 * onBindViewHolder then fills them from the entry at that position. onReresh swaps in a new list
 * and redraws every row. Tapping a row with a positive itemId opens SecondActivity with that
 * itemId, but only when the context is a PromoteDetailActivity.
 */
package com.belromex.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.PromoteDetailActivity
import com.belromex.activity.SecondActivity
import com.belromex.data.PromoteDetailInfo
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.belromex.tools.onClick

/**
 * status is fixed for the whole adapter. With 1, the serial number and quantity are hidden. With 2
 * or 3, they are shown. With 4, the image is dimmed and the amounts become dashes. Any other value
 * hides the serial number and quantity.
 */
class PromoteDetailAdapter(val context: Context, var mData: ArrayList<PromoteDetailInfo>, var status: Int) : RecyclerView.Adapter<PromoteDetailAdapter.Companion.ItemViewHolder>() {
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The caller's list is kept by reference, not copied. notifyDataSetChanged rebinds every
     * visible row.
     */
    fun onReresh(mData: ArrayList<PromoteDetailInfo>) {
        this.mData = mData
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val date = mData.get(position)
        // Items without a positive itemId are cleared and return here, so they show no image,
        // text or click handler.
        if(date.itemId <= 0){
            holder.iv_image.setImageDrawable(null)
            holder.tv_name.text = ""
            holder.tv_sku.text = ""
            holder.tv_num.text = ""
            holder.tv_price.text = ""
            holder.tv_commission.text = ""
            holder.tv_status.text = ""
            // The listener must be cleared too, or a recycled row would still open the item it
            // showed before.
            holder.itemView.setOnClickListener(null)
            return
        }
        // Corners are rounded by 5dp converted to pixels, for example 15px on a screen with
        // density 3.
        ImageUtil.loader(date.iconImageKey).imageView(holder.iv_image).imageRadius(DensityUtil.getInstance().dip2px(5f)).into(context)
        if (status == 4) {
            // 102 of 255 is about 40% opacity. mutate() keeps the alpha change on this drawable
            // rather than on state shared with other drawables.
            holder.iv_image.drawable.mutate().setAlpha(102)//0-255 透明度
        }
        holder.tv_name.text = date.itemName
        holder.tv_num.text = "数量：" + date.number
        holder.tv_sku.text = "分销流水号：" + date.serialNumber
        // This visibility is set again by the status switch below, which has the final say. For
        // status 4 both give GONE.
        holder.tv_sku.visibility = if (status == 4) View.GONE else View.VISIBLE
        holder.tv_price.text = if (status == 4) "成交金额：--" else "成交金额：￥" + AndroidUtil.getDoublePrice(date.actualAmount)
        holder.tv_commission.text = if (status == 4) "--" else "￥" + AndroidUtil.getDoublePrice(date.commission)
        // Only status 3 gets the returned-commission label. Every other status, including 4, gets
        // the estimated one.
        holder.tv_status.text = if (status == 3) "已返佣金" else "预估佣金"

        // Colours are set on every bind because recycled rows keep old colours. The branches
        // differ only in commission, which is red unless status is 4.
        when (status) {
            4 -> {
                holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.text_333))
                holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.text_666))
                holder.tv_price.setTextColor(ContextCompat.getColor(context, R.color.text_666))
                holder.tv_commission.setTextColor(ContextCompat.getColor(context, R.color.text_666))
                holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.text_666))
            }
            else -> {
                holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.text_333))
                holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.text_666))
                holder.tv_price.setTextColor(ContextCompat.getColor(context, R.color.text_666))
                holder.tv_commission.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.text_666))
            }
        }

        // This overrides the tv_sku visibility set above, and also decides tv_num.
        when (status) {
            1 -> {
                holder.tv_sku.visibility = View.GONE
                holder.tv_num.visibility = View.GONE
            }
            2 -> {
                holder.tv_sku.visibility = View.VISIBLE
                holder.tv_num.visibility = View.VISIBLE
            }
            3 -> {
                holder.tv_sku.visibility = View.VISIBLE
                holder.tv_num.visibility = View.VISIBLE
            }
            else -> {
                holder.tv_sku.visibility = View.GONE
                holder.tv_num.visibility = View.GONE
            }
        }

        // A new listener replaces the old one on each bind and captures this position's entry.
        holder.itemView?.onClick {
            val bundle = Bundle()
            // The id goes in as a string, so itemId 42 becomes "42".
            bundle.putString("productId", "" + date.itemId)
            bundle.putInt("type", 10)
            (context as? PromoteDetailActivity)?.showActivity(context as Activity, SecondActivity::class.java, bundle)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Inflating with a null parent drops the layout_width and layout_height of the layout's
        // root view.
        val view = View.inflate(parent.context, R.layout.item_promote_detail, null)
        return ItemViewHolder(view)
    }

    companion object {

        /**
         * This class is nested, not inner, so it holds no reference to the adapter. It is
         * referenced through Companion.
         */
        class ItemViewHolder : RecyclerView.ViewHolder {

            val iv_image: ImageView
            val tv_name: TextView
            val tv_sku: TextView
            val tv_num: TextView
            val tv_price: TextView
            val tv_commission: TextView
            val tv_status: TextView

            /**
             * The view lookups run once per created row, so binding never searches the view tree.
             */
            constructor(itemView: View) : super(itemView) {
                iv_image = itemView.findViewById(R.id.iv_image)
                tv_name = itemView.findViewById(R.id.tv_name)
                tv_sku = itemView.findViewById(R.id.tv_sku)
                tv_num = itemView.findViewById(R.id.tv_num)
                tv_price = itemView.findViewById(R.id.tv_price)
                tv_commission = itemView.findViewById(R.id.tv_commission)
                tv_status = itemView.findViewById(R.id.tv_status)
            }
        }
    }
}
