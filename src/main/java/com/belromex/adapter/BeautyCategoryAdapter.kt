/*
 * Feeds a list-style view with beauty category entries, each shown as an image and a short title.
 * updateData replaces and trims the backing list, then calls notifyDataSetChanged, after which
 * getCount, getItem and getView all read that same list. getView reuses recycled rows through a
 * Holder kept in the row's tag.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.data.BeautyInfo.DataEntity
import com.belromex.tools.ImageUtil

/**
 * 美妆分类
 */

class BeautyCategoryAdapter(val mContext: Context) : BaseAdapter() {
    val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Backing list read by every adapter method; updateData changes it in place rather than
     * assigning a new list.
     */
    var categorys = mutableListOf<DataEntity.MeizhuangEntity.ValueListEntity>()


    override fun getItem(position: Int) = categorys[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = categorys.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vh: Holder
        val view: View
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // Holder is stored in the tag; a recycled row must already carry that Holder, or the cast
        // fails.
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.item_beauty_category, parent, false)
            vh = Holder(view)
            view.tag = vh
        } else {
            view = convertView
            vh = view.tag as Holder
        }
        ImageUtil.loaderNoPlaceHolder(categorys[position].pic)
                .imageView(vh.ivCategory)
                .isCenterCrop(true)
                .isCrossFade(true)
                .into(mContext)

        // 标题最多显示4个字
        val title = categorys[position].title
        // For example, a 6-character title keeps its first 4 characters and a 3-character title is
        // shown whole. A null title counts as length 0 and leaves the text null.
        vh.tvCategory.text = if ((title?.length ?: 0) > 4) title?.substring(0, 4) else title

        return view
    }

    companion object {
        private class Holder(convertView: View) {
            val ivCategory: ImageView = convertView.findViewById(R.id.ivCategory)
            val tvCategory: TextView = convertView.findViewById(R.id.tvCategory)
        }
    }


    fun updateData(categorys: List<DataEntity.MeizhuangEntity.ValueListEntity>) {
        this.categorys.clear()
        this.categorys.addAll(categorys)
        // Only the first 10 categories are kept; for example, 15 entries in show positions 0–9.
        // Entries past the first 10 are then removed from the list that was just filled.
        if (this.categorys.size > 10) {
            this.categorys.subList(10, this.categorys.size).clear()
        }
        notifyDataSetChanged()
    }
}
