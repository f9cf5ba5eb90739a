/*
 * Shows a list of stores, each with a title and a rounded, cross-fading logo. updateData replaces
 * the contents and triggers a full redraw. Each bind toggles two side views by position before
 * filling the row. Tapping a row opens one of two store screens, chosen by whether the store is
 * published.
 */
package com.belromex.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.ShoppingStoreActivity
import com.belromex.activity.StoreNoProductProfileActivity
import com.belromex.data.MallMarketTopInfo
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

class MallNewStoreAdapter : RecyclerView.Adapter<BaseViewHolder<in MallMarketTopInfo.DataEntity.PartEntity.ValueStoreListEntity>>() {

    /**
     * Public and mutable, so outside code can change it without a redraw; updateData also notifies
     * the adapter.
     */
    var physicalStore = mutableListOf<MallMarketTopInfo.DataEntity.PartEntity.ValueStoreListEntity>()

    private fun getItem(position: Int): MallMarketTopInfo.DataEntity.PartEntity.ValueStoreListEntity? {
        return physicalStore[position]
    }

    private fun inflate(parent: ViewGroup, @LayoutRes layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun getItemCount(): Int {
        return physicalStore.size
    }

    /**
     * Copies the elements into the adapter's existing list instead of keeping the caller's
     * reference.
     */
    fun updateData(physicalStore: MutableList<MallMarketTopInfo.DataEntity.PartEntity.ValueStoreListEntity>) {
        this.physicalStore.clear();
        this.physicalStore.addAll(physicalStore);
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in MallMarketTopInfo.DataEntity.PartEntity.ValueStoreListEntity>, position: Int) {
           // Both branches set visibility explicitly because recycled holders keep the previous
           // row's state. For example, position 3 shows vRight and position 4 hides it.
           if(position%2==0){
                holder.setVisible(R.id.vRight,false)
            }else{
                holder.setVisible(R.id.vRight,true)
            }

        // Only positions 0 and 1 show vLift.
        if(position<2){
            holder.setVisible(R.id.vLift,true)
        }else{
            holder.setVisible(R.id.vLift,false)
        }

        holder.bindData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity.ValueStoreListEntity> {
        return BeautyZhuTiHolder(inflate(parent, R.layout.item_mall_physical_new_store))
    }

    inner class BeautyZhuTiHolder constructor(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity.ValueStoreListEntity>(mItemView) {

        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity.ValueStoreListEntity?) {
            setText(R.id.tvName,data?.title)

            // Loads the logo without a placeholder, center-cropped with 5dp corners converted to
            // pixels.
            ImageUtil.loaderNoPlaceHolder(data?.logo).imageView(getView(R.id.ivPic) as ImageView).isCenterCrop(true)
                    .imageRadius(DensityUtil.getInstance().dip2px(5F)).isCrossFade(true)
                    .into(itemView.context)

            setViewClick(itemView) {
                // ispublish is asserted non-null, so a null flag throws when the row is tapped. A
                // published store opens ShoppingStoreActivity; any other store opens
                // StoreNoProductProfileActivity.
                if(data?.ispublish!!){
                    val intent = Intent(itemView.context, ShoppingStoreActivity::class.java)
                    // The id is turned into a String by concatenation, and both screens receive it
                    // under the same "sellerShopId" key.
                    intent.putExtra("sellerShopId", "" + data.id)
                    itemView.context.startActivity(intent)
                }else{
                    val intent = Intent(itemView.context, StoreNoProductProfileActivity::class.java)
                    intent.putExtra("sellerShopId", "" + data.id)
                    itemView.context.startActivity(intent)
                }
            }
        }
    }
}
