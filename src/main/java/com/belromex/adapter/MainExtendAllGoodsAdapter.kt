/*
 * Shows a list of promotion plans. Each row holds a store logo, store name, plan name, status
 * text, a nested list of goods, and buttons whose visibility and colour follow the plan's status
 * code. setData either replaces the whole MainExtendInfoInfo or appends new planVO entries to the
 * current one, then redraws every row. Binding reads the row's plan from mainExtendInfo.planVO and
 * hands it to the holder's MainExtendAllGoodsItemAdapter. The apply and more-goods buttons call
 * the OnAllGoodsClickListener passed at construction, while the reason button opens
 * FailReasonActivity through the context.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.FailReasonActivity
import com.belromex.activity.MainExtendActivity
import com.belromex.bean.MainExtendInfoInfo
import com.belromex.tools.ImageUtil

class MainExtendAllGoodsAdapter(val mContext: Context,onAllGoodsClickListener1: OnAllGoodsClickListener) : RecyclerView.Adapter<MainExtendAllGoodsAdapter.Companion.MainExtendAllGoodsHolder>() {
    /**
     * Null until the first setData call, and while it is null the list shows no rows.
     */
    var mainExtendInfo: MainExtendInfoInfo? = null
    val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    var ctx: Context? = null
    var onAllGoodsClickListener:OnAllGoodsClickListener?=null
    init {
        this.ctx = mContext
        this.onAllGoodsClickListener=onAllGoodsClickListener1
    }

    override fun getItemCount(): Int {
        // Rows are counted from planVO alone, and a null info or a null planVO gives 0.
        return mainExtendInfo?.planVO?.size ?: 0
    }

    /**
     * Appending goes through the current mainExtendInfo, so it needs an earlier refresh call, and
     * the new plans are added to the held planVO list in place.
     */
    fun setData(mainExtendInfo2: MainExtendInfoInfo, isRefresh: Boolean) {
        if (isRefresh) {
            this.mainExtendInfo = mainExtendInfo2
        } else {
            this.mainExtendInfo?.planVO?.addAll(mainExtendInfo2.planVO)
        }
        // This rebinds every row, both after a replace and after an append.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MainExtendAllGoodsHolder, position: Int) {
        // The plan is looked up by position on every line that needs it, which relies on
        // mainExtendInfo being set, as a non-zero item count implies.
        ImageUtil.loader(mainExtendInfo?.planVO!!.get(position).logo).imageView(holder.ivStorePic).isCenterCrop(true).into(ctx)
        holder.tv_store_name?.text=mainExtendInfo?.planVO!!.get(position).sellerName
        holder.tv_plan_name?.text=mainExtendInfo?.planVO!!.get(position).name
        holder.itemAdapter.updataData(mainExtendInfo?.planVO!!.get(position))
        holder.tv_status?.text=mainExtendInfo?.planVO!!.get(position).statusName
        // The more flag shows the link to the plan's full goods list.
        if (mainExtendInfo?.planVO!!.get(position).more) {
            holder.tv_more_goods?.visibility=View.VISIBLE
        } else {
            holder.tv_more_goods?.visibility=View.GONE
        }
        // Status 1 shows apply with grey text, 2 shows the reason link with red text, 3 hides both
        // with red text, and 4 hides both with black text. Any other value leaves these views as
        // the recycled holder last had them.
        when(mainExtendInfo?.planVO!!.get(position).status) {
            1->{
                holder.tv_apply?.visibility=View.VISIBLE
                holder.tv_look_reason?.visibility=View.GONE
                holder.tv_status?.setTextColor(ctx!!.resources.getColor(R.color.text_999))
            }
            2->{
                holder.tv_apply?.visibility=View.GONE
                holder.tv_look_reason?.visibility=View.VISIBLE
                holder.tv_status?.setTextColor(ctx!!.resources.getColor(R.color.colorE60214))
            }
            3->{
                holder.tv_apply!!.visibility=View.GONE
                holder.tv_look_reason!!.visibility=View.GONE
                holder.tv_status!!.setTextColor(ctx!!.resources.getColor(R.color.colorE60214))
            }
            4->{
                holder.tv_apply?.visibility=View.GONE
                holder.tv_look_reason?.visibility=View.GONE
                holder.tv_status?.setTextColor(ctx!!.resources.getColor(R.color.black))
            }
        }
        holder.itemAdapter.updataData(mainExtendInfo?.planVO!!.get(position))
        holder.main_item_recyclerView!!.adapter = holder.itemAdapter
        // The planId is passed on as a string built by the template.
        holder.tv_more_goods!!.setOnClickListener { this@MainExtendAllGoodsAdapter.onAllGoodsClickListener?.jumpMoreGoodActivity("${mainExtendInfo?.planVO!!.get(position).planId}") }

        // Position is captured at bind time, and the listener gets the whole info object rather
        // than just this plan.
        holder.tv_apply?.setOnClickListener { this@MainExtendAllGoodsAdapter.onAllGoodsClickListener?.jumpApplyActivity(position,mainExtendInfo!!) }
        // ctx must be a MainExtendActivity for these casts, and it is passed to showActivity as
        // both receiver and argument.
        holder.tv_look_reason?.setOnClickListener {
            (ctx as MainExtendActivity).showActivity(ctx as MainExtendActivity, FailReasonActivity::class.java)
        }

    }

  /**
   * Each holder gets mContext for its nested adapter and layout manager.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)= MainExtendAllGoodsHolder(mInflater.inflate(R.layout.main_all_extend_recycleview_item, parent, false), mContext)

    companion object {
       // Made once per recycled row view, so the nested adapter and LinearLayoutManager are
       // created here and later binds only swap the data.
       public class MainExtendAllGoodsHolder(itemView: View,ctx: Context): RecyclerView.ViewHolder(itemView) {
           val itemAdapter= MainExtendAllGoodsItemAdapter(ctx)
           val ivStorePic: ImageView = itemView.findViewById(R.id.iv_store_pic)
           val tv_store_name: TextView?
           val tv_plan_name: TextView?
           val tv_status: TextView?
           val main_item_recyclerView: RecyclerView?
           val tv_apply: TextView?
           val tv_look_reason: TextView?
           val tv_more_goods: TextView?
           init {
               tv_store_name = itemView.findViewById(R.id.tv_store_name)
               tv_plan_name=itemView.findViewById(R.id.tv_plan_name)
               tv_status=itemView.findViewById(R.id.tv_status)
               main_item_recyclerView=itemView.findViewById(R.id.main_item_recyclerView)
               main_item_recyclerView?.layoutManager = LinearLayoutManager(ctx)
               tv_apply=itemView.findViewById(R.id.tv_apply)
               tv_look_reason=itemView.findViewById(R.id.tv_look_reason)
               tv_more_goods=itemView.findViewById(R.id.tv_more_goods)
               main_item_recyclerView?.adapter= itemAdapter
           }
        }
        // Implemented by the host screen and called only from the row click handlers above.
        public interface OnAllGoodsClickListener{
            fun  jumpApplyActivity(position: Int,mainExtendInfo2:MainExtendInfoInfo)
            fun jumpMoreGoodActivity(planId:String)
        }
    }
}
