/*
 * Shows a list of discounted goods in a RecyclerView, fed from one of two lists: normal goods or
 * special goods. Each update method clears the other list, so at most one of them holds items, and
 * binding reads the special list whenever it is non-empty. One listStyle value decides both the
 * view type and the inflated layout, and changeListStyle flips it together with the grid's span
 * count and padding, then rebinds every row. Clicks pass the item's id as a string to the optional
 * listener.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.data.CouponGoodsResponse
import com.belromex.tools.DensityUtil

class CouponGoodsAdapter(
    val mContext: Context,
    val listener: CouponGoodClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        val SINGLE_LIST_STYLE = 1
        val GRID_LIST_STYLE = 2

        /**
         * Shared holder for both layouts; the strike-through flag is set once when the holder is
         * created, so a recycled old-price view keeps it without being set again on bind.
         */
        open class CommonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var ivGood = itemView.findViewById<View>(R.id.ivGood) as ImageView?
            var tvGoodName: TextView = itemView.findViewById<TextView>(R.id.tvGoodName)
            var tvGoodPrice: TextView = itemView.findViewById<TextView>(R.id.tvGoodPrice)
            var tvGoodPriceOld: TextView =
                itemView.findViewById<TextView>(R.id.tvGoodPriceOld).apply { paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        }

        class SingleHolder(itemView: View) : CommonHolder(itemView)
        class GridHolder(itemView: View) : CommonHolder(itemView)
    }

    var mLayoutInflater: LayoutInflater? = LayoutInflater.from(mContext)
    /**
     * Also serves as the view type, so it must stay one of the two style constants;
     * getItemViewType and onCreateViewHolder both read it.
     */
    var listStyle: Int = SINGLE_LIST_STYLE
    var normalGoods = mutableListOf<CouponGoodsResponse.Normal>()
    var specialGoods = mutableListOf<CouponGoodsResponse.Special>()

    /**
     * The RecyclerView must use a GridLayoutManager, or the cast throws. Each call toggles the
     * style: grid goes to one span with no padding, and any other value goes to two spans with
     * side padding of getRateWidth(30).
     */
    fun changeListStyle(ivListStyle: ImageView, recyclerView: RecyclerView) {
        if (listStyle == GRID_LIST_STYLE) {
            listStyle = SINGLE_LIST_STYLE
            ivListStyle.setImageResource(R.mipmap.sort_vt)
            (recyclerView.layoutManager as GridLayoutManager).spanCount = 1
            DensityUtil.getInstance().setViewPadding(recyclerView, 0, 0, 0, 0)
        } else {
            listStyle = GRID_LIST_STYLE
            ivListStyle.setImageResource(R.mipmap.sort_hz)
            (recyclerView.layoutManager as GridLayoutManager).spanCount = 2
            DensityUtil.getInstance().setViewPadding(
                recyclerView,
                DensityUtil.getInstance().getRateWidth(30), 0,
                DensityUtil.getInstance().getRateWidth(30), 0
            )
        }
        // Rebinds every row so that holders are created for the new view type and its layout.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return listStyle
    }

    override fun getItemCount(): Int {
        // Because each update clears the other list, this equals the size of the list in use; for
        // example, 0 special and 7 normal goods give 7.
        return Math.max(normalGoods.size, specialGoods.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (listStyle == GRID_LIST_STYLE) {
            GridHolder(
                mLayoutInflater!!.inflate(
                    R.layout.item_coupon_goods_grid,
                    parent,
                    false
                )
            )
        } else {
            SingleHolder(
                mLayoutInflater!!.inflate(
                    R.layout.item_coupon_goods_single,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val curHolder = holder as CommonHolder
        // Special goods take priority whenever that list has items; position indexes the same list
        // that getItemCount measured.
        if (specialGoods!!.isNotEmpty()) {
            val specialItem = specialGoods!![position]
            curHolder.tvGoodName.text = specialItem.itemName
            //price 原价    salePrice 现价
            if (specialItem.salePrice == specialItem.price) {
                curHolder.tvGoodPriceOld.visibility = View.INVISIBLE
            } else {
                curHolder.tvGoodPriceOld.visibility = View.VISIBLE
                curHolder.tvGoodPriceOld.text =
                    String.format("¥%.2f", specialItem.price)
            }
            curHolder.tvGoodPrice.text = String.format(
                "¥%.2f",
                specialItem.salePrice
            )

            Picasso.with(mContext)
                .load(UrlConstants.getImageUrlRead() + specialItem.imageKeyApp)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pic_zhanwei)
                .error(R.mipmap.pic_zhanwei)
                .into(curHolder.ivGood)


            // Set on every bind so that a recycled row reports the item it now shows, not the one
            // it showed before.
            curHolder.itemView.setOnClickListener {
                listener?.onClickGoods(specialItem.itemId.toString())
            }

        } else {
            val normalItem = normalGoods!![position]
            curHolder.tvGoodName.text = normalItem.name
            //lowPrice 原价    saleLowPrice 现价
            if (normalItem.saleLowPrice == normalItem.lowPrice) {
                curHolder.tvGoodPriceOld.visibility = View.INVISIBLE
            } else {
                curHolder.tvGoodPriceOld.visibility = View.VISIBLE
                curHolder.tvGoodPriceOld.text =
                    String.format("¥%.2f", normalItem.lowPrice)
            }
            curHolder.tvGoodPrice.text = String.format(
                "¥%.2f",
                normalItem.saleLowPrice
            )

            Picasso.with(mContext)
                .load(UrlConstants.getImageUrlRead() + normalItem.iconImageKey)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pic_zhanwei)
                .error(R.mipmap.pic_zhanwei)
                .into(curHolder.ivGood)


            curHolder.itemView.setOnClickListener {
                listener?.onClickGoods(normalItem.id.toString())
            }
        }

    }

    /**
     * On refresh, the list is replaced by the caller's own list object, or emptied when goods is
     * null; otherwise the page is appended. The special list is emptied first so that binding
     * switches to normal goods.
     */
    fun updateDataNormal(goods: MutableList<CouponGoodsResponse.Normal>?, isRefresh: Boolean) {
        this.specialGoods.clear()
        if (isRefresh) {
            if (goods == null) {
                this.normalGoods.clear()
            } else {
                this.normalGoods = goods
            }
        } else {
            this.normalGoods.addAll(goods!!)
        }
        notifyDataSetChanged()
    }

    /**
     * Mirrors updateDataNormal: on refresh it replaces or empties the special list, otherwise it
     * appends, after first emptying the normal list.
     */
    fun updateDataSpecial(goods: MutableList<CouponGoodsResponse.Special>?, isRefresh: Boolean) {
        this.normalGoods.clear()
        if (isRefresh) {
            if (goods == null) {
                this.specialGoods.clear()
            } else {
                this.specialGoods = goods
            }
        } else {
            this.specialGoods.addAll(goods!!)
        }
        notifyDataSetChanged()
    }


    interface CouponGoodClickListener {
        fun onClickGoods(goodId: String)
    }
}
