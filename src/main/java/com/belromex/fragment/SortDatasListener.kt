/*
 * Handles the response to a sorted product search for MallMarketFragment. When the requested page
 * has reached the total page count, it marks the fragment as having no more goods, ends load-more
 * and shows the all-loaded footer text. It then converts every result item into a HorizontalItem
 * and wraps the list in an "itemsBlock" part as a DataEntity's bottomPart. That DataEntity is
 * always handed to dealWithVariableData, even when the list is empty.
 */
package com.belromex.fragment

import com.belromex.R
import com.belromex.bean.SearchResultInfo
import com.belromex.data.IndexVariableResponse.HorizontalItem
import com.belromex.data.MallMarketTopInfo.DataEntity
import com.belromex.data.MallMarketTopInfo.DataEntity.PartEntity.ValueEntity
import com.belromex.view.StudyRefreshView
import org.kymjs.kjframe.http.impl.HttpPostListener
import org.kymjs.kjframe.http.impl.HttpResult

/**
 * 类功能 排序数据监听
 */
class SortDatasListener(
    private val currentPage: Int?, val fragment: MallMarketFragment
) : HttpPostListener<SearchResultInfo> {

    override fun onResult(statusCode: Int, result: HttpResult<SearchResultInfo>?) {
        // With a null currentPage the end-of-results check is skipped entirely.
        if (currentPage != null) {
            val pages = result?.data?.itemSearchResult?.itemPage?.pages
            // Example: currentPage 3 with pages 3 means the last page was just loaded; if pages is
            // missing, the paging state stays unchanged.
            if (pages != null && currentPage >= pages) {
                fragment.bHaveMoreGoods = false
                // Throws if the fragment's view has already been destroyed.
                val refreshView = fragment.view!!.findViewById<StudyRefreshView>(R.id.studyRefreshView)
                refreshView?.stopLoadMore(true)
                fragment.footer!!.text = fragment.getString(R.string.loading_all)
            }
        }

        val d = DataEntity()
        val value = DataEntity.PartEntity()
        val valueEntity = ValueEntity()
        val itemList = ArrayList<HorizontalItem>()
        val size = result?.data?.itemSearchResult?.itemPage?.list?.size
        // A missing or empty list leaves itemList empty, but the block is still delivered below.
        if (size != null && size > 0) {
            for (i in 0 until result?.data?.itemSearchResult?.itemPage?.list?.size!!) {
                val horizontalItem = HorizontalItem()
                horizontalItem.pic = result!!.data!!.itemSearchResult!!.itemPage!!.list!![i]!!.bigPic
                horizontalItem.name = result!!.data!!.itemSearchResult!!.itemPage!!.list!![i]!!.name
                horizontalItem.itemId = result!!.data!!.itemSearchResult!!.itemPage!!.list!![i]!!.id
                // Prices are converted to Float for HorizontalItem; a null list entry throws
                // through the !! chain.
                horizontalItem.saleLowPrice =
                    result!!.data!!.itemSearchResult!!.itemPage!!.list!![i]!!.saleLowPrice.toFloat()
                horizontalItem.saleHighPrice =
                    result!!.data!!.itemSearchResult!!.itemPage!!.list!![i]!!.saleHighPrice.toFloat()
                horizontalItem.sellerName = result!!.data!!.itemSearchResult!!.itemPage!!.list!![i]!!.sellerName
                horizontalItem.lowPrice = result!!.data!!.itemSearchResult!!.itemPage!!.list!![i]!!.lowPrice.toFloat()
                horizontalItem.highPrice = result!!.data!!.itemSearchResult!!.itemPage!!.list!![i]!!.highPrice.toFloat()
                // Adding at index i acts as an append, because the loop fills indices in order
                // from 0.
                itemList.add(i, horizontalItem)
            }
        }
        valueEntity.itemList = itemList
        value.type = "itemsBlock"
        value.value = valueEntity
        val variableResponses: MutableList<DataEntity.PartEntity> = ArrayList()
        variableResponses.add(value)
        d.bottomPart = variableResponses
        // Called on every result, so the fragment receives an empty block when no items came back.
        fragment.dealWithVariableData(d)
    }
}
