/*
 * Shows market entries of MallMarketTopInfo's ValueListEntity type, each bound as a title and a
 * picture in item_mall_store. updateData swaps the whole list and redraws every row. The tap
 * destination is not chosen here: the entry's type, id and title are handed to
 * IntentManager.goToIntent, which picks where to go.
 */
package com.belromex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.manager.IntentManager
import com.belromex.multiselect.BaseViewHolder

class MallStoreAdapter : RecyclerView.Adapter<BaseViewHolder<com.belromex.data.MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity>>() {
    var goods: MutableList<com.belromex.data.MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity> = mutableListOf()

    private fun getItem(position: Int): com.belromex.data.MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity = goods[position]

    private fun inflate(parent: ViewGroup, layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    override fun getItemCount(): Int = goods.size

    /**
     * Clears first, so the adapter shows only the latest list, and an empty list leaves zero rows.
     */
    fun updateData(goods: MutableList<com.belromex.data.MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity>) {
        this.goods.clear()
        this.goods.addAll(goods)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<com.belromex.data.MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity>, position: Int) = holder.bindData(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<com.belromex.data.MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity> = BeautyZhuTiHolder(inflate(parent, R.layout.item_mall_store))

    inner class BeautyZhuTiHolder(mItemView: View) : BaseViewHolder<com.belromex.data.MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity>(mItemView) {

        override fun bindData(data: com.belromex.data.MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity?) {
            setText(R.id.tvTitle, data?.title)
            displayOriginalImage(R.id.ivGood, data?.pic)
            setViewClick(itemView) {
                // The three values come from the entry bound to this row and are null when that
                // entry or its fields are null.
                IntentManager.goToIntent(itemView.context, data?.type, data?.id, data?.title)
            }
        }

    }
}
