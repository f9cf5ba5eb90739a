/*
 * Shows a row of image thumbnails. A tap opens a full-screen viewer over the whole set, starting
 * at the tapped image. updateData replaces the list wholesale, and the click handler reads
 * whatever list is current when tapped, not when bound.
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
import com.belromex.listener.OnSingleClickListener
import com.belromex.multiselect.BaseViewHolder
import java.util.ArrayList

class RefundDetailApplyGoodAdapter(val mContext: Context) : RecyclerView.Adapter<RefundDetailApplyGoodAdapter.Holder>() {
    private val mInflater = LayoutInflater.from(mContext)

    var urls: List<String> = mutableListOf()

    override fun getItemCount(): Int {
        return urls.size
    }

    fun updateData(urls: List<String>) {
        this.urls = urls
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindData(urls[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = mInflater.inflate(R.layout.item_refund_detail_apply_good, parent, false)
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bindData(data: String?) {

            // The thumbnail loads from the trimmed stored string as it is. The viewer instead gets
            // each string trimmed and prefixed with UrlConstants.getImageUrlRead(). A null entry
            // throws here.
            displayImage(R.id.ivImage,data!!.trim())
            setViewClick(R.id.ivImage, object : OnSingleClickListener(){
                override fun onSingleClick(view: View?) {
                    val intent = Intent(mContext, ImagesActivity::class.java)
                    intent.putExtra("urls",urls.mapTo(ArrayList<String>()){ UrlConstants.getImageUrlRead()+it.trim() })
                    // layoutPosition is read at click time, so the viewer opens at the row's
                    // current position. The context must be an Activity for the transition cast
                    // below to succeed.
                    intent.putExtra("currentItem",layoutPosition)
                    mContext.startActivity(intent)
                    (mContext as Activity).overridePendingTransition(R.anim.activity_scale_in,0)
                }

            })
        }
    }
}
