/*
 * Backs a RecyclerView of product cards, at most twenty, each showing a name, a sized remote image
 * and a formatted price. updateData swaps in new items and redraws every card. onCreateViewHolder
 * inflates a card, SlideGoodHolder keeps its child views, and onBindViewHolder fills them and
 * attaches two click handlers. Both handlers report to the optional OnItemClickListener, which is
 * read only when a click happens, so it can be set at any time; while it is null, clicks do
 * nothing.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.model.InLifeIndexData
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DensityUtil
import org.kymjs.kjframe.tools.ToolImage

class InLifeIndexHorSlideAdapter(var mContext: Context): RecyclerView.Adapter<InLifeIndexHorSlideAdapter.Companion.SlideGoodHolder>() {
    var goods: List<InLifeIndexData.AdvertisementItem> = java.util.ArrayList<InLifeIndexData.AdvertisementItem>()
    var listener: Companion.OnItemClickListener? = null

    fun setOnItemClickListener(listener: Companion.OnItemClickListener) {
        this.listener = listener
    }

    fun updateData(goods: List<InLifeIndexData.AdvertisementItem>) {
        this.goods = goods
        // Items past the twentieth are dropped, and the result is a subList view onto the caller's
        // list.
        if (this.goods.size > 20) {
            this.goods = this.goods.subList(0, 20)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return goods.size
    }

    override fun onBindViewHolder(holder: Companion.SlideGoodHolder, position: Int) {
        val good = goods[position]
        holder.tvGoodName.text = good.name
        // The image address is the read base plus iconImageKey, passed to ALiYunUtils.saleImageUrl
        // with the same rate-scaled value for width and height.
        ToolImage.getImageLoader().displayImage(
                ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + good.iconImageKey, DensityUtil.getInstance().getRateWidth(200), DensityUtil.getInstance().getRateWidth(200)),
                holder.ivGood, AndroidUtil.defaultOptions)
        // Formats the price to two decimals after a yen sign, so a saleLowPrice of 12.5 shows as
        // ¥12.50.
        holder.tvGoodPrice.text = String.format("¥%.2f", good.saleLowPrice)
        // Both handlers are set again on every bind and capture that bind's position. The
        // add-to-cart handler also passes the tapped view on as startView.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position)
        }
        holder.rlAddCart.setOnClickListener { v ->
            listener?.addToCart(position, v)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Companion.SlideGoodHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_inlife_index_hor_slide, parent, false)
        return Companion.SlideGoodHolder(view)
    }

    companion object {
        class SlideGoodHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val ivGood = itemView.findViewById(R.id.ivGood) as ImageView
            val tvGoodName = itemView.findViewById(R.id.tvGoodName) as TextView
            val tvGoodPrice = itemView.findViewById(R.id.tvGoodPrice) as TextView
            val rlAddCart = itemView.findViewById(R.id.rlAddCart) as RelativeLayout
        }

        /**
         * onItemClick fires for a tap anywhere on the card. addToCart fires for the cart area and
         * receives that view.
         */
        interface OnItemClickListener {
            fun onItemClick(position: Int)
            fun addToCart(position: Int, startView: View)
        }
    }
}
