/*
 * Binds refund dispute goods into a RecyclerView. Each row shows an item count with the 件 suffix
 * and the item's icon. Tapping the icon opens ImagesActivity on the icons of the whole list.
 * updateData replaces the list and redraws every row.
 */
package com.belromex.inlife.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.ImagesActivity
import com.belromex.app.UrlConstants
import com.belromex.data.RefundDetailData.DisputeJournalItem
import com.belromex.listener.OnSingleClickListener
import com.belromex.multiselect.BaseViewHolder

class InlifeRefundDetailGoodsAdapter(val mContext: Context) :
    RecyclerView.Adapter<InlifeRefundDetailGoodsAdapter.Holder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    var datas: List<DisputeJournalItem> = mutableListOf()

    fun updateData(datas: List<DisputeJournalItem>) {
        this.datas = datas
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindData(this.datas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = mInflater.inflate(R.layout.item_inlife_refund_detail_goods, parent, false)
        return Holder(v)
    }

    /**
     * Inner, so the click handler can read the adapter's datas and mContext.
     */
    inner class Holder(itemView: View) : BaseViewHolder<DisputeJournalItem>(itemView) {

        override fun bindData(data: DisputeJournalItem?) {
            setText(R.id.tvGoodNumber, "${data?.itemCount}件")
            // The !! throws if the item or its image key is null.
            displayImage(R.id.iv_goods, data?.itemIconImageKey!!)
            setViewClick(R.id.iv_goods, object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    val intent = Intent(mContext, ImagesActivity::class.java)
                    // Built from every item at tap time, not just this row, so the viewer can page
                    // through all icons; with three items, tapping the second passes currentItem
                    // 1.
                    val urls = datas.map {
                        UrlConstants.getImageUrlRead() + it.itemIconImageKey!!
                    }
                    // Copied into a java.util.ArrayList, which putExtra takes as a Serializable.
                    intent.putExtra("urls", ArrayList(urls))
                    intent.putExtra("currentItem", layoutPosition)
                    // The transition call after this casts mContext to Activity, so the adapter
                    // must be built with an Activity.
                    mContext.startActivity(intent)
                    (mContext as Activity).overridePendingTransition(R.anim.activity_scale_in, 0)
                }
            })
        }
    }
}
