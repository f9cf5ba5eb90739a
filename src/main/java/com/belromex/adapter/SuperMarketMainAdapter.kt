/*
 * Drives a RecyclerView of supermarket home-page blocks. Each CustomSuperMarketModel in
 * superMarketModels carries a modelStyle, which becomes the view type: it picks one of the nested
 * holders in onCreateViewHolder and one display method in onBindViewHolder. Callers fill the list
 * through updateData, which replaces it, or addData, which appends to it; both first drop blocks
 * that would render empty, then redraw. Pictures load through ImageUtil, and taps go to
 * IntentManager.goToIntent or, for add-to-cart, to the optional listener. The carousel keeps one
 * Banner in mBanner across binds, guarded by bannerInit and firstInitLunbo, and stopBanner halts
 * and releases it.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import com.belromex.R
import com.belromex.data.CustomSuperMarketModel
import com.belromex.data.IndexFixedResponse
import com.belromex.data.IndexVariableResponse
import com.belromex.manager.IntentManager
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.belromex.tools.onClick
import com.belromex.view.ByteTextView
import org.kymjs.kjframe.widget.SGridView
import java.util.WeakHashMap

/**
 * Needs a Context for inflating and image loading. The listener may be null, and then add-to-cart
 * taps from the slide and goods blocks are dropped.
 */
class SuperMarketMainAdapter(val mContext: Context, val listener : Companion.SuperMarketClickJumpListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * True when the carousel should be set up on its next bind. That bind clears it and only
     * updateData sets it again, so rebinding the carousel between updates does nothing.
     */
    private var bannerInit: Boolean = true
    /**
     * Becomes true after the carousel's first measured layout. From then on the height step is
     * skipped and slides are applied at once.
     */
    private var firstInitLunbo = false
    var mLayoutInflater:LayoutInflater? = null
    /**
     * The Banner set up by the last carousel bind, kept here so stopBanner can reach it; null
     * after stopBanner.
     */
    private var mBanner: Banner? = null
    /**
     * Rows in display order. updateData swaps in the caller's list object, while addData appends
     * to whatever list is held.
     */
    var superMarketModels = mutableListOf<CustomSuperMarketModel>()
    /**
     * Latest url requested for each ImageView, so a bitmap that arrives late for an older url is
     * ignored. Weak keys let discarded views fall out of the map.
     */
    private val ratioImageUrls = WeakHashMap<ImageView, String?>()

    /**
     * Style codes returned by getItemViewType, which must match the modelStyle values in the data.
     * Any other value gets the carousel layout and no binding.
     */
    companion object {
        //轮播 1
        val MODEL_STYLE_CAROUSEL = 1
        //分类 2
        val MODEL_STYLE_CATEGORY = 2
        //建议AB模块 3
        val MODEL_STYLE_ADVISE = 3
        //左1右2 4
        val MODEL_STYLE_LEFT_ONE_RIGHT_TWO = 4
        //横滑AB模块 5
        val MODEL_STYLE_HORIZONTAL_SLIDE = 5
        //一行2列 6
        val MODEL_STYLE_ONE_LINE_TWO_COLUMNS = 6
        //商品 7
        val MODEL_STYLE_MARKET_GOODS = 7
        //banner
        val MODEL_STYLE_BANNER_ONE = 8

        // Receives the item id and the tapped view when an add-to-cart control in a nested adapter
        // is pressed.
        interface SuperMarketClickJumpListener{
            fun addToCart(key: String?, startView : View?)
        }

        // Title, subtitle and picture views for the large left entry and the two right entries,
        // plus the layouts that take their taps.
        class ModelLeftOneRightTwoHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            val tvMainTitle1 = itemView.findViewById(R.id.tvMainTitle1) as TextView
            val tvSubtitle1 = itemView.findViewById(R.id.tvSubtitle1) as TextView
            val iv1 = itemView.findViewById(R.id.iv1) as ImageView
            val tvMainTitle2 = itemView.findViewById(R.id.tvMainTitle2) as ByteTextView
            val tvSubtitle2 = itemView.findViewById(R.id.tvSubtitle2) as ByteTextView
            val iv2 = itemView.findViewById(R.id.iv2) as ImageView
            val tvMainTitle3 = itemView.findViewById(R.id.tvMainTitle3) as ByteTextView
            val tvSubtitle3 = itemView.findViewById(R.id.tvSubtitle3) as ByteTextView
            val iv3 = itemView.findViewById(R.id.iv3) as ImageView
            val rlLeft1 = itemView.findViewById(R.id.rlLeft1) as RelativeLayout
            val rlRight1 = itemView.findViewById(R.id.rlRight1) as RelativeLayout
            val rlRight2 = itemView.findViewById(R.id.rlRight2) as RelativeLayout
        }

        // Builds its horizontal list and inner adapter once, at creation; each bind only pushes
        // new data into that same adapter.
        class ModelHorizontalSlideHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            val ivHorSlide = itemView.findViewById(R.id.ivHorSlide) as ImageView
            val rvHorSlide = itemView.findViewById(R.id.rvHorSlide) as RecyclerView
            val adapter = SuperMarketHorSlideAdapter()

            init {
                val layoutManager = LinearLayoutManager(mContext)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                rvHorSlide.layoutManager = layoutManager
                // With 10 and 15 dp, the first item gets 10 dp on its left and every other item
                // gets 15 dp. The last item also gets 10 dp on its right.
                rvHorSlide.addItemDecoration(SuperMarketHorizontalItemDecoration(DensityUtil.getInstance().dip2px(10f),DensityUtil.getInstance().dip2px(15f)))
                rvHorSlide.adapter = adapter
            }

        }

        class ModelOneLineTwoColumnsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivLeft = itemView.findViewById(R.id.ivLeft) as ImageView
            val ivRight = itemView.findViewById(R.id.ivRight) as ImageView
        }

        // The grid keeps one SuperMarketGoodsAdapter for the holder's lifetime, and
        // displayModelMarketGoods refreshes it.
        class ModelMarketGoodsHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            val gvGoods = itemView.findViewById(R.id.gvGoods) as GridView
            val adapter = SuperMarketGoodsAdapter()

            init {
                gvGoods.adapter = adapter
            }
        }

        class ModelAdviseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivAdvise = itemView.findViewById(R.id.ivAdvise) as ImageView
        }

        class ModelBannerOneHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivAdvise = itemView.findViewById(R.id.ivAdvise) as ImageView
        }

        // Spacing and padding are applied here rather than in bind, so recycled category rows keep
        // the same layout without repeating the work.
        class ModelCategoryHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            val gvCategory = itemView.findViewById(R.id.gvCategory) as SGridView
            val adapter = SuperMarketCategoryAdapter(mContext)

            init {
                gvCategory.verticalSpacing = DensityUtil.getInstance().dip2px(7f)
                gvCategory.horizontalSpacing = DensityUtil.getInstance().dip2px(17f)
                gvCategory.adapter = adapter
                DensityUtil.getInstance().setViewPadding(itemView, DensityUtil.getInstance().dip2px(17f),
                    DensityUtil.getInstance().dip2px(15f), DensityUtil.getInstance().dip2px(17f), DensityUtil.getInstance().dip2px(17f))
            }
        }

        // Holds a Banner for several slides and a plain ImageView for a single slide; setData
        // shows one and hides the other.
        class ModelCarouselHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val banner = itemView.findViewById(R.id.banner) as Banner
            val iv_banner = itemView.findViewById(R.id.iv_banner) as ImageView
        }
    }

    init {
        mLayoutInflater = LayoutInflater.from(mContext)
    }

    /**
     * Uses the model's style directly as the view type, so rows of the same style share recycled
     * holders.
     */
    override fun getItemViewType(position: Int): Int {
        return superMarketModels[position].modelStyle
    }

    /**
     * Inflates one layout per style. A style not listed here gets the carousel layout, which
     * onBindViewHolder then leaves unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder =
            if (viewType == MODEL_STYLE_CAROUSEL) {
                ModelCarouselHolder(mLayoutInflater!!.inflate(R.layout.layout_super_market_carousel, parent, false))
            } else if (viewType == MODEL_STYLE_CATEGORY) {
                ModelCategoryHolder(mLayoutInflater!!.inflate(R.layout.layout_super_market_category, parent, false), mContext)
            } else if (viewType == MODEL_STYLE_ADVISE){
                ModelAdviseHolder(mLayoutInflater!!.inflate(R.layout.layout_beauty_banner, parent, false))
            } else if (viewType == MODEL_STYLE_LEFT_ONE_RIGHT_TWO){
                ModelLeftOneRightTwoHolder(mLayoutInflater!!.inflate(R.layout.layout_super_market_left_one_right_two,parent, false))
            } else if (viewType == MODEL_STYLE_HORIZONTAL_SLIDE){
                ModelHorizontalSlideHolder(mLayoutInflater!!.inflate(R.layout.layout_super_market_horizontal_slide,parent,false), mContext)
            } else if (viewType == MODEL_STYLE_ONE_LINE_TWO_COLUMNS){
                ModelOneLineTwoColumnsHolder(mLayoutInflater!!.inflate(R.layout.layout_super_market_one_line_two_columns,parent,false))
            } else if (viewType == MODEL_STYLE_MARKET_GOODS){
                ModelMarketGoodsHolder(mLayoutInflater!!.inflate(R.layout.layout_super_market_goods,parent,false), mContext)
            } else if (viewType == MODEL_STYLE_BANNER_ONE){
                ModelBannerOneHolder(mLayoutInflater!!.inflate(R.layout.layout_super_market_banner_one,parent,false))
            }else {
                ModelCarouselHolder(mLayoutInflater!!.inflate(R.layout.layout_super_market_carousel, parent, false))
            }
        return holder
    }

    /**
     * Reads the style again for the position and casts the holder. The cast holds because
     * onCreateViewHolder built the holder for that same style.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val modelStyle = getItemViewType(position)
        if (modelStyle == MODEL_STYLE_CAROUSEL) {
            displayModelCarousel(holder as ModelCarouselHolder, position)
        } else if (modelStyle == MODEL_STYLE_CATEGORY) {
            displayModelCategory(holder as ModelCategoryHolder, position)
        } else if (modelStyle == MODEL_STYLE_ADVISE){
            displayModelAdvise(holder as ModelAdviseHolder, position)
        } else if (modelStyle == MODEL_STYLE_LEFT_ONE_RIGHT_TWO){
            displayModelLeftOneRightTwo(holder as ModelLeftOneRightTwoHolder, position)
        } else if (modelStyle == MODEL_STYLE_HORIZONTAL_SLIDE){
            displayModelHorizontalSlide(holder as ModelHorizontalSlideHolder, position)
        } else if (modelStyle == MODEL_STYLE_ONE_LINE_TWO_COLUMNS){
            displayModelOneLineTwoColumns(holder as ModelOneLineTwoColumnsHolder, position)
        } else if (modelStyle == MODEL_STYLE_MARKET_GOODS){
            displayModelMarketGoods(holder as ModelMarketGoodsHolder, position)
        } else if (modelStyle == MODEL_STYLE_BANNER_ONE){
            displayModelBannerOne(holder as ModelBannerOneHolder, position)
        }
    }

    override fun getItemCount(): Int {
        return superMarketModels.size
    }

    /**
     * Loads the single banner picture and opens its target on tap. The click listener captures the
     * model from this bind.
     */
    private fun displayModelBannerOne(modelBannerOneHolder: ModelBannerOneHolder, position: Int) {
        ImageUtil.loader(superMarketModels[position].bannerOne.pic).imageView(modelBannerOneHolder.ivAdvise).into(mContext)
        val bannerOne = superMarketModels[position].bannerOne
        modelBannerOneHolder.ivAdvise.setOnClickListener {
            IntentManager.goToIntent(mContext, bannerOne.type, bannerOne.id, bannerOne.title)
        }
    }

    /**
     * 轮播
     */
    private fun displayModelCarousel(modelLunBoHolder: ModelCarouselHolder, position: Int) {
        //设置轮播图片高度
        if(bannerInit) {
            // Cleared before any work, so later carousel binds skip everything until updateData
            // sets it again.
            bannerInit = false
            // After the first measured layout the height is already set, so the slides are applied
            // directly.
            if (firstInitLunbo) {
                setData(modelLunBoHolder, position)
            } else {
                // The row's width is unknown until layout, so the height is worked out in a
                // global-layout callback.
                modelLunBoHolder?.itemView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val w = modelLunBoHolder.itemView.width
                        // Layout passes with zero width are ignored, and the listener stays
                        // attached until a real width arrives.
                        if (w > 0) {
                            val params2 = modelLunBoHolder?.itemView?.layoutParams
                            // Keeps a 750 by 290 ratio: a row 1080 px wide gets 1080 * 290 / 750 =
                            // 417.6, truncated to 417 px.
                            params2?.height = (w * 290f / 750f).toInt()
                            modelLunBoHolder?.itemView?.requestLayout()
                            // Removed here so the layout pass that requestLayout triggers does not
                            // run this block a second time.
                            modelLunBoHolder?.itemView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            setData(modelLunBoHolder, position)
                            firstInitLunbo = true
                        }
                    }
                })
            }
        }
    }

    /**
     * Fills the carousel from the model's lunboList. More than one entry starts the auto-playing
     * Banner, exactly one shows a static image, and an empty list leaves both views as they were.
     */
    private fun SuperMarketMainAdapter.setData(modelLunBoHolder : ModelCarouselHolder, position: Int){
        // mBanner is taken again when it is not this holder's Banner; stopBanner clears it.
        if(mBanner == null || mBanner !== modelLunBoHolder.banner) {
            mBanner = modelLunBoHolder.banner
        }
        val lunboList = superMarketModels[position].lunboList
        val imagesUrl = mutableListOf<Any>()
        for(lunbo in lunboList){
            imagesUrl.add(lunbo.pic)
        }
        // Banner path: the picture urls go in as plain values and are drawn by the ImageLoader
        // below, with 4000 ms between slides.
        if (lunboList.size > 1) {
            mBanner?.setVisibility(View.VISIBLE)
            modelLunBoHolder.iv_banner.setVisibility(View.GONE)
            mBanner?.setBannerStyle(1)
            mBanner?.setIndicatorGravity(6)
            mBanner?.setDelayTime(4000)
            mBanner?.setImages(imagesUrl)
            mBanner?.setImageLoader(object :ImageLoader(){
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    ImageUtil.loader("$path").imageView(imageView).into(mContext)
                }
            })
            // The lambda's position is the banner page index. It lines up with lunboList because
            // imagesUrl was built in the same order.
            mBanner?.setOnBannerListener { position ->
                IntentManager.goToIntent(mContext,lunboList[position].type, lunboList[position].id, lunboList[position].title)
            }
            mBanner?.isAutoPlay(true)
            mBanner?.start()
        } else if(lunboList.size == 1){
            mBanner?.setVisibility(View.GONE)
            modelLunBoHolder.iv_banner.setVisibility(View.VISIBLE)
            ImageUtil.loader(lunboList[0].pic).imageView(modelLunBoHolder.iv_banner).into(mContext)
            modelLunBoHolder.iv_banner.setOnClickListener {
                IntentManager.goToIntent(mContext,lunboList[0].type, lunboList[0].id, lunboList[0].title)
            }
        }
    }

    /**
     * 分类栏
     */
    private fun displayModelCategory(modelCategoryHolder: ModelCategoryHolder, pos: Int) {
        // Sets the white background on every bind and hands the new tenBall list to the holder's
        // adapter.
        modelCategoryHolder.itemView.setBackgroundColor(Color.WHITE)
        modelCategoryHolder.adapter.updateData(superMarketModels[pos].tenBall)
        // Reads the tapped item from the holder's adapter at click time, so it follows whatever
        // data the latest bind gave that adapter.
        modelCategoryHolder.gvCategory.setOnItemClickListener { parent, view, position, id ->
            val tenBall = modelCategoryHolder.adapter.getItem(position)
            IntentManager.goToIntent(mContext,tenBall.type, tenBall.id, tenBall.title)
        }
    }

    /**
     * 建议
     */
    private fun displayModelAdvise(modelAdviseHolder: ModelAdviseHolder, position: Int) {
        val screenW = DensityUtil.getInstance().screenW
        // Fits the height to the picture's aspect ratio at full screen width.
        displayRatioImage(modelAdviseHolder.ivAdvise, superMarketModels[position].adBanner.pic, screenW)
        val banner = superMarketModels[position].adBanner
        modelAdviseHolder.ivAdvise.onClick {
            IntentManager.goToIntent(mContext,banner.type, banner.id, banner.title)
        }
    }

    /**
     * Loads the url twice. The first load fetches a bitmap only to read its size and set the view
     * height; the second draws into the view with a cross-fade.
     */
    private fun displayRatioImage(imageView : ImageView, url : String?, screenWidth : Int) {
        ratioImageUrls[imageView] = url
        ImageUtil.loader(url).asBitmap().target(object : SimpleTarget<Bitmap>(){
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The view may have been rebound to another url while this load was running.
                if (ratioImageUrls[imageView] != url) return
                val bitmapWidth = resource.width
                val bitmapHeight = resource.height
                // Integer math: a 1080 px screen and a 750 x 300 bitmap give 1080 * 300 / 750 =
                // 432 px.
                val currentHeight = (screenWidth * bitmapHeight) / bitmapWidth
                val paramsAdvise = imageView.layoutParams
                paramsAdvise.height = currentHeight
                imageView.requestLayout()
                // This load runs after the height is set, so the picture appears at the fitted
                // size.
                ImageUtil.loader(url).imageView(imageView).isCrossFade(true).into(mContext)
            }
        }).into(mContext)
    }

    /**
     * 模块A
     */
    private fun displayModelLeftOneRightTwo(modelLeftOneRightTwoHolder: ModelLeftOneRightTwoHolder, position: Int) {

        // The first entry uses plain TextViews; the second and third use ByteTextView.setByteText.
        val oneTwoBlock: IndexFixedResponse.OneTwoBlock = superMarketModels[position].oneTwoBlock
        modelLeftOneRightTwoHolder.tvMainTitle1.setText(oneTwoBlock.first.title)
        modelLeftOneRightTwoHolder.tvSubtitle1.setText(oneTwoBlock.first.subTitle)
        modelLeftOneRightTwoHolder.tvMainTitle2.setByteText(oneTwoBlock.second.title)
        modelLeftOneRightTwoHolder.tvSubtitle2.setByteText(oneTwoBlock.second.subTitle)
        modelLeftOneRightTwoHolder.tvMainTitle3.setByteText(oneTwoBlock.third.title)
        modelLeftOneRightTwoHolder.tvSubtitle3.setByteText(oneTwoBlock.third.subTitle)
        ImageUtil.loader(oneTwoBlock.first.pic).imageView(modelLeftOneRightTwoHolder.iv1).into(mContext)
        ImageUtil.loader(oneTwoBlock.second.pic).imageView(modelLeftOneRightTwoHolder.iv2).into(mContext)
        ImageUtil.loader(oneTwoBlock.third.pic).imageView(modelLeftOneRightTwoHolder.iv3).into(mContext)

        val gradientDrawable1 = GradientDrawable()//创建drawable
        // A color string that Color.parseColor rejects, including a missing one, falls back to the
        // fixed default.
        try {
            gradientDrawable1.setColor(Color.parseColor(oneTwoBlock.second.color))
        }catch (e : Exception){
            e.printStackTrace()
            gradientDrawable1.setColor(Color.parseColor("#C3A6E4"))
        }
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top-left and bottom-right corners are rounded, by 20 px.
        gradientDrawable1.cornerRadii = floatArrayOf(20f, 20f, 0f, 0f, 20f, 20f, 0f, 0f)
        modelLeftOneRightTwoHolder.tvSubtitle2.setBackground(gradientDrawable1)

        val gradientDrawable2 = GradientDrawable()//创建drawable
        try {
            gradientDrawable2.setColor(Color.parseColor(oneTwoBlock.third?.color))
        }catch (e : Exception) {
            e.printStackTrace()
            gradientDrawable2.setColor(Color.parseColor("#C3A6E4"))
        }
        gradientDrawable2.cornerRadii = floatArrayOf(20f, 20f, 0f, 0f, 20f, 20f, 0f, 0f)
        modelLeftOneRightTwoHolder.tvSubtitle3.setBackground(gradientDrawable2)

        // Each of the three areas opens its own entry. The listeners capture oneTwoBlock from this
        // bind.
        modelLeftOneRightTwoHolder.rlLeft1.setOnClickListener {
            IntentManager.goToIntent(mContext,oneTwoBlock.first.type, oneTwoBlock.first.id, oneTwoBlock.first.title)
        }

        modelLeftOneRightTwoHolder.rlRight1.setOnClickListener {
            IntentManager.goToIntent(mContext,oneTwoBlock.second.type, oneTwoBlock.second.id, oneTwoBlock.second.title)
        }

        modelLeftOneRightTwoHolder.rlRight2.setOnClickListener {
            IntentManager.goToIntent(mContext,oneTwoBlock.third.type, oneTwoBlock.third.id, oneTwoBlock.third.title)
        }
    }

    /**
     * 横滑不带标题模块/BANNER
     */
    private fun displayModelHorizontalSlide(modelHorizontalSlideHolder: ModelHorizontalSlideHolder, pos: Int) {
        modelHorizontalSlideHolder.itemView.setBackgroundColor(Color.WHITE)
        val horizontal: IndexVariableResponse.HorizontalItems = superMarketModels[pos].horizontalItems
        val screenW = DensityUtil.getInstance().screenW
        // displayRatioImage fits the header picture. The inner adapter keeps its own list and gets
        // the new items on each bind.
        displayRatioImage(modelHorizontalSlideHolder.ivHorSlide, horizontal.pic, screenW)
        modelHorizontalSlideHolder.adapter.updateData(horizontal.itemList)

        modelHorizontalSlideHolder.ivHorSlide.setOnClickListener {
            IntentManager.goToIntent(mContext,horizontal.type, horizontal.id, horizontal.title)
        }

        // Positions from the inner adapter index horizontal.itemList. Add-to-cart goes to the
        // outer listener, while a plain tap opens the item page by its itemId.
        modelHorizontalSlideHolder.adapter.setOnItemClickListener(object : SuperMarketHorSlideAdapter.Companion.OnItemClickListener{
            override fun addToCart(position: Int, startView : View?) {
                listener?.addToCart(horizontal.itemList[position].itemId, startView)
            }

            override fun onItemClick(position: Int) {
                IntentManager.goToIntent(mContext,
                    "item", horizontal.itemList[position].itemId,null)
            }
        })
    }

    /**
     * 一行两列
     */
    private fun displayModelOneLineTwoColumns(modelOneLineTwoColumnsHolder: ModelOneLineTwoColumnsHolder, position: Int){
        val bannerTwo = superMarketModels[position].bannerTwo
        ImageUtil.loader(bannerTwo.first.pic).imageView(modelOneLineTwoColumnsHolder.ivLeft).into(mContext)
        ImageUtil.loader(bannerTwo.second.pic).imageView(modelOneLineTwoColumnsHolder.ivRight).into(mContext)
        modelOneLineTwoColumnsHolder.ivLeft.setOnClickListener {
            IntentManager.goToIntent(mContext,bannerTwo.first.type,bannerTwo.first.id, bannerTwo.first.title)
        }

        modelOneLineTwoColumnsHolder.ivRight.setOnClickListener {
            IntentManager.goToIntent(mContext,bannerTwo.second.type,bannerTwo.second.id, bannerTwo.second.title)
        }
    }


    /**
     * 商品
     */
    private fun displayModelMarketGoods(modelMarketGoodsHolder: ModelMarketGoodsHolder, pos: Int){
        val itemsBlock = superMarketModels[pos].itemsBlock
        // Trims the model's own list in place to a multiple of 3 when it has more than 3 items: 7
        // becomes 6, 5 becomes 3, and 2 or 3 stay as they are. The change stays in the model, so
        // later binds find the list already trimmed.
        while (itemsBlock.itemList.size > 3 && itemsBlock.itemList.size % 3 != 0){//只保留3的整数倍的不足的已删除
            itemsBlock.itemList.removeAt(itemsBlock.itemList.size - 1)
        }
        modelMarketGoodsHolder.adapter.updateData(itemsBlock.itemList)
        // Reuses the slide adapter's listener type. Positions index the trimmed itemList, which
        // matches what the grid shows.
        modelMarketGoodsHolder.adapter.setOnItemClickListener(object : SuperMarketHorSlideAdapter.Companion.OnItemClickListener{
            override fun addToCart(position: Int, startView : View?) {
                listener?.addToCart(itemsBlock.itemList[position].itemId,startView)
            }

            override fun onItemClick(position: Int) {
                IntentManager.goToIntent(mContext,
                    "item", itemsBlock.itemList[position].itemId,null)
            }
        })
    }

    /**
     * Turns auto play off, stops it and releases the Banner, in that order, before dropping the
     * reference.
     */
    fun stopBanner(){
        mBanner?.isAutoPlay(false)
        mBanner?.stopAutoPlay()
        mBanner?.releaseBanner()
        mBanner = null
    }

    /**
     * Filters the given list in place, appends what is left to the current rows and redraws the
     * whole list.
     */
    fun addData(superMarketModels: MutableList<CustomSuperMarketModel>) {
        // Walks from the last index down to 0, so a removal never shifts an index still to be
        // visited. With 3 entries it checks 2, 1 and 0, and the post-decrement test ends the loop
        // after 0. An empty list skips the loop.
        var posRemove = superMarketModels.size - 1
        if (posRemove >= 0)
            do {
                val model = superMarketModels[posRemove]
                // Drops banner rows without a picture, goods rows without items, two-column rows
                // without a left picture, and slide rows that have neither a header picture nor
                // items.
                if (model.modelStyle == MODEL_STYLE_BANNER_ONE && TextUtils.isEmpty(model.bannerOne.pic)){
                    superMarketModels.removeAt(posRemove)
                } else if (model.modelStyle == MODEL_STYLE_MARKET_GOODS && model.itemsBlock.itemList.size == 0) {
                    superMarketModels.removeAt(posRemove)
                } else if (model.modelStyle == MODEL_STYLE_ONE_LINE_TWO_COLUMNS && TextUtils.isEmpty(model.bannerTwo.first.pic))
                    superMarketModels.removeAt(posRemove)
                else if (model.modelStyle == MODEL_STYLE_HORIZONTAL_SLIDE && TextUtils.isEmpty(model.horizontalItems.pic) && model.horizontalItems.itemList.size == 0)
                    superMarketModels.removeAt(posRemove)
            } while (posRemove-- != 0)
        // Appends rather than replaces, so calling this twice with the same rows shows them twice.
        this.superMarketModels.addAll(superMarketModels)
        notifyDataSetChanged()
    }

    /**
     * Filters backwards like addData, with different rules, and then makes the caller's list
     * object itself the adapter's rows.
     */
    fun updateData(superMarketModels: MutableList<CustomSuperMarketModel>) {
        var posRemove = superMarketModels.size - 1
        if (posRemove >= 0)
            do {
                val model = superMarketModels[posRemove]
                // Drops advise rows whose adBanner is not marked for display, and
                // left-one-right-two rows that have no first entry.
                if (model.modelStyle == MODEL_STYLE_ADVISE && !model.adBanner.isDisplay) {
                    superMarketModels.removeAt(posRemove)
                } else if (model.modelStyle == MODEL_STYLE_LEFT_ONE_RIGHT_TWO && model.oneTwoBlock.first == null) {
                    superMarketModels.removeAt(posRemove)
                }
            } while (posRemove-- != 0)
        this.superMarketModels = superMarketModels
        // Re-arms the carousel so its next bind applies the slides from the new data.
        bannerInit = true
        notifyDataSetChanged()
    }

    /**
     * Pads the items of a horizontal list: space1 on the outer edges of the first and last items,
     * space2 on the left of every other item, and no right gap between items.
     */
    class SuperMarketHorizontalItemDecoration(private val space1: Int, private val space2: Int) :RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager = parent.layoutManager as LinearLayoutManager
            val orientation = layoutManager.orientation
            // Vertical layouts leave outRect unchanged.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {//第一个
                    outRect.left = space1
                } else {
                    outRect.left = space2
                }
                // A single item is both first and last, so it gets space1 on both sides.
                if (position == parent.adapter!!.itemCount - 1) {//最后一个
                    outRect.right = space1
                } else {
                    outRect.right = 0
                }
            }
        }

    }
}
