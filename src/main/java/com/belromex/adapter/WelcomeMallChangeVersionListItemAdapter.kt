/*
 * Shows one row per store, with its first image, name, summary and address, and opens the store
 * when the row is tapped. upData replaces the backing list and refreshes the view; the outer
 * adapter's list holder calls it each time that holder is bound.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.bean.WelcomeMallChangeVersionInfo
import com.belromex.manager.IntentManager
import com.belromex.multiselect.BaseViewHolder

class WelcomeMallChangeVersionListItemAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    val mInflater = LayoutInflater.from(mContext)
    var data1: List<WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean> = mutableListOf()
    var ctx: Context? = mContext
    var adapter: WelcomeMallChangeVersionAdapter? = null

    override fun getItemCount(): Int {
        return data1.size
    }

    private fun getItem(position: Int): WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean {
        return data1.get(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        itemHolder.bindData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = mInflater.inflate(R.layout.welcome_mall_change_version_list_item, parent, false)
        return ItemHolder(itemView)
    }


    inner class ItemHolder(itemView: View) : BaseViewHolder<WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean>(itemView) {

        override fun bindData(data: WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean?) {
            // images is a comma-separated string, and only the part before the first comma is
            // shown, so "a.jpg,b.jpg" gives "a.jpg"; a null images gives a null URL.
            var imageUrl = data?.images?.split(",")?.get(0)
            //图片
            displayOriginalImage(R.id.iv_store_pic,imageUrl)

            setText(R.id.tv_store_name, data?.name)
            setText(R.id.tv_store_brief, data?.summary)
            setText(R.id.tv_store_address, data?.address?:null)
            
            itemView.setOnClickListener() {
                // The row opens the "offlinestore" destination with sellerShopId as a string; a
                // null data or id becomes the text "null".
                IntentManager.goToIntent(mContext, "offlinestore", data?.sellerShopId.toString(), data?.name)
            }

        }

    }

    fun upData(data: List<WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean>) {
        // The caller's list is kept without a copy, so appends made to it elsewhere show up after
        // the next refresh.
        data1 = data
        notifyDataSetChanged()
    }
}
