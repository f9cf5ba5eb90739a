/*
 * Drives a horizontal RecyclerView of goods cards with a name, an image and a price, limited to
 * twenty entries. updateData replaces and trims the list, then notifies the RecyclerView, which
 * creates holders through onCreateViewHolder and fills them through onBindViewHolder. Each bind
 * attaches two click handlers that report the position to the listener: one for the whole card,
 * and one for the add-to-cart area that also passes that area's first child view. The listener
 * interface declared here is also used by SuperMarketGoodsAdapter.
 */
package com.belromex.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.IndexVariableResponse
import com.belromex.tools.ImageUtil
import com.belromex.tools.onClick

/**
 * 商品滑动Adapter
 */
class SuperMarketHorSlideAdapter : RecyclerView.Adapter<SuperMarketHorSlideAdapter.Companion.SlideGoodHolder>() {
    var goods = listOf<IndexVariableResponse.HorizontalItem>()
    var listener: Companion.OnItemClickListener? = null

    /**
     * Loads the url with no corner radius or placeholder, unlike the goods grid adapter.
     */
    private fun displayOriginalImage(imageView: ImageView?, url: String?) {
        ImageUtil.loader(url)
                .imageView(imageView)
                .into(imageView?.context)
    }
    override fun onBindViewHolder(holder: SlideGoodHolder, position: Int) {
        val item = goods[position]
        holder.tvGoodName?.text = item.name
        // When pic is null or empty, iconImageKey is passed as the url just as it is.
        if (TextUtils.isEmpty(goods[position].pic)) {
            displayOriginalImage(holder.ivGood,goods[position].iconImageKey)
        } else {
            displayOriginalImage(holder.ivGood,goods[position].pic)
        }
        holder.tvGoodPrice?.text = String.format("¥%.2f", item.saleLowPrice)
        // The handlers capture the position at bind time and are replaced each time the holder is
        // bound again.
        holder.itemView?.onClick {
            listener?.onItemClick(position)
        }

        // If the layout has no rlAddCart view, the safe call skips this and no cart click is
        // registered.
        holder.rlAddCart?.onClick {
            // The first child of rlAddCart, its cart icon, is handed over as startView.
            listener?.addToCart(position, holder.rlAddCart.getChildAt(0))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SlideGoodHolder(inflate(parent, R.layout.item_super_market_hor_slide))

    private fun inflate(parent: ViewGroup, layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    override fun getItemCount() = goods.size

    fun setOnItemClickListener(listener: Companion.OnItemClickListener) {
        this.listener = listener
    }

    /**
     * A null list keeps the current one, but it is still trimmed and notified; for example, 25
     * held items become the first 20.
     */
    fun updateData(goods:List<IndexVariableResponse.HorizontalItem>?) {
        if (goods != null) {
            this.goods = goods
        }
        if (this.goods.size > 20)
            this.goods = this.goods.subList(0, 20)
        notifyDataSetChanged()
    }

    companion object{
        /**
         * The first method handles clicks on a whole card; the second handles the add-to-cart
         * area.
         */
        interface OnItemClickListener {
            fun onItemClick(position: Int)
            /**
             * 添加到购物车
             */
            fun addToCart(position: Int, startView: View?)
        }


        /**
         * The fields are nullable, so a layout without one of these ids leaves that field null,
         * and the binds above skip it through safe calls.
         */
        class SlideGoodHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivGood: ImageView? = itemView.findViewById(R.id.ivGood)
            val tvGoodName: TextView? = itemView.findViewById(R.id.tvGoodName)
            val tvGoodPrice: TextView? = itemView.findViewById(R.id.tvGoodPrice)
            val rlAddCart: RelativeLayout? = itemView.findViewById(R.id.rlAddCart)
        }
    }


}
