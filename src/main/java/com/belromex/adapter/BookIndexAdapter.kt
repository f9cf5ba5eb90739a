/*
 * Lists goods in a RecyclerView with one row layout, reading each item straight from the mData
 * list that the caller passes in. onBindViewHolder fills each row with the item name, a rounded
 * product image, the activity and market prices, and the collectiveNum count. A click listener can
 * be set through setOnItemClickLitener, and rows forward clicks to it along with their current
 * layout position.
 */
package com.belromex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.bean.CollageGoodsData.CollageGood
import com.belromex.listener.OnSingleClickListener
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

import org.kymjs.kjframe.utils.StringUtils

/**
 * mData is used as given, not copied, so outside changes to that list appear only once the adapter
 * is notified.
 */
class BookIndexAdapter(var mData: MutableList<CollageGood>, private val mTag: String) : RecyclerView.Adapter<BookIndexAdapter.MyViewHolder>() {

    private var mOnItemClickLitener: OnItemClickLitener? = null;

    private fun getItem(position: Int): CollageGood {
        return mData[position]
    }

    private fun inflate(parent: ViewGroup, layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(inflate(parent, R.layout.item_book_index))
    }

    inner class MyViewHolder(view: View) : BaseViewHolder<CollageGood>(view) {

        override fun bindData(data: CollageGood?) {
            // The click handler is attached only when a listener is already set at bind time; rows
            // bound before setOnItemClickLitener get it on their next bind.
            if (mOnItemClickLitener != null) {
                setViewClick(R.id.item_view, object : OnSingleClickListener() {
                    override fun onSingleClick(view: View) {
                        // layoutPosition is read when the click happens, so it matches the row's
                        // current place even after the row is reused.
                        mOnItemClickLitener?.onItemClick(view, layoutPosition)
                    }
                })
            }

            setText(R.id.tv_product, data?.itemName)
            // Loads the image center-cropped with a cross-fade, and turns a 5dp corner radius into
            // pixels for the screen density.
            ImageUtil.loader(data?.img)
                    .imageView(getView(R.id.iv_product) as ImageView?)
                    .isCenterCrop(true)
                    .isCrossFade(true)
                    .imageRadius(DensityUtil.getInstance().dip2px(5f))
                    .into(itemView.context)

            setVisible(R.id.tv_price_org, true)
            // A null item falls back to 0.0, so both prices show as a formatted zero.
            setText(R.id.tv_price_product, StringUtils.formatPrice(data?.activityPrice ?: 0.0))
            setText(R.id.tv_price_org, "单买价：¥" + StringUtils.formatPrice(data?.marketPrice ?: 0.0))

            setText(R.id.tv_people_num, "" + data?.collectiveNum + "人团")

        }

    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    fun setOnItemClickLitener(mOnItemClickLitener: OnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener
    }

    interface OnItemClickLitener {
        fun onItemClick(view: View, position: Int)
    }


}
