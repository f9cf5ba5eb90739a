/*
 * Shows up to eight theme entries in a RecyclerView and picks each row's layout from the entry's
 * themeType. getItemViewType turns the themeType string into a view type through mTypes.
 * onCreateViewHolder inflates the holder that matches that type, and onBindViewHolder hands the
 * entry at the position to the holder's bindData. Both content holders read the entry's nested
 * value for their images, and open a destination through IntentManager on click. Entries whose
 * type is not in mTypes get an empty row, and updateData replaces the whole list before redrawing.
 */
package com.belromex.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.data.BeautyInfo
import com.belromex.manager.IntentManager
import com.belromex.multiselect.BaseViewHolder

class BeautyZhuTiAdapter(val spanCount : Int) : RecyclerView.Adapter<BaseViewHolder<in BeautyInfo.DataEntity.ValueEntity.ListEntity?>>() {

    /*主题类型与条目类型映射*/
    private val mTypes: Map<String?, Int> = mapOf(
            "huodong" to 1,
            "pinpai" to 2
    )

    /**
     * Backing list read by getItem and getItemCount; after a trim in updateData it holds the first
     * eight items.
     */
    var goods: MutableList<BeautyInfo.DataEntity.ValueEntity.ListEntity> = ArrayList()

    private fun getItem(position: Int): BeautyInfo.DataEntity.ValueEntity.ListEntity {
        return goods[position]
    }

    /*填充*/
    private fun inflate(parent: ViewGroup, layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun getItemCount(): Int {
        return goods.size
    }

    /**
     * Any themeType missing from mTypes, null included, stays at -1 and so gets NullHolder; for
     * example "pinpai" gives 2 and a BeautyZhuTiHolder2 row.
     */
    override fun getItemViewType(position: Int): Int {
        var type = -1
        val typeInt = mTypes[getItem(position).themeType]
        if (typeInt != null) {
            type = typeInt
        }
        return type
    }

    /**
     * Copies the given items into goods instead of keeping the caller's list, then cuts it to
     * eight; with 10 items, positions 0 to 7 stay and 8 and 9 are dropped.
     */
    fun updateData(goods: MutableList<BeautyInfo.DataEntity.ValueEntity.ListEntity>) {
        this.goods.clear()
        this.goods.addAll(goods)
        //不要显示8个以上
        if (this.goods.size > 8) {
            this.goods = this.goods.subList(0, 8)
        }
        // A full refresh is used because the count and every row's view type can change in one
        // call.
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: BaseViewHolder<in BeautyInfo.DataEntity.ValueEntity.ListEntity?>, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeautyInfo.DataEntity.ValueEntity.ListEntity?> {
        // The view type from getItemViewType picks the layout; any type other than 1 and 2, such
        // as -1, gets the empty layout.
        return when (viewType) {
            1 -> {
                BeautyZhuTiHolder(inflate(parent, R.layout.item_beauty_zhuti))
            }
            2 -> {
                BeautyZhuTiHolder2(inflate(parent, R.layout.item_beauty_zhuti2))
            }
            else -> {
                NullHolder(inflate(parent, R.layout.beauty_null))
            }
        }
    }

    /*美妆专题1*/
    inner class BeautyZhuTiHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.ValueEntity.ListEntity?>(mItemView) {
        override fun bindData(data: BeautyInfo.DataEntity.ValueEntity.ListEntity?) {
            itemView?.setBackgroundResource(R.color.white)
            itemView?.setBackgroundColor(Color.WHITE)
            // A null entry or value leaves obj null, so the texts, image and click arguments are
            // passed on as null rather than skipped.
            val obj: BeautyInfo.DataEntity.ValueEntity.ListEntity.ListValueEntity? = data?.value
            setText(R.id.tv_zhuti, obj?.title)
            setText(R.id.tv_fuzhuti, obj?.subTitle)
            displayImage(R.id.ivGood, obj?.pic, false)
            // The listener captures this bind's obj, so a reused row opens the entry it was most
            // recently bound to.
            itemView.setOnClickListener {
                IntentManager.goToIntent(itemView.context, obj?.type, obj?.id, obj?.title)
            }
        }
    }

    /*美妆专题2*/
    inner class BeautyZhuTiHolder2(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.ValueEntity.ListEntity?>(mItemView) {
        override fun bindData(data: BeautyInfo.DataEntity.ValueEntity.ListEntity?) {
            itemView?.setBackgroundResource(R.color.white)
            itemView?.setBackgroundColor(Color.WHITE)
            val obj: BeautyInfo.DataEntity.ValueEntity.ListEntity.ListValueEntity? = data?.value
            // This layout shows the logo through displayImageNoPlaceHolder and the picture through
            // displayImage, and sets no title text.
            displayImageNoPlaceHolder(R.id.ivBeautyLogo,obj?.logo,false)
            displayImage(R.id.ivGood, obj?.pic,false)
            itemView.setOnClickListener {
                IntentManager.goToIntent(itemView.context, obj?.type, obj?.id, obj?.title)
            }
        }
    }

    inner class NullHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.ValueEntity.ListEntity?>(mItemView) {
        /**
         * Binds nothing, so a row with an unknown themeType shows only the beauty_null layout.
         */
        override fun bindData(data: BeautyInfo.DataEntity.ValueEntity.ListEntity?) {

        }
    }
}
