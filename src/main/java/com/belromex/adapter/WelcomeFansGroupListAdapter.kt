/*
 * Shows WelcomeFansGroupInfo list entries as RecyclerView rows with a picture, title,
 * struck-through original price, sale price and a status line. setData replaces or extends the
 * backing list and removeData empties it, and each is followed by a full rebind. onBindViewHolder
 * styles each row from its salePercent and status. It forwards taps as the item's itemId to the
 * required OnWelcomeFansItemClickListener. MyHolder looks up the row's views once, when it is
 * created.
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
import com.belromex.bean.WelcomeFansGroupInfo
import com.belromex.tools.ALiYunUtils

import org.kymjs.kjframe.tools.ToolImage

//大粉头条
class WelcomeFansGroupListAdapter(ctx: Context,
                                  val onWelcomeFansItemClickListener: OnWelcomeFansItemClickListener) : RecyclerView.Adapter<WelcomeFansGroupListAdapter.Companion.MyHolder>() {
    var inflater: LayoutInflater? = LayoutInflater.from(ctx)
    var ctx1: Context? = ctx
    var datas: MutableList<WelcomeFansGroupInfo.PageBean.ListBean> = arrayListOf()

    /**
     * 移除数据
     * */
    fun removeData() {
        datas.clear()
        notifyDataSetChanged()
    }

    /**
     * With isRresh true, the given list becomes the backing list itself; otherwise its items are
     * appended to the current one.
     */
    fun setData(data1: MutableList<WelcomeFansGroupInfo.PageBean.ListBean>, isRresh: Boolean) {
        if (isRresh) {
            this.datas = data1
        } else {
            this.datas.addAll(data1)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // Only a salePercent of exactly 100.0 takes this branch; for example, 99.9 renders as
        // normal. Both branches set the overlay visibility and all four text colors, because
        // holders are recycled and would otherwise keep another row's styling.
        if(datas[position].salePercent == 100.0){//已抢完
            holder.ivSnatchPic.visibility = View.VISIBLE
            holder.ivShadow.visibility = View.VISIBLE
            holder.tvGoodName.setTextColor(ctx1!!.resources.getColor(R.color.c999999))
            holder.tvOrgPrice.setTextColor(ctx1!!.resources.getColor(R.color.c99999999))
            holder.tvSalePrice.setTextColor(ctx1!!.resources.getColor(R.color.c99E60214))
            holder.tvFastOnline.setTextColor(ctx1!!.resources.getColor(R.color.c998A5D40))
        }else{//正常
            holder.ivSnatchPic.visibility = View.GONE
            holder.tvGoodName.setTextColor(ctx1!!.resources.getColor(R.color.text_333))
            holder.tvOrgPrice.setTextColor(ctx1!!.resources.getColor(R.color.text_999))
            holder.tvFastOnline.setTextColor(ctx1!!.resources.getColor(R.color.color8A5D40))
            holder.tvSalePrice.setTextColor(ctx1!!.resources.getColor(R.color.colorE62104))
            holder.ivShadow.visibility = View.GONE
        }
        val status = datas[position].status
        // status is nullable. Only the value 6 shows the sold count; for example, soldNum 12 puts
        // 12 into the sold text. A null status or any other value shows the gonging string
        // resource.
        if(status!=null &&status == 6) {
            holder.tvFastOnline.text = "已售" + datas[position].soldNum + "件"
        }else{
            holder.tvFastOnline.text =  ctx1!!.getString(R.string.gonging)
        }
        holder.tvGoodName.text = datas[position].title
        // Assigns the flags rather than ORing them, so the paint ends up with exactly
        // strike-through and anti-aliasing.
        holder.tvOrgPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Prices use their default string form, so 12.5 reads ￥12.5 with no fixed decimals; the
        // sale price gets no currency sign here.
        holder.tvOrgPrice.text = "￥"+datas[position].itemPrice
        holder.tvSalePrice.text = datas[position].activityPrice.toString()

        //加载图片
        val imageUrl = ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + datas[position].imageKey,400,400)
        ToolImage.getImageLoader().displayImage(imageUrl, holder.ivGoodsPic)

        //每一项item点击事件
        holder.itemView.setOnClickListener {
            onWelcomeFansItemClickListener.onWelcomeFansItemClickListener(datas[position].itemId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.welcome_fans_group_fragment_list_item, parent, false)
        return MyHolder(view)
    }

    /**
     * The holder and the listener are declared inside the companion object, which is why the class
     * header refers to MyHolder through Companion.
     */
    companion object {
        class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivGoodsPic = itemView.findViewById<View>(R.id.iv_goods_pic) as ImageView
            val ivShadow = itemView.findViewById<View>(R.id.iv_shadow) as ImageView
            val ivSnatchPic = itemView.findViewById<View>(R.id.iv_snatch_pic) as ImageView
            val tvGoodName = itemView.findViewById<View>(R.id.tv_good_name) as TextView
            val tvOrgPrice = itemView.findViewById<View>(R.id.tv_org_price) as TextView
            val tvSalePrice = itemView.findViewById<View>(R.id.tv_sale_price) as TextView
            val tvFastOnline = itemView.findViewById<View>(R.id.tv_fast_online) as TextView
        }

        interface OnWelcomeFansItemClickListener{
            fun onWelcomeFansItemClickListener(productId: Long)
        }
    }
}
