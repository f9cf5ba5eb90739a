/*
 * Lists the key/content label pairs of one refund entry, showing each key followed by a full-width
 * colon. The isNew flag applies to every row: true gives text_333, false gives color75. updateData
 * sets the labels and the flag together before redrawing.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.RefundDetailData.LabelShow
import com.belromex.multiselect.BaseViewHolder

class RefundDetailApplyLabelAdapter(val mContext: Context) : RecyclerView.Adapter<RefundDetailApplyLabelAdapter.Holder>() {
    private val mInflater = LayoutInflater.from(mContext)

    var labels: List<LabelShow> = mutableListOf()
    var isNew: Boolean = false

    override fun getItemCount(): Int {
        return labels.size
    }

    fun updateData(labels: List<LabelShow>,isNew:Boolean) {
        this.labels = labels
        this.isNew = isNew
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindData(labels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = mInflater.inflate(R.layout.item_refund_detail_label, parent, false)
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<LabelShow>(itemView) {
        override fun bindData(data: LabelShow?) {
            setText(R.id.tvKey,  data?.key +"：")
            setText(R.id.tvContent, data?.content)
            // A color is set on every bind in either branch, so a recycled row never keeps a color
            // from an earlier list.
            if(isNew){
                setTextColorRes(R.id.tvKey,R.color.text_333)
                setTextColorRes(R.id.tvContent,R.color.text_333)
            }else{
                setTextColorRes(R.id.tvKey,R.color.color75)
                setTextColorRes(R.id.tvContent,R.color.color75)
            }
        }
    }
}
