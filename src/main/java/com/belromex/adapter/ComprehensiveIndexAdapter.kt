/*
 * Feeds a RecyclerView with a mixed page of rows, each a CustomComprehensiveIndexModel whose
 * modelStyle picks one of eight layouts. updateData replaces the rows and addData appends more;
 * each first drops rows of certain styles whose content is empty or short, then refreshes the
 * whole list. getItemViewType hands the style to RecyclerView, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder casts it back and calls that style's display method. Grid
 * rows wrap a nested RecyclerView with its own adapter: the display methods push the row's list
 * into that adapter and reset its click listener, and every tap ends in IntentManager.goToIntent.
 * Two item decorations draw divider lines over the nested grids.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.data.ComprehensiveIndexFixedResponse
import com.belromex.data.ComprehensiveIndexVariableResponse
import com.belromex.data.CustomComprehensiveIndexModel
import com.belromex.listener.OnRecyclerViewItemClickListener
import com.belromex.manager.IntentManager
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.belromex.view.CyclicViewPager

/**
 * mContext is used for inflation, image loading and every IntentManager call; besides it the
 * adapter keeps only the row list and the inflater.
 */
class ComprehensiveIndexAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 轮播图
     */
    private fun displayLunbo(holder: LunboHolder, position: Int) {
        // Hands the pager its pages, rebuilds the dots under it, wires dot highlighting to page
        // changes and then starts auto scroll. All four steps run on every bind, so a recycled
        // holder takes this row's pages and dots.
        val superMarketModels = superMarketModels[position]
        val models = superMarketModels.lunboList
        // At most the first 10 entries are shown: with 14 entries, pages and dots cover indices 0
        // to 9. subList is a view on the model's list, not a copy.
        val tempModels = if (models.size > 10) models.subList(0, 10) else models
        // The pager calls createChildView for each page index i of tempModels; each page loads
        // that entry's pic and, on tap, opens the entry's type, id and title.
        holder.vpLunbo.setCyclicModels(false, tempModels, object : CyclicViewPager.OnCreateViewListener<ComprehensiveIndexFixedResponse.Lunbo> {
            override fun createChildView(tList: MutableList<ComprehensiveIndexFixedResponse.Lunbo>, i: Int, mLayoutInflater: LayoutInflater): View {
                val view = mLayoutInflater.inflate(R.layout.item_comprehensive_index_lunbo_item, null)
                val ivImage = view.findViewById<ImageView>(R.id.ivCarousel)
                ImageUtil.loader(tList[i].pic).imageView(ivImage).into(mContext)
                ivImage.setOnClickListener { IntentManager.goToIntent(mContext, tList[i].type, tList[i].id, tList[i].title) }
                return ivImage
            }
        })
        //indicator
        setIndicator(holder.lyLunbo, tempModels.size)
        //addListener
        holder.vpLunbo.setCyclicPageChangeListener(object : CyclicViewPager.OnCyclicPageChangeListener {
            // The position is reduced modulo the page count, so positions past the last page still
            // map to a dot: with 4 pages, position 5 lights dot 1 and greys dots 0, 2 and 3.
            override fun onPageSelected(position: Int) {
                // highlight the indicator of the current page
                for (index in tempModels.indices) {
                    (holder.lyLunbo.getChildAt(index) as ImageView).setImageResource(
                            if (index == position % tempModels.size) R.drawable.comprehensive_index_lunbo_indicator_selected
                            else R.drawable.comprehensive_index_lunbo_indicator_unselected)
                }
            }
        })
        // Auto scroll starts only after the listener is set, so the first automatic page change
        // already updates the dots.
        holder.vpLunbo.startAutoScroll()
    }

    /**
     * Removes the old dots first, so a recycled holder does not keep the previous row's count.
     * Every dot after the first gets a left margin of getRateWidth(13), so 3 dots have two gaps.
     * Dot 0 is then lit and stays lit until the first page change arrives.
     */
    private fun setIndicator(lyIndicator: LinearLayout, size: Int) {
        lyIndicator.removeAllViews()
        for (i in 0 until size) {
            val imageView = ImageView(mContext)
            imageView.setImageResource(R.drawable.comprehensive_index_lunbo_indicator_unselected)
            if (i > 0) {
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(DensityUtil.getInstance().getRateWidth(13), 0, 0, 0)
                lyIndicator.addView(imageView, layoutParams)
            } else {
                lyIndicator.addView(imageView)
            }
        }
        (lyIndicator.getChildAt(0) as ImageView).setImageResource(R.drawable.comprehensive_index_lunbo_indicator_selected)
    }

    /**
     * 分类
     */
    private fun displayFenlei(holder: FenleiHolder, position: Int) {
        // The row's list goes into the nested adapter before anything else, because the column
        // count below is read back from that adapter's itemCount.
        val superMarketModels = superMarketModels[position]
        val models = superMarketModels.fenleiList
        holder.adapter.updateData(models)
        // The column count comes from the inner adapter's item count once this row's models are
        // set (it trims them to 10, 8 or 6), and the checks run in order. For example, 6 items
        // match the multiple-of-3 case and get 3 columns, 8 items gets 4, and 5 or 10 items get 5.
        // Any other count also gets 5 columns, but the padding is left as it was.
        val columnCount: Int = if (holder.adapter.itemCount % 3 == 0) {
            DensityUtil.getInstance().setViewPaddingDesire(holder.rvFenlei, 32, 26, 32, 26)
            3

        } else if (holder.adapter.itemCount % 4 == 0) {
            DensityUtil.getInstance().setViewPaddingDesire(holder.rvFenlei, 30, 26, 30, 26)
            4
        } else if (holder.adapter.itemCount == 5) {
            DensityUtil.getInstance().setViewPaddingDesire(holder.rvFenlei, 25, 24, 25, 24)
            5
        } else if (holder.adapter.itemCount == 10) {
            DensityUtil.getInstance().setViewPaddingDesire(holder.rvFenlei, 25, 26, 25, 26)
            5
        } else {
            5
        }
        // FenleiHolder created this manager with 5 spans. Setting spanCount on every bind makes a
        // recycled holder take the count of the row it now shows.
        val gridLayoutManager = holder.rvFenlei.layoutManager as GridLayoutManager
        gridLayoutManager.spanCount = columnCount
        // The listener is replaced on each bind, so taps on a recycled holder index this row's
        // fenleiList and not the list of the row it showed before.
        holder.adapter.listener = object : OnRecyclerViewItemClickListener {
            override fun onItemClick(i: Int) {
                IntentManager.goToIntent(mContext, models[i].type, models[i].id, models[i].title)
            }
        }
    }

    /**
     * Fills four fixed tiles from yisan.first to yisan.fourth with titles, images and title
     * colours; only the first two tiles get subtitles. The first tile's colour also paints the
     * background of ivLeftGo.
     */
    private fun displayYisan(holder: YisanHolder, position: Int) {
        val data = superMarketModels[position]
        val yisan = data.yisan

        holder.tvLeftTitle.text = yisan.first.title
        holder.tvLeftSubtitle.text = yisan.first.subTitle
        ImageUtil.loader(yisan.first.pic).imageView(holder.ivLeft).into(mContext)
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so each of
        // the four tiles needs a colour string such as "#RRGGBB".
        val leftColor = Color.parseColor(yisan.first.color)
        holder.tvLeftTitle.setTextColor(leftColor)
        holder.ivLeftGo.setBackgroundColor(leftColor)

        holder.tvRightTitle1.text = yisan.second.title
        holder.tvRightSubtitle1.text = yisan.second.subTitle
        ImageUtil.loader(yisan.second.pic).imageView(holder.ivRight1).into(mContext)
        holder.tvRightTitle1.setTextColor(Color.parseColor(yisan.second.color))

        holder.tvRightTitle2.text = yisan.third.title
        ImageUtil.loader(yisan.third.pic).imageView(holder.ivRight2).into(mContext)
        holder.tvRightTitle2.setTextColor(Color.parseColor(yisan.third.color))

        holder.tvRightTitle3.text = yisan.fourth.title
        ImageUtil.loader(yisan.fourth.pic).imageView(holder.ivRight3).into(mContext)
        holder.tvRightTitle3.setTextColor(Color.parseColor(yisan.fourth.color))

        // Each tile opens its own entry's type, id and title. The four listeners are set on every
        // bind, replacing those of the row the holder showed before.
        holder.rlLeftBlock.setOnClickListener {
            IntentManager.goToIntent(mContext, yisan.first.type, yisan.first.id, yisan.first.title)
        }
        holder.rlRightTopBlock.setOnClickListener {
            IntentManager.goToIntent(mContext, yisan.second.type, yisan.second.id, yisan.second.title)
        }
        holder.rlRightBottomLeftBlock.setOnClickListener {
            IntentManager.goToIntent(mContext, yisan.third.type, yisan.third.id, yisan.third.title)
        }
        holder.rlRightBottomRightBlock.setOnClickListener {
            IntentManager.goToIntent(mContext, yisan.fourth.type, yisan.fourth.id, yisan.fourth.title)
        }
    }

    /**
     * 广告位
     */
    private fun displayBanner(holder: BannerHolder, position: Int) {
        val data = superMarketModels[position]
        val banner = data.banner
        // Scales the banner's height to getScreenW() while keeping the image's aspect ratio,
        // multiplying before dividing: with a screen width of 1080 and a banner 750 wide and 300
        // high, the height is 1080 * 300 / 750 = 432.
        DensityUtil.getInstance().setViewHeight2(holder.ivBanner, DensityUtil.getInstance().getScreenW() * banner.height / banner.width)
        ImageUtil.loader(banner.pic).imageView(holder.ivBanner).into(mContext)
        holder.ivBanner.setOnClickListener { IntentManager.goToIntent(mContext, banner.type, banner.id, banner.title) }
    }

    /**
     * 品牌列表
     */
    private fun displayPinpaiList(holder: PinpaiListHolder, position: Int) {
        val data = superMarketModels[position]
        val pinpaiList = data.pinpaiList
        // The heading wraps the list title in dashes, so a title "Shoes" shows as "- Shoes -"; the
        // three- and two-item rows below do the same.
        holder.tvPinpaiName.text = "- ${pinpaiList.title} -"
        holder.adapter.updateData(pinpaiList.pinpai)
        // Rebuilt on each bind, so a tap at position i opens pinpai[i] of the row bound last.
        holder.adapter.listener = object : OnRecyclerViewItemClickListener {
            override fun onItemClick(i: Int) {
                IntentManager.goToIntent(mContext, pinpaiList.pinpai[i].type, pinpaiList.pinpai[i].id, pinpaiList.pinpai[i].title)
            }
        }
    }

    /**
     * 三个item的列表
     */
    private fun displayThreeItemList(holder: ThreeItemListHolder, position: Int) {
        // Has two kinds of click target. The header image opens the list's own type, id and title.
        // A grid tap opens the tapped entry with the fixed type "item" and that entry's itemId and
        // itemTitle.
        val data = superMarketModels[position]
        val threeItemList = data.threeItemList
        holder.tvThreeItemName.text = "- ${threeItemList.title} -"
        ImageUtil.loader(threeItemList.pic).imageView(holder.ivThreeItem).into(mContext)
        holder.adapter.updateData(threeItemList.itemList)

        holder.ivThreeItem.setOnClickListener {
            IntentManager.goToIntent(mContext, threeItemList.type, threeItemList.id, threeItemList.title)
        }
        holder.adapter.listener = object : OnRecyclerViewItemClickListener {
            override fun onItemClick(i: Int) {
                IntentManager.goToIntent(mContext, "item", threeItemList.itemList[i].itemId, threeItemList.itemList[i].itemTitle)
            }
        }
    }

    /**
     * Binds like displayThreeItemList but uses ComprehensiveThreeItemWithCountryAdapter. A grid
     * tap passes the tapped entry's itemId together with threeItemListWithCountry.title.
     */
    private fun displayThreeItemListWithCountry(holder: ThreeItemListWithCountryHolder, position: Int) {
        val data = superMarketModels[position]
        val threeItemListWithCountry = data.threeItemListWithCountry
        holder.tvThreeItemName.text = "- ${threeItemListWithCountry.title} -"
        ImageUtil.loader(threeItemListWithCountry.pic).imageView(holder.ivThreeItem).into(mContext)
        holder.adapter.updateData(threeItemListWithCountry.itemList)

        holder.ivThreeItem.setOnClickListener {
            IntentManager.goToIntent(mContext, threeItemListWithCountry.type, threeItemListWithCountry.id, threeItemListWithCountry.title)
        }
        holder.adapter.listener = object : OnRecyclerViewItemClickListener {
            override fun onItemClick(i: Int) {
                IntentManager.goToIntent(mContext, "item", threeItemListWithCountry.itemList[i].itemId, threeItemListWithCountry.title)
            }
        }
    }

    /**
     * 两个item的列表
     */
    private fun displayTwoItemList(holder: TwoItemListHolder, position: Int) {
        // Has no header image. A grid tap opens the tapped entry as type "item" with its itemId
        // and itemTitle.
        val data = superMarketModels[position]
        val twoItemList = data.twoItemList
        holder.tvTwoItemName.text = "- ${twoItemList.title} -"
        holder.adapter.updateData(twoItemList.itemList)
        holder.adapter.listener = object : OnRecyclerViewItemClickListener {
            override fun onItemClick(i: Int) {
                IntentManager.goToIntent(mContext, "item", twoItemList.itemList[i].itemId, twoItemList.itemList[i].itemTitle)
            }
        }
    }

    /**
     * Holds the rows in display order; getItemCount, getItemViewType and every display method read
     * it by adapter position. updateData stores the caller's list itself, so later addData appends
     * go into that same list object.
     */
    private var superMarketModels: MutableList<CustomComprehensiveIndexModel> = ArrayList()
    /**
     * Every branch of onCreateViewHolder dereferences it with !!, so it must stay non-null while
     * the adapter is in use.
     */
    var mLayoutInflater: LayoutInflater? = LayoutInflater.from(mContext)

    /**
     * Filters the given list in place before storing it. It removes LUNBO rows with an empty
     * lunboList, YISAN rows whose first tile is null and FENLEI rows with fewer than 3 entries;
     * other styles pass untouched. The walk runs from the last index down, so a removal never
     * shifts an index still to be visited: for [A, B, C] with B dropped, i runs 2, 1, 0 and C
     * moves only after it was checked. An empty list skips the loop and leaves the page with no
     * rows.
     */
    fun updateData(superMarketModels: MutableList<CustomComprehensiveIndexModel>) {
        var i = superMarketModels.size - 1
        while (i >= 0) {
            val data = superMarketModels[i]
            if (data.modelStyle == MODEL_STYLE_LUNBO && data.lunboList.isEmpty()) {
                superMarketModels.removeAt(i)
            } else if (data.modelStyle == MODEL_STYLE_YISAN && data.yisan.first == null) {
                superMarketModels.removeAt(i)
            } else if (data.modelStyle == MODEL_STYLE_FENLEI && data.fenleiList.size < 3) {
                superMarketModels.removeAt(i)
            }
            // The loop ends by break once index 0 has been checked.
            if (i != 0) {
                i--
            } else {
                break
            }
        }
        this.superMarketModels = superMarketModels
        // The old and new lists are not compared, so every row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Uses the same backward in-place filter as updateData, but for other styles. It removes
     * BANNER rows whose pic is null or empty and PINPAI_LIST, THREE_ITEM_LIST and TWO_ITEM_LIST
     * rows with no entries. All other styles, THREE_ITEM_LIST_WITH_COUNTRY included, are kept as
     * given. The remaining rows are appended after the current ones, and the whole list, old rows
     * included, is rebound.
     */
    fun addData(superMarketModels: MutableList<CustomComprehensiveIndexModel>) {
        var i = superMarketModels.size - 1
        while (i >= 0) {
            val data = superMarketModels[i]
            if (data.modelStyle == MODEL_STYLE_BANNER && TextUtils.isEmpty(data.banner.pic)) {
                superMarketModels.removeAt(i)
            } else if (data.modelStyle == MODEL_STYLE_PINPAI_LIST && data.pinpaiList.pinpai.size == 0) {
                superMarketModels.removeAt(i)
            } else if (data.modelStyle == MODEL_STYLE_THREE_ITEM_LIST && data.threeItemList.itemList.size == 0) {
                superMarketModels.removeAt(i)
            } else if (data.modelStyle == MODEL_STYLE_TWO_ITEM_LIST && data.twoItemList.itemList.size == 0) {
                superMarketModels.removeAt(i)
            }
            if (i != 0) {
                i--
            } else {
                break
            }
        }
        this.superMarketModels.addAll(superMarketModels)
        notifyDataSetChanged()
    }

    /**
     * Maps each style constant to its layout and holder. Grid holders create their nested adapter
     * and layout manager once here, so binding only swaps data. An unknown style falls to the
     * TWO_ITEM_LIST layout and holder, which onBindViewHolder then leaves unbound because none of
     * its branches match.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        holder = when (viewType) {
            MODEL_STYLE_LUNBO -> {
                val view = mLayoutInflater!!.inflate(R.layout.item_comprehensive_index_lunbo, parent, false)
                LunboHolder(view)
            }
            MODEL_STYLE_FENLEI -> {
                val view = mLayoutInflater!!.inflate(R.layout.item_comprehensive_index_fenlei, parent, false)
                FenleiHolder(view, mContext)
            }
            MODEL_STYLE_YISAN -> {
                val view = mLayoutInflater!!.inflate(R.layout.item_comprehensive_index_yisan, parent, false)
                YisanHolder(view)
            }
            MODEL_STYLE_BANNER -> {
                val view = mLayoutInflater!!.inflate(R.layout.item_comprehensive_index_banner, parent, false)
                BannerHolder(view, mContext)
            }
            MODEL_STYLE_PINPAI_LIST -> {
                val view = mLayoutInflater!!.inflate(R.layout.item_comprehensive_index_pinpai_list, parent, false)
                PinpaiListHolder(view, mContext)
            }
            MODEL_STYLE_THREE_ITEM_LIST -> {
                val view = mLayoutInflater!!.inflate(R.layout.item_comprehensive_index_three_item_list, parent, false)
                ThreeItemListHolder(view, mContext)
            }
            MODEL_STYLE_THREE_ITEM_LIST_WITH_COUNTRY -> {
                val view = mLayoutInflater!!.inflate(R.layout.item_comprehensive_index_three_item_list_with_country, parent, false)
                ThreeItemListWithCountryHolder(view, mContext)
            }
            MODEL_STYLE_TWO_ITEM_LIST -> {
                val view = mLayoutInflater!!.inflate(R.layout.item_comprehensive_index_two_item_list, parent, false)
                TwoItemListHolder(view, mContext)
            }
            else -> {
                val view = mLayoutInflater!!.inflate(R.layout.item_comprehensive_index_two_item_list, parent, false)
                TwoItemListHolder(view, mContext)
            }
        }
        return holder
    }

    /**
     * 获取类型
     */
    override fun getItemViewType(position: Int): Int {
        // The model's modelStyle is the view type, so RecyclerView recycles a holder only into
        // rows of the same style. That is what keeps the casts in onBindViewHolder in line with
        // the holders onCreateViewHolder built.
        val data = superMarketModels[position]
        return data.modelStyle
    }

    override fun getItemCount(): Int {
        return superMarketModels.size
    }

    /**
     * Reads the style for the position again and casts the holder to the class onCreateViewHolder
     * made for that style; each display method then reads its row from superMarketModels by the
     * same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //绑定数据
        val itemViewType = getItemViewType(position)
        if (itemViewType == MODEL_STYLE_LUNBO) {
            displayLunbo(holder as LunboHolder, position)
        } else if (itemViewType == MODEL_STYLE_FENLEI) {
            displayFenlei(holder as FenleiHolder, position)
        } else if (itemViewType == MODEL_STYLE_YISAN) {
            displayYisan(holder as YisanHolder, position)
        } else if (itemViewType == MODEL_STYLE_BANNER) {
            displayBanner(holder as BannerHolder, position)
        } else if (itemViewType == MODEL_STYLE_PINPAI_LIST) {
            displayPinpaiList(holder as PinpaiListHolder, position)
        } else if (itemViewType == MODEL_STYLE_THREE_ITEM_LIST) {
            displayThreeItemList(holder as ThreeItemListHolder, position)
        } else if (itemViewType == MODEL_STYLE_THREE_ITEM_LIST_WITH_COUNTRY) {
            displayThreeItemListWithCountry(holder as ThreeItemListWithCountryHolder, position)
        } else if (itemViewType == MODEL_STYLE_TWO_ITEM_LIST) {
            displayTwoItemList(holder as TwoItemListHolder, position)
        }

    }

    /**
     * Style numbers arrive in each model's modelStyle and are compared by value. Each must stay
     * distinct because it doubles as the RecyclerView view type.
     */
    companion object {
        val MODEL_STYLE_LUNBO = 1  //轮播
        val MODEL_STYLE_FENLEI = 2  //分类
        val MODEL_STYLE_YISAN = 3  //图片
        val MODEL_STYLE_BANNER = 4  //广告位
        val MODEL_STYLE_PINPAI_LIST = 5  //品牌列表
        val MODEL_STYLE_THREE_ITEM_LIST = 6  //三个item的列表
        val MODEL_STYLE_THREE_ITEM_LIST_WITH_COUNTRY = 7  //三个item的列表
        val MODEL_STYLE_TWO_ITEM_LIST = 8  //两个item的列表

        /**
         * 轮播
         */
        internal class LunboHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The pager is typed to ComprehensiveIndexFixedResponse.Lunbo entries. lyLunbo holds
             * one dot ImageView per page, rebuilt by setIndicator on each bind.
             */
            val vpLunbo: CyclicViewPager<ComprehensiveIndexFixedResponse.Lunbo> = itemView.findViewById(R.id.vpLunbo)
            val lyLunbo: LinearLayout = itemView.findViewById(R.id.lyLunbo)

        }

        /**
         * 分类holder
         */
        internal class FenleiHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            val rvFenlei: RecyclerView = itemView.findViewById(R.id.rvFenlei)
            val adapter = ComprehensiveFenleiAdapter(mContext)

            /**
             * The grid starts with 5 columns, which displayFenlei overwrites on every bind. The
             * adapter lives as long as the holder and only receives new data.
             */
            init {
                rvFenlei.layoutManager = GridLayoutManager(mContext, 5)
                rvFenlei.addItemDecoration(object : RecyclerView.ItemDecoration() {
                })
                rvFenlei.adapter = adapter
            }

        }

        /**
         * Holds the views of the four tiles. The left block has a title, subtitle, image and
         * ivLeftGo; the right-top block has a subtitle; the two bottom blocks have only a title
         * and image. The four RelativeLayouts are the click areas.
         */
        internal class YisanHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvLeftTitle: TextView = itemView.findViewById(R.id.tvLeftTitle)
            val tvLeftSubtitle: TextView = itemView.findViewById(R.id.tvLeftSubtitle)
            val ivLeftGo: ImageView = itemView.findViewById(R.id.ivLeftGo)
            val ivLeft: ImageView = itemView.findViewById(R.id.ivLeft)
            val tvRightTitle1: TextView = itemView.findViewById(R.id.tvRightTitle1)
            val tvRightSubtitle1: TextView = itemView.findViewById(R.id.tvRightSubtitle1)
            val ivRight1: ImageView = itemView.findViewById(R.id.ivRight1)
            val tvRightTitle2: TextView = itemView.findViewById(R.id.tvRightTitle2)
            val ivRight2: ImageView = itemView.findViewById(R.id.ivRight2)
            val tvRightTitle3: TextView = itemView.findViewById(R.id.tvRightTitle3)
            val ivRight3: ImageView = itemView.findViewById(R.id.ivRight3)
            val rlLeftBlock: RelativeLayout = itemView.findViewById(R.id.rlLeftBlock)
            val rlRightTopBlock: RelativeLayout = itemView.findViewById(R.id.rlRightTopBlock)
            val rlRightBottomLeftBlock: RelativeLayout = itemView.findViewById(R.id.rlRightBottomLeftBlock)
            val rlRightBottomRightBlock: RelativeLayout = itemView.findViewById(R.id.rlRightBottomRightBlock)
        }

        internal class BannerHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            /**
             * displayBanner sets this view's height on each bind before loading the image.
             */
            val ivBanner: ImageView = itemView.findViewById(R.id.ivBanner)
        }

        internal class PinpaiListHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            val tvPinpaiName: TextView = itemView.findViewById(R.id.tvPinpaiName)
            val rvPinpai: RecyclerView = itemView.findViewById(R.id.rvPinpai)
            val adapter = ComprehensivePinpaiAdapter(mContext)

            init {
                // Two-column grid. PinpaiItemDecoration takes the child index modulo 2, so the two
                // counts must stay in step.
                rvPinpai.layoutManager = GridLayoutManager(mContext, 2)
                rvPinpai.addItemDecoration(PinpaiItemDecoration())
                rvPinpai.adapter = adapter
            }
        }

        internal class ThreeItemListHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            val tvThreeItemName = itemView.findViewById<TextView>(R.id.tvThreeItemName)
            val ivThreeItem = itemView.findViewById<ImageView>(R.id.ivThreeItem)
            val rvThreeItem = itemView.findViewById<RecyclerView>(R.id.rvThreeItem)
            val adapter = ComprehensiveThreeItemAdapter(mContext)

            init {
                // ThreeItemDecoration takes the child index modulo 3, so this span count of 3 and
                // that decoration must change together.
                rvThreeItem.layoutManager = GridLayoutManager(mContext, 3)
                rvThreeItem.addItemDecoration(ThreeItemDecoration())
                rvThreeItem.adapter = adapter
            }
        }

        internal class ThreeItemListWithCountryHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            val tvThreeItemName = itemView.findViewById<TextView>(R.id.tvThreeItemName)
            val ivThreeItem = itemView.findViewById<ImageView>(R.id.ivThreeItem)
            val rvThreeItem = itemView.findViewById<RecyclerView>(R.id.rvThreeItem)
            val adapter = ComprehensiveThreeItemWithCountryAdapter(mContext)

            init {
                // Set up the same way as ThreeItemListHolder; only the nested adapter class
                // differs.
                rvThreeItem.layoutManager = GridLayoutManager(mContext, 3)
                rvThreeItem.addItemDecoration(ThreeItemDecoration())
                rvThreeItem.adapter = adapter
            }
        }

        internal class TwoItemListHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {
            val tvTwoItemName = itemView.findViewById<TextView>(R.id.tvTwoItemName)
            val rvTwoItem = itemView.findViewById<RecyclerView>(R.id.rvTwoItem)
            val adapter = ComprehensiveTwoItemAdapter(mContext)

            init {
                // Reuses PinpaiItemDecoration because this grid also has 2 columns.
                rvTwoItem.layoutManager = GridLayoutManager(mContext, 2)
                rvTwoItem.addItemDecoration(PinpaiItemDecoration())
                rvTwoItem.adapter = adapter
            }
        }
    }

    /**
     * Draws thin lines over a 3-column grid after its children are drawn. The column comes from
     * the child's index among the laid-out children, i % 3, which matches the grid column only
     * while the first laid-out child sits in column 0.
     */
    internal class ThreeItemDecoration : RecyclerView.ItemDecoration() {
        val mPaint: Paint = Paint()
        /**
         * Line thickness in pixels for 0.5 dp. Each line is a filled rectangle this thick,
         * reaching half of it to each side of a child's edge.
         */
        val lineHeight = DensityUtil.getInstance().dip2px(0.5f)

        init {
            mPaint.color = Color.parseColor("#F2F2F2")
            mPaint.strokeWidth = lineHeight.toFloat()
            mPaint.isAntiAlias = true
        }

        /**
         * Traced with 6 children in 3 columns: children 0, 1, 3 and 4 get a vertical line on their
         * right edge, and the last column gets none. Children 3, 4 and 5 get a horizontal line
         * along their top, and the first row gets none.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val view = parent.getChildAt(i)
                val columnIndex = i % 3
                //绘制分割线
                if (columnIndex == 0 || columnIndex == 1) {
                    val startX: Float = view.right - lineHeight / 2f
                    val startY: Float = view.top.toFloat()
                    val stopX: Float = view.right + lineHeight / 2f
                    val stopY: Float = view.bottom.toFloat()
                    c.drawRect(startX, startY, stopX, stopY, mPaint)
                }
                when (i) {
                    0, 1, 2 -> {
                    }
                    else -> {
                        //横向分割线
                        if (i != 0 && i != 1 && i != 2) {
                            // Each horizontal line starts at the parent's left padding, not at the
                            // child's left edge, and ends at the child's right edge. Lines of one
                            // row therefore overlap, and the row's last child's line spans the
                            // full width.
                            val startX1: Float = parent.paddingLeft.toFloat()
                            val startY1: Float = view.top - lineHeight / 2f
                            val stopX1: Float = view.right.toFloat()
                            val stopY1: Float = view.top + lineHeight / 2f
                            c.drawRect(startX1, startY1, stopX1, stopY1, mPaint)
                        }
                    }
                }
            }
        }
    }

    /**
     * 品牌
     */
    internal class PinpaiItemDecoration : RecyclerView.ItemDecoration() {
        val mPaint: Paint = Paint()
        val lineHeight = DensityUtil.getInstance().dip2px(0.5f)

        init {
            mPaint.color = Color.parseColor("#F2F2F2")
            mPaint.strokeWidth = lineHeight.toFloat()
            mPaint.isAntiAlias = true
        }

        /**
         * Two-column counterpart of ThreeItemDecoration: even-indexed children, the left column,
         * get a vertical line on their right edge, and every child from index 2 on gets a
         * horizontal line along its top. With 5 children, 0, 2 and 4 get vertical lines and 2, 3
         * and 4 horizontal ones.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val view = parent.getChildAt(i)
                //绘制分割线
                if (i % 2 == 0) {
                    val startX: Float = view.right - lineHeight / 2f
                    val startY: Float = view.top.toFloat()
                    val stopX: Float = view.right + lineHeight / 2f
                    val stopY: Float = view.bottom.toFloat()
                    c.drawRect(startX, startY, stopX, stopY, mPaint)
                }
                when (i) {
                    0, 1 -> {
                    }
                    else -> {
                        // As in ThreeItemDecoration, the line runs from the parent's left padding
                        // to this child's right edge.
                        val startX1: Float = parent.paddingLeft.toFloat()
                        val startY1: Float = view.top - lineHeight / 2f
                        val stopX1: Float = view.right.toFloat()
                        val stopY1: Float = view.top + lineHeight / 2f
                        c.drawRect(startX1, startY1, stopX1, stopY1, mPaint)
                    }
                }
            }
        }
    }
}
