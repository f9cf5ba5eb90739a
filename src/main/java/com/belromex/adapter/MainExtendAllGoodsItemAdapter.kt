/*
 * Shows the goods of one plan in a RecyclerView. updataData swaps in a plan object and redraws.
 * getItemCount counts the entries in that plan's dsShopPlanItemVOList. onBindViewHolder fills each
 * row with image, name, estimated commission and prices. Tapping a row opens SecondActivity with
 * the item id and type 10; for a plan whose status is 4 it also attaches a shared
 * DistributionToDetailBean filled from that item. The context is cast to MainExtendActivity before
 * startActivity, so taps need that activity as the context.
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
import com.belromex.activity.MainExtendActivity
import com.belromex.activity.SecondActivity
import com.belromex.bean.DistributionToDetailBean
import com.belromex.bean.MainExtendInfoInfo
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

import org.kymjs.kjframe.utils.StringUtils

 class MainExtendAllGoodsItemAdapter(val mContext: Context) :
    RecyclerView.Adapter<MainExtendAllGoodsItemAdapter.Companion.MainExtendAllGoodsItemHolder>() {
    /**
     * One bean is reused for every tap; its fields are overwritten with the tapped item's values
     * just before it goes into the Intent.
     */
    private var distributionToDetailBean: DistributionToDetailBean? =
        DistributionToDetailBean()
    var mInflater = LayoutInflater.from(mContext)
    /**
     * Starts as an empty plan rather than null; getItemCount treats both a null plan and a null
     * list as zero rows.
     */
    var data:MainExtendInfoInfo.PlanVoInfo? = MainExtendInfoInfo.PlanVoInfo()
    var ctx: Context? = mContext
    override fun getItemCount(): Int {
        // A null plan or a null list gives 0; otherwise there is one row per list entry, e.g. a
        // list of 3 items gives 3 rows.
        val result = when (data) {
            null -> 0
            else -> when (data!!.dsShopPlanItemVOList) {
                null -> 0
                else -> data!!.dsShopPlanItemVOList.size
            }
        }
        return result
    }
    /**
     * Replaces the whole plan and calls notifyDataSetChanged, so every row is rebound;
     * MainJoinExtendAdapter calls this on each bind of its outer row.
     */
    fun updataData(data1: MainExtendInfoInfo.PlanVoInfo) {
        this.data = data1
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MainExtendAllGoodsItemHolder, position: Int) {
        // data!! means binding assumes a plan is set; inside apply, dsShopPlanItemVOList and
        // status refer to that plan's members.
        data!!.apply {
            // Image corners are rounded by 5dp, converted to pixels through DensityUtil.
            ImageUtil.loader(dsShopPlanItemVOList[position].iconImageKey)
                .imageView(holder.iv_item_goods)
                .isCenterCrop(true)
                .imageRadius(DensityUtil.getInstance().dip2px(5F))
                .into(ctx)
            holder.tv_item_name.text = dsShopPlanItemVOList[position].name.toString()
            // The commission label puts the '预估佣金' prefix before the item's formatted
            // lowExpectRebate.
            holder.tv_item_commission_price?.text ="预估佣金" + StringUtils.formatSmallPrice(dsShopPlanItemVOList[position].lowExpectRebate)
            /// 商品原价
            if (dsShopPlanItemVOList[position].lowPrice == dsShopPlanItemVOList[position].saleLowPrice) {
                holder.tv_item_price?.text =
                    StringUtils.formatSmallPrice(dsShopPlanItemVOList[position].saleLowPrice).toString()
                holder.tv_item_price_org?.visibility = View.GONE
            } else {
                holder.tv_item_price_org?.visibility = View.VISIBLE
                // Assigning flags replaces the paint's existing flags with strike-through plus
                // anti-aliasing rather than adding to them.
                holder.tv_item_price_org?.paint?.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                holder.tv_item_price_org?.text =
                    StringUtils.formatSmallPrice(dsShopPlanItemVOList[position].lowPrice).toString()
                holder.tv_item_price?.text =
                    StringUtils.formatSmallPrice(dsShopPlanItemVOList[position].saleLowPrice).toString()
            }
            // The listener captures position at bind time and reads the list entry at that index
            // when tapped.
            holder.itemView.setOnClickListener {
                var intent = Intent(ctx, SecondActivity::class.java)
                intent.putExtra(
                    "productId",
                    dsShopPlanItemVOList[position].itemId.toString()
                )
                intent.putExtra("type", 10)
                // Only status 4 sends the distribution bean, with dsType 1 and the item's plan id,
                // item id and both rebates. Other statuses send just productId and type.
                if (this.status == 4) {
                    this@MainExtendAllGoodsItemAdapter.distributionToDetailBean?.dsType = 1
                    this@MainExtendAllGoodsItemAdapter.distributionToDetailBean?.planId =
                        dsShopPlanItemVOList[position].planId
                    this@MainExtendAllGoodsItemAdapter.distributionToDetailBean?.itemId =
                        dsShopPlanItemVOList[position].itemId
                    this@MainExtendAllGoodsItemAdapter.distributionToDetailBean?.highExpectRebate =
                        dsShopPlanItemVOList[position].highExpectRebate
                    this@MainExtendAllGoodsItemAdapter.distributionToDetailBean?.lowExpectRebate =
                        dsShopPlanItemVOList[position].lowExpectRebate
                    intent.putExtra("distribution", this@MainExtendAllGoodsItemAdapter.distributionToDetailBean)
                }
                (ctx as MainExtendActivity).startActivity(intent)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainExtendAllGoodsItemHolder {
        var view = mInflater.inflate(R.layout.main_all_extend_recycleview_item_item, parent, false)
        return MainExtendAllGoodsItemHolder(view)
    }
    companion object {
        /**
         * The three price views are looked up as nullable, and onBindViewHolder reaches them only
         * through safe calls.
         */
        class MainExtendAllGoodsItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iv_item_goods = itemView.findViewById<ImageView>(R.id.iv_item_goods)
            val tv_item_name = itemView.findViewById<TextView>(R.id.tv_item_name)
            val tv_item_price = itemView.findViewById<TextView?>(R.id.tv_item_price)
            val tv_item_price_org = itemView.findViewById<TextView?>(R.id.tv_item_price_org)
            val tv_item_commission_price = itemView.findViewById<TextView?>(R.id.tv_item_commission_price)
        }
    }
}
