/*
 * Feeds a RecyclerView of goods cards: onCreateViewHolder inflates a row layout and wraps it in
 * FragmentGoodsListHolder, and onBindViewHolder fills in the text and image and routes two kinds
 * of tap to an optional OnItemClickListener. setData swaps the backing list and refreshes
 * everything with notifyDataSetChanged. setOnItemClickListener can be called at any time, because
 * the listener is read only when a tap happens.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.belromex.R

class InLifeFragmentGoodsListAdapter(var mContext: Context): RecyclerView.Adapter<InLifeFragmentGoodsListAdapter.Companion.FragmentGoodsListHolder>() {
    var goods : MutableList<String> = ArrayList()
    /**
     * Null until setOnItemClickListener runs; the safe calls make taps before that do nothing.
     */
    var listener : OnItemClickListener? = null
    override fun getItemCount(): Int {
        return goods.size + 20
    }

    fun setData(goods : MutableList<String>){
        this.goods = goods
        notifyDataSetChanged()
    }
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }

    /**
     * Picasso decodes the image as RGB_565, which uses two bytes per pixel instead of four for
     * ARGB_8888, and shows pic_zhanwei both while loading and if the load fails.
     */
    override fun onBindViewHolder(holder: FragmentGoodsListHolder, position: Int) {
        holder.tv_goods_name.text = "测试商品名称"
        holder.tv_goods_profile.text = "测试商品简介"
        holder.tv_goods_price.text = "测试商品价格"
            //TODO 测试使用网页代替
            Picasso.with(mContext)
                    .load("https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=1358030324,2663437730&fm=173&s=29D1CB03CCF2709ED6A131DA03008035&w=218&h=146&img.JPEG")
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pic_zhanwei)
                    .error(R.mipmap.pic_zhanwei)
                    .into(holder.iv_goods)
        // Both listeners capture the bound position. Because the price text has its own click
        // listener, a tap on it goes to addToCart, and a tap anywhere else on the row goes to
        // onItemClick.
        holder.itemView.setOnClickListener {
           listener?.onItemClick(position)
        }
        holder.tv_goods_price.setOnClickListener { listener?.addToCart(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentGoodsListHolder {
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent; RecyclerView attaches it later itself.
        val view : View = LayoutInflater.from(mContext).inflate(R.layout.inlife_fragment_goods_list_item,parent,false)
        return FragmentGoodsListHolder(view)
    }
    companion object {
        class FragmentGoodsListHolder(itemView: View) :RecyclerView.ViewHolder(itemView){
            val iv_goods: ImageView = itemView.findViewById(R.id.iv_goods) as ImageView
            val tv_goods_name: TextView = itemView.findViewById(R.id.tv_goods_name) as TextView
            val tv_goods_profile: TextView = itemView.findViewById(R.id.tv_goods_profile) as TextView
            val tv_goods_price: TextView = itemView.findViewById(R.id.tv_goods_price) as TextView
        }

        interface OnItemClickListener {
            fun onItemClick(position: Int)
            fun addToCart(position: Int)
        }
    }
}
