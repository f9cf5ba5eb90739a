/*
 * Feeds a list or grid with goods rows showing a name, an image, a price and a seller name.
 * updateData swaps in a new list and notifies the view, and getView fills recycled or newly
 * inflated rows through a Holder kept in the view tag. Clicks on a row's image are forwarded by
 * position to a listener set through setOnItemClickListener, which uses the listener interface
 * declared in SuperMarketHorSlideAdapter. Unlike the other two adapters, this one keeps every
 * entry it is given.
 */
package com.belromex.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.data.IndexVariableResponse
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

class SuperMarketGoodsAdapter : BaseAdapter() {
    var goods: List<IndexVariableResponse.HorizontalItem> = ArrayList()
    /**
     * When null, image clicks do nothing, because the call below is made through a safe call.
     */
    var listener: SuperMarketHorSlideAdapter.Companion.OnItemClickListener? = null
    override fun getCount(): Int {
        return goods.size
    }

    override fun getItem(position: Int): IndexVariableResponse.HorizontalItem {
        return goods[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: Holder
        val goodsView: View
        // Inflating only when there is no recycled row means findViewById runs once per row, not
        // once per bind.
        if (convertView == null) {
            goodsView = inflate(parent, R.layout.item_super_market_goods)
            holder = Holder(goodsView)
            goodsView.tag = holder
        } else {
            goodsView = convertView
            holder = convertView.tag as Holder
        }
        holder.tvGoodName.text = goods[position].name

        // When pic is null or empty, the image url is built by appending iconImageKey to the base
        // url from UrlConstants; otherwise pic is used as a full url.
        if (TextUtils.isEmpty(goods[position].pic)) {
            ImageUtil.loader(UrlConstants.getImageUrlRead() + goods[position].iconImageKey)
                    .imageView(holder.ivGood)
                    .imageRadius(DensityUtil.getInstance().dip2px(5f))
                    .placeholder(R.mipmap.pic_zhanwei)
                    .into(goodsView.context)
        } else {
            ImageUtil.loader(goods[position].pic)
                    .imageView(holder.ivGood)
                    .imageRadius(DensityUtil.getInstance().dip2px(5f))
                    .placeholder(R.mipmap.pic_zhanwei)
                    .into(holder.ivGood.context)
        }
        // For example, a saleLowPrice of 12.5 shows as "¥12.50"; String.format uses the default
        // locale, so the decimal separator can differ.
        holder.tvGoodPrice.text = String.format("¥%.2f", goods[position].saleLowPrice)
        // The handler is replaced on every bind, so a recycled row reports the position it was
        // last bound to, not the one it was first created for.
        holder.ivGood.setOnClickListener {
            listener?.onItemClick(position)
        }

        // This view is filled with the seller name.
        holder.tv_sales_volume.text = goods[position].sellerName

        return goodsView
    }

    fun setOnItemClickListener(listener: SuperMarketHorSlideAdapter.Companion.OnItemClickListener) {
        this.listener = listener
    }

    /**
     * A null list keeps the current data, but notifyDataSetChanged still runs, so the rows are
     * redrawn either way.
     */
    fun updateData(goods: List<IndexVariableResponse.HorizontalItem>?) {
        if (goods != null) {
            this.goods = goods
        }
        notifyDataSetChanged()
    }

    private fun inflate(parent: ViewGroup?, layout: Int): View {
        return LayoutInflater.from(parent?.context).inflate(layout, parent, false)
    }

    companion object {
        /**
         * Looks up the four child views once per inflated row so later binds can reuse them.
         */
        private class Holder(itemView: View) {
            val ivGood = itemView.findViewById<ImageView>(R.id.ivGood)
            val tvGoodName = itemView.findViewById<TextView>(R.id.tvGoodName)
            val tvGoodPrice = itemView.findViewById<TextView>(R.id.tvGoodPrice)
            val tv_sales_volume = itemView.findViewById<TextView>(R.id.tv_sales_volume)
        }
    }
}
