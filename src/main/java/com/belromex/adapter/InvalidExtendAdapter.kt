/*
 * Shows one row per entry in the planVO list of a single InvalidGoodsInfo, each row holding that
 * plan's logo, seller name, status and name above a nested vertical list of its items. setData
 * either replaces the stored info or appends new planVO entries to the stored list, then redraws
 * every row. Each holder builds its own InvalidExtendItemAdapter once, so binding a row only
 * passes that plan's dsShopPlanItemVOList to the child adapter.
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
import com.belromex.bean.InvalidGoodsInfo
import com.belromex.tools.ImageUtil
import com.belromex.widget.AllExtendIItemItemDecoration

class InvalidExtendAdapter(val mContext: Context):RecyclerView.Adapter<InvalidExtendAdapter.Companion.InvalidExtendHolder>() {

     val mInflater: LayoutInflater
     /**
      * Stays null until the first setData call, and getItemCount returns 0 while it is null.
      */
     private var invalidGoodsInfo: InvalidGoodsInfo?=null
     var ctx: Context? = null

    init {
        mInflater = LayoutInflater.from(mContext)
        ctx = mContext
    }

    /**
     * With isRefresh true the given object replaces the stored one; otherwise only its planVO
     * entries are appended to the stored list, and nothing is added if no info is stored yet or
     * its planVO is null. Example: 3 stored plans plus an append call with 2 gives a count of 5.
     */
    fun setData(invalidGoodsInfo1: InvalidGoodsInfo, isRefresh: Boolean) {
        if (isRefresh) {
            this.invalidGoodsInfo = invalidGoodsInfo1
        }else{
          this.invalidGoodsInfo?.planVO?.addAll(invalidGoodsInfo1.planVO)
        }
        // Redraws all rows, since no changed range is tracked.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
      // Returns zero when either the info or its planVO list is missing.
      return  if (invalidGoodsInfo!=null && invalidGoodsInfo?.planVO != null) invalidGoodsInfo!!.planVO?.size!! else 0
    }

    override fun onBindViewHolder(holder: InvalidExtendHolder, position: Int) {
        // Loads the plan logo, center-cropped, into the row image through ImageUtil's builder.
        ImageUtil.loader(invalidGoodsInfo?.planVO!![position].logo)
            .imageView(holder.iv_store_pic)
            .isCenterCrop(true)
            .into(ctx)

        holder.tv_store_name?.text = invalidGoodsInfo?.planVO!![position].sellerName
        holder.tv_status?.text= invalidGoodsInfo?.planVO!![position].statusName
        holder.tv_name?.text =  invalidGoodsInfo?.planVO!![position].name
        // The holder's own child adapter takes this plan's item list and redraws itself.
        holder.itemAdapter?.updataData(invalidGoodsInfo?.planVO!![position].dsShopPlanItemVOList)
            holder.tv_status?.text =  invalidGoodsInfo?.planVO!![position].statusName
            holder.itemAdapter?.updataData(invalidGoodsInfo?.planVO!![position].dsShopPlanItemVOList)
        holder.join_item_recyclerView?.adapter = holder.itemAdapter
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvalidExtendHolder {
        val view = mInflater.inflate(R.layout.ininvild_extend_recycleview_item, parent, false)
        return InvalidExtendHolder(view,mContext)
    }

    companion object {
      /**
       * Finds the row's views once and sets up the nested list with a linear layout manager, a
       * decoration and a dedicated child adapter, so a recycled holder keeps all of these and only
       * receives new data.
       */
      class  InvalidExtendHolder(itemView: View,ctx: Context) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {// 成员变量

          val iv_store_pic=itemView.findViewById<ImageView>(R.id.iv_store_pic)
          val tv_store_name=itemView.findViewById<TextView>(R.id.tv_store_name)
          val tv_status=itemView.findViewById<TextView>(R.id.tv_status)
          val tv_name=itemView.findViewById<TextView>(R.id.tv_name)
          val join_item_recyclerView=itemView.findViewById<RecyclerView>(R.id.join_item_recyclerView)
          val itemAdapter = InvalidExtendItemAdapter(ctx)
          init {
              join_item_recyclerView?.layoutManager = LinearLayoutManager(ctx)
              // Added here rather than at bind time because each addItemDecoration call adds
              // another decoration, so repeated binds would stack them.
              join_item_recyclerView?.addItemDecoration((AllExtendIItemItemDecoration(ctx)))
              join_item_recyclerView?.adapter = itemAdapter

          }
      }
    }

}
