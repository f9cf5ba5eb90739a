/*
 * Shows category tiles, each with a title and a picture, and picks their layout from how many
 * entries the list holds. updateData swaps in a new list and an isNotFive flag. bindData reads
 * both, plus the list size, to choose the B layout (exactly three entries) or the A layout with
 * either a 54dp-wide image or the default-sized one. On tablets the A layout's container padding
 * is changed as well. Tapping a tile passes the entry's type, id and title to
 * IntentManager.goToIntent.
 */
package com.belromex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.MallMarketTopInfo
import com.belromex.manager.IntentManager
import com.belromex.multiselect.BaseViewHolder
import org.kymjs.kjframe.app.MyApplication
import org.kymjs.kjframe.tools.toast.QMUIDeviceHelper
import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.widget.SakuraImage

class MallCategoryAdapter : RecyclerView.Adapter<BaseViewHolder<in MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity>>() {
    private var isNotFive = false
    private val goods = mutableListOf<MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity>()
    /**
     * Computed once, when the adapter is built, from the application context.
     */
    private val isHugeScreen = QMUIDeviceHelper.isTablet(MyApplication.gainContext())
    private fun getItem(position: Int): MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity {
        return goods[position]
    }

    private fun inflate(parent: ViewGroup, layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun getItemCount(): Int {
        return goods.size
    }

    /**
     * 更新商品
     *
     * @param goods 商品列表
     */
    fun updateData(goods: List<MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity>, isNotFive: Boolean) {
        // Copies into the adapter's own list, so later changes to the caller's list don't alter
        // the rows. Clearing first keeps old entries from piling up.
        this.goods.clear()
        this.goods.addAll(goods)
        this.isNotFive = isNotFive
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity>, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity> {
        return BeautyZhuTiHolder(inflate(parent, R.layout.item_mall_category))
    }

    inner class BeautyZhuTiHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity>(mItemView) {
        /**
         * Keeps the A image's layout params from the inflated layout so bindData can restore the
         * default size after a recycled holder was shrunk.
         */
        private val defaultImageParams = (getView(R.id.ivCategoryA) as SakuraImage).layoutParams
        /**
         * Fixes the width at 54dp with wrap_content height. On tablets it also removes the side
         * padding that the default-size branch may have set.
         */
        private fun setSmallImage(imageView: SakuraImage) {
            val width = DensityUtils.dip2px(itemView.context, 54f)
            imageView.layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (isHugeScreen) {
                val view = getView(R.id.ll_category) as LinearLayout
                view.setPadding(0, 0, 0, 0)
            }
        }

        override fun bindData(b: MallMarketTopInfo.DataEntity.PartEntity.ValueListEntity?) {
            //当有三个的时候就显示B的布局
            if (goods.size == 3) {
                // The layout follows the total list size, not the position. With 3 entries, every
                // tile uses layout B.
                setVisible(R.id.llCategoryB, true)
                setVisible(R.id.llCategoryA, false)
                setText(R.id.tvTitleB, b?.title)
                displayOriginalImage(R.id.ivCategoryB, b?.pic)
            } else {
                setVisible(R.id.llCategoryB, false)
                setVisible(R.id.llCategoryA, true)
                setText(R.id.tvTitleA, b?.title)
                val imageView = getView(R.id.ivCategoryA) as SakuraImage
                //如果不是五个的话，图片就变小
                if (goods.size >= 5) {
                    // With 5 or more entries the image is shrunk only if isNotFive is true. For
                    // example, 5 entries with isNotFive false restore the default params and, on
                    // tablets, add 8dp side padding. Any count below 5 other than 3 always gets
                    // the small image.
                    if (isNotFive) {
                        setSmallImage(imageView)
                    } else {
                        imageView.layoutParams = defaultImageParams
                        if (isHugeScreen) {
                            val margin = DensityUtils.dip2px(this.itemView.context, 8f)
                            val view = getView(R.id.ll_category) as LinearLayout
                            view.setPadding(margin, 0, margin, 0)
                        }
                    }
                } else {
                    setSmallImage(imageView)
                }
                // Asks for a new layout pass so the changed layout params take effect on a
                // recycled view.
                imageView.requestLayout()
                displayOriginalImage(R.id.ivCategoryA, b?.pic)
            }
            // The listener uses the entry bound at this call, so a recycled tile opens its current
            // entry.
            setViewClick(itemView) {
                IntentManager.goToIntent(this@BeautyZhuTiHolder.itemView.context, b?.type, b?.id, b?.title)
            }
        }
    }
}
