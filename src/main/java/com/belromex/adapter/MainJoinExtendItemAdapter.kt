/*
 * Shows the items of one plan as product cards, each with an image, a name, an estimated
 * commission and prices. updataData hands in a whole plan, and getItemCount and onBindViewHolder
 * both read that plan's item list by position. A tap on a card opens SecondActivity with the item
 * id. When the plan's status is 4, the tap also attaches a shared DistributionToDetailBean filled
 * from that item. The click handler casts ctx to MainExtendActivity, so the adapter has to be
 * built with that activity as its context.
 */
package com.belromex.adapter

import android.content.Intent
import android.content.Context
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
import com.belromex.bean.JoinExtendInfo
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import org.kymjs.kjframe.utils.StringUtils

class MainJoinExtendItemAdapter : RecyclerView.Adapter<MainJoinExtendItemAdapter.Companion.MainJoinExtendItemHolder> {
    val mContext: Context
    val mInflater: LayoutInflater
    var ctx : Context? = null
    /**
     * Starts as an empty PlanVoInfo, so getItemCount returns 0 while its item list is null.
     */
    var data: JoinExtendInfo.PlanVoInfo? = JoinExtendInfo.PlanVoInfo()
    /**
     * One bean instance is reused for every click, and each status-4 tap overwrites its fields
     * before putting it in the intent.
     */
    private var distributionToDetailBean: DistributionToDetailBean? = DistributionToDetailBean()

    constructor(mContext: Context) {
        this.mContext = mContext
        mInflater = LayoutInflater.from(mContext)
        ctx = mContext
    }
    override fun getItemCount(): Int {
        return if(data?.dsShopPlanItemVOList != null){
            data!!.dsShopPlanItemVOList.size
        }else{
            0
        }
    }

    /**
     * Replaces the whole plan rather than merging into it, then redraws every row.
     */
    fun updataData(data1: JoinExtendInfo.PlanVoInfo) {
        this.data = data1;
        this.notifyDataSetChanged()
    }

    companion object {
        /**
         * tv_price and tv_price_org are nullable, and binding reaches them only through ?.let, so
         * a layout without these views still binds.
         */
        class MainJoinExtendItemHolder : RecyclerView.ViewHolder {
            val iv_goods: ImageView
            val tv_name: TextView
            val tv_price: TextView?
            val tv_price_org: TextView?
            val tv_commission_price: TextView
            constructor(itemView: View) : super(itemView) {
                iv_goods = itemView!!.findViewById(R.id.iv_goods)
                tv_name = itemView!!.findViewById(R.id.tv_name)
                tv_price = itemView!!.findViewById(R.id.tv_price)
                tv_price_org  = itemView!!.findViewById(R.id.tv_price_org)
                tv_commission_price  = itemView!!.findViewById(R.id.tv_commission_price)
            }
        }
    }


    override fun onBindViewHolder(holder: MainJoinExtendItemHolder, position: Int) {
        // The image is center-cropped, and its corners are rounded by 5dp converted to pixels.
        ImageUtil.loader(data!!.dsShopPlanItemVOList[position].iconImageKey).imageView(holder.iv_goods).isCenterCrop(true)
            .imageRadius(DensityUtil.getInstance().dip2px(5f)).into(ctx)
        holder.tv_name.setText("${data!!.dsShopPlanItemVOList[position].name}")
            holder.tv_commission_price.setText("预估佣金" + StringUtils.formatSmallPrice(data!!.dsShopPlanItemVOList[position].lowExpectRebate))
        // 原价与售价相同时不显示划线原价
        var isSpecialPrice  = (data!!.dsShopPlanItemVOList[position].lowPrice == data!!.dsShopPlanItemVOList[position].saleLowPrice)
        // When lowPrice equals saleLowPrice (for example both 9.9), the crossed-out original price
        // is hidden and only the sale price is shown. Otherwise both prices appear.
        if(isSpecialPrice){
            holder.tv_price_org  ?.let{
                it.visibility=View.GONE
            }
            holder.tv_price  ?.let{
                it.text = "${StringUtils.formatSmallPrice(data!!.dsShopPlanItemVOList!![position].saleLowPrice)}"
            }
        }else{
            holder.tv_price_org  ?.let{
                it.visibility=View.VISIBLE
                // This assignment replaces every earlier paint flag on the view with just
                // strike-through and anti-aliasing.
                it.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG //中间划线
                it.text = "${StringUtils.formatSmallPrice(data!!.dsShopPlanItemVOList[position].lowPrice)}"
            }
            holder.tv_price  ?.let{
                it.text = "${StringUtils.formatSmallPrice(data!!.dsShopPlanItemVOList[position].saleLowPrice)}"
            }
        }

        // Every tap sends the item id as a string together with type 10. The distribution bean is
        // added only when the plan status is 4.
        holder.itemView.setOnClickListener {
            val intent = Intent(ctx, SecondActivity::class.java)
            intent.putExtra("productId", "${data!!.dsShopPlanItemVOList[position].itemId}")
            intent.putExtra("type", 10)
            if( data!!.status == 4){
                // Sets dsType to 2 and copies the item's planId, itemId and high and low expected
                // rebates into the shared bean.
                distributionToDetailBean!!.dsType = 2
                distributionToDetailBean?.planId = data!!.dsShopPlanItemVOList!![position].planId
                distributionToDetailBean!!.itemId = data!!.dsShopPlanItemVOList!![position].itemId
                distributionToDetailBean!!.highExpectRebate = data!!.dsShopPlanItemVOList!![position].highExpectRebate
                distributionToDetailBean!!.lowExpectRebate = data!!.dsShopPlanItemVOList!![position].lowExpectRebate
                intent.putExtra("distribution", distributionToDetailBean)
            }
            (ctx as MainExtendActivity).startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainJoinExtendItemAdapter.Companion.MainJoinExtendItemHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        var view = mInflater.inflate(R.layout.join_recycleview_item_item, parent, false)
        return MainJoinExtendItemHolder(view)
    }
}
