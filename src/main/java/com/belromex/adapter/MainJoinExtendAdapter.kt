/*
 * Lists plans in a RecyclerView; each row shows a seller logo, seller name, plan name, status and
 * a nested list of that plan's goods. setData either replaces the held JoinExtendInfo or appends
 * new planVO entries to it, then redraws. Each holder owns a MainJoinExtendItemAdapter on its
 * inner RecyclerView, and onBindViewHolder refills it with the bound plan. Taps on the more-goods
 * label pass the plan id to the OnJoinClickListener given to the constructor.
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
import com.belromex.bean.JoinExtendInfo
import com.belromex.tools.ImageUtil

class MainJoinExtendAdapter(
    val mContext: Context,
    onJoinClickListener1: OnJoinClickListener
) :
    RecyclerView.Adapter<MainJoinExtendAdapter.Companion.MainJoinExtendHolder>() {
    private var joinExtendInfo: JoinExtendInfo? = null
    val mInflater = LayoutInflater.from(mContext)
    var ctx: Context? = mContext
    var onJoinClickListener: OnJoinClickListener? = null

    init {
        onJoinClickListener = onJoinClickListener1
    }

    override fun getItemCount(): Int {
        // Zero until setData has stored data; after that, one row per planVO entry.
        return if (joinExtendInfo == null) 0
        else joinExtendInfo?.planVO?.size!!
    }

    /**
     * With isRefresh true, the new object replaces the current one. With false, its planVO entries
     * are added after the current ones, e.g. 10 held plus 10 new gives 20 rows. If nothing is held
     * yet, the safe call makes the append do nothing.
     */
    fun setData(joinExtendInfo1: JoinExtendInfo, isRefresh: Boolean) {
        if (isRefresh) {
            this.joinExtendInfo = joinExtendInfo1
        } else {
            this.joinExtendInfo?.planVO?.addAll(joinExtendInfo1.planVO)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MainJoinExtendHolder, position: Int) {
        val planVO = joinExtendInfo?.planVO!!
        // storePic
        ImageUtil.loader(planVO[position].logo)
            .imageView(holder.iv_store_pic)
            .isCenterCrop(true)
            .into(ctx)

        holder.tv_store_name?.text = planVO[position].sellerName
        holder.tv_name?.text = planVO[position].name
        holder.tv_status?.text = planVO[position].statusName
        // The more-goods label is visible only when the plan's more flag is true.
        if (planVO[position].more) {
            holder.tv_more_goods?.visibility = View.VISIBLE
        } else {
            holder.tv_more_goods?.visibility = View.GONE
        }
        // The click reads the plan at the position captured when the row was bound and passes its
        // planId as a string.
        holder.tv_more_goods?.setOnClickListener {
            // 跳转到更多商品目录单
            onJoinClickListener?.jumpMoreGoodActivity(planVO[position].planId.toString())
        }

        // item 的数据
        holder.itemAdapter.updataData(planVO[position])
        // Holders are recycled, so each bind replaces the inner adapter's plan; the nested list
        // then shows the goods of the plan at this position.
        holder.join_item_recyclerView?.adapter = holder.itemAdapter
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainJoinExtendHolder {
        var view = mInflater.inflate(R.layout.join_recyclerview_item, parent, false)
        return MainJoinExtendHolder(view, mContext)
    }


    companion object {

        // 更多商品点击接口
        interface OnJoinClickListener {
            fun jumpMoreGoodActivity(planId: String)
        }
        /**
         * The context lets each holder build its inner adapter and layout manager once, at
         * creation, instead of on every bind.
         */
        class MainJoinExtendHolder(itemView: View, ctx: Context) :
            RecyclerView.ViewHolder(itemView) {
            // 店铺图片
            val iv_store_pic = itemView.findViewById<ImageView>(R.id.iv_store_pic)
            val tv_store_name = itemView.findViewById<TextView?>(R.id.tv_store_name)

            // 状态
            val tv_status = itemView.findViewById<TextView?>(R.id.tv_status)

            // item 加入的布局
            val join_item_recyclerView =
                itemView.findViewById<RecyclerView?>(R.id.join_item_recyclerView)

            // 更多商品
            val tv_more_goods = itemView.findViewById<TextView?>(R.id.tv_more_goods)

            // 名称
            val tv_name: TextView? = itemView.findViewById<TextView?>(R.id.tv_name)

            // 子列表的 adapter
            val itemAdapter: MainJoinExtendItemAdapter = MainJoinExtendItemAdapter(ctx)

            /**
             * LinearLayoutManager built from only a context lays the nested goods out vertically.
             */
            init {
                join_item_recyclerView?.layoutManager = LinearLayoutManager(ctx)
                join_item_recyclerView?.adapter = itemAdapter
            }
        }
    }

}
