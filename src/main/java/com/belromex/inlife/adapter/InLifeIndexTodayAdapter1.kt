/*
 * Shows a list of goods in rows, each with an image, title, subtitle, price and an add-to-cart
 * icon, and passes clicks to an optional OnTodayItemClickListener. updateData replaces the list,
 * keeps at most its first 20 entries and refreshes the list. getView inflates a row only when no
 * recycled view is given and stores its Holder in the view tag. The click handlers are attached
 * once per inflated row. They read the row's current position from the ivGood tag, which every
 * getView call rewrites, so recycled rows report the right item.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.model.InLifeIndexData.ChildSevenItem
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DensityUtil

import org.kymjs.kjframe.tools.ToolImage

class InLifeIndexTodayAdapter1(mContext: Context) : BaseAdapter() {
    val mInflater: LayoutInflater
    var goods: List<ChildSevenItem> = ArrayList()
    var listener: OnTodayItemClickListener? = null


    companion object {
        class Holder(itemView: View) {
            /**
             * Looks up each child view once, so rebinding a recycled row skips findViewById.
             */
            val ivGood = itemView.findViewById<View>(R.id.ivGood) as ImageView
            val tvGoodTitle = itemView.findViewById<View>(R.id.tvGoodTitle) as TextView
            val tvGoodSubTitle = itemView.findViewById<View>(R.id.tvGoodSubTitle) as TextView
            val tvGoodPrice = itemView.findViewById<View>(R.id.tvGoodPrice) as TextView
            val ivGoodAddCart = itemView.findViewById<View>(R.id.ivGoodAddCart) as ImageView
        }

        interface OnTodayItemClickListener {
            fun onTodayItemClick(position: Int)
            fun addToCart(position: Int, startView: View)
        }
    }


    override fun getCount(): Int {
        return goods.size
    }

    override fun getItem(position: Int): ChildSevenItem {
        return goods[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: View
        val holder: InLifeIndexTodayAdapter1.Companion.Holder
        if (null == convertView) {
            v = mInflater.inflate(R.layout.item_inlife_index_today_goods, parent, false)!!
            holder = InLifeIndexTodayAdapter1.Companion.Holder(v)
            // Before the row is attached, rootView is the inflated row itself, so a tap anywhere
            // on the row fires onTodayItemClick. The tag is read at click time, not captured here.
            holder.ivGood.rootView?.setOnClickListener { listener?.onTodayItemClick(holder.ivGood.tag as Int) }
            // The lambda's v is the tapped cart icon and shadows the row v. It is passed as
            // startView together with the position stored in the tag.
            holder.ivGoodAddCart.setOnClickListener { v -> listener?.addToCart(holder.ivGood.tag as Int, v) }
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as InLifeIndexTodayAdapter1.Companion.Holder
        }
        // Must run on every bind, fresh or recycled, because both click handlers read the position
        // from this tag.
        holder.ivGood.tag = position
        val goods = getItem(position)
        holder.tvGoodTitle.text = goods.name
        holder.tvGoodSubTitle.text = goods.brief
        // Formats the price with two decimals after a yuan sign, for example 12.5 becomes
        // "¥12.50".
        holder.tvGoodPrice.text = String.format("¥%.2f", this.goods.get(position).saleLowPrice)
        // The image URL is the read base URL plus the item's key, with the target width and height
        // scaled from 222 by DensityUtil.
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + this.goods.get(position).iconImageKey, DensityUtil.getInstance().getRateWidth(222), DensityUtil.getInstance().getRateHeight(222)),
                holder.ivGood, AndroidUtil.defaultOptions)

        return v
    }

    fun setOnTodayItemClickListener(listener: OnTodayItemClickListener) {
        this.listener = listener
    }

    fun updateData(goods: List<ChildSevenItem>) {
        this.goods = goods
        // Caps the list at 20 entries, so 25 goods show only the first 20. subList returns a view
        // backed by the caller's list, not a copy.
        if (goods.size > 20) {
            this.goods = goods.subList(0, 20)
        }
        notifyDataSetChanged()
    }

    init {
        mInflater = LayoutInflater.from(mContext)
    }
}
