/*
 * Shows InLifeIndexData.ChildSevenItem goods in a RecyclerView, at most 20 at a time, one
 * item_inlife_index_today_goods row each. updateData stores and trims the list, then redraws it.
 * Both click handlers do nothing until setOnTodayItemClickListener has supplied a listener. Rows
 * report taps only as positions, so the listener looks up the entry itself.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.model.InLifeIndexData
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DensityUtil
import org.kymjs.kjframe.tools.ToolImage

/**
 * Desc: 首页限时特卖列表适配器
 */
class InLifeIndexTodayAdapter(mContext: Context) :
    RecyclerView.Adapter<InLifeIndexTodayAdapter.Companion.Holder>() {

    val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    var listener: OnTodayItemClickListener? = null
    var goods: List<InLifeIndexData.ChildSevenItem> = arrayListOf()
    fun setOnTodayItemClickListener(listener: OnTodayItemClickListener) {
        this.listener = listener
    }

    /**
     * Lists longer than 20 are cut to their first 20; for example, 35 goods show indexes 0 to 19.
     * The kept subList is a view over the caller's list, not a copy.
     */
    fun updateData(goods: List<InLifeIndexData.ChildSevenItem>) {
        this.goods = goods
        if (goods.size > 20) {
            this.goods = goods.subList(0, 20)
        }
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return goods.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val check = goods[position]
        holder.tvGoodTitle.text = check.name
        holder.tvGoodSubTitle.text = check.brief
        // The price uses the default locale with two decimals; for example, 12.5 becomes ¥12.50.
        holder.tvGoodPrice.text = String.format("¥%.2f", goods[position].saleLowPrice)

        ToolImage.getImageLoader().displayImage(
            ALiYunUtils.saleImageUrl(
                UrlConstants.getImageUrlRead() + goods[position].iconImageKey,
                DensityUtil.getInstance().getRateWidth(222),
                DensityUtil.getInstance().getRateHeight(222)
            ),
            holder.ivGood,
            AndroidUtil.defaultOptions
        )

        // The click goes on the topmost view of ivGood's hierarchy at bind time and reports the
        // bound position.
        holder.ivGood.rootView?.let {
            it.setOnClickListener {
                listener?.onTodayItemClick(position)
            }
        }
        // The tapped add-to-cart icon is handed over as startView together with the position.
        holder.ivGoodAddCart.setOnClickListener {
            listener?.addToCart(position,it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = mInflater.inflate(R.layout.item_inlife_index_today_goods, parent, false)
        return Holder(view)
    }

    companion object {
        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivGood: ImageView = itemView.findViewById(R.id.ivGood)
            val tvGoodTitle: TextView = itemView.findViewById(R.id.tvGoodTitle)
            val tvGoodSubTitle: TextView = itemView.findViewById(R.id.tvGoodSubTitle)
            val tvGoodPrice: TextView = itemView.findViewById(R.id.tvGoodPrice)
            val ivGoodAddCart: ImageView = itemView.findViewById(R.id.ivGoodAddCart)
        }

        /**
         * Positions passed here index the list kept after updateData's trim.
         */
        interface OnTodayItemClickListener{
            fun onTodayItemClick(position: Int)
            fun addToCart(position: Int,startView: View)
        }
    }
}
