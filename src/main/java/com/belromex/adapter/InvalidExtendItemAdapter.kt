/*
 * Lists the goods of one plan, showing each item's image, name, a commission line and its sale
 * price, plus a struck-through original price only when it differs. updataData swaps in a whole
 * new list and redraws. Tapping a row starts SecondActivity with the item's id and a type extra,
 * launched from the construction context cast to InvalidExtendActivity.
 */
package com.belromex.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.InvalidExtendActivity
import com.belromex.activity.SecondActivity
import com.belromex.bean.InvalidGoodsInfo
import com.belromex.tools.ImageUtil
import org.kymjs.kjframe.utils.StringUtils

class InvalidExtendItemAdapter(val mContext: Context):RecyclerView.Adapter<InvalidExtendItemAdapter.Companion.InvalidExtendItemHolder>() {

     val mInflater: LayoutInflater
     /**
      * Starts as an empty list, so the count is 0 before updataData is first called.
      */
     var data:List<InvalidGoodsInfo.PlanVoInfo.ItemItemInfo>?=ArrayList()
     var ctx: Context? = null

    init {
        mInflater = LayoutInflater.from(mContext)
        ctx = mContext
    }

    override fun getItemCount(): Int {
      return data?.size?:0
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    fun updataData(data1: List<InvalidGoodsInfo.PlanVoInfo.ItemItemInfo>) {
       this.data = data1
       notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: InvalidExtendItemHolder, position: Int) {
    data!!.let {
        ImageUtil.loader(it[position].iconImageKey).imageView(holder.iv_goods).isCenterCrop(true).into(ctx)
        holder.tv_name.text = it[position].name.toString()
        // A fixed label prefix followed by lowExpectRebate formatted with
        // StringUtils.formatSmallPrice.
        holder.tv_commission_price.text = "预估佣金" + StringUtils.formatSmallPrice(it[position].lowExpectRebate)
        val lowPrice = it[position].lowPrice
        val saleLowPrice = it[position].saleLowPrice
        // Equal prices show one price only. Example: both 9.9 hides the original price and shows
        // 9.9; lowPrice 12 with saleLowPrice 9.9 shows 12 struck through beside 9.9.
        if(lowPrice==saleLowPrice){
            // Hidden explicitly because a recycled holder may still be visible from an earlier
            // row.
            holder.tv_price_org.visibility=View.GONE
            holder.tv_price.text = StringUtils.formatSmallPrice(it[position].saleLowPrice).toString()
        }else{
            holder.tv_price_org.visibility=View.VISIBLE
            // setFlags replaces all of the paint's flags, so strike-through and anti-aliasing are
            // set together.
            holder.tv_price_org.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            holder.tv_price_org.text= StringUtils.formatSmallPrice(it[position].lowPrice).toString()
            holder.tv_price.text = StringUtils.formatSmallPrice(it[position].saleLowPrice).toString()

        }
        // The listener keeps the position from bind time and reads the item from data when the row
        // is tapped.
        holder.itemView.setOnClickListener {
                val intent = Intent( ctx as InvalidExtendActivity,SecondActivity::class.java)
                intent.putExtra("productId",data!![position].itemId.toString())
                intent.putExtra("type",10)
                (ctx as InvalidExtendActivity).startActivity(intent)
        }
    }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvalidExtendItemHolder {
        val view = mInflater.inflate(R.layout.invalid_recycleview_item_item, parent, false)
        return InvalidExtendItemHolder(view)
    }

    companion object {
      /**
       * Finds each of the row's views once per holder so binding does not repeat the lookups.
       */
      class  InvalidExtendItemHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {// 成员变量
        val iv_goods=itemView.findViewById<ImageView>(R.id.iv_goods)
        val tv_name=itemView.findViewById<TextView>(R.id.tv_name)
        val tv_price=itemView.findViewById<TextView>(R.id.tv_price)
        val tv_price_org=itemView.findViewById<TextView>(R.id.tv_price_org)
        val tv_commission_price=itemView.findViewById<TextView>(R.id.tv_commission_price)
      }
    }

}
