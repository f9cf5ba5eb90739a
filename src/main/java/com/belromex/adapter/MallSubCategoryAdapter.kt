/*
 * Shows product subcategories as image-and-title cells and opens ProductSortActivity for the one
 * tapped. Each image's size depends on three things: how many subcategories are loaded, the
 * isNotFive flag passed in with them through updateData, and whether the device counts as a
 * tablet. Because binding reads the size of the whole list, every cell in a list gets the same
 * sizing, whatever its own position.
 */
package com.belromex.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.ProductSortActivity
import com.belromex.bean.GoodsCategorySubInfo
import com.belromex.multiselect.BaseViewHolder
import org.kymjs.kjframe.app.MyApplication
import org.kymjs.kjframe.tools.toast.QMUIDeviceHelper
import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.widget.SakuraImage

class MallSubCategoryAdapter : RecyclerView.Adapter<BaseViewHolder<GoodsCategorySubInfo>>() {
    private var goods: MutableList<GoodsCategorySubInfo> = mutableListOf()
    /**
     * Evaluated once, from the application context, when the adapter is created, so it stays fixed
     * for the adapter's lifetime.
     */
    private val isHugeScreen = QMUIDeviceHelper.isTablet(MyApplication.gainContext())
    /**
     * Changed only by updateData, together with the list it describes.
     */
    private var isNotFive = false

    private fun getItem(position: Int): GoodsCategorySubInfo = goods[position]

    private fun inflate(parent: ViewGroup, layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    override fun getItemCount(): Int = goods.size

    fun updateData(goods: MutableList<GoodsCategorySubInfo>, isNotFive: Boolean) {
        this.goods.clear()
        this.goods.addAll(goods)
        this.isNotFive = isNotFive
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<GoodsCategorySubInfo>, position: Int) = holder.bindData(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GoodsCategorySubInfo> = BeautyZhuTiHolder(inflate(parent, R.layout.item_mall_category))

    inner class BeautyZhuTiHolder(mItemView: View) : BaseViewHolder<GoodsCategorySubInfo>(mItemView) {

        // Sets the image to 54dp wide. On tablets it also clears the ll_category padding that the
        // wide branch may have left on this recycled view.
        private fun setSmallImage(imageView: SakuraImage) {
            val px = DensityUtils.dip2px(itemView.context, 54f)
            imageView.layoutParams = LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (isHugeScreen) {
                val llTitle = getView(R.id.ll_category) as LinearLayout
                llTitle.setPadding(0, 0, 0, 0)
            }
        }

        override fun bindData(data: GoodsCategorySubInfo?) {
            // The item layout has two cell variants, and this adapter uses only variant A.
            setVisible(R.id.llCategoryB, false)
            setVisible(R.id.llCategoryA, true)
            setText(R.id.tvTitleA, data?.subTitle)
            val imageView = getView(R.id.ivCategoryA) as SakuraImage
            // Images are wide only when at least 5 subcategories are loaded and isNotFive is
            // false. For example, 6 items with false give full-width images, while 4 items, or any
            // count with true, give 54dp images.
            if (goods.size >= 5) {
                if (isNotFive) {
                    setSmallImage(imageView)
                } else {
                    imageView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    if (isHugeScreen) {
                        // In the wide case, tablets get 8dp of side padding around the category
                        // block.
                        val fillWidth = DensityUtils.dip2px(itemView.context, 8f)
                        val llTitle = getView(R.id.ll_category) as LinearLayout
                        llTitle.setPadding(fillWidth, 0, fillWidth, 0)
                    }
                }
            } else {
                setSmallImage(imageView)
            }
            // Requests a new layout pass so the width just set takes effect on a reused view.
            imageView.requestLayout()

            displayOriginalImage(R.id.ivCategoryA, data?.pic)
            setViewClick(itemView) {
                itemView.context.startActivity(Intent(itemView.context, ProductSortActivity::class.java).apply {
                    // Appending "" leaves the string unchanged, and a null subCatId becomes the
                    // text "null".
                    putExtra("position", data?.subCatId.toString() + "")
                    putExtra("MainTitle", data?.subTitle.toString() + "")
                })
            }
        }

    }
}
