/*
 * Shows the head images of a group's accounts, one cell per account. setDatas must be called
 * before the RecyclerView asks for the count, because getItemCount and binding dereference the
 * data with !!. getItemCount also stores the account count in conllumns, which setColumn then maps
 * to a column number.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.data.GoGroupInfo
import com.belromex.tools.ALiYunUtils

import org.kymjs.kjframe.utils.DensityUtils

class FullGroupAdapter(val mContext: Context) : RecyclerView.Adapter<FullGroupAdapter.Companion.Holder>() {
    val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    var data11: GoGroupInfo? = null
    var conllumns = 1

    fun setDatas(data: GoGroupInfo) {
        data11 = data
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

        return Holder(mInflater.inflate(R.layout.full_group_item, parent, false))
    }

    override fun getItemCount(): Int {
        conllumns = data11!!.accounts.size
        return data11!!.accounts.size
    }

    /**
     * Reads conllumns as last set by getItemCount, starting at 1: zero or fewer accounts give 1,
     * exactly 3 accounts give the account count (3), and any other count gives 4; for example, 1
     * or 5 accounts both give 4.
     */
    fun setColumn(): Int {
        return when(conllumns){
            in Int.MIN_VALUE..0-> 1
            3 ->data11!!.accounts.size
            else->4
        }
    }



    override fun onBindViewHolder(holder: Holder, position: Int) {



        // A headImg that already starts with the read base URL is used as it is; otherwise the
        // base is prefixed. Either way, it goes to ALiYunUtils.saleImageUrl with a 26dp square
        // converted to pixels.
        var saleImageUrl: String=if(data11!!.accounts[position].headImg.startsWith(UrlConstants.getImageUrlRead())){ALiYunUtils.saleImageUrl(
            data11!!.accounts[position].headImg, DensityUtils.dip2px(mContext, 26F),
            DensityUtils.dip2px(mContext, 26F))}else{ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead()+
            data11!!.accounts[position].headImg, DensityUtils.dip2px(mContext, 26F),
            DensityUtils.dip2px(mContext, 26F))}
        Picasso.with(mContext).load(saleImageUrl).config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pin_head_empty_bg)
                .error(R.mipmap.pin_head_empty_bg)
                .into(holder.ivHeadIcon11)
    }

    companion object {
        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var ivHeadIcon11 = itemView.findViewById<View>(R.id.iv_head_icon11) as ImageView
        }
    }


}
