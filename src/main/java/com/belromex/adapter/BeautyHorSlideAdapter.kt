/*
 * Shows beauty goods in a RecyclerView where every row uses the one layout chosen by the type
 * given at construction. updateData fills the goods list, and onBindViewHolder hands each entry to
 * the holder's bindData. Both item holders fit the name into a fixed width through setAutoText,
 * then fill price and image and set a click that opens the item through IntentManager.
 */
package com.belromex.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.BeautyInfo.DataEntity
import com.belromex.manager.IntentManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.widget.EllipsizingTextView

class BeautyHorSlideAdapter(private val mType: Int) : RecyclerView.Adapter<BaseViewHolder<in DataEntity.ValueEntity.ItemListEntity>>() {

    var goods = mutableListOf<DataEntity.ValueEntity.ItemListEntity>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DataEntity.ValueEntity.ItemListEntity> {
        // viewType is always mType, so 1 gives the wider layout, 2 the narrower one, and any other
        // value an empty NullHolder for every row.
        return when (viewType) {
            1 -> {
                MyViewHolder(inflate(parent, R.layout.item_beauty_hor_slide))
            }
            2 -> {
                MyViewHolderTwo(inflate(parent, R.layout.item_beauty_hor_slide2))
            }
            else -> {
                NullHolder(inflate(parent, R.layout.beauty_null))
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in DataEntity.ValueEntity.ItemListEntity>, position: Int) {

        holder.bindData(getItem(position))
    }

    private fun getItem(position: Int) = goods[position]

    override fun getItemViewType(position: Int): Int {
        return mType
    }

    override fun getItemCount() = goods.size


    private fun inflate(parent: ViewGroup, @LayoutRes layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    inner class NullHolder(mItemView: View) : BaseViewHolder<DataEntity.ValueEntity.ItemListEntity>(mItemView) {
        override fun bindData(data: DataEntity.ValueEntity.ItemListEntity?) {

        }

    }

    /**
     * 按可用宽度限制文本的显示长度
     *
     * @param textView
     * @param texts
     * @param itemWith 可用宽度
     */

    fun setAutoText(textView: EllipsizingTextView?, texts: String?, itemWith: Int) {
        if (TextUtils.isEmpty(texts)) {       //如果text为空
            return
        }
        // The last text set is kept in the view's tag, so rebinding a row with the same name skips
        // the measuring below.
        val oldTexts = textView?.tag // 上一次的text
        if (texts == oldTexts as? String) { //相同则不用刷新
            return
        }
        textView?.tag = texts //暂存一下本次的text

        // One character's width is held back from the budget; for example, 100 px available and 10
        // px characters leave widthMax at 90.
        val widthMax = itemWith.toFloat() - (textView?.paint?.measureText("测") ?: 0f)//可用宽度减去一个字的宽度
        var textWidth = 0f
        var index = 0
        var b = false
        // Characters are counted while the running width has not passed widthMax. With 10 px
        // characters and widthMax 90, the tenth character is still counted at width 90, so index
        // stops at 10, and the eleventh character sets b.
        texts?.forEach { c ->
            if (textWidth > widthMax) {                             //如果已超出可用宽度
                b = true                                //标记为超出
            } else {
                index++                                   //index向后移动一个
                textWidth += textView?.paint?.measureText(c.toString()) ?: 0f//累加该字符的宽度
            }
        }

        if (b) {                                    //如果超出了可用宽度
            // Continuing the example, index 10 gives setMaxLength(9); text that never passes
            // widthMax gets no limit set here.
            textView?.setMaxLength(index - 1)      //则设置最大长度
        }
        textView?.text = texts.toString()               //设置textView
    }

    inner class MyViewHolder(view: View) : BaseViewHolder<DataEntity.ValueEntity.ItemListEntity>(view) {
        override fun bindData(data: DataEntity.ValueEntity.ItemListEntity?) {
            val textView = getView(R.id.tvName_beauty_hor_slide) as EllipsizingTextView
            // The width budget is dip2px(100f) here and dip2px(80f) in MyViewHolderTwo, so names
            // in the second layout get less room.
            val dip2px = DensityUtil.getInstance().dip2px(100f)
            setAutoText(textView, data?.name, dip2px)

            setText(R.id.tvGoodPrice, data?.saleLowPrice)
            setViewText(R.id.tvDiscountName, data?.discountName)
            displayImage(R.id.ivGood, data?.iconImageKey)

            // The listener is set on every bind, replacing the previous one, and captures this
            // bind's data.
            itemView.setOnClickListener { _ ->
                IntentManager.goToIntent(itemView.context, "item", data?.itemId, data?.itemTitle)
            }
        }

    }

    inner class MyViewHolderTwo(view: View) : BaseViewHolder<DataEntity.ValueEntity.ItemListEntity>(view) {
        override fun bindData(data: DataEntity.ValueEntity.ItemListEntity?) {
            val textView = getView(R.id.tvName_beauty_hor_slide) as EllipsizingTextView
            val dip2px = DensityUtil.getInstance().dip2px(80f)
            setAutoText(textView, data?.name, dip2px)
            setText(R.id.tvGoodPrice, data?.saleLowPrice)
            displayImage(R.id.ivGood, data?.iconImageKey)
            itemView.setOnClickListener { _ ->
                IntentManager.goToIntent(itemView.context, "item", data?.itemId, data?.itemTitle)
            }
        }
    }

    /**
     * Replaces the contents of the existing list instead of assigning a new one, then redraws the
     * whole set.
     */
    fun updateData(goods: List<DataEntity.ValueEntity.ItemListEntity>) {
        this.goods.clear()
        this.goods.addAll(goods)
        // At most 20 goods are shown. Goods past the first 20 are removed from the filled list.
        if (this.goods.size > 20) {
            this.goods.subList(20, this.goods.size).clear()
        }
        notifyDataSetChanged()
    }

}
