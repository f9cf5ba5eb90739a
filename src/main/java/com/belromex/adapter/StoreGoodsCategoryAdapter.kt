/*
 * Drives a category navigation strip. updateData puts a synthetic "all" entry first and selects
 * it. A row is highlighted (red, bold, visible indicator) when its id equals categoryId. Tapping a
 * row stores its id, rebinds every row and then reports the category to the callback. setIndicator
 * moves the selection from outside. Because selection is matched by id, rows sharing an id
 * highlight together.
 */
package com.belromex.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.StoreSearchResponse.ItemCategory
import com.belromex.multiselect.BaseViewHolder

/**
 * 商品分类导航
 */
class StoreGoodsCategoryAdapter(inOnClick: OnClick) :
    RecyclerView.Adapter<BaseViewHolder<in ItemCategory>>() {

    /**
     * When this is null, a tap does nothing, not even a highlight change.
     */
    private var inOnClick: OnClick? = inOnClick

    /**
     * The adapter's own list: updateData copies entries into it rather than keeping the caller's
     * list.
     */
    private var goods: MutableList<ItemCategory> = ArrayList();
    private fun getItem(position: Int): ItemCategory {
        return this.goods[position];
    }

    private fun inflate(parent: ViewGroup, @LayoutRes layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false);
    }

    override fun getItemCount(): Int {
        return this.goods.size;
    }

    /**
     * Holds a category id, not a position, even where setIndicator calls its argument an index.
     */
    var categoryId = ""

    fun setIndicator(index: String) {
        categoryId = index
        notifyDataSetChanged()
    }

    /**
     * Inserts the "all" entry at index 0 of the caller's list itself. For example, 3 categories
     * become 4 there as well as here.
     */
    fun updateData(goods: MutableList<ItemCategory>) {
        this.goods.clear()
        val category = ItemCategory()
        category.id = "all"
        category.name = "全部"
        category.itemCategoryList = ArrayList()
        goods.add(0, category)
        this.goods.addAll(goods)
        // Every load resets the selection to the leading "all" entry.
        categoryId = "all"
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in ItemCategory>, position: Int) {
        holder.bindData(getItem(position));
    }

    /**
     * There is a single view type. The holder is an inner class, so it reads categoryId and the
     * click callback directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ItemCategory> {
        return BeautyZhuTiHolder(inflate(parent, R.layout.item_mall_goods_category))
    }


    interface OnClick {
        fun OnClick(sc: ItemCategory) {
        }
    }

    inner class BeautyZhuTiHolder(mItemView: View) :
        BaseViewHolder<ItemCategory>(mItemView) {
        override fun bindData(data: ItemCategory?) {
            setText(R.id.title, data?.name)

            // A null item has a null id, which never equals the non-null categoryId, so it renders
            // unselected.
            if (categoryId == data?.id) {
                setTextColorRes(R.id.title, R.color.color_ff0d22)
                getView<TextView>(R.id.title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                getView<View>(R.id.vIndicator).visibility = View.VISIBLE

            } else {
                setTextColorRes(R.id.title, R.color.color_1a1a1a)
                getView<TextView>(R.id.title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                getView<View>(R.id.vIndicator).visibility = View.INVISIBLE
            }
            // The full rebind clears the previous row's highlight before the callback runs. The
            // tap handler force-unwraps data.
            setViewClick(itemView) {
                if (null != inOnClick) {
                    categoryId = data!!.id;
                    notifyDataSetChanged()
                    inOnClick?.OnClick(data)
                }
            }

        }


    }
}
