/*
 * Feeds a ListView-style widget with second-level categories, each shown as a square logo and a
 * name. getView inflates a row only when no recycled view is passed in, and stores its Holder in
 * the view's tag. On reuse it reads the Holder back from that tag. updateData replaces the list
 * and asks the widget to redraw.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.model.CategoryResponse
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.DensityUtil
import org.kymjs.kjframe.tools.ToolImage

class SecondCategoryAdapter(val mContext: Context) : BaseAdapter() {

    companion object {
        class Holder(itemView: View) {
            val ivSecondCategoryLogo: ImageView = itemView.findViewById(R.id.ivSecondCategoryLogo)
            val tvSecondCategoryName: TextView = itemView.findViewById(R.id.tvSecondCategoryName)

            /**
             * The height is copied from the width stored in the inflated layout params. The logo
             * is square only when the layout declares a fixed width, not when the width comes from
             * measuring.
             */
            init {
                // keep the logo square
                val lp = ivSecondCategoryLogo.layoutParams
                lp.height = lp.width
                ivSecondCategoryLogo.layoutParams = lp
            }
        }
    }
    fun updateData(datas:List<CategoryResponse.CategoryInfo>){
        this.datas = datas
        notifyDataSetChanged()
    }
    
    var datas: List<CategoryResponse.CategoryInfo> = mutableListOf()

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): CategoryResponse.CategoryInfo {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so an item's id shifts when the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var cv = convertView
        val holder: Holder
        if (cv == null) {
            cv = LayoutInflater.from(mContext).inflate(R.layout.inlife_item_second_category, parent, false)
            holder = Holder(cv)
            cv?.tag = holder
        } else {
            holder = cv.tag  as Holder
        }
        holder.tvSecondCategoryName.text = datas[position].name
        // The icon path is prefixed with the read URL base and passed to ALiYunUtils.saleImageUrl
        // with DensityUtil's rate width and height for 140. It is shown using rounded options
        // built from R.mipmap.pic_zhanwei and 4dp converted to pixels.
        ToolImage.getImageLoader().displayImage(
                ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + datas[position].icon
                        , DensityUtil.getInstance().getRateWidth(140)
                        , DensityUtil.getInstance().getRateHeight(140)),
                holder.ivSecondCategoryLogo,
                ToolImage.getRoundedOptions(R.mipmap.pic_zhanwei, DensityUtil.getInstance().dip2px(4f)))
        return cv!!
    }
}
