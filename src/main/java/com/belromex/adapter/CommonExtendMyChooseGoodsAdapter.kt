/*
 * Binds a list of selected goods to RecyclerView rows, each showing an image, a name, a sale
 * price, an optional struck-through original price and an expected commission. Row clicks go to
 * the listener given in the constructor. upData replaces or extends the list and redraws every
 * row. onCreateViewHolder inflates rows whose views the companion holder looks up once, and
 * onBindViewHolder fills them by position. The listener gets the clicked position together with
 * the whole current list.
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
import com.belromex.bean.MySelectGoodsInfo
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

import org.kymjs.kjframe.utils.StringUtils

/**
 * 我的选好物商品列表
 */
class CommonExtendMyChooseGoodsAdapter(val mContext: Context, onMyChooseGoodsListener1: CommonExtendMyChooseGoodsAdapter.Companion.OnMyChooseGoodsListener) : RecyclerView.Adapter<CommonExtendMyChooseGoodsAdapter.Companion.MyChooseGoodsHolder>() {
    val mInflater: LayoutInflater = LayoutInflater.from(mContext);
    /**
     * Null until the first upData call, and getItemCount reports 0 while it is null, so no row is
     * bound before then.
     */
    var data: MutableList<MySelectGoodsInfo.ItemData>? = null;
    var ctx: Context? = mContext
    var onMyChooseGoodsListener: OnMyChooseGoodsListener? = onMyChooseGoodsListener1


    override fun getItemCount(): Int {
        return if (data == null) 0 else data!!.size
    }

    /**
     * With isRefresh true, the given list itself becomes the backing list, so later appends also
     * grow the caller's list. With false, the items are appended, which expects an earlier refresh
     * to have set data. Either way, every row is redrawn.
     */
    fun upData(data1: MutableList<MySelectGoodsInfo.ItemData>, isRefresh: Boolean) {
        if (isRefresh) {
            this.data = data1
        } else {
            this.data!!.addAll(data1)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyChooseGoodsHolder, position: Int) {
        ImageUtil.loader(data!![position].iconImageKey).imageView(holder.iv_goods)
                .isCenterCrop(true).imageRadius(DensityUtil.getInstance().dip2px(5f)).into(ctx)
        holder.tv_name?.text = data!![position].name
        // 判断是否有原价，内部价与原价相等说明无原价
        if (data!![position].lowPrice == data!![position].saleLowPrice) {
            holder.tv_price?.text = "${StringUtils.formatSmallPrice(data!![position].saleLowPrice)}"
            holder.tv_price_org?.visibility = View.GONE
        } else {
            holder.tv_price_org?.visibility = View.VISIBLE
            holder.tv_price?.text = "${StringUtils.formatSmallPrice(data!![position].saleLowPrice)}"
            // Assigning flags replaces all existing paint flags with only strike-through and
            // anti-aliasing.
            holder.tv_price_org?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            holder.tv_price_org?.text = "${StringUtils.formatSmallPrice(data!![position].lowPrice)}"
        }
        // 预估佣金
        holder.tv_commission_price?.text = "预估佣金" + StringUtils.formatSmallPrice(data!![position].lowExpectRebate)
        // The position is captured at bind time, and the listener also receives the full list so
        // it can look up the item.
        holder.itemView.setOnClickListener {
            onMyChooseGoodsListener!!.jumpGoodsDetail(position, data!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyChooseGoodsHolder {
        val itemView = mInflater.inflate(R.layout.my_select_goods_item, parent, false)
        return MyChooseGoodsHolder(itemView)

    }

    companion object {
        class MyChooseGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iv_goods = itemView.findViewById<ImageView>(R.id.iv_goods)
            val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
            val tv_price = itemView.findViewById<TextView>(R.id.tv_price)
            // 原价
            val tv_price_org = itemView.findViewById<TextView>(R.id.tv_price_org)
            // 佣金
            val tv_commission_price = itemView.findViewById<TextView>(R.id.tv_commission_price)
        }

        interface OnMyChooseGoodsListener {
            fun jumpGoodsDetail(position: Int, data2: MutableList<MySelectGoodsInfo.ItemData>)
        }
    }

}
