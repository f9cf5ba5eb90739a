/*
 * Feeds a RecyclerView with InLifeKeyWordSearchGoodListInfo goods entries, one
 * inlife_fragment_goods_list_item row each. setData either replaces the list on refresh or appends
 * a further page, and removeData empties it. Every change redraws the whole list. Each bound row
 * gets its texts and image and a sold-out or in-stock look taken from stockNum. Taps on the
 * add-to-cart area send the item and seller ids to the constructor's cart listener. Taps on the
 * row send the item id to the constructor's item listener.
 */
package com.belromex.inlife.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.model.InLifeKeyWordSearchGoodListInfo
import com.belromex.tools.ALiYunUtils
import org.kymjs.kjframe.tools.ToolImage

class InLifeFragmentGoodsListAdapter3(
    val mContext: Context,
    val onAddToCartClickListener1: OnAddToCartClickListener,
    val mOnItemClickLitener1: OnItemClickLitener
) :
    RecyclerView.Adapter<InLifeFragmentGoodsListAdapter3.Companion.FragmentGoodsListHolder>() {
    var mOnItemClickLitener: OnItemClickLitener? = null
    var datas: MutableList<InLifeKeyWordSearchGoodListInfo.Companion.ItemData> = mutableListOf()
    /**
     * These hold the item and seller ids of the last add-to-cart tap. They are set after the cart
     * listener has run and stay 0 until the first tap.
     */
    var itemId1: Long = 0
    var shopId1: Long = 0

    companion object {
        /**
         * Receives the item id and seller account id of the row whose add-to-cart area was tapped.
         */
        interface OnAddToCartClickListener {
            fun onAddToCartClickListener(itemId: Long, shopId: Long)
        }

        class FragmentGoodsListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivGoods: ImageView = itemView.findViewById(R.id.iv_goods)
            val tvGoodsName: TextView = itemView.findViewById(R.id.tv_goods_name)
            val tvGoodsProfile: TextView = itemView.findViewById(R.id.tv_goods_profile)
            val tvGoodPrice: TextView = itemView.findViewById(R.id.tv_goods_price)
            val flAddCart: FrameLayout = itemView.findViewById(R.id.flAddCart)
            val ivAddGoodsPlus: ImageView = itemView.findViewById(R.id.iv_add_goods_plus)
            val ivSaleFinish: ImageView = itemView.findViewById(R.id.iv_sale_finish)
            val ivSaleFinish1: ImageView = itemView.findViewById(R.id.iv_sale_finish1)
        }
    }

    interface OnItemClickLitener {
        fun onItemClick(itemView: View, position: Int, itemId: String)
    }

    fun removeData(){
        datas.clear()
        notifyDataSetChanged()
    }
    /**
     * With isRefresh true the adapter keeps the caller's list object itself, so later changes the
     * caller makes to it show up here. With false the new entries go on the end of the current
     * list; for example, 20 shown plus 10 passed gives 30.
     */
    fun setData(data: MutableList<InLifeKeyWordSearchGoodListInfo.Companion.ItemData>, isRefresh: Boolean) {
        if (isRefresh) {
            datas = data
        } else {
            datas.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(
        holder: FragmentGoodsListHolder, @SuppressLint("RecyclerView") position: Int
    ) {
        holder.tvGoodsName.text = datas[position].name
        holder.tvGoodsProfile.text = datas[position].brief
        holder.tvGoodPrice.text = datas[position].price

        // The image address is the read base URL with the entry's iconImageKey appended. It passes
        // through ALiYunUtils.saleImageUrl with 400 by 400 before loading into ivGoods.
        ToolImage.getImageLoader().displayImage(
            ALiYunUtils.saleImageUrl(
                UrlConstants.getImageUrlRead() + datas[position].iconImageKey, 400, 400
            ), holder.ivGoods
        )

        // Only a stockNum of exactly 0 gets the sold-out look. Both branches set the plus icon and
        // both sold-out images, so a recycled holder never keeps the other row's state.
        if (datas[position].stockNum==0){ //无库存
            holder.ivAddGoodsPlus.visibility= View.GONE
            holder.ivSaleFinish.visibility= View.VISIBLE
            holder.tvGoodsName.setTextColor(mContext.resources.getColor(R.color.text_999))
            holder.tvGoodPrice.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.c8e8e8e
                )
            )

            holder.ivGoods.visibility=View.VISIBLE
            holder.ivSaleFinish1.visibility=View.VISIBLE

        }else{//有库存
            holder.ivSaleFinish1.visibility=View.GONE
            holder.ivAddGoodsPlus.visibility= View.VISIBLE
            holder.ivSaleFinish.visibility=View.GONE
            holder.tvGoodsName.setTextColor(mContext.resources.getColor(R.color.text_333))
            holder.tvGoodPrice.setTextColor(mContext.resources.getColor(R.color.cf01400))
        }

        // The listener runs before the ids are stored. A null itemId or sellerAccountId makes the
        // !! throw a NullPointerException on tap.
        holder.flAddCart.setOnClickListener {
            onAddToCartClickListener1.onAddToCartClickListener(datas[position].itemId!!,datas[position].sellerAccountId!!)
            itemId1 = datas[position].itemId!!
            shopId1 = datas[position].sellerAccountId!!
        }

        // 单击事件
        holder.itemView.setOnClickListener {
            // The item id goes out as text, so a null itemId arrives as the string "null".
            mOnItemClickLitener1.onItemClick(holder.itemView, position, datas[position].itemId.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentGoodsListHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.inlife_fragment_goods_list_item, parent, false)
        return FragmentGoodsListHolder(view)
    }
}
