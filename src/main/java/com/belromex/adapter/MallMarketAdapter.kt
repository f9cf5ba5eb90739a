/*
 * Renders a mall home page as one vertical list of decorated parts, mapping each part's type
 * string through mTypes to a view type that one inner holder class binds. Data comes in through
 * updateTop, which clears the list and drops parts that are hidden or have nothing to show, and
 * through updateBottom, which appends later pages and merges extra goods into the last goods part.
 * The holders read shared adapter state: the carousel uses bannerInit, firstInitLunbo and mBanner
 * to start the Banner once per top load, and the new-user reward holder calls updateTop01 after a
 * login succeeds. Clicks go to IntentManager.goToIntent or to the cart listener.
 */
package com.belromex.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import com.belromex.R
import com.belromex.activity.LoginActivity
import com.belromex.bean.MallMarketNewStoreBean
import com.belromex.data.MallMarketTopInfo
import com.belromex.manager.IntentManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DataUtil
import com.belromex.tools.DensityUtil
import com.belromex.view.ByteTextView
import com.belromex.view.decoration.SpacesItemDecoration
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.utils.DensityUtils
import rx_activity_result2.RxActivityResult

/**
 * mContext may be null and is passed on to IntentManager and child adapters;
 * PhysicalNewStoresHolder applies !! to it, so that holder throws if the context is null. mTag is
 * only handed to displayRoundImage for carousel images.
 */
class MallMarketAdapter(val mContext: Context?, val mTag: String,
                        val listener: SuperMarketMainAdapter.Companion.SuperMarketClickJumpListener?):
        RecyclerView.Adapter<BaseViewHolder<in MallMarketTopInfo.DataEntity.PartEntity>>() {

    /**
     * View type codes. A part type string not found in mTypes yields -1 and falls through to
     * NullHolder in onCreateViewHolder.
     */
    companion object {
        val MODEL_STYLE_CAROUSEL = 1//轮播图
        val MODEL_STYLE_CATEGORY = 2//分类
        val MODEL_STYLE_ADVISE = 3//广告
        val MODEL_STYLE_LEFT_ONE_RIGHT_TWO = 4//左一右二
        val MODEL_STYLE_HORIZONTAL_SLIDE = 5//横向滑动
        val MODEL_STYLE_BANNER_ONE = 6//单个广告
        val MODEL_STYLE_ONE_LINE_TWO_COLUMNS = 7//一行两列
        val MODEL_STYLE_MARKET_GOODS = 8//商品
        val MODEL_STYLE_STORES = 9//门店（双师店）
        val MODEL_STYLE_PHYSICAL_STORE = 10//门店（实体店）
        val MODEL_NEW_USER_REWARD = 11//注册有礼
        val MODEL_STYLE_PHYSICAL_NEW_STORE = 12 //新人专享价
        val MODEL_CHOUJIANG = 13 //抽奖
    }

    /**
     * Shared by every carousel holder; LunBoHolder.setData sets it and stopBanner clears it.
     */
    private var mBanner: Banner? = null


    /**
     * Becomes true after the first carousel has been laid out and filled; from then on a fresh top
     * load fills the carousel at once instead of waiting for a layout pass.
     */
    private var firstInitLunbo: Boolean = false

    /**
     * Gate for the carousel: LunBoHolder only loads images while this is true and resets it to
     * false, so rebinding the same carousel while scrolling does not restart the Banner. updateTop
     * and updateTop01 set it back to true.
     */
    private var bannerInit = true
    //超市装修样式类型
    private val mTypes = mapOf(
            "lunbo" to MODEL_STYLE_CAROUSEL,
            "fenlei" to MODEL_STYLE_CATEGORY,
            "adBanner" to MODEL_STYLE_ADVISE,
            "physicalStore" to MODEL_STYLE_PHYSICAL_STORE,
            "stores" to MODEL_STYLE_STORES,
            "oneTwo" to MODEL_STYLE_LEFT_ONE_RIGHT_TWO,
            "bannerOne" to MODEL_STYLE_BANNER_ONE,
            "bannerTwo" to MODEL_STYLE_ONE_LINE_TWO_COLUMNS,
            "horizontalItems" to MODEL_STYLE_HORIZONTAL_SLIDE,
            "itemsBlock" to MODEL_STYLE_MARKET_GOODS,
            "newcomerRedBag" to MODEL_NEW_USER_REWARD,
            "shop" to MODEL_STYLE_PHYSICAL_NEW_STORE,
            "bannerChoujiang" to MODEL_CHOUJIANG
    )

    /**
     * Parts in display order; an index here is the adapter position.
     */
    private val mData = mutableListOf<MallMarketTopInfo.DataEntity.PartEntity>()

    private fun getItem(position: Int): MallMarketTopInfo.DataEntity.PartEntity {
        return mData[position]
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    private fun inflate(parent: ViewGroup, layout: Int): View {
        return LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * A null or unknown type gives -1, which onCreateViewHolder turns into NullHolder with an
     * empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = getItem(position)
        return mTypes[bean.type] ?: -1
    }


    /**
     * Turns off auto play, stops and releases the current Banner, then drops the reference so the
     * next carousel bind looks the view up again.
     */
    fun stopBanner() {
        mBanner?.apply {
            isAutoPlay(false)
            stopAutoPlay()
            releaseBanner()
        }
        mBanner = null
    }

    /**
     * Walks from the end so removeAt does not shift entries not yet visited. Drops single banners
     * with an empty pic, two-column banners whose first pic is empty, and horizontal slides with
     * an empty pic whose itemList exists with size 0; a slide with a null itemList stays, because
     * null == 0 is false. The list passed in is changed in place.
     */
    private fun removeBlankBottomParts(data: MutableList<MallMarketTopInfo.DataEntity.PartEntity>) {
        var position = data.size - 1
        while (position >= 0) {
            val bean = data[position]
            val type1 = mTypes[bean.type]
            if (type1 == MODEL_STYLE_BANNER_ONE && TextUtils.isEmpty(bean.value?.pic)) { //单个广告
                data.removeAt(position)
            } else if (type1 == MODEL_STYLE_ONE_LINE_TWO_COLUMNS && TextUtils.isEmpty(bean.value?.first?.pic)) { //一行两列
                data.removeAt(position)
            } else if (type1 == MODEL_STYLE_HORIZONTAL_SLIDE && TextUtils.isEmpty(bean.value?.pic) && bean.value?.itemList?.size == 0) { //横向滑动
                data.removeAt(position)
            }
            position--
        }
    }

    /**
     * Appends a further page. When the page holds exactly one part and it is a goods block, its
     * items are merged into the last goods part already in mData instead of adding a row; e.g.
     * with goods parts at indexes 3 and 7, the new items go to the end of index 7's itemList. Any
     * other page is cleaned by removeBlankBottomParts and appended. A null page does nothing, and
     * no notify call is made here.
     */
    fun updateBottom(data: MutableList<MallMarketTopInfo.DataEntity.PartEntity>?) {
        if (data != null && data.size == 1) {
            val type = mTypes[data[0].type]
            // A single part of any other type is handled like a longer page: cleaned, then
            // appended.
            if (type == null || type != MODEL_STYLE_MARKET_GOODS) {
                removeBlankBottomParts(data)
                mData.addAll(data)
                return
            }

            var lastIndex = -1

            (0 until mData.size).forEach {
                val type1 = mTypes[mData[it].type]
                if (type1 != null && type1 == MODEL_STYLE_MARKET_GOODS) lastIndex = it
            }

            if (lastIndex != -1) {
                // The merge needs both the existing part and the new part to have a non-null value
                // and itemList; when either is null no items are added, and the new part is not
                // appended either.
                data[0].value?.itemList?.let { mData[lastIndex].value?.itemList?.addAll(it) }
            } else {
                mData.addAll(data)
            }
        } else if (data != null) {
            removeBlankBottomParts(data)
            mData.addAll(data)
        }
    }

    /**
     * Replaces the whole list with a fresh first page. mData is cleared even when data is null,
     * which leaves the page empty. The incoming list is filtered in place, back to front, before
     * it is copied in, and bannerInit is reset so the carousel loads its new images on the next
     * bind.
     */
    fun updateTop(data: MutableList<MallMarketTopInfo.DataEntity.PartEntity>?) {
        mData.clear()

        //数据为空直接退出
        data?.let {
            var position = it.size - 1

            //去掉不显示的广告
            while (position >= 0) {
                val bean = it[position]
                val type1 = mTypes[bean.type]
                // Each rule below removes a part that is hidden or has nothing to show. Checks
                // written as valueList?.size == 0 only match a non-null empty list; a null list
                // keeps the part.
                if (type1 == MODEL_STYLE_ADVISE && !bean.display) {
                    it.removeAt(position)
                } else if (type1 == MODEL_CHOUJIANG && !bean.display) {
                    it.removeAt(position)
                } else if (type1 == MODEL_STYLE_LEFT_ONE_RIGHT_TWO && (!bean.display || bean.value?.first == null)) {
                    it.removeAt(position)
                } else if (type1 == MODEL_STYLE_STORES && (!bean.display || bean.valueList?.size == 0)) {
                    it.removeAt(position)
                } else if (type1 == MODEL_STYLE_CAROUSEL && bean.valueList?.size == 0) {
                    it.removeAt(position)
                } else if (type1 == MODEL_STYLE_CATEGORY && bean.valueList?.size == 0) {
                    it.removeAt(position)
                } else if (type1 == MODEL_STYLE_PHYSICAL_STORE && !bean.display) {
                    it.removeAt(position)
                } else if (type1 == MODEL_STYLE_PHYSICAL_NEW_STORE && (bean.shopList?.size ?: 0) < 10) {
                    it.removeAt(position)
                } else if (type1 == MODEL_NEW_USER_REWARD && DataUtil.getLoginStatus() != 0) {
                    it.removeAt(position)
                }
                position--
            }

            mData.addAll(it)

            bannerInit = true
        }
    }

    /**
     * Reapplies only the reward rule to the current mData, removing reward parts once the login
     * status is no longer 0, and resets bannerInit so the carousel refills on the
     * notifyDataSetChanged that NewUserRewardHolder issues right after.
     */
    fun updateTop01() {
        var position = mData.size - 1
        while (position >= 0) {
            val bean = mData[position]
            val type1 = mTypes[bean.type]
            if (type1 == MODEL_NEW_USER_REWARD && DataUtil.getLoginStatus() != 0) {
                mData.removeAt(position)
            }
            position--
        }

        bannerInit = true
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in MallMarketTopInfo.DataEntity.PartEntity>, position: Int) {
        holder.bindData(getItem(position))
    }

    /**
     * BannerHolder serves three types with different layouts; it only needs an ivAdvise view in
     * each.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity> {
        return when (viewType) {
            MODEL_STYLE_CAROUSEL -> LunBoHolder(inflate(parent, R.layout.layout_super_market_carousel))
            MODEL_STYLE_CATEGORY -> ModelCategoryHolder(inflate(parent, R.layout.layout_mall_category))
            MODEL_STYLE_ADVISE -> BannerHolder(inflate(parent, R.layout.layout_beauty_banner))
            MODEL_STYLE_LEFT_ONE_RIGHT_TWO -> ModelLeftOneRightTwoHolder(inflate(parent, R.layout.layout_super_market_left_one_right_two))
            MODEL_STYLE_BANNER_ONE -> BannerHolder(inflate(parent, R.layout.layout_super_market_banner_one))
            MODEL_STYLE_ONE_LINE_TWO_COLUMNS -> ModelOneLineTwoColumnsHolder(inflate(parent, R.layout.layout_super_market_one_line_two_columns))
            MODEL_STYLE_HORIZONTAL_SLIDE -> ModelHorizontalSlideHolder(inflate(parent, R.layout.layout_super_market_horizontal_slide))
            MODEL_STYLE_MARKET_GOODS -> ModelMarketGoodsHolder(inflate(parent, R.layout.layout_super_market_category_goods))
            MODEL_STYLE_STORES -> ModelStoresHolder(inflate(parent, R.layout.layout_mall_store))
            MODEL_STYLE_PHYSICAL_STORE -> PhysicalStoresHolder(inflate(parent, R.layout.layout_mall_physical_store))
            MODEL_NEW_USER_REWARD -> NewUserRewardHolder(inflate(parent, R.layout.layout_new_user_reward))
            MODEL_STYLE_PHYSICAL_NEW_STORE -> PhysicalNewStoresHolder(inflate(parent, R.layout.layout_mall_new_store))
            MODEL_CHOUJIANG -> BannerHolder(inflate(parent, R.layout.layout_super_choujiang))
            else -> NullHolder(inflate(parent, R.layout.beauty_null))
        }
    }


    //==================================
    //轮播图
    //==================================
    inner class LunBoHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        /**
         * Runs only while bannerInit is true and clears it at once, so one top load starts the
         * Banner once. Before any carousel has been filled, setData waits in a global layout
         * listener; afterwards it runs directly.
         */
        override fun bindData(item: MallMarketTopInfo.DataEntity.PartEntity?) {
            if (bannerInit) {
                bannerInit = false
                if (firstInitLunbo) {
                    setData(item)
                    return
                }
                // wait for the first layout pass so the banner has a width before it starts
                itemView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                    override fun onGlobalLayout() {
                        // Passes that report a width of 0 are ignored, and the listener stays
                        // registered until one reports a width.
                        if (itemView.width > 0) {
                            itemView.requestLayout()
                            itemView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            setData(item)
                            firstInitLunbo = true
                        }
                    }
                })
            }
        }

        private fun setData(data: MallMarketTopInfo.DataEntity.PartEntity?) {
            // Collects the pics of at most the first 10 entries, skipping null pics; e.g. 12
            // entries with one null pic among the first 10 give 9 images.
            val imageUrlList = ArrayList<String>()
            val size = data?.valueList?.size ?: 0

            if (size > 10) {
                data?.valueList?.subList(0, 10)?.forEach {
                    it.pic?.let { it1 -> imageUrlList.add(it1) }
                }
            } else {
                data?.valueList?.forEach {
                    it.pic?.let { it1 -> imageUrlList.add(it1) }
                }
            }

            // The Banner reference is kept between loads and looked up again when it is not this
            // holder's banner. stopBanner clears it, so the next setData looks the view up again.
            if (mBanner == null || mBanner !== getView<Banner>(R.id.banner)) {
                mBanner = getView(R.id.banner) as Banner
            }
            mBanner?.setImages(imageUrlList)
            mBanner?.setIndicatorGravity(6)
            mBanner?.setDelayTime(4000)
            // Each image goes through displayRoundImage with the adapter's mTag.
            mBanner?.setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    displayRoundImage(imageView, path?.toString(), mTag)
                }

            })
            // Rebuilds the same take(10) and non-null pic filter used for imageUrlList, so the
            // clicked Banner position points at the entry whose image was shown.
            mBanner?.setOnBannerListener { position ->
                val entry = data?.valueList?.take(10)?.filter { it.pic != null }?.get(position)
                IntentManager.goToIntent(mContext, entry?.type,
                        entry?.id, entry?.title)
            }
            // Auto play is switched on again here because stopBanner switches it off.
            mBanner?.isAutoPlay(true)
            mBanner?.start()
        }
    }

    //==================================
    //分类
    //==================================
    inner class ModelCategoryHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        /**
         * Nested scrolling is off so the outer list handles all scrolling.
         */
        private val recyclerView: RecyclerView = getView(R.id.rvGrideView) as RecyclerView

        private val categoryAdapter: MallCategoryAdapter

        init {
            categoryAdapter = MallCategoryAdapter()

            recyclerView.isNestedScrollingEnabled = false

            recyclerView.adapter = categoryAdapter
            // The decoration is added once in init, so rebinding a recycled holder does not stack
            // spacing.
            val space = DensityUtils.dip2px(mContext, 6f)
            recyclerView.addItemDecoration(SpacesItemDecoration(space, DensityUtils.dip2px(mContext, 5f)))
        }

        /**
         * Picks a column count from the number of entries: 9 or more use 5 columns, show at most
         * the first 10 and pass showNoEllipsize true; fewer use a table, e.g. 7 or 8 entries give
         * 4 columns (two rows), 6 give 3, 5 give 5, and 0 or 1 give 1. A new GridLayoutManager is
         * set on every bind; a null valueList binds nothing.
         */
        override fun bindData(item: MallMarketTopInfo.DataEntity.PartEntity?) {
            item?.valueList?.let {
                var layoutManager: GridLayoutManager? = null
                val showNoEllipsize: Boolean
                val adapterData = if (it.size >= 9) {
                    showNoEllipsize = true
                    layoutManager = GridLayoutManager(mContext, 5)
                    if (it.size > 10) it.subList(0, 10).toMutableList()
                    else it.toMutableList()
                } else {
                    showNoEllipsize = false
                    layoutManager = GridLayoutManager(mContext, when (it.size) {
                        7, 8 -> 4
                        6 -> 3
                        5 -> 5
                        4 -> 4
                        3 -> 3
                        2 -> 2
                        else -> 1
                    })
                    it.toMutableList()
                }
                recyclerView.layoutManager = layoutManager
                categoryAdapter.updateData(adapterData, showNoEllipsize)
            }
        }
    }

    //==================================
    //banner
    //==================================
    inner class BannerHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        /**
         * The click reads the same value fields as the image, so a part with no value calls
         * IntentManager with a null type, id and title.
         */
        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity?) {
            displayRatioImage(R.id.ivAdvise, data?.value?.pic, DensityUtil.getInstance().screenW, 5f)

            setViewSingleClick(R.id.ivAdvise) {
                IntentManager.goToIntent(mContext, data?.value?.type, data?.value?.id, data?.value?.title)
            }
        }
    }

    //==================================
    //        新人有礼
    //==================================

    inner class NewUserRewardHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity?) {
            setText(R.id.tvReward, "¥" + data?.redBagValue)

            // Opens LoginActivity for a result; on RESULT_OK the reward row is removed through
            // updateTop01 and the whole list is redrawn. Any other result leaves the row as it is.
            setViewSingleClick(R.id.tvGetNow) {
                val intent = Intent(mContext, LoginActivity::class.java)
                RxActivityResult.on(mContext as? Activity)
                        .startIntent(intent)
                        .subscribe { result ->
                            if (result.resultCode() == Activity.RESULT_OK) {
                                updateTop01()
                                notifyDataSetChanged()
                            }
                        }
            }
        }
    }

    //==================================
    //左一右二
    //==================================
    inner class ModelLeftOneRightTwoHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        /**
         * Fills one large tile from first and two small tiles from second and third; the small
         * tiles' texts go through ByteTextView.setByteText.
         */
        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity?) {
            setViewText(R.id.tvMainTitle1, data?.value?.first?.title)
            setViewText(R.id.tvSubtitle1, data?.value?.first?.subTitle)
            (getView(R.id.tvMainTitle2) as ByteTextView).setByteText(data?.value?.second?.title)
            (getView(R.id.tvSubtitle2) as ByteTextView).setByteText(data?.value?.second?.subTitle)
            (getView(R.id.tvMainTitle3) as ByteTextView).setByteText(data?.value?.third?.title)
            (getView(R.id.tvSubtitle3) as ByteTextView).setByteText(data?.value?.third?.subTitle)

            // Background for the second subtitle. The radii are x,y pairs for top-left, top-right,
            // bottom-right and bottom-left, so (20,20, 0,0, 20,20, 0,0) rounds only the top-left
            // and bottom-right corners.
            val gradientDrawable2 = GradientDrawable()
            try {
                // Whitespace is stripped from the color before parsing. A null color makes !!
                // throw, and the catch turns that into the fallback color, as it does for any
                // string parseColor rejects.
                gradientDrawable2.setColor(Color.parseColor(data?.value?.second?.color!!.replace("\\s".toRegex(), "")))
            } catch (e: Exception) {
                e.printStackTrace()
                gradientDrawable2.setColor(Color.parseColor("#C3A6E4"))
            }

            //            /** 设置8个角 */
            gradientDrawable2.cornerRadii = floatArrayOf(20f, 20f, 0f, 0f, 20f, 20f, 0f, 0f)

            (getView(R.id.tvSubtitle2) as ByteTextView).background = gradientDrawable2


            // Same background for the third subtitle, except the color is parsed without stripping
            // whitespace; a null or unparsable value falls back the same way.
            val gradientDrawable3 = GradientDrawable()
            try {
                gradientDrawable3.setColor(Color.parseColor(data?.value?.third?.color))
            } catch (e: Exception) {
                e.printStackTrace()
                gradientDrawable3.setColor(Color.parseColor("#C3A6E4"))
            }

            //            /** 设置8个角 */
            gradientDrawable3.cornerRadii = floatArrayOf(20f, 20f, 0f, 0f, 20f, 20f, 0f, 0f)

            (getView(R.id.tvSubtitle3) as ByteTextView).background = gradientDrawable3

            // Each tile image is shown at its own size through displayOriginalImage.
            displayOriginalImage(R.id.iv1, data?.value?.first?.pic)
            displayOriginalImage(R.id.iv2, data?.value?.second?.pic)
            displayOriginalImage(R.id.iv3, data?.value?.third?.pic)

            // Each tile opens the target of its own entry; a missing entry passes nulls on to
            // IntentManager.
            setViewSingleClick(R.id.rlLeft1) {
                IntentManager.goToIntent(mContext, data?.value?.first?.type, data?.value?.first?.id, data?.value?.first?.title)
            }
            setViewSingleClick(R.id.rlRight1) {
                IntentManager.goToIntent(mContext, data?.value?.second?.type, data?.value?.second?.id, data?.value?.second?.title)
            }
            setViewSingleClick(R.id.rlRight2) {
                IntentManager.goToIntent(mContext, data?.value?.third?.type, data?.value?.third?.id, data?.value?.third?.title)
            }
        }
    }

    //==================================
    /*一行两列*/
    //==================================

    inner class ModelOneLineTwoColumnsHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        /**
         * Two images side by side, each opening its own entry. removeBlankBottomParts drops this
         * part only when the first pic is empty, so an empty second pic is still bound.
         */
        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity?) {

            displayOriginalImage(R.id.ivLeft, data?.value?.first?.pic)
            displayOriginalImage(R.id.ivRight, data?.value?.second?.pic)

            setViewSingleClick(R.id.ivLeft) {
                IntentManager.goToIntent(mContext, data?.value?.first?.type, data?.value?.first?.id, data?.value?.first?.title)
            }
            setViewSingleClick(R.id.ivRight) {
                IntentManager.goToIntent(mContext, data?.value?.second?.type, data?.value?.second?.id, data?.value?.second?.title)
            }
        }
    }

    //==================================
    //横向滑动
    //==================================

    inner class ModelHorizontalSlideHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        private val rvAdapter: SuperMarketHorSlideAdapter
        private val rvHorSlide: RecyclerView

        /**
         * Layout manager, spacing and adapter are set once per holder, so recycling only swaps
         * data in bindData.
         */
        init {
            rvAdapter = SuperMarketHorSlideAdapter()
            rvHorSlide = getView(R.id.rvHorSlide) as RecyclerView
            rvHorSlide.isNestedScrollingEnabled = false

            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rvHorSlide.layoutManager = layoutManager
            rvHorSlide.addItemDecoration(SuperMarketMainAdapter.SuperMarketHorizontalItemDecoration(DensityUtil.getInstance().dip2px(5f), DensityUtil.getInstance().dip2px(5f)))
            rvHorSlide.adapter = rvAdapter
        }

        /**
         * The header image opens the part's own target. The item listener is replaced on each bind
         * so its closures read the current part's itemList: a product tap passes the literal type
         * "item" with that item's id, and the cart button forwards the item id and tapped view to
         * the adapter's listener if one was given.
         */
        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity?) {

            val bean = data?.value
            displayRatioImage(R.id.ivHorSlide, bean?.pic, DensityUtil.getInstance().screenW, 5f)

            setViewSingleClick(R.id.ivHorSlide) { IntentManager.goToIntent(mContext, bean?.type, bean?.id, bean?.title) }

            rvAdapter.setOnItemClickListener(object : SuperMarketHorSlideAdapter.Companion.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    IntentManager.goToIntent(mContext, "item", bean?.itemList?.get(position)?.itemId, null)
                }

                override fun addToCart(position: Int, startView: View?) {
                    listener?.addToCart(bean?.itemList?.get(position)?.itemId, startView)
                }

            })
            // updateData gets a copy of itemList, so items merged into the part later by
            // updateBottom reach this row only on its next bind.
            rvAdapter.updateData(bean?.itemList?.toMutableList())
        }
    }

    //==================================
    //商品模块
    //==================================

    inner class ModelMarketGoodsHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        private val gvGoods: RecyclerView
        private val adapter: MallMarketProductListAdapter

        /**
         * Products are listed vertically inside this row; the adapter is created once per holder.
         */
        init {
            gvGoods = getView(R.id.gvGoods) as RecyclerView
            adapter = MallMarketProductListAdapter(mContext)
            gvGoods.layoutManager = LinearLayoutManager(mContext)
            gvGoods.adapter = adapter
        }

        /**
         * When StringUtil.isNull reports the part or its itemList as null, the method returns
         * early and the product adapter keeps whatever it last held.
         */
        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity?) {
            if (StringUtil.isNull(data)) {
                return
            }
            if (StringUtil.isNull(data?.value?.itemList)) {
                return
            }
            // The checks above keep !! from firing here. The list is copied, so goods merged in by
            // updateBottom appear only after this row is bound again.
            adapter.onRresh(data?.value?.itemList?.toMutableList()!!)
            adapter.setOnItemClickLitener(object : MallMarketProductListAdapter.OnItemClickLitener {
                override fun onItemClick(view: View?, position: Int, id: String) {
                    IntentManager.goToIntent(mContext, "item", id, null)
                }
            })
        }
    }

    //==================================
    //门店list模块
    //==================================

    inner class ModelStoresHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        private val recyclerView: RecyclerView = getView(R.id.rvGrideView) as RecyclerView

        private val storeAdapter: MallStoreAdapter

        /**
         * Three-column grid with 15dp spacing both ways, set up once per holder.
         */
        init {
            storeAdapter = MallStoreAdapter()

            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = GridLayoutManager(mContext, 3)
            recyclerView.adapter = storeAdapter
            val space = DensityUtils.dip2px(mContext, 15f)
            recyclerView.addItemDecoration(SpacesItemDecoration(space, space))
        }

        /**
         * Reads valueList from the part itself; updateTop already removed this part when display
         * is false or the list is empty.
         */
        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity?) {
            data?.valueList?.let {
                storeAdapter.updateData(it.toMutableList())
            }
        }
    }

    //==================================
    //新人专享价模块
    //==================================

    inner class PhysicalNewStoresHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        private val recyclerView: RecyclerView = getView(R.id.rvView) as RecyclerView
        /**
         * !! on mContext means this holder can only be created with a non-null context.
         */
        private val storeAdapter = MallPhysicalNewStoreAdapter(mContext!!)

        init {
            recyclerView.isNestedScrollingEnabled = false
            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = storeAdapter
        }

        /**
         * Wraps shopList in a MallMarketNewStoreBean with type 0 before handing it over; updateTop
         * keeps this part only with 10 or more shops.
         */
        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity?) {
            val req = MallMarketNewStoreBean()
            req.type = 0
            req.data = data?.shopList
            storeAdapter.updateData(req)
        }
    }

    //==================================
    //实体店模块
    //==================================

    inner class PhysicalStoresHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {

        private val recyclerView: RecyclerView = getView(R.id.rvView) as RecyclerView
        private val storeAdapter: MallPhysicalStoreAdapter

        init {
            storeAdapter = MallPhysicalStoreAdapter()
            recyclerView.isNestedScrollingEnabled = false
            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = storeAdapter
            recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtils.dip2px(mContext, 10f), DensityUtils.dip2px(mContext, 5f)))
        }

        /**
         * Unlike ModelStoresHolder, the store list comes from value.valueList; a null value or
         * list leaves the adapter unchanged.
         */
        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity?) {
            data?.value?.valueList?.let {
                storeAdapter.updateData(it.toMutableList())
            }
        }
    }

    /**
     * Used for any unknown view type; it binds nothing onto its empty layout.
     */
    inner class NullHolder(mItemView: View) : BaseViewHolder<MallMarketTopInfo.DataEntity.PartEntity>(mItemView) {
        override fun bindData(data: MallMarketTopInfo.DataEntity.PartEntity?) {
        }
    }
}
