/*
 * Turns one store bean into a two-row list: the store row itself, then an appended marker bean
 * with type 1 that renders as a "more" row. Both rows inflate the same layout, and bindData
 * switches between its rlStore and rlMore parts by the type field. The store row fills a nested
 * horizontal grid through MallNewStoreAdapter. Tapping the marker row opens MallAllStoreActivity.
 */
package com.belromex.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.MallAllStoreActivity
import com.belromex.bean.MallMarketNewStoreBean
import com.belromex.data.MallMarketTopInfo
import com.belromex.multiselect.BaseViewHolder

class MallPhysicalNewStoreAdapter(val mContext: Context) : RecyclerView.Adapter<BaseViewHolder<MallMarketNewStoreBean>>() {
    var physicalStore: MutableList<MallMarketNewStoreBean> = mutableListOf()

    private fun getItem(position: Int): MallMarketNewStoreBean = physicalStore[position]

    private fun inflate(parent: ViewGroup, layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    override fun getItemCount(): Int = physicalStore.size

    /**
     * Replaces any previous content, so after each call the list holds exactly two entries: the
     * given bean at position 0 and the type 1 marker at position 1.
     */
    fun updateData(physicalStore: MallMarketNewStoreBean) {
        this.physicalStore.clear()
        this.physicalStore.add(physicalStore)
        var bean = MallMarketNewStoreBean()
        bean.type = 1
        this.physicalStore.add(bean)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<MallMarketNewStoreBean>, position: Int) = holder.bindData(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MallMarketNewStoreBean> = BeautyZhuTiHolder(inflate(parent, R.layout.item_mall_new_store))

    inner class BeautyZhuTiHolder(mItemView: View) : BaseViewHolder<MallMarketNewStoreBean>(mItemView) {

        override fun bindData(data: MallMarketNewStoreBean?) {
            // A null bean has no type, so it falls to the store branch, where the data?.let below
            // skips filling the grid.
            if (data?.type == 1) {
                setVisible(R.id.rlMore, true)
                setVisible(R.id.rlStore, false)
            } else {
                setVisible(R.id.rlMore, false)
                setVisible(R.id.rlStore, true)
                // A fresh adapter and layout manager are set on every bind, so a recycled holder
                // never keeps the previous bean's stores.
                val mAdapter = MallNewStoreAdapter()
                (getView(R.id.rvView) as RecyclerView).apply {
                    isNestedScrollingEnabled = false
                    // With horizontal orientation, a span count of 2 gives two rows that scroll
                    // sideways.
                    layoutManager = GridLayoutManager(mContext, 2).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                    adapter = mAdapter
                }
                data?.let { info ->
                    info.data?.let {
                        // two-row grid: keep an even number of stores, at most 16
                        var value: MutableList<MallMarketTopInfo.DataEntity.PartEntity.ValueStoreListEntity> = if (it.size % 2 != 0) it.subList(0, it.size - 1).toMutableList() else it.toMutableList()
                        // Keeps the two rows even and caps the grid at 16 stores; for example, 7
                        // stores become 6, 17 become the first 16, and an empty list stays empty.
                        mAdapter.updateData(if (it.size > 16) it.subList(0, 16).toMutableList() else value)
                    }
                }
            }
            // Every row gets a listener, but only the type 1 row reacts to a tap.
            setViewClick(itemView) {
                if (data?.type == 1) {
                    itemView.context.startActivity(Intent(itemView.context, MallAllStoreActivity::class.java))
                }
            }
        }

    }
}
