/*
 * Supplies a list or grid with category entries, each showing a remotely loaded image and a title
 * of at most four characters. Callers hand a list to updateData, which keeps at most the first ten
 * entries and notifies the view. The view then asks getCount and getView for rows, and getView
 * reuses recycled rows through the Holder kept in each row's tag.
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
import com.belromex.data.IndexFixedResponse
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.DensityUtil
import org.kymjs.kjframe.tools.ToolImage

class SuperMarketCategoryAdapter(val mContext: Context) : BaseAdapter() {

    val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Starts empty, so getCount returns 0 and no rows are drawn until updateData is called.
     */
    var categorys: List<IndexFixedResponse.Ball> = arrayListOf()

    override fun getCount() = categorys.size

    override fun getItem(position: Int): IndexFixedResponse.Ball = categorys[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView_: View?, parent: ViewGroup?): View {
        val view: View
        val holder: Holder

        // A null convertView means no recycled row is available, so a row is inflated and its
        // Holder is stored in the tag; a recycled row must already carry a Holder, or the cast
        // fails.
        if (convertView_ == null) {
            view = mLayoutInflater.inflate(R.layout.item_super_market_category, parent, false)
            holder = Holder(view)
            view.tag = holder
        } else {
            view = convertView_
            holder = view.tag as Holder
        }

        // The same scaled value of 108 is passed for both size arguments of the image url, and the
        // placeholder shows until the image arrives.
        ToolImage.getImageLoader().displayImage(
            ALiYunUtils.saleImageUrl(categorys[position].pic,
            DensityUtil.getInstance().getRateWidth(108),
            DensityUtil.getInstance().getRateWidth(108)),
            holder.ivCategory,
            ToolImage.getRoundedOptions(R.mipmap.pic_zhanwei, 0)
        )

        // 标题最多显示4个字
        val brandName: String = categorys[position].title
        // For example, a six-character title "ABCDEF" shows as "ABCD", while a title of exactly
        // four characters is kept whole.
        if (brandName.length > 4)
            holder.tvCategory.text = brandName.substring(0, 4)
        else
            holder.tvCategory.text = brandName

        return view
    }

    fun updateData(categorys: List<IndexFixedResponse.Ball>) {
        this.categorys = categorys
        // With 15 entries only indexes 0 to 9 are kept; subList gives a view over the caller's
        // list rather than a copy.
        if (categorys.size > 10) {
            this.categorys = this.categorys.subList(0, 10)
        }
        notifyDataSetChanged()
    }

    companion object {
        private class Holder(convertView: View) {
            val ivCategory: ImageView = convertView.findViewById(R.id.ivCategory)
            val tvCategory: TextView = convertView.findViewById(R.id.tvCategory)
        }
    }
}
