/*
 * Feeds a RecyclerView of a beauty store page from a list of entries, picking one of eight row
 * layouts from each entry's type string and falling back to an empty row for any other type.
 * getItemViewType maps the type through mTypes, onCreateViewHolder builds the matching inner
 * holder, and onBindViewHolder hands the entry at that position to that holder's bindData. Most
 * holders host a nested list or grid whose adapter is set up once in the holder's init and
 * refilled on each bind. The carousel row shares one Banner reference with the adapter, which
 * stopBanner stops, releases and clears.
 */
package com.belromex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import com.belromex.R
import com.belromex.data.BeautyInfo
import com.belromex.data.CehuaItemViews
import com.belromex.manager.IntentManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.belromex.view.decoration.SpacesItemDecoration

import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.widget.SGridView

/**
 * 描述：美妆馆界面数据adapter
 */
class BeautyAdapter(val mContext: Context, val mData: MutableList<BeautyInfo.DataEntity.MeizhuangEntity>, val mTag: String) : RecyclerView.Adapter<BaseViewHolder<in BeautyInfo.DataEntity.MeizhuangEntity>>() {
    /**
     * Keys are the entry type strings and values are the view types that onCreateViewHolder
     * switches on, so a change here must match the when branches there.
     */
    private val mTypes = mapOf("lunbo" to 0, "fenlei" to 1, "xianshiqiang" to 2, "zhuti" to 3, "banner" to 4, "cehua" to 5, "oneItemList" to 6, "twoItemList" to 7)
    /**
     * Set once the first carousel holder has measured its width and resized itself; after that,
     * every carousel bind skips the layout wait and the resizing and calls setData directly. It is
     * shared by all carousel holders of this adapter.
     */
    private var firstInitLunbo = false
    private val mViewPool = RecyclerView.RecycledViewPool()
    private val mViewPoolOneAndTwo = RecyclerView.RecycledViewPool()
    /**
     * Banner of the carousel row bound most recently; null before the first carousel bind and
     * after stopBanner.
     */
    private var mBanner: Banner? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Indexes mData directly, so a position outside 0 until mData.size throws instead of giving
     * null.
     */
    private fun getItem(position: Int): BeautyInfo.DataEntity.MeizhuangEntity? = mData[position]

    /**
     * A null entry type, or a type string missing from mTypes, gives -1, which onCreateViewHolder
     * turns into a NullHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val type = mTypes[item?.type]
        return type ?: -1
    }

    /**
     * Each holder's init wires its nested views once per created holder, not once per bind, so
     * per-entry work belongs in bindData.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeautyInfo.DataEntity.MeizhuangEntity> {
        return when (viewType) {
            0 -> LunBoHolder(inflate(parent, R.layout.beauty_lunbo))
            1 -> ModelCategoryHolder(inflate(parent, R.layout.layout_super_market_category))
            2 -> ModelHorizontalSlideHolder(inflate(parent, R.layout.layout_beauty_horizontal_slide))
            3 -> ZhuTiHolder(inflate(parent, R.layout.layout_beauty_zhuti))
            4 -> BannerHolder(inflate(parent, R.layout.layout_beauty_banner))
            5 -> CeHuaHolder(inflate(parent, R.layout.layout_beauty_cehua))
            6 -> OneItemHolder(inflate(parent, R.layout.layout_beauty_one_list))
            7 -> TwoItemHolder(inflate(parent, R.layout.layout_beauty_two_list))
            else -> NullHolder(inflate(parent, R.layout.beauty_null))
        }
    }

    /**
     * Turns off autoplay, stops playback and releases the banner, then clears mBanner. It does
     * nothing if no carousel has been bound or it was already stopped.
     */
    fun stopBanner() {
        if (mBanner != null) {
            mBanner!!.isAutoPlay(false)
            mBanner!!.stopAutoPlay()
            mBanner!!.releaseBanner()
            mBanner = null
        }
    }

    private fun inflate(parent: ViewGroup, layout: Int): View {
        // The view is not attached to parent here because RecyclerView attaches each row itself.
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    /**
     * mData holds non-null entries, so the entry passed here is never null; each holder decides
     * what to show from its fields.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<in BeautyInfo.DataEntity.MeizhuangEntity>, position: Int) {
        holder.bindData(getItem(position))
    }

    /**
     * 轮播
     */
    inner class LunBoHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.MeizhuangEntity>(mItemView) {
        override fun bindData(data: BeautyInfo.DataEntity.MeizhuangEntity?) {
            if(firstInitLunbo){
                setData(data)
            }else {
                // The row's width is unknown until the first layout pass, so the height and data
                // are set from a global layout callback that waits for a width above zero.
                itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val width = itemView.width
                        if (width > 0) {
                            // Keeps a 750 to 290 width-to-height ratio. For a width of 1080 px the
                            // height is 1080 * 290 / 750 = 417.6, which is truncated to 417.
                            itemView.layoutParams.height = (width * 290.0f / 750.0f).toInt()
                            itemView.requestLayout()
                            // The listener is removed before the data is loaded. The requestLayout
                            // above triggers another global layout pass, and the width is still
                            // above zero then, so otherwise this block would run again.
                            itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            setData(data)
                            // The flag is set only after a width was measured, so a carousel that
                            // never lays out keeps waiting.
                            firstInitLunbo = true
                        }
                    }
                })
            }
        }

        private fun setData(data: BeautyInfo.DataEntity.MeizhuangEntity?) {
            val imageData = ArrayList<String>()
            // Number of carousel entries, or 0 when data or its list is null.
            val size = data?.valueList?.let { data.valueList?.size } ?: 0
            // At most the first 10 entries are shown. Entries with a null pic are dropped, so
            // fewer than 10 images can result.
            if (size > 10) {
                data?.valueList?.subList(0, 10)?.mapNotNullTo(imageData) { it.pic }
            } else {
                data?.valueList?.mapNotNullTo(imageData) { it.pic }
            }
            // The banner view is cached on the adapter and looked up again when it is not this
            // holder's banner. stopBanner clears it, so the next setData looks it up again.
            if (mBanner == null || mBanner !== getView<Banner>(R.id.banner)) {
                mBanner = getView(R.id.banner) as Banner?
            }
            // Images, indicator position, delay and loader are all set before start() at the end.
            mBanner?.setImages(imageData)
            mBanner?.setIndicatorGravity(7)
            mBanner?.setDelayTime(4000)
            mBanner?.setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    // Each image is drawn through the holder's rounded-image helper, with the
                    // adapter's mTag passed along.
                    displayRoundImage(imageView, path?.toString(), mTag)
                }
            })
            // The click position is used as an index into the shown entries of data.valueList.
            mBanner?.setOnBannerListener { position ->
                val lunboValueList = data?.valueList?.let { data.valueList!!.take(10).filter { entry -> entry.pic != null }[position] }
                IntentManager.goToIntent(mContext, lunboValueList?.type, lunboValueList?.id, lunboValueList?.title)
            }
            mBanner?.isAutoPlay(true)
            mBanner?.start()
        }

    }

    /**
     * 分类
     */
    inner class ModelCategoryHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.MeizhuangEntity>(mItemView) {
        /**
         * One category adapter per holder, reused across binds.
         */
        private val adapter = BeautyCategoryAdapter(mContext)
        private val gvCategory = getView(R.id.gvCategory) as SGridView

        init {
            gvCategory.setVerticalSpacing(DensityUtil.getInstance().dip2px(7.0f))
            gvCategory.setHorizontalSpacing(DensityUtil.getInstance().dip2px(17.0f))
            gvCategory.setAdapter(adapter)
            DensityUtil.getInstance().setViewPadding(itemView, DensityUtil.getInstance().dip2px(17.0f), DensityUtil.getInstance().dip2px(15.0f), DensityUtil.getInstance().dip2px(17.0f), DensityUtil.getInstance().dip2px(17.0f))
        }

        override fun bindData(data: BeautyInfo.DataEntity.MeizhuangEntity?) {
            // When valueList is null nothing changes, so a reused holder keeps its previous items
            // and click listener.
            data?.valueList?.let { valueList ->
                adapter.updateData(valueList.toMutableList())
                // The listener is set again on each bind so the position indexes the list of the
                // entry bound now. That is the same list the grid adapter received a copy of.
                gvCategory.setOnItemClickListener { _, _, position, _ ->
                    val value = data.valueList?.get(position)
                    IntentManager.goToIntent(mContext, value?.type, value?.id, value?.title)
                }
            }
        }
    }

    /**
     * 横向轮播,使用recyclerview
     */
    inner class ModelHorizontalSlideHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.MeizhuangEntity>(mItemView) {
        private val rvAdapter: BeautyHorSlideAdapter
        private val recyclerView: RecyclerView

        init {
            recyclerView = getView(R.id.rvHorSlide) as RecyclerView
            rvAdapter = BeautyHorSlideAdapter(1)
            // Nested scrolling is off so this inner list's scrolls are not passed on as nested
            // scrolls to the scrolling parent.
            recyclerView.isNestedScrollingEnabled = false
            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = layoutManager
            // The 10 dp and 15 dp spacings are converted to pixels here; CeHuaHolder uses the same
            // decoration for each of its rows.
            recyclerView.addItemDecoration(SuperMarketMainAdapter.SuperMarketHorizontalItemDecoration(DensityUtil.getInstance().dip2px(10.0f), DensityUtil.getInstance().dip2px(15.0f)))
            recyclerView.adapter = rvAdapter
        }

        override fun bindData(data: BeautyInfo.DataEntity.MeizhuangEntity?) {
            setViewText(R.id.tvTitle, data?.value?.title)
            // The item list is copied before updateData. A null list leaves the adapter's previous
            // items in place.
            data?.value?.itemList?.toMutableList()?.run { rvAdapter.updateData(this) }
        }
    }

    /**
     * 主题Holder，使用recyclerView
     */
    inner class ZhuTiHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.MeizhuangEntity>(mItemView) {

        private val recyclerView: RecyclerView
        private val zhuTiAdapter: BeautyZhuTiAdapter

        init {
            recyclerView = getView(R.id.rvGrideView) as RecyclerView
            zhuTiAdapter = BeautyZhuTiAdapter(4)
            recyclerView.isNestedScrollingEnabled = false
            // Four-column grid with 6 dp spacing between cells.
            recyclerView.layoutManager = GridLayoutManager(mContext, 4)
            recyclerView.adapter = zhuTiAdapter
            val space = DensityUtils.dip2px(mContext, 6f)
            val itemDecoration = SpacesItemDecoration(space, space)
            recyclerView.addItemDecoration(itemDecoration)
        }


        override fun bindData(data: BeautyInfo.DataEntity.MeizhuangEntity?) {
            val sourPic = data?.value?.pic
            // The header image is sized with the fixed values 750 and 168, while BannerHolder
            // passes the entry's own width and height.
            displayRatioImage(R.id.titlePic, sourPic, 750f, 168f)
            setViewClick(R.id.titlePic) {
                // The click opens the target given by the type, id and title of the entry captured
                // at this bind.
                IntentManager.goToIntent(mContext, data?.value?.type, data?.value?.id, data?.value?.title)
            }
            data?.value?.list?.toMutableList()?.run { zhuTiAdapter.updateData(this) }
        }
    }

    /**
     * 广告栏
     */
    inner class BannerHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.MeizhuangEntity>(mItemView) {

        override fun bindData(data: BeautyInfo.DataEntity.MeizhuangEntity?) {
            val sourcePic = data?.value?.pic
            // Width and height come from the entry and are null when its value has none.
            displayRatioImage(R.id.ivAdvise, sourcePic, data?.value?.width, data?.value?.height)
            setViewClick(R.id.ivAdvise) {
                IntentManager.goToIntent(mContext, data?.value?.type, data?.value?.id, data?.value?.title)
            }
        }

    }

    /**
     * 侧滑列表
     */
    inner class CeHuaHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.MeizhuangEntity>(mItemView) {
        /**
         * One CehuaItemViews per row, in the same order as the rows in ll_cehua and the entries of
         * the list used in init.
         */
        private val viewItems = mutableListOf<CehuaItemViews>()

        init {
            // Rows are built from the first "cehua" entry in mData, not from the entry bound
            // later. This holder is only created for view type 5, which getItemViewType returns
            // only for a "cehua" entry, so cehuaData holds at least one element.
            val cehuaData = mutableListOf<BeautyInfo.DataEntity.MeizhuangEntity>()
            mData.filterTo(cehuaData) { "cehua" == it.type }
            val llCehua = mItemView.findViewById<LinearLayout>(R.id.ll_cehua)
            // Clears any views the inflated layout already holds inside ll_cehua before the rows
            // are added.
            llCehua.removeAllViews()
            // Row count, or null when the first entry has no list; in that case no rows are built.
            val size = cehuaData[0].value?.list?.let { cehuaData[0].value?.list!!.size }
            // One row view is inflated per list entry, once per holder. bindData only fills these
            // rows, so entries beyond the rows built here are not shown.
            cehuaData[0].value?.list?.forEachIndexed { index, entity ->
                val item = View.inflate(mContext, R.layout.layout_beauty_cehua_item, null)
                val cehuaItemViews = CehuaItemViews()
                val camChen = item.findViewById<LinearLayout>(R.id.ll_item_cehua)
                val title = item.findViewById<TextView>(R.id.tv_title)
                val fuTitle = item.findViewById<TextView>(R.id.tv_fu_title)
                val logo = item.findViewById<ImageView>(R.id.ci_logo)
                val recycleView = item.findViewById<RecyclerView>(R.id.rv_cehua)
                recycleView?.setBackgroundResource(R.color.white)
                recycleView?.setBackgroundColor(0xFFFFFFFF.toInt())
                val viewLine = item.findViewById<View>(R.id.view_line)
                cehuaItemViews.apply {
                    topItem = camChen
                    this.title = title
                    this.fuTitle = fuTitle
                    this.logo = logo
                }
                // The divider is hidden on the last row only. With 3 entries, the row at index 2
                // loses its view_line.
                size?.let {
                    if (index == it-1) {
                        viewLine.visibility = View.GONE
                    }
                }
                cehuaItemViews.recycleView = recycleView
                // Each row gets its own horizontal adapter, kept in cehuaItemViews so that
                // bindData can refill it.
                cehuaItemViews.rvAdapter = BeautyHorSlideAdapter(2)
                recycleView.isNestedScrollingEnabled = false
                val layoutManager = LinearLayoutManager(mContext)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recycleView.layoutManager = layoutManager
                recycleView.addItemDecoration(SuperMarketMainAdapter.SuperMarketHorizontalItemDecoration(DensityUtil.getInstance().dip2px(10.0f), DensityUtil.getInstance().dip2px(15.0f)))
                recycleView.adapter = cehuaItemViews.rvAdapter
                viewItems.add(cehuaItemViews)
                llCehua.addView(item)
            }
        }

        override fun bindData(data: BeautyInfo.DataEntity.MeizhuangEntity?) {
            val list = data?.value?.list
            setViewText(R.id.tvTitle, data?.value?.title)
            // take caps the entries at the number of rows built in init. With 4 rows and a bound
            // list of 3, the fourth row keeps whatever it showed before.
            list?.take(viewItems.size)?.forEachIndexed { index, cehua ->
                val cehuaItemViews = viewItems[index]
                cehuaItemViews.title?.let { cehuaItemViews.title!!.text = cehua.title }
                cehuaItemViews.fuTitle?.let { cehuaItemViews.fuTitle!!.text = cehua.subTitle }
                // The logo is loaded center-cropped into the row's ImageView.
                ImageUtil.loader(cehua.pic).imageView(cehuaItemViews.logo).isCenterCrop(true).into(mContext)
                cehuaItemViews.topItem?.setOnClickListener {
                    IntentManager.goToIntent(mContext, cehua.type, cehua.id, cehua.title)
                }
                // A null itemList leaves that row's products unchanged.
                cehua.itemList?.toMutableList()?.run {
                    cehuaItemViews.rvAdapter?.updateData(this)
                }
            }
        }
    }

    /**
     * 一个商品Item
     */
    inner class OneItemHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.MeizhuangEntity>(mItemView) {
        private val recyclerView: RecyclerView
        private val rvAdapter: BeautyOneTwoAdapter

        init {
            recyclerView = getView(R.id.rv_goods) as RecyclerView
            // Single-column vertical list with 7 dp spacing. TwoItemHolder differs only in using a
            // 2-column grid with 5 dp spacing.
            rvAdapter = BeautyOneTwoAdapter(1)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            recyclerView.adapter = rvAdapter
            val space = DensityUtils.dip2px(mContext, 7f)
            val itemDecoration = SpacesItemDecoration(space, space)
            recyclerView.addItemDecoration(itemDecoration)
        }


        override fun bindData(data: BeautyInfo.DataEntity.MeizhuangEntity?) {
            setViewText(R.id.tvTitle, data?.value?.title)
            // No size values are passed here, unlike ZhuTiHolder and BannerHolder.
            displayRatioImage(R.id.titlePic, data?.value?.pic)
            data?.value?.itemList?.toMutableList()?.run { rvAdapter.updateData(this) }
        }
    }
    inner class TwoItemHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.MeizhuangEntity>(mItemView) {
        private val recyclerView: RecyclerView
        private val rvAdapter: BeautyOneTwoAdapter

        init {
            recyclerView = getView(R.id.rv_goods) as RecyclerView
            rvAdapter = BeautyOneTwoAdapter(2)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = GridLayoutManager(mContext,2)
            recyclerView.adapter = rvAdapter
            val space = DensityUtils.dip2px(mContext, 5f)
            val itemDecoration = SpacesItemDecoration(space, space)
            recyclerView.addItemDecoration(itemDecoration)
        }

        override fun bindData(data: BeautyInfo.DataEntity.MeizhuangEntity?) {
            setViewText(R.id.tvTitle, data?.value?.title)
            displayRatioImage(R.id.titlePic, data?.value?.pic)
            data?.value?.itemList?.toMutableList()?.run { rvAdapter.updateData(this) }
        }
    }

    /**
     * Used for rows whose type is not in mTypes; binding shows nothing.
     */
    inner class NullHolder(mItemView: View) : BaseViewHolder<BeautyInfo.DataEntity.MeizhuangEntity>(mItemView) {
        override fun bindData(data: BeautyInfo.DataEntity.MeizhuangEntity?) {
        }
    }
}
