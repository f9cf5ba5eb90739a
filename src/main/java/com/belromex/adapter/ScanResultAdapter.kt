/*
 * Shows scanned goods in a RecyclerView grid. Each row is inflated from item_grid_scan_result and
 * bound to a good's name, a resized image and a two-decimal price. Taps are forwarded to the
 * optional listener. The list is swapped whole through updateData, which rebinds every row.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.data.ScanResultGoodList.ScanGood
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.DensityUtil
import org.kymjs.kjframe.tools.ToolImage

class ScanResultAdapter(
    val mContext: Context,
    val listener: ScanResultAdapter.Companion.GoodsClickListener?
) : RecyclerView.Adapter<ScanResultAdapter.Companion.Holder>() {

    /**
     * Read by both getItemCount and onBindViewHolder. Assign it through updateData so the view is
     * notified; otherwise positions can go out of sync with the list.
     */
    var goods: List<ScanGood> = ArrayList()

    override fun getItemCount(): Int {
        return goods.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val good = goods[position]
        holder.tvGoodTitle?.text = good.name
        // The image URL is the read base joined to the good's icon key, with width and height both
        // scaled from 300. The placeholder mipmap shows while the image loads.
        ToolImage.getImageLoader().displayImage(
            ALiYunUtils.saleImageUrl(
                UrlConstants.getImageUrlRead() + good.iconImageKey,
                DensityUtil.getInstance().getRateWidth(300),
                DensityUtil.getInstance().getRateWidth(300)
            ),
            holder.ivGood,
            ToolImage.getRoundedOptions(R.mipmap.pic_zhanwei, 0)
        )
        // For example, saleLowPrice 12.5 shows as "¥12.50". The default locale decides the decimal
        // separator.
        holder.tvGoodPrice?.text = String.format("¥%.2f", good.saleLowPrice)
        // The click listener is set again on every bind, so a recycled row reports the good now at
        // its position. With a null listener, a tap does nothing.
        holder.itemView?.setOnClickListener {
            listener?.onClickGoods(good)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_grid_scan_result, parent, false)
        )
    }

    fun updateData(goods: List<ScanGood>) {
        this.goods = goods
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Looks up the three views once per inflated row; binding then reaches them through safe
         * calls.
         */
        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivGood = itemView.findViewById<ImageView>(R.id.ivGood)
            val tvGoodTitle = itemView.findViewById<TextView>(R.id.tvGoodTitle)
            val tvGoodPrice = itemView.findViewById<TextView>(R.id.tvGoodPrice)
        }

        interface GoodsClickListener {
            fun onClickGoods(scanGood: ScanGood)
        }
    }
}
