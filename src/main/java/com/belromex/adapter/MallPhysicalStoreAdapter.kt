/*
 * Lists physical stores and binds each entity's name, place and picture into
 * item_mall_physical_store. Tapping a row opens TradeMartActivity, passing the whole entity and a
 * title built from its name and place.
 */
package com.belromex.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.TradeMartActivity
import com.belromex.data.PhysicalStoreEntity
import com.belromex.multiselect.BaseViewHolder

class MallPhysicalStoreAdapter : RecyclerView.Adapter<BaseViewHolder<PhysicalStoreEntity>>() {
    var physicalStore: MutableList<PhysicalStoreEntity> = mutableListOf()

    private fun getItem(position: Int): PhysicalStoreEntity = physicalStore[position]

    private fun inflate(parent: ViewGroup, layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    override fun getItemCount(): Int = physicalStore.size

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not shown until the next call.
     */
    fun updateData(physicalStore: MutableList<PhysicalStoreEntity>) {
        this.physicalStore.clear()
        this.physicalStore.addAll(physicalStore)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PhysicalStoreEntity>, position: Int) = holder.bindData(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PhysicalStoreEntity> = BeautyZhuTiHolder(inflate(parent, R.layout.item_mall_physical_store))

    inner class BeautyZhuTiHolder(mItemView: View) : BaseViewHolder<PhysicalStoreEntity>(mItemView) {

        override fun bindData(data: PhysicalStoreEntity?) {
            setText(R.id.tvName, data?.name)
            setText(R.id.tvPlace, data?.place)
            displayOriginalImage(R.id.ivPic,data?.picUrl)
            setViewClick(itemView) {
                itemView.context.startActivity(Intent(itemView.context, TradeMartActivity::class.java).apply {
                    // putExtra accepts an object only as Serializable or Parcelable, so
                    // PhysicalStoreEntity has to be one of those for this call to compile.
                    putExtra("keyWords", data)
                    // Name and place are joined with no separator, so "East" and "Hall" give
                    // "EastHall". A null name becomes the text "null", and a null place appends
                    // "null".
                    putExtra("titleStr", data?.name.toString() + data?.place)
                })
            }
        }

    }
}
