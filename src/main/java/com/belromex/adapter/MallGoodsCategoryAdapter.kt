/*
 * Shows a list of category tabs in which one category is highlighted. categoryId holds the
 * selected id. A call to setIndicator or a tap on a row changes it, and each change is followed by
 * a full rebind so that every row restyles itself as selected or normal. updateData replaces the
 * adapter's own copy of the categories, and a tap passes the tapped category to the OnClick
 * listener.
 */
package com.belromex.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.bean.GoodsCategoryInfo
import com.belromex.multiselect.BaseViewHolder

class MallGoodsCategoryAdapter(inOnClick: OnClick) : RecyclerView.Adapter<BaseViewHolder<in GoodsCategoryInfo>>() {
    /**
     * The adapter holds its own copy: updateData clears it and refills it from the caller's list.
     */
    private val goods = ArrayList<GoodsCategoryInfo>()
    private var inOnClick: OnClick? = inOnClick
    private fun getItem(position: Int): GoodsCategoryInfo {
        return goods[position]
    }

    private fun inflate(parent: ViewGroup, layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun getItemCount(): Int {
        return goods.size
    }

    /**
     * While this is empty, no row is highlighted unless some category has an empty id.
     */
    var categoryId: String = ""

    fun setIndicator(index: String) {
        categoryId = index
        notifyDataSetChanged()
    }

    fun updateData(goods: List<GoodsCategoryInfo>) {
        this.goods.clear()
        this.goods.addAll(goods)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in GoodsCategoryInfo>, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GoodsCategoryInfo> {
        return BeautyZhuTiHolder(inflate(parent, R.layout.item_mall_goods_category))

    }

    inner class BeautyZhuTiHolder(mItemView: View) : BaseViewHolder<GoodsCategoryInfo>(mItemView) {
        override fun bindData(data: GoodsCategoryInfo?) {
            setText(R.id.tvTitle, data?.title)

            // A null data item has a null id, which never equals the non-null categoryId, so it
            // takes the normal style.
            if (categoryId == data?.categoryId) {
                setTextColorRes(R.id.tvTitle,R.color.color_ff0d22)
                getView<TextView>(R.id.tvTitle).typeface=Typeface.defaultFromStyle(Typeface.BOLD)
                getView<View>(R.id.vIndicator).visibility = View.VISIBLE
            } else {
                setTextColorRes(R.id.tvTitle,R.color.color_1a1a1a)
                getView<TextView>(R.id.tvTitle).typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
                getView<View>(R.id.vIndicator).visibility = View.INVISIBLE
            }
            // The click handler is attached again on every bind and captures this row's data.
            setViewClick(itemView) {
                // A tap changes the selection only when a listener is present. The id is updated
                // and all rows are rebound before the listener is called.
                if (inOnClick != null) {
                    categoryId = data!!.categoryId
                    notifyDataSetChanged()
                    inOnClick?.let { it.OnClick(data!!) }
                }
            }
        }
    }

    /**
     * OnClick has an empty default body, so implementers need not override it.
     */
    interface OnClick {
        fun OnClick(sc: GoodsCategoryInfo) {

        }
    }


}
