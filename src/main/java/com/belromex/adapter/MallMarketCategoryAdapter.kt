/*
 * Shows a mixed list of category grids and product grids, choosing a row layout from each entry's
 * type string. updateTop and updateBottom each replace the whole list, first dropping entries that
 * would render empty, then redraw everything, so whichever was called last decides what is shown.
 * onCreateViewHolder maps the view type to one of three holders, and onBindViewHolder hands each
 * holder its entry. Category rows fill a nested five-column grid. Goods rows fill a nested
 * two-column staggered grid whose taps open the item screen.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.youth.banner.Banner
import com.belromex.R
import com.belromex.bean.GoodsCategorySubInfo
import com.belromex.data.MallMarketCategoryTopInfo
import com.belromex.manager.IntentManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.FullyStaggeredGridLayoutManager
import com.belromex.view.decoration.SpacesItemDecoration
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.utils.DensityUtils

class MallMarketCategoryAdapter(val mContext: Context?) : RecyclerView.Adapter<BaseViewHolder<in MallMarketCategoryTopInfo.DataEntity>>() {

    /**
     * Backing list for every position, refilled by updateTop or updateBottom.
     */
    private val mData = mutableListOf<MallMarketCategoryTopInfo.DataEntity>()
    /**
     * Type strings not found here make getItemViewType return -1, which onCreateViewHolder turns
     * into an empty NullHolder.
     */
    private val mTypes = mapOf(
            Pair("category", Companion.MODEL_STYLE_CATEGORY),
            Pair("marketGoods", Companion.MODEL_STYLE_MARKET_GOODS))
    private var bannerInit = true
    companion object {
        val MODEL_STYLE_CATEGORY = 1
        val MODEL_STYLE_MARKET_GOODS = 2
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.let { mTypes[it.type] ?: -1 } ?: -1
    }

    /**
     * Turns off autoplay, releases the banner, then drops the reference, so later calls do nothing
     * through the null-safe calls.
     */
    fun stopBanner() {
        mBanner?.isAutoPlay(false)
        mBanner?.stopAutoPlay()
        mBanner?.releaseBanner()
        mBanner = null
    }

    /**
     * Removes entries from the caller's own list, so the caller sees the trimmed list afterwards.
     */
    fun updateBottom(data: MutableList<MallMarketCategoryTopInfo.DataEntity>?) {
        mData.clear()
        data?.let {
            // Walking from the end means each removeAt only shifts indices that have already been
            // checked.
            for (i in it.size - 1 downTo 0) {
                if (mTypes[it[i].type] == Companion.MODEL_STYLE_MARKET_GOODS && it[i].bottomPart == null) {
                    it.removeAt(i)
                }
            }
            mData.addAll(it)
        }
        notifyDataSetChanged()
    }

    private fun getItem(position: Int): MallMarketCategoryTopInfo.DataEntity? {
        return mData[position]
    }

    private fun inflate(parent: ViewGroup, @LayoutRes layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    fun updateTop(data: MutableList<MallMarketCategoryTopInfo.DataEntity>?) {
        mData.clear()
        //把数据中type=category并且没数据给去掉 删除倒叙删除
        data?.let {
            for (i in it.size-1 downTo 0) {
                // With a null topPart the comparison is null == 0, which is false, so only a
                // non-null empty topPart is removed.
                if(mTypes[it[i].type]==Companion.MODEL_STYLE_CATEGORY && it[i].topPart?.size==0){
                    it.removeAt(i)
                }
            }
            mData.addAll(it)
            bannerInit = true
        }
        notifyDataSetChanged()
    }

    private var firstInitLunbo = false

    override fun onBindViewHolder(holder: BaseViewHolder<in MallMarketCategoryTopInfo.DataEntity>, position: Int) {
        holder.bindData(getItem(position))

    }

    /**
     * Any view type other than the two known styles, including -1, gets the empty null layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MallMarketCategoryTopInfo.DataEntity> {
        return when (viewType) {
            MODEL_STYLE_MARKET_GOODS -> ModelMarketGoodsHolder(inflate(parent, R.layout.layout_super_market_category_goods))
            MODEL_STYLE_CATEGORY -> ModelCategoryHolder(inflate(parent, R.layout.layout_mall_category))
            else -> NullHolder(inflate(parent, R.layout.beauty_null))
        }
    }

    private var mBanner: Banner? = null

    inner class ModelCategoryHolder(mItemView: View) : BaseViewHolder<MallMarketCategoryTopInfo.DataEntity>(mItemView) {
        private val recyclerView = getView(R.id.rvGrideView) as RecyclerView
        private val categoryAdapter = MallSubCategoryAdapter()

        /**
         * Done once per holder, so recycling does not stack extra item decorations on the nested
         * grid.
         */
        init {
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = categoryAdapter
            val spacingInPixels = DensityUtils.dip2px(mContext, 6.toFloat())
            recyclerView.addItemDecoration(SpacesItemDecoration(spacingInPixels, DensityUtils.dip2px(mContext, 5.toFloat())))
        }

        /**
         * Trims the list to whole rows of five. For example, 12 items show the first 10 with
         * showAll true, and 7 items show 5 with showAll true.
         */
        override fun bindData(data: MallMarketCategoryTopInfo.DataEntity?) {
            data?.topPart?.let {
                var showAll = false
                val listData: List<GoodsCategorySubInfo>
                // Exactly 15 items miss this branch and every later range, so all 15 show with
                // showAll false, as do 0 to 4 items.
                if (it.size > 15) {
                    // subList returns a view of the original list; toMutableList below copies it
                    // before passing it to the sub-adapter.
                    listData = it.subList(0, 15)
                } else if (it.size in 10..14) {
                    listData = it.subList(0, 10)
                    showAll = true
                } else if (it.size in 5..9) {
                    listData = it.subList(0, 5)
                    showAll = true
                } else {
                    listData = it
                    showAll = false
                }
                // A new five-column GridLayoutManager is set on every bind.
                recyclerView.layoutManager = GridLayoutManager(mContext, 5)
                categoryAdapter.updateData(listData.toMutableList(), showAll)
            }
        }
    }

    inner class ModelMarketGoodsHolder(mItemView: View) : BaseViewHolder<MallMarketCategoryTopInfo.DataEntity>(mItemView) {

        private val gvGoods: RecyclerView = getView(R.id.gvGoods) as RecyclerView
        private val adapter: CategoryProductGridAdapter = CategoryProductGridAdapter(mContext)

        init {
            gvGoods.layoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            gvGoods.adapter = adapter
        }

        override fun bindData(data: MallMarketCategoryTopInfo.DataEntity?) {
            if (!StringUtil.isNull(data)) {
                // bottomPart is asserted non-null and throws if it is null. updateBottom drops
                // market-goods entries whose bottomPart is null, but updateTop does not.
                adapter.onRresh(data?.bottomPart!!)
                // The listener is set again on each bind, so taps always use the current mContext
                // and open the item screen with the tapped id.
                adapter.setOnItemClickLitener(object : CategoryProductGridAdapter.OnItemClickLitener {
                    override fun onItemClick(view: View?, position: Int,id: String) {
                        IntentManager.goToIntent(mContext, "item",id, null)
                    }
                })
            }
        }
    }

    inner class NullHolder constructor(mItemView: View) : BaseViewHolder<MallMarketCategoryTopInfo.DataEntity>(mItemView) {
        override fun bindData(data: MallMarketCategoryTopInfo.DataEntity?) {
        }
    }

}
