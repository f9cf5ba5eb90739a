/*
 * Shows recommended goods in a RecyclerView, each row with an image, a name, a sale price and,
 * when it differs, an original price. upData either appends a page of goods or replaces the list.
 * RecommendListItemHolder fills each row through BaseViewHolder helpers. Tapping a row opens
 * SecondActivity with the goods id and type 10, started from the context cast to
 * MallChangeVersionEntityMessageActivity.
 */
package com.belromex.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.MallChangeVersionEntityMessageActivity
import com.belromex.activity.SecondActivity
import com.belromex.data.SellerShopGoodsListInfo
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.onClick
import org.kymjs.kjframe.utils.StringUtils

class RecommendListAdapter(val mContext: Context) : RecyclerView.Adapter<RecommendListAdapter.RecommendListItemHolder>() {
    val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    var list: MutableList<SellerShopGoodsListInfo.ItemPageBean.ItemPageListBean>
    var ctx: Context? = mContext

    init {
        // The list starts empty, so getItemCount is 0 until upData supplies goods.
        list = ArrayList()
    }

    private fun getItem(position: Int): SellerShopGoodsListInfo.ItemPageBean.ItemPageListBean {
        return list[position]

    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * With isLoadMore true, the page is added to the end of the list. With false, the list becomes
     * the caller's list, sharing that reference. In both cases an empty page leaves the current
     * goods as they were.
     */
    fun upData(data: MutableList<SellerShopGoodsListInfo.ItemPageBean.ItemPageListBean>, isLoadMore: Boolean) {
        if (isLoadMore) {
            if (data.size > 0) {
                list.addAll(data)
            }
        } else {
            if (data.size > 0) {
                list = data
            }
        }
    }

    override fun onBindViewHolder(holder: RecommendListItemHolder, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendListItemHolder {
        val view = mInflater.inflate(R.layout.mall_change_version_entity_message_recommend_item, parent, false)
        return RecommendListItemHolder(view)
    }

    /**
     * This is an inner class so the click handler can reach the adapter's mContext.
     */
    inner class RecommendListItemHolder(itemView: View) : BaseViewHolder<SellerShopGoodsListInfo.ItemPageBean.ItemPageListBean>(itemView) {

        override fun bindData(data: SellerShopGoodsListInfo.ItemPageBean.ItemPageListBean?) {
            displayImage(R.id.iv_goods, data?.iconImageKey)
            setText(R.id.tv_goods_name, data?.name)

            // If both prices are null they count as equal, and one price of formatSmallPrice(0.0)
            // is shown. For example, lowPrice 99.0 and saleLowPrice 79.0 show 79 as the price and
            // 99 as the marked original.
            if (data?.lowPrice == data?.saleLowPrice) {
                setText(R.id.tv_price, StringUtils.formatSmallPrice(data?.saleLowPrice ?: 0.0).toString())
                setVisible(R.id.tv_org_price, false)

            } else {
                setVisible(R.id.tv_org_price, true)
                setMarkText(R.id.tv_org_price)
                setText(R.id.tv_price, (StringUtils.formatSmallPrice(data?.saleLowPrice ?: 0.0).toString()))
                setText(R.id.tv_org_price, StringUtils.formatSmallPrice(data?.lowPrice ?: 0.0).toString())
            }

            // Each bind replaces the listener, so a recycled row opens only its current goods.
            itemView.onClick {
                val intent = Intent(mContext, SecondActivity::class.java)
                intent.putExtra("productId", data?.id.toString())
                intent.putExtra("type", 10)
                (mContext as MallChangeVersionEntityMessageActivity).startActivity(intent)
            }
        }

    }

}
