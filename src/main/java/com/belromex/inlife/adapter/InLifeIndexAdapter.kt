/*
 * Renders a scrolling home feed built from a list of heterogeneous modules, where each
 * CustomInLifeIndexModel's modelStyle picks the layout. onCreateViewHolder inflates a layout and
 * holder for the style, and onBindViewHolder sends the holder to a display method that reads that
 * style's child data (childThree, childSix, childTen, childSeven or childEight). Taps on banners,
 * carousel pages, grid cells and nested list rows go through inLifeClickJump, which turns a type
 * string into a ClickJumpListener call; add-to-cart taps go straight to the listener. The module
 * list is replaced as a whole by updateData, which rebinds every visible module.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.adapter.InLifeIndexCategoryAdapter
import com.belromex.adapter.InLifeIndexHorSlideAdapter
import com.belromex.app.UrlConstants
import com.belromex.bean.CustomInLifeIndexModel
import com.belromex.inlife.model.InLifeIndexData
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DensityUtil
import com.belromex.view.CyclicViewPager
import com.belromex.widget.ScalePageTransformer

import org.kymjs.kjframe.tools.ToolImage
import org.kymjs.kjframe.widget.SGridView

/**
 * mContext is used for the inflater, the nested adapters and the indicator dots built in
 * setIndicator; listener may be null, in which case taps and add-to-cart requests do nothing.
 */
class InLifeIndexAdapter(val mContext: Context, val listener: ClickJumpListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These constants are compared directly with modelStyle from the data, so they must match the
     * numbers the data uses; any other value still gets a carousel holder in onCreateViewHolder
     * but is never bound.
     */
    companion object{
        val MODEL_STYLE_CAROUSEL    = 1
        val MODEL_STYLE_CATEGORY    = 2
        val MODEL_STYLE_TWO_BANNER  = 3
        val MODEL_STYLE_TODAY_RECOMMEND = 4
        val MODEL_STYLE_HORIZONTAL_SLIDE = 5

        /**
         * The meaning of key depends on the callback: a URL for onJumpUrl, a category id for
         * onJumpGoodsList, an item id for onJumpItem and addToCart; startView is the view passed
         * up by the nested adapters.
         */
        interface ClickJumpListener {
            fun onJumpUrl(key: String?)
            fun onJumpGoodsList(key: String?, categoryIds: String?)
            fun onJumpItem(key: String?)
            fun addToCart(key: String?, startView: View)
        }

        /**
         * Holds the cyclic pager and the LinearLayout of indicator dots; setIndicator fills the
         * dots and the pager's page listener updates them.
         */
        class ModelCarouselHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            val vpCarousel              = itemView.findViewById(R.id.vpCarousel) as CyclicViewPager<InLifeIndexData.Poster>
            val lyCarousel              = itemView.findViewById(R.id.lyCarousel) as LinearLayout

            init {
                // The transformer is set once when the holder is created, so binds only change
                // pages and listeners.
                vpCarousel.setPageTransformer(true, ScalePageTransformer())
            }
        }

        /**
         * One grid adapter is created per holder and kept for its life; displayModelCategory only
         * replaces its data and click listener.
         */
        class ModelCategoryHolder(itemView: View, mContext: Context): RecyclerView.ViewHolder(itemView){
            val gvCategory = itemView.findViewById(R.id.gvCategory) as SGridView

            val adapter = InLifeIndexCategoryAdapter(mContext)

            init {
                gvCategory.apply {
                    // Spacing and padding are scaled through DensityUtil rate values and applied
                    // once here, not on each bind.
                    verticalSpacing = DensityUtil.getInstance().getRateHeight(10)
                    horizontalSpacing = DensityUtil.getInstance().getRateWidth(36)
                    setAdapter(this@ModelCategoryHolder.adapter)
                }

                DensityUtil.getInstance().setViewPadding(itemView,
                        DensityUtil.getInstance().getRateWidth(43),
                        DensityUtil.getInstance().getRateHeight(16),
                        DensityUtil.getInstance().getRateWidth(43),
                        DensityUtil.getInstance().getRateHeight(16))
            }
        }

        /**
         * Left and right halves use the same set of views, filled from the first and second
         * entries of childSix.itemModels.
         */
        class ModelTwoBannerHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            val rlLeftBanner    = itemView.findViewById(R.id.rlLeftBanner) as RelativeLayout
            val tvLeftTitle     = itemView.findViewById(R.id.tvLeftTitle) as TextView
            val tvLeftSubtitle  = itemView.findViewById(R.id.tvLeftSubtitle) as TextView
            val ivLeft1         = itemView.findViewById(R.id.ivLeft1) as ImageView
            val ivLeft2         = itemView.findViewById(R.id.ivLeft2) as ImageView

            val rlRightBanner   = itemView.findViewById(R.id.rlRightBanner) as RelativeLayout
            val tvRightTitle    = itemView.findViewById(R.id.tvRightTitle) as TextView
            val tvRightSubtitle = itemView.findViewById(R.id.tvRightSubtitle) as TextView
            val ivRight1        = itemView.findViewById(R.id.ivRight1) as ImageView
            val ivRight2        = itemView.findViewById(R.id.ivRight2) as ImageView
        }

        /**
         * Owns a vertical nested list whose adapter is created once here and refilled on each
         * bind.
         */
        class ModelTodayRecommendHolder(itemView: View, mContext: Context): RecyclerView.ViewHolder(itemView){
            val tvTitle         = itemView.findViewById(R.id.tvTitle) as TextView
            val lvGoods         = itemView.findViewById(R.id.lvGoods) as RecyclerView

            val adapter = InLifeIndexTodayAdapter(mContext)

            init {
                lvGoods.apply {
                    val lm = LinearLayoutManager(mContext)
                    lm.orientation = RecyclerView.VERTICAL
                    layoutManager = lm
                    adapter = this@ModelTodayRecommendHolder.adapter
                    // Nested scrolling is turned off, so scroll gestures on this inner list are
                    // not passed to an enclosing scrolling parent.
                    isNestedScrollingEnabled = false
                }
            }
        }

        /**
         * Shows a header image above a horizontal list of items; the list adapter and its spacing
         * are set up once here.
         */
        class ModelHorizontalSlideHolder(itemView: View, mContext: Context): RecyclerView.ViewHolder(itemView){
            val ivHorSlide = itemView.findViewById(R.id.ivHorSlide) as ImageView
            val rvHorSlide = itemView.findViewById(R.id.rvHorSlide) as RecyclerView

            val adapter = InLifeIndexHorSlideAdapter(mContext)

            init {
                rvHorSlide.apply {
                    val lm = LinearLayoutManager(mContext)
                    lm.orientation = RecyclerView.HORIZONTAL
                    layoutManager = lm
                    // Edges get 10dp and gaps between items get 15dp, converted to pixels through
                    // DensityUtil.
                    addItemDecoration(InLifeIndexHorizontalItemDecoration(DensityUtil.getInstance().dip2px(10f), DensityUtil.getInstance().dip2px(15f)))
                    adapter = this@ModelHorizontalSlideHolder.adapter
                }
            }
        }

        // Outer items get space1 at the list edges, inner items are separated by space2
        private class InLifeIndexHorizontalItemDecoration(val space1: Int, val space2: Int): RecyclerView.ItemDecoration(){
            /**
             * Example with three items: item 0 gets left=space1, right=0; item 1 gets left=space2,
             * right=0; item 2 gets left=space2, right=space1. A single item gets space1 on both
             * sides. Vertical lists get no offsets; the cast requires a LinearLayoutManager.
             */
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if ((parent.layoutManager as LinearLayoutManager).orientation == RecyclerView.HORIZONTAL){
                    var position = parent.getChildAdapterPosition(view)
                    if (position == 0){
                        outRect.left = space1
                    }else{
                        outRect.left = space2
                    }

                    if (position == parent.adapter!!.itemCount - 1){
                        outRect.right = space1
                    }else{
                        outRect.right = 0
                    }
                }
            }
        }
    }
    /**
     * Backing list for positions and view types; replaced only by updateData.
     */
    var inLifeIndexModels: List<CustomInLifeIndexModel> = ArrayList()
    var mLayoutInflater: LayoutInflater? = LayoutInflater.from(mContext)

    override fun getItemCount(): Int {
        return inLifeIndexModels.size
    }

    /**
     * The view type is the module's own modelStyle, so onCreateViewHolder receives the same number
     * and picks the matching holder.
     */
    override fun getItemViewType(position: Int): Int {
        return inLifeIndexModels[position].modelStyle
    }

    /**
     * Each cast relies on onCreateViewHolder having built that holder class for the same type;
     * unknown types are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == MODEL_STYLE_CAROUSEL){
            displayModelCarousel(holder as ModelCarouselHolder, position)
        }else if (viewType == MODEL_STYLE_TWO_BANNER){
            displayModelTwoBanner(holder as ModelTwoBannerHolder, position)
        }else if (viewType == MODEL_STYLE_CATEGORY){
            displayModelCategory(holder as ModelCategoryHolder, position)
        }else if (viewType == MODEL_STYLE_TODAY_RECOMMEND){
            displayModelTodayRecommend(holder as ModelTodayRecommendHolder, position)
        }else if (viewType == MODEL_STYLE_HORIZONTAL_SLIDE){
            displayModelHorizontalSlide(holder as ModelHorizontalSlideHolder, position)
        }
    }

    /**
     * Builds carousel pages from childThree.itemModels: the page factory gets the models, the page
     * index and an inflater and returns a page view. It then rebuilds the indicator dots, replaces
     * the page listener and starts auto scroll, all on every bind.
     */
    private fun displayModelCarousel(modelCarouselHolder: ModelCarouselHolder, pos: Int){
        var itemModels = inLifeIndexModels[pos].childThree.itemModels

        modelCarouselHolder.vpCarousel.setCyclicModels(itemModels) {
            models, i, layoutInflater ->
            val view = layoutInflater.inflate(R.layout.item_super_market_carousel_page, null)
            val ivCarousel = view.findViewById<View>(R.id.ivCarousel) as ImageView
            // The image URL is the read base URL plus the poster's src, resized to rate widths 670
            // by 320; both dimensions go through getRateWidth.
            ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + (models[i] as InLifeIndexData.Poster).src,
                    DensityUtil.getInstance().getRateWidth(670), DensityUtil.getInstance().getRateWidth(320)), ivCarousel,
                    AndroidUtil.defaultOptions)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The type string chooses the key: "1" passes url, "2" passes categoryId with
                    // categoryIds, "3" passes itemId; any other type ignores the tap.
                    when (itemModels[i].type) {
                        "1" -> inLifeClickJump(itemModels[i].type, itemModels[i].url, "")
                        "2" -> inLifeClickJump(itemModels[i].type, itemModels[i].categoryId, itemModels[i].categoryIds)
                        "3" -> inLifeClickJump(itemModels[i].type, itemModels[i].itemId, "")
                    }
                }
            })
            view
        }
        // One dot per carousel item, with the first dot marked selected.
        setIndicator(modelCarouselHolder.lyCarousel, itemModels.size)
        modelCarouselHolder.vpCarousel.setCyclicPageChangeListener(object: CyclicViewPager.CyclicPageChangeListener {
            // Every dot is reset on each page change so exactly one shows selected; the loop
            // assumes lyCarousel holds size ImageViews, as setIndicator builds them.
            override fun onPageSelected(position: Int) {
                val size = itemModels.size
                for (i in 0 until size) {
                    if (i == position) {
                        (modelCarouselHolder.lyCarousel.getChildAt(i) as ImageView).setImageResource(R.drawable.inlife_index_carousel_indicator_selected)
                    } else {
                        (modelCarouselHolder.lyCarousel.getChildAt(i) as ImageView).setImageResource(R.drawable.inlife_index_carousel_indicator_unselected)
                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }
        })
        // Called on every bind of this holder, including rebinds after updateData.
        modelCarouselHolder.vpCarousel.startAutoScroll()
    }

    private fun displayModelTwoBanner(modelTwoBannerHolder: ModelTwoBannerHolder, pos: Int){
        var partModels = inLifeIndexModels[pos].childSix.itemModels

        // Each side is filled only when its model exists. When the left side has no model, its
        // texts, images and click listener are left as they were before this bind; the right side
        // is cleared.
        if (partModels.size > 0){
            modelTwoBannerHolder.tvLeftTitle.text = partModels[0].title
            modelTwoBannerHolder.tvLeftSubtitle.text = partModels[0].subTitle
            // Both sides load src1 at rate size 154 by 132 and src2 at 154 by 160.
            ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + partModels[0].src1,
                    DensityUtil.getInstance().getRateWidth(154), DensityUtil.getInstance().getRateWidth(132)), modelTwoBannerHolder.ivLeft1,
                    AndroidUtil.defaultOptions)

            ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + partModels[0].src2,
                    DensityUtil.getInstance().getRateWidth(154), DensityUtil.getInstance().getRateWidth(160)), modelTwoBannerHolder.ivLeft2,
                    AndroidUtil.defaultOptions)

            // The click lambda captures this bind's partModels, so a later bind replaces it with
            // the new data.
            modelTwoBannerHolder.rlLeftBanner.setOnClickListener {
                when(partModels[0].type){
                    "1" -> inLifeClickJump(partModels[0].type, partModels[0].url, "")
                    "2" -> inLifeClickJump(partModels[0].type, partModels[0].categoryId, partModels[0].categoryIds)
                    "3" -> inLifeClickJump(partModels[0].type, partModels[0].itemId, "")
                }
            }
        }

        if (partModels.size > 1){
            modelTwoBannerHolder.tvRightTitle.text = partModels[1].title
            modelTwoBannerHolder.tvRightSubtitle.text = partModels[1].subTitle
            ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + partModels[1].src1,
                    DensityUtil.getInstance().getRateWidth(154), DensityUtil.getInstance().getRateWidth(132)), modelTwoBannerHolder.ivRight1,
                    AndroidUtil.defaultOptions)

            ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + partModels[1].src2,
                    DensityUtil.getInstance().getRateWidth(154), DensityUtil.getInstance().getRateWidth(160)), modelTwoBannerHolder.ivRight2,
                    AndroidUtil.defaultOptions)

            modelTwoBannerHolder.rlRightBanner.setOnClickListener {
                when(partModels[1].type){
                    "1" -> inLifeClickJump(partModels[1].type, partModels[1].url, "")
                    "2" -> inLifeClickJump(partModels[1].type, partModels[1].categoryId, partModels[1].categoryIds)
                    "3" -> inLifeClickJump(partModels[1].type, partModels[1].itemId, "")
                }
            }
        } else {
            // Clearing the right side stops a reused holder from showing the right banner, and
            // keeping its tap, from an earlier position.
            modelTwoBannerHolder.tvRightTitle.text = ""
            modelTwoBannerHolder.tvRightSubtitle.text = ""
            modelTwoBannerHolder.ivRight1.setImageDrawable(null)
            modelTwoBannerHolder.ivRight2.setImageDrawable(null)
            modelTwoBannerHolder.rlRightBanner.setOnClickListener(null)
        }
    }

    /**
     * Grid taps always jump as type "2" (goods list), using the tapped cell's categoryId and
     * categoryIds from childTen.
     */
    private fun displayModelCategory(modelCategoryHolder: ModelCategoryHolder, pos: Int){
        modelCategoryHolder.itemView.setBackgroundColor(Color.WHITE)

        val itemModels = inLifeIndexModels[pos].childTen.itemModels
        modelCategoryHolder.gvCategory.setOnItemClickListener { _, _, i, _ ->
            inLifeClickJump("2", itemModels[i].categoryId, itemModels[i].categoryIds)
        }
        // The click listener is set before the data so it indexes the same itemModels list the
        // adapter shows.
        modelCategoryHolder.adapter.updateData(itemModels)
    }

    /**
     * Row taps always jump as type "3" with the row's itemId from childSeven; add-to-cart goes
     * straight to the listener, skipping inLifeClickJump.
     */
    private fun displayModelTodayRecommend(modelTodayRecommendHolder: ModelTodayRecommendHolder, pos: Int){
        val b = inLifeIndexModels[pos].childSeven
        modelTodayRecommendHolder.adapter.setOnTodayItemClickListener(object: InLifeIndexTodayAdapter.Companion.OnTodayItemClickListener{
            override fun onTodayItemClick(position: Int) {
                inLifeClickJump("3", b.itemModels[position].itemId, "")
            }

            override fun addToCart(position: Int, startView: View) {
                listener?.addToCart(b.itemModels[position].itemId, startView)
            }

        })
        modelTodayRecommendHolder.tvTitle.text = b.title
        modelTodayRecommendHolder.adapter.updateData(b.itemModels)
    }

    /**
     * The header image jumps by childEight's own type; list rows always jump as type "3" by
     * itemId, and add-to-cart goes straight to the listener.
     */
    private fun displayModelHorizontalSlide(modelHorizontalSlideHolder: ModelHorizontalSlideHolder, pos: Int){
        modelHorizontalSlideHolder.itemView.setBackgroundColor(Color.WHITE)

        val b = inLifeIndexModels[pos].childEight
        modelHorizontalSlideHolder.ivHorSlide.setOnClickListener {
            when(b.type){
                "1" -> inLifeClickJump(b.type, b.url, "")
                "2" -> inLifeClickJump(b.type, b.categoryId, b.categoryIds)
                "3" -> inLifeClickJump(b.type, b.itemId, "")
            }
        }

        modelHorizontalSlideHolder.adapter.setOnItemClickListener(object : InLifeIndexHorSlideAdapter.Companion.OnItemClickListener {
            override fun onItemClick(position: Int) {
                inLifeClickJump("3", (b.itemModels[position].itemId), "")
            }

            override fun addToCart(position: Int, startView: View) {
                listener?.addToCart((b.itemModels[position].itemId), startView)
            }
        })

        // The header image is requested at rate width 690 and rate height 240, unlike the other
        // modules, which use rate width for both.
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + b.src,
                DensityUtil.getInstance().getRateWidth(690), DensityUtil.getInstance().getRateHeight(240)), modelHorizontalSlideHolder.ivHorSlide,
                AndroidUtil.defaultOptions)

        modelHorizontalSlideHolder.adapter.updateData(b.itemModels)
    }

    /**
     * An unknown viewType falls back to the carousel layout and holder so a holder is still
     * returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        if (viewType == MODEL_STYLE_CAROUSEL){
            val view = mLayoutInflater!!.inflate(R.layout.layout_inlife_index_carousel, parent, false)
            viewHolder = ModelCarouselHolder(view)
        }else if (viewType == MODEL_STYLE_CATEGORY){
            val view = mLayoutInflater!!.inflate(R.layout.layout_inlife_index_category, parent, false)
            viewHolder = ModelCategoryHolder(view, mContext)
        }else if (viewType == MODEL_STYLE_TWO_BANNER){
            val view = mLayoutInflater!!.inflate(R.layout.layout_inlife_index_two_banner, parent, false)
            viewHolder = ModelTwoBannerHolder(view)
        }else if (viewType == MODEL_STYLE_TODAY_RECOMMEND){
            val view = mLayoutInflater!!.inflate(R.layout.layout_inlife_index_today_recommend, parent, false)
            viewHolder = ModelTodayRecommendHolder(view, mContext)
            // While this flag is false RecyclerView does not put this holder into its recycled
            // pool, so it is not reused for another position.
            viewHolder.setIsRecyclable(false)
        }else if (viewType == MODEL_STYLE_HORIZONTAL_SLIDE){
            val view = mLayoutInflater!!.inflate(R.layout.layout_inlife_index_horizontal_slide, parent, false)
            viewHolder = ModelHorizontalSlideHolder(view, mContext)
        }else{
            val view = mLayoutInflater!!.inflate(R.layout.layout_inlife_index_carousel, parent, false)
            viewHolder = ModelCarouselHolder(view)
        }
        return viewHolder
    }

    /**
     * Clears the container, then adds size unselected dots with a rate-width 13 left margin on
     * every dot after the first, so space only appears between dots. For size 3 the row is dot,
     * gap, dot, gap, dot, and dot 0 is then switched to selected; size 0 leaves the container
     * empty.
     */
    fun setIndicator(lyIndicator: LinearLayout, size: Int) {
        lyIndicator.removeAllViews()
        for (i in 0 until size) {
            var ivCarousel = ImageView(mContext)
            ivCarousel.setImageResource(R.drawable.inlife_index_carousel_indicator_unselected)
            if (i > 0) {
                val pl = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                pl.setMargins(DensityUtil.getInstance().getRateWidth(13), 0, 0, 0)
                lyIndicator.addView(ivCarousel, pl)
            } else {
                lyIndicator.addView(ivCarousel)
            }
        }
        if (size > 0) {
            (lyIndicator.getChildAt(0) as ImageView).setImageResource(R.drawable.inlife_index_carousel_indicator_selected)
        }
    }

    /**
     * Stores the new list reference and refreshes everything with no diffing, so every visible
     * module is bound again and the carousel's startAutoScroll is called again.
     */
    fun updateData(inLifeIndexModels: List<CustomInLifeIndexModel>){
        this.inLifeIndexModels = inLifeIndexModels
        notifyDataSetChanged()
    }

    /**
     * "1" opens key as a URL, "2" opens a goods list for key with categoryIds, "3" opens the item
     * key; any other type, or a null listener, does nothing.
     */
    fun inLifeClickJump(type: String?, key: String?, categoryIds: String?) {
        when (type) {
            "1" -> listener?.onJumpUrl(key)
            "2" -> listener?.onJumpGoodsList(key, categoryIds)
            "3" -> listener?.onJumpItem(key)
        }
    }

}
