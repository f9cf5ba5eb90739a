/*
 * Lists promoted goods with image, name, sale price, an optional struck-through original price and
 * an estimated commission, and forwards taps to an OnAllGoodsListener. upData fills the shared
 * data list, either replacing it on refresh or appending a further page. Each bind reads that list
 * by position. Taps on the choose view and on the whole row pass the bound position together with
 * the full list, and the listener looks up the item itself.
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
import com.belromex.bean.AllGoodsInfo
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import org.kymjs.kjframe.utils.StringUtils

/**
 * 推广商品列表的适配器
 */
class CommonExtendAllGoodsAdapter(val mContext: Context, onAllGoodsListener1: OnAllGoodsListener) : RecyclerView.Adapter<CommonExtendAllGoodsAdapter.Companion.MyAllGoodsHolder>()  {
    val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Stays null until the first upData with isRefresh true; onBindViewHolder needs it non-null,
     * which holds whenever itemCount is above zero.
     */
    var data:MutableList<AllGoodsInfo.ItemData>? = null
    var ctx:Context? = mContext
    var onAllGoodsListener: OnAllGoodsListener? = onAllGoodsListener1

    /**
     * When data is null this returns a fresh empty list that is not stored, so adding to it does
     * not change the adapter.
     */
    fun getDatas(): MutableList<AllGoodsInfo.ItemData> {
       return data?: ArrayList()
    }

    override fun getItemCount(): Int {
        return data?.size?:0
    }

    /**
     * A refresh keeps the caller's list as the backing list. An append while data is still null
     * adds nothing, yet notifyDataSetChanged still runs.
     */
    fun upData(data1: MutableList<AllGoodsInfo.ItemData>, isRefresh:Boolean) {
        if(isRefresh){
            this.data = data1
        }else{
            this.data?.addAll(data1)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyAllGoodsHolder, position: Int) {
        //商品图片
        ImageUtil.loader(data!![position].iconImageKey)
            .imageView(holder.iv_goods)
            .isCenterCrop(true)
            .imageRadius(DensityUtil.getInstance().dip2px(5f))
            .into(ctx)
        //商品名字
        holder.tv_name.text = data!![position].name
        // 售价
        if(data!![position].lowPrice==data!![position].saleLowPrice){//划线跟销售价一样就不显示
            holder.tv_price?.text = StringUtils.formatSmallPrice(data!![position].saleLowPrice).toString()
            holder.tv_price_org?.visibility = View.GONE
        }else{//商品售价不同
            // Setting VISIBLE undoes a GONE left by an earlier bind of a recycled holder.
            holder.tv_price_org?.visibility = View.VISIBLE
            holder.tv_price?.text = StringUtils.formatSmallPrice(data!![position].saleLowPrice).toString()
            // Assigning the flags replaces the paint's existing flags with strike-through plus
            // anti-aliasing, not adds to them.
            holder.tv_price_org?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            holder.tv_price_org?.text = StringUtils.formatSmallPrice(data!![position].lowPrice).toString()
        }
        // 预估佣金
        holder.tv_commission_price?.text= "预估佣金"+  StringUtils.formatSmallPrice(data!![position].lowExpectRebate)
        // The lambda keeps the position from bind time; every upData rebinds all rows, so it
        // matches the list after each update, and the listener receives the live list rather than
        // a copy.
        holder.tv_choose?.setOnClickListener {
            onAllGoodsListener?.choose(position, data!!)
        }
        holder.itemView?.setOnClickListener {
            onAllGoodsListener?.jumpGoodsDetail(position, data!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAllGoodsHolder {
        val view = mInflater.inflate(R.layout.common_extend_all_goods_item, parent, false)
        return MyAllGoodsHolder(view)
    }

    companion object {
        class MyAllGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iv_goods = itemView.findViewById<ImageView>(R.id.iv_goods)
            val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
            val tv_price: TextView? = itemView.findViewById(R.id.tv_price)
            val tv_price_org: TextView? = itemView.findViewById(R.id.tv_price_org)
            val tv_commission_price: TextView? = itemView.findViewById(R.id.tv_commission_price)
            val tv_choose: TextView? = itemView.findViewById(R.id.tv_choose)
        }

        /**
         * Both callbacks receive the bound position and the whole list rather than a single item.
         */
        interface OnAllGoodsListener {
            fun choose(position: Int, data3:List<AllGoodsInfo.ItemData>)
            fun jumpGoodsDetail(position: Int, data2:List<AllGoodsInfo.ItemData>)
        }
    }
}
