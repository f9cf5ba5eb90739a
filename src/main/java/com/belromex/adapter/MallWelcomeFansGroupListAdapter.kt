/*
 * Shows MallWelcomeFansGroupInfo list entries in a RecyclerView and reports the tapped item's
 * itemId to the listener passed to the constructor. Callers fill the list with setData, which
 * either replaces it on refresh or appends a further page, and empty it with removeData. Each of
 * these rebinds every row through notifyDataSetChanged. onCreateViewHolder inflates the single row
 * layout into a MyHolder. onBindViewHolder styles the row by salePercent and status, fills its
 * texts and loads its rounded image, using the context kept in ctx1.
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
import com.belromex.app.UrlConstants
import com.belromex.bean.MallWelcomeFansGroupInfo
import com.belromex.compontlib.http.imageloader.glide.CornerTransform
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

import org.kymjs.kjframe.utils.StringUtils

class MallWelcomeFansGroupListAdapter(ctx: Context, val onWelcomeFansItemClickListener: MallWelcomeFansGroupListAdapter.Companion.OnWelcomeFansItemClickListener): RecyclerView.Adapter<MallWelcomeFansGroupListAdapter.Companion.MyHolder>() {

    /**
     * When isRresh is true, the passed list object itself becomes datas, so later appends or
     * clears act on the caller's list. Otherwise the entries are added after the current ones, so
     * 10 shown rows plus a page of 10 gives 20 rows.
     */
    fun setData(data1: MutableList<MallWelcomeFansGroupInfo.PageBean.ListBean>, isRresh: Boolean){
        if (isRresh){
            datas = data1
        }else{
            datas.addAll(data1)
        }
        notifyDataSetChanged()
    }

    /**
     * Backing list for every row. It starts empty, so getItemCount is 0 until setData is called.
     */
    var datas: MutableList<MallWelcomeFansGroupInfo.PageBean.ListBean> = ArrayList<MallWelcomeFansGroupInfo.PageBean.ListBean>()
    var inflater: LayoutInflater?= null
    var ctx1: Context?= null
    /**
     * Both fields are set once here, which is what the later inflater!! and ctx1!! uses depend on.
     */
    init {
        inflater = LayoutInflater.from(ctx)
        this.ctx1 = ctx
    }

    fun removeData() {
        datas.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Rows whose salePercent is exactly 100.0 show the snatch and shadow overlays and switch
        // all four texts to the c99 colors. Any other value hides both overlays and restores the
        // normal colors. Each branch sets every color and both visibilities because holders are
        // reused, and a recycled row would otherwise keep the previous item's look.
        if (datas.get(position).salePercent == 100.0){
            holder.ivSnatchPic.visibility= View.VISIBLE
            holder.ivShadow.visibility= View.VISIBLE
            holder.tvGoodName.setTextColor(ctx1!!.resources.getColor(R.color.c999999))
            holder.tvOrgPrice.setTextColor(ctx1!!.resources.getColor(R.color.c99999999))
            holder.tvSalePrice.setTextColor(ctx1!!.resources.getColor(R.color.c99E60214))
            holder.tvFastOnline.setTextColor(ctx1!!.resources.getColor(R.color.c998A5D40))
        }else{
            holder.ivSnatchPic.visibility = View.GONE
            holder.tvGoodName.setTextColor(ctx1!!.resources.getColor(R.color.text_333))
            holder.tvOrgPrice.setTextColor(ctx1!!.resources.getColor(R.color.text_999))
            holder.tvFastOnline.setTextColor(ctx1!!.resources.getColor(R.color.color8A5D40))
            holder.tvSalePrice.setTextColor(ctx1!!.resources.getColor(R.color.colorE62104))
            holder.ivShadow.visibility = View.GONE
        }

        // Status 6 shows the sold count, so soldNum 25 gives 已售25件. Any other status shows the
        // gonging string.
        if (datas.get(position).status == 6){
            holder.tvFastOnline.setText("已售" + datas.get(position).soldNum + "件")
        }else{
            holder.tvFastOnline.setText(ctx1!!.getString(R.string.gonging))
        }
        holder.tvGoodName.setText(datas.get(position).itemName)
        // The original price is struck through. The flags are reassigned on every bind and replace
        // any paint flags the view had before.
        holder.tvOrgPrice.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        holder.tvOrgPrice.setText("￥"+datas.get(position).lowPrice)
        // activityLowPrice is asserted non-null here, so an item without it throws during binding.
        holder.tvSalePrice.setText(StringUtils.formatSmallPrice(datas.get(position).activityLowPrice!!))
        // The corner radius is 5dp converted to pixels by DensityUtil before it is passed to
        // CornerTransform.
        val transform = CornerTransform(ctx1, DensityUtil.getInstance().dip2px(5f).toFloat())
        transform.setExceptCorner(false,false,true,true)
        // The image URL is the read base from UrlConstants followed by the item's imageKey. It is
        // loaded into ivGoodsPic with cross-fade and the corner transform.
        ImageUtil.loader(UrlConstants.getImageUrlRead()+datas.get(position).imageKey).imageView(holder.ivGoodsPic).setCornerTransform(transform).isCrossFade(true).into(ctx1)

        // The itemId is looked up in datas when the click happens, using the position bound here.
        holder.itemView.setOnClickListener({onWelcomeFansItemClickListener.onWelcomeFansItemClickListener(datas.get(position).itemId)})
    }

    /**
     * There is only one view type, so every row uses the same layout. attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view: View = inflater!!.inflate(R.layout.mall_welcome_fans_group_fragment_list_item,parent, false)
        return MyHolder(view)
    }

    companion object {

        /**
         * Looks up the seven row views once per inflated row, so binding does not repeat
         * findViewById.
         */
        class MyHolder: RecyclerView.ViewHolder {
            val ivSnatchPic: ImageView
            val ivShadow: ImageView
            val tvGoodName:TextView
            val tvOrgPrice: TextView
            val tvSalePrice: TextView
            val tvFastOnline: TextView
            val ivGoodsPic: ImageView
            constructor(itemView: View) : super(itemView) {
                ivGoodsPic= itemView.findViewById(R.id.iv_goods_pic)
                ivShadow= itemView.findViewById(R.id.iv_shadow)
                ivSnatchPic = itemView.findViewById(R.id.iv_snatch_pic)
                tvGoodName= itemView.findViewById(R.id.tv_good_name)
                tvOrgPrice= itemView.findViewById(R.id.tv_org_price)
                tvSalePrice= itemView.findViewById(R.id.tv_sale_price)
                tvFastOnline= itemView.findViewById(R.id.tv_fast_online)
            }
        }

        /**
         * Implemented by the host to receive the itemId of a tapped row. The method has the same
         * name as the interface.
         */
        interface OnWelcomeFansItemClickListener {
            fun onWelcomeFansItemClickListener(productId: Long)
        }
    }
}
