/*
 * Lists MoreGoodsInfo items in a RecyclerView followed by one footer row, and forwards the tapped
 * row's position to an OnItemClickListener. updataData swaps the whole list and rebinds it.
 * getItemViewType marks the position equal to the list size as the footer, and onCreateViewHolder
 * turns that type into a FootViewHolder and any other type into a MoreGoodsHolder.
 * onBindViewHolder fills only MoreGoodsHolder rows.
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

import com.tencent.mm.opensdk.utils.Log
import com.belromex.R
import com.belromex.bean.MoreGoodsInfo
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

import org.kymjs.kjframe.utils.StringUtils

class MoreGoodsAdapter (val mContext: Context, onItemClickListener1: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * getItemCount reports 0 rows when this is null, while the other methods assert it non-null.
     */
    var  data: List<MoreGoodsInfo.DsShopPlanItemVOListInfo>? = ArrayList()
    var  ctx: Context? = null
    var onItemClickListener: OnItemClickListener? = null
    companion object {
        /**
         * View type ids are 1 for goods rows and 2 for the footer.
         */
        private const val ITEM_ONE = 1
        private const val ITEM_FOOT = ITEM_ONE+1

        class MoreGoodsHolder : RecyclerView.ViewHolder {
            val iv_goods: ImageView

            val tv_name: TextView
            val tv_price: TextView
            val tv_price_org: TextView
            val tv_commission_price: TextView

            constructor(itemView: View) : super(itemView) {
                iv_goods = itemView.findViewById(R.id.iv_goods)
                tv_name = itemView.findViewById(R.id.tv_name)
                tv_price = itemView.findViewById(R.id.tv_price)
                tv_price_org = itemView.findViewById(R.id.tv_price_org)
                tv_commission_price = itemView.findViewById(R.id.tv_commission_price)
            }

        }
        class FootViewHolder: RecyclerView.ViewHolder {
            val tvNoMore: TextView
            constructor(itemView: View) : super(itemView) {
                tvNoMore = itemView.findViewById(R.id.tvNoMore)

            }
        }
    }
    init {
        ctx = mContext
        onItemClickListener = onItemClickListener1
    }
    override fun getItemCount(): Int {
        // One extra slot is added for the footer, so 3 items give 4 rows and an empty list gives 1
        // row, the footer alone.
        return if (data == null) 0 else data!!.size+1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the index equal to data.size, the slot just past the last item, is the footer. With
        // 4 items, positions 0 to 3 are goods and position 4 is the footer.
        return if (position == data!!.size) {
            ITEM_FOOT
        } else {
             ITEM_ONE
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders skip this block and keep their layout exactly as it was inflated.
        if (holder is MoreGoodsHolder){

            // The image is loaded directly from iconImageKey, centre-cropped, with a 5dp corner
            // radius converted to pixels.
            ImageUtil.loader(data?.get(position)?.iconImageKey).imageView(holder.iv_goods).isCenterCrop(true).imageRadius(DensityUtil.getInstance().dip2px(5F)).into(ctx)
            holder.tv_name?.setText(data!![position].name.toString())
            // The commission line is the 预估佣金 prefix followed by the formatted lowExpectRebate.
            holder.tv_commission_price.setText("预估佣金"+StringUtils.formatSmallPrice(data!![position].lowExpectRebate))
            Log.e("eee","${data!![position].lowPrice}----${data!![position].saleLowPrice}")
            // When lowPrice equals saleLowPrice, only the sale price is shown and the original
            // price is hidden. Otherwise the original price is made visible again, struck through
            // and shown beside the sale price, so 99 against 79 shows both. Visibility is set in
            // both branches because holders are recycled.
            if (data!![position].lowPrice == data!![position].saleLowPrice){
                holder.tv_price?.setText(StringUtils.formatSmallPrice(data!![position].saleLowPrice).toString())
                holder.tv_price_org?.setVisibility(View.GONE)
            }else{
                holder.tv_price_org?.setVisibility(View.VISIBLE)
                holder.tv_price_org?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                holder.tv_price_org?.setText(StringUtils.formatSmallPrice(data!![position].lowPrice).toString())
                holder.tv_price?.setText(StringUtils.formatSmallPrice(data!![position].saleLowPrice).toString())
            }
            holder.itemView.setOnClickListener {
                // This reports the adapter position captured at bind time, not an item id, and the
                // host maps it back to its own list.
                onItemClickListener!!.jump(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Unknown view types fall back to the goods layout, the same as ITEM_ONE.
        return  if (viewType == ITEM_ONE) {
            var view = mInflater.inflate(R.layout.join_recycleview_item_item, parent, false)
            MoreGoodsHolder(view)
        } else if (viewType == ITEM_FOOT) {
            var view = mInflater.inflate(R.layout.more_goods_footer_layout, parent, false)
            FootViewHolder(view)
        } else {
            var view = mInflater.inflate(R.layout.join_recycleview_item_item, parent, false)
            MoreGoodsHolder(view)
        }
    }

    /**
     * Replaces the list reference outright without appending, so to grow the list a caller passes
     * the combined list.
     */
    fun updataData(data1:List<MoreGoodsInfo.DsShopPlanItemVOListInfo>){
        this.data = data1
        notifyDataSetChanged()
    }

    /**
     * 跳转点击
     */
    interface OnItemClickListener {
        /**
         * Receives the adapter position of a tapped goods row. Footer taps are never reported
         * because only goods rows get a click listener.
         */
        fun jump(position:Int)
    }
}
