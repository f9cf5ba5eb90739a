/*
 * Shows one row per SKU property type, each filled with clickable value chips, and keeps each
 * value's SkuStatus consistent with stock. updateData stores the item detail, builds skuMaps from
 * sellerItemSkuMap, runs checkOtherSkuVo and refreshes. A chip click changes the selection within
 * its type, reruns checkOtherSkuVo for that type, refreshes, and tells the listener.
 * checkOtherSkuVo asks canHaveStockNum whether a trial combination matches a key with stock. The
 * statuses live on the shared skuPropertyList objects, and onBindViewHolder renders from them.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.activity.InlifeGoodsDetailActivity
import com.belromex.inlife.model.GoodDetailData
import com.belromex.inlife.model.SkuCombStockModel
import com.belromex.inlife.model.SkuMapModel
import com.belromex.inlife.model.SkuStatus
import com.belromex.tools.GsonUtil
import com.belromex.view.IrregularLayout
import com.belromex.view.SkuTextView

class GoodsDetailSkuAdapter(val mContext: Context, val listener: InlifeGoodsDetailActivity.Companion.OnClickSkuItemListener)
    : RecyclerView.Adapter<GoodsDetailSkuAdapter.Companion.Holder>() {

    /**
     * After updateData this is the same list as response.skuPropertyVOList, so statuses set here
     * are what checkOtherSkuVo finds when it scans response.
     */
    var datas: List<GoodDetailData.SkuPropertyVO> = ArrayList()
    /**
     * Parsed form of response.sellerItemSkuMap with one entry per key; canHaveStockNum reads
     * stockNum from here.
     */
    var skuMaps = ArrayList<SkuMapModel>()
    /**
     * Null until updateData; checkOtherSkuVo and canHaveStockNum use it with !!, so updateData
     * must run before them.
     */
    var response: GoodDetailData.ItemDetail? = null


    companion object {
        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val tvSkuTypeName = itemView.findViewById<View>(R.id.tvSkuTypeName) as TextView

            val skuValueLayout = itemView.findViewById<View>(R.id.skuValueLayout) as IrregularLayout

        }
    }

    /**
     * Sets UN_SELECTED or SOLD_OUT on values that are not chosen; a null data, as passed by
     * updateData, skips no type in the second pass.
     */
    private fun checkOtherSkuVo(data: GoodDetailData.SkuPropertyVO?) {
        // 当前已经选中的sku列表
        val currentSkuVOS = ArrayList<SkuCombStockModel>()
        response!!.skuPropertyVOList!!.forEach {
            it.skuPropertyList!!.forEach { property ->
                if (property.skuStatus == SkuStatus.SELECTED) {
                    currentSkuVOS.add(SkuCombStockModel().apply {
                        skuId = property.id
                        value = property.value
                        skuMetaPropertyId = it.skuMetaPropertyId
                        skuMetaPropertyName = it.skuMetaPropertyName
                    })
                }
            }
        }
        // 如果当前选中sku数量少于sku类型数量，逐个判定未选类型中每个sku是否有库存
        if (currentSkuVOS.size < datas.size) {
            // For a type with nothing selected, each value is tried by appending it to the
            // selection, e.g. selected colour id 1 plus candidate size id 5 tests [1, 5].
            val combinationVOS = GsonUtil.deepCopy(currentSkuVOS)
            datas.forEach {
                // True when no selected entry has this type.
                val find = currentSkuVOS.find { current -> it.skuMetaPropertyId == current.skuMetaPropertyId } == null
                if (find) {
                    it.skuPropertyList!!.forEach { property ->
                        combinationVOS.add(SkuCombStockModel().apply {
                            skuMetaPropertyId = it.skuMetaPropertyId
                            skuMetaPropertyName = it.skuMetaPropertyName
                            skuId = property.id
                            value = property.value
                        })
                        if (canHaveStockNum(combinationVOS)) {
                            property.skuStatus = SkuStatus.UN_SELECTED
                        } else {
                            property.skuStatus = SkuStatus.SOLD_OUT
                        }
                        // Removing the trial entry restores the base selection before the next
                        // candidate is tried.
                        combinationVOS.removeAt(combinationVOS.size - 1)
                    }
                }
            }
        }

        // 当前选中的中除刚点击的item，重新判定每一个sku的可选状态
        currentSkuVOS.forEach {
            // For each other selected type, its unselected values are tested against the rest of
            // the selection, so switching to one is offered only if it still combines into stock.
            if (it.skuMetaPropertyId != data?.skuMetaPropertyId) {
                datas.forEach { datum ->
                    if (datum.skuMetaPropertyId == it.skuMetaPropertyId) {
                        // 当前选中的除去同类型
                        val combinationVOS = GsonUtil.deepCopy(currentSkuVOS)
                        // Drops this type's own pick so the candidate replaces it instead of
                        // adding a second value of the same type.
                        combinationVOS.find { current ->
                            current.skuMetaPropertyId == datum.skuMetaPropertyId
                        }?.let { same -> combinationVOS.remove(same) }
                        datum.skuPropertyList!!.forEach { property ->
                            if (property.skuStatus != SkuStatus.SELECTED) {
                                combinationVOS.add(SkuCombStockModel().apply {
                                    skuId = property.id
                                    value = property.value
                                    skuMetaPropertyId = datum.skuMetaPropertyId
                                    skuMetaPropertyName = datum.skuMetaPropertyName
                                })
                                if (canHaveStockNum(combinationVOS)) {
                                    property.skuStatus = SkuStatus.UN_SELECTED
                                } else {
                                    property.skuStatus = SkuStatus.SOLD_OUT
                                }
                                combinationVOS.removeAt(combinationVOS.size - 1)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据给定的sku组合，判定是否有剩余库存
     */
    fun canHaveStockNum(keyList: List<SkuCombStockModel>): Boolean {
        // 遍历当前所有sku组合
        response!!.sellerItemSkuMap!!.keys.forEach { key ->
            keyList.forEachIndexed { index, it ->
                if (!key.split(";").contains(it.skuId)) {
                    // This label refers to the outer keys.forEach lambda, so a missing id moves
                    // straight on to the next key.
                    return@forEach
                }
                // Reached only when every skuId in keyList is among the parts of key split on ";",
                // e.g. key "1;5" matches ids [1, 5] or just [5]. An empty keyList never gets here
                // and yields false.
                if (index == keyList.size - 1) {
                    skuMaps.forEach { map ->
                        if (map.mapKey == key && map.mapValue.stockNum > 0) {
                            // Returns from canHaveStockNum itself as soon as a matching key has
                            // stock above zero.
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun updateData(response: GoodDetailData.ItemDetail) {
        this.response = response
        datas = response.skuPropertyVOList!!
        // Cleared so that keys from a previous response do not remain.
        skuMaps.clear()
        response.sellerItemSkuMap!!.keys.forEach {
            skuMaps.add(SkuMapModel().apply {
                mapKey = it
                // Each map value goes through a JSON round trip with GsonUtil into SkuMapItem,
                // giving a typed stockNum.
                mapValue = GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(response.sellerItemSkuMap!![it]), GoodDetailData.SkuMapItem::class.java)
            })
        }
        // Passing null makes the second pass recheck every selected type.
        checkOtherSkuVo(null)
        notifyDataSetChanged()
    }

    /**
     * Chips are removed and rebuilt on every bind, and each click handler captures its own index
     * i.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.skuValueLayout?.removeAllViews()
        val vo = datas[position]
        holder.tvSkuTypeName?.text = vo.skuMetaPropertyName
        for (i in vo.skuPropertyList!!.indices) {
            val mValue = SkuTextView(mContext, vo.skuPropertyList!![i].skuStatus)
            mValue.setOnClickListener {
                // Clicks on sold-out values do nothing.
                if (vo.skuPropertyList!![i].skuStatus == SkuStatus.SOLD_OUT) {
                    return@setOnClickListener
                }
                for (j in vo.skuPropertyList!!.indices) {
                    if (j == i) {
                        // Only UN_SELECTED turns into SELECTED; any other status becomes
                        // UN_SELECTED, so a second click deselects.
                        if (vo.skuPropertyList!![j].skuStatus == SkuStatus.UN_SELECTED) {
                            vo.skuPropertyList!![j].skuStatus = SkuStatus.SELECTED
                        } else {
                            vo.skuPropertyList!![j].skuStatus = SkuStatus.UN_SELECTED
                        }
                    } else {
                        // Other values of the same type go back to UN_SELECTED unless they are
                        // sold out, keeping at most one selection per type.
                        if (vo.skuPropertyList!![j].skuStatus != SkuStatus.SOLD_OUT) {
                            vo.skuPropertyList!![j].skuStatus = SkuStatus.UN_SELECTED
                        }
                    }
                }
                // Passing vo keeps the clicked type's statuses out of the second pass.
                checkOtherSkuVo(vo)
                // A full refresh is needed because statuses in any row may have changed.
                notifyDataSetChanged()
                listener.onClickSkuItem(null, null)
            }
            mValue.text = vo.skuPropertyList!![i].value
            holder.skuValueLayout?.addView(mValue)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail_sku, parent, false)

        return Holder(view)
    }


}
