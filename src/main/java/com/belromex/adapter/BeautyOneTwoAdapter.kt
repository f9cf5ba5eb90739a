/*
 * Shows beauty goods in a RecyclerView in one of two card layouts fixed by the type passed at
 * construction, or as empty rows for any other type. updateData copies the given list in and
 * redraws everything. Each bind fills the card's texts, main image and country flag, and sets a
 * click that opens the item through IntentManager.
 */
package com.belromex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.BeautyInfo.DataEntity
import com.belromex.manager.IntentManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.ImageUtil
import com.belromex.tools.onClick

class BeautyOneTwoAdapter(private val mTypes: Int) : RecyclerView.Adapter<BaseViewHolder<in DataEntity.ValueEntity.ItemListEntity>>() {
    var goods = mutableListOf<DataEntity.ValueEntity.ItemListEntity>()

    /**
     * Because getItemViewType always returns mTypes, only one branch is reached for a given
     * adapter: 1 inflates item_beauty_one, 2 inflates item_beauty_two, and anything else inflates
     * beauty_null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DataEntity.ValueEntity.ItemListEntity> {

        return when (viewType) {
            1 -> {
                BeautyOneHolder(inflate(parent, R.layout.item_beauty_one))

            }
            2 -> {
                BeautyTwoHolderTwo(inflate(parent, R.layout.item_beauty_two))
            }
            else -> {
                NullHolder(inflate(parent, R.layout.beauty_null))
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in DataEntity.ValueEntity.ItemListEntity>, position: Int) {
        holder.bindData(getItem(position))
    }

    private fun getItem(position: Int) = goods[position]

    override fun getItemViewType(position: Int): Int {
        return mTypes
    }

    override fun getItemCount() = goods.size

    inner class BeautyOneHolder(mItemView: View) : BaseViewHolder<DataEntity.ValueEntity.ItemListEntity>(mItemView) {


        /**
         * Binds more than BeautyTwoHolderTwo: the subtitle and discount name appear only in this
         * layout.
         */
        override fun bindData(item: DataEntity.ValueEntity.ItemListEntity?) {

            setText(R.id.tvGoodName, item?.name)
            setText(R.id.tvGoodSubTitle, item?.itemSubTitle)
            setText(R.id.tvGoodPrice, item?.saleLowPrice)
            setViewText(R.id.tv_discount, item?.discountName)
            setViewText(R.id.tvGoodCountry, item?.country)
            displayImage(R.id.ivGood, item?.iconImageKey)
            // The flag URL goes through ImageUtil into ci_country_logo with center crop, while the
            // main image uses the holder's displayImage.
            ImageUtil.loader(item?.flagUrl)
                    .imageView(getView(R.id.ci_country_logo) as ImageView)
                    .isCenterCrop(true)
                    .into(itemView.context)
            // The click handler is set anew on each bind, so a recycled card opens the item it now
            // shows.
            itemView.onClick {
                IntentManager.goToIntent(itemView.context, "item", item?.itemId, item?.itemTitle)
            }
        }
    }

    inner class BeautyTwoHolderTwo(mItemView: View) : BaseViewHolder<DataEntity.ValueEntity.ItemListEntity>(mItemView) {


        override fun bindData(item: DataEntity.ValueEntity.ItemListEntity?) {
            setText(R.id.tvGoodName, item?.name)
            setText(R.id.tvGoodPrice, item?.saleLowPrice)
            setViewText(R.id.tvGoodCountry, item?.country)
            displayImage(R.id.ivGood, item?.iconImageKey)
            ImageUtil.loader(item?.flagUrl)
                    .imageView(getView(R.id.ci_country_logo) as ImageView)
                    .isCenterCrop(true)
                    .into(itemView.context)

            itemView.onClick {
                IntentManager.goToIntent(itemView.context, "item", item?.itemId, item?.itemTitle)
            }
        }
    }

    private fun inflate(parent: ViewGroup, @LayoutRes layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    /**
     * Binds nothing, so rows of an unknown type stay as the inflated beauty_null layout.
     */
    inner class NullHolder(mItemView: View) : BaseViewHolder<DataEntity.ValueEntity.ItemListEntity>(mItemView) {
        override fun bindData(data: DataEntity.ValueEntity.ItemListEntity?) {

        }

    }

    /**
     * Unlike the other beauty adapters, no count limit is applied here: every item passed in is
     * shown.
     */
    fun updateData(goods: List<DataEntity.ValueEntity.ItemListEntity>) {
        this.goods.clear()
        this.goods.addAll(goods)
        notifyDataSetChanged()
    }

}
