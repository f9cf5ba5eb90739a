/*
 * Displays a list of search item data as rows showing a price and a product image, fetched at 400
 * by 400 through ALiYunUtils.saleImageUrl. setData either adopts the caller's list on refresh or
 * appends to the current one. removeData empties it. Both redraw every row with
 * notifyDataSetChanged. Each row inflates inlife_fragment_goods_list_item, and its holder looks up
 * the two views once at creation.
 */
package com.belromex.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.model.InLifeKeyWordSearchGoodListInfo
import com.belromex.tools.ALiYunUtils

import org.kymjs.kjframe.tools.ToolImage

class WelcomeFansGroupListFragmentAdapter(val mContext: Context) :
    RecyclerView.Adapter<WelcomeFansGroupListFragmentAdapter.Companion.WelcomeFansGroupHolder>() {
    var datas: MutableList<InLifeKeyWordSearchGoodListInfo.Companion.ItemData> = ArrayList()

    override fun getItemCount(): Int {
        return datas.size
    }

    fun removeData() {
        datas.clear()
        notifyDataSetChanged()
    }

    fun setData(
        data: MutableList<InLifeKeyWordSearchGoodListInfo.Companion.ItemData>,
        isRefresh: Boolean
    ) {
        if (isRefresh) {
            // On refresh the caller's list object itself becomes datas, so later appends and
            // removeData change that same list.
            datas = data
        } else {
            // Appending keeps earlier pages. Two calls with 10 items each give 20 rows.
            datas.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: WelcomeFansGroupHolder,
        position: Int
    ) {
        holder.tvGoodPrice.text = datas[position].price
        // The URL is the read base from UrlConstants followed by the item's iconImageKey, resized
        // to 400 by 400 before loading into ivGoods.
        ToolImage.getImageLoader().displayImage(
            ALiYunUtils.saleImageUrl(
                UrlConstants.getImageUrlRead() + datas[position].iconImageKey,
                400,
                400
            ), holder.ivGoods
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelcomeFansGroupHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.inlife_fragment_goods_list_item, parent, false)
        return WelcomeFansGroupHolder(view)
    }

    companion object {

        /**
         * Both views are found once here, so binding only sets their content.
         */
        class WelcomeFansGroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivGoods: ImageView = itemView.findViewById(R.id.iv_goods)
            val tvGoodPrice: TextView = itemView.findViewById(R.id.tv_goods_price)
        }
    }

}
