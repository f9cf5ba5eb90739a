/*
 * Renders a store mall page as up to two sections: a banner row (type 1), and a row that holds a
 * nested vertical list of stores (type 2) or a placeholder when there are no stores. upData builds
 * the list of WelcomeMallCustomData sections, either rebuilding it or appending stores to the
 * existing type 2 section on load-more. onCreateViewHolder and onBindViewHolder both branch on
 * each section's type field. The banner holder stores its Banner in the adapter-level banner
 * field, and stopBanner releases it and clears that field.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import com.belromex.R
import com.belromex.bean.WelcomeMallChangeVersionInfo
import com.belromex.bean.WelcomeMallCustomData
import com.belromex.manager.IntentManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

class WelcomeMallChangeVersionAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val mInflater = LayoutInflater.from(mContext)
    var datas : MutableList<WelcomeMallCustomData> = mutableListOf()

    /**
     * Set when a banner holder is created and cleared by stopBanner, so it refers only to the
     * Banner of the most recently created banner holder, or is null.
     */
    private var banner : Banner? = null

    override fun getItemCount() = datas.size

    /**
     * The type of each section entry is the view type, so the values 0, 1 and 2 must match the
     * branches in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return datas.get(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)){
            // Type 0 inflates a static empty layout, so there is nothing to bind.
            0-> {
            }
            1-> {
                val viewholder = holder as WelcomeMallChangeVersionLunBoHolder
                viewholder.bindData(datas.get(position).lunBoItems)
            }
            2-> {
                val viewholder = holder as WelcomeMallChangeVersionListHolder
                viewholder.bindData(datas.get(position).pageListBeanList)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder : RecyclerView.ViewHolder? = null
        when (viewType){
            0->{
                val itemView = mInflater.inflate(R.layout.mall_doods_list_empty, parent, false)
                holder = EmptyHolder(itemView)
            }
            1->{
                val itemView = mInflater.inflate(R.layout.welcome_mall_change_version_lunbo, parent, false)
                holder = WelcomeMallChangeVersionLunBoHolder(itemView)
            }
            2->{
                val itemView = mInflater.inflate(R.layout.welcome_mall_change_version_list, parent, false)
                holder = WelcomeMallChangeVersionListHolder(itemView)
            }
        }

        // Any view type other than 0, 1 or 2 leaves holder null, and this line then throws a
        // NullPointerException.
        return holder!!
    }

    inner class EmptyHolder(itemView: View): BaseViewHolder<ArrayList<WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean>>(itemView) {
        override fun bindData(data: ArrayList<WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean>?) {
        }
    }

    inner class WelcomeMallChangeVersionLunBoHolder(itemView: View): BaseViewHolder<List<WelcomeMallChangeVersionInfo.LunBoBean.LunBoItem>>(itemView) {

        init {
            // Each new banner holder overwrites the shared field, so stopBanner acts only on the
            // latest banner.
            banner = itemView.findViewById(R.id.banner)
        }

        override fun bindData(data: List<WelcomeMallChangeVersionInfo.LunBoBean.LunBoItem>?) {
            // The elvis binds before the comparison, so a null or empty list skips setup and
            // leaves the banner as it was.
            if (data?.size?: 0 > 0) {
                val list = mutableListOf<String>()
                val items = mutableListOf<WelcomeMallChangeVersionInfo.LunBoBean.LunBoItem>()

                // Items with a null pic are dropped from both lists together, so banner page n
                // matches items[n]; for pics [a, null, c], list is [a, c] and clicking page 1
                // opens the third item.
                data?.forEach {
                    val imageUrl = it.pic
                    if (imageUrl != null) {
                        list.add(imageUrl)
                        items.add(it)
                    }
                }

                banner?.isAutoPlay(false)
                banner?.setIndicatorGravity(6)
                banner?.setImages(list)
                banner?.setDelayTime(4000)
                // Each page image is loaded by ImageUtil from one of the URL strings in list.
                banner?.setImageLoader(object : ImageLoader() {
                    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                        ImageUtil.loader(path.toString())
                                .imageView(imageView)
                                .into(mContext)
                    }
                })
                banner?.start()
                // The click position is used as an index into the items shown in the banner to
                // pick the item that is opened.
                banner?.setOnBannerListener { position ->
                    val item: WelcomeMallChangeVersionInfo.LunBoBean.LunBoItem = items.get(position)
                    // The item's type, id and title are passed to IntentManager to choose and open
                    // the destination.
                    IntentManager.goToIntent(mContext, item.type, item.id, item.title)
                }
            }
        }
    }

    inner class WelcomeMallChangeVersionListHolder(itemView: View): BaseViewHolder<List<WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean>>(itemView) {
        val recycleView = itemView.findViewById<RecyclerView>(R.id.recycleView)
        val itemAdapter = WelcomeMallChangeVersionListItemAdapter(mContext)

        /**
         * The layout manager, divider decoration and item adapter are set once per holder, and
         * bindData only replaces the item adapter's data.
         */
        init {
            recycleView?.layoutManager = LinearLayoutManager(mContext)
            recycleView?.addItemDecoration(MyDecoration(mContext))
            recycleView?.adapter = itemAdapter
        }


        override fun bindData(data: List<WelcomeMallChangeVersionInfo.StorePageBean.StorePageListBean>?) {
            // Throws if the section's pageListBeanList is null; it passes the same list object
            // that load-more appends to.
            itemAdapter.upData(data!!)
        }
    }

    /**
     * Once banner is null, bindData on an existing banner holder does nothing, because every
     * banner call is a safe call; this lasts until a new banner holder is created.
     */
    fun stopBanner() {
        banner?.isAutoPlay(false)
        banner?.stopAutoPlay()
        banner?.releaseBanner()
        banner = null
    }

    /**
     * With isLoadMore, new stores are added to the first type 2 section; if that list is empty or
     * there is no such section, nothing changes apart from the final refresh. Otherwise the
     * sections are rebuilt: 3 banner items and 0 stores give [banner, placeholder]. The !! calls
     * throw if storePage, data or valueList is null.
     */
    fun upData(data: WelcomeMallChangeVersionInfo, isLoadMore: Boolean) {
        if (isLoadMore) {
            if (data.storePage!!.list.size > 0) {
                datas.forEach {
                    if (it.type == 2) {
                        it.pageListBeanList.addAll(data.storePage!!.list)
                        notifyDataSetChanged()
                        // Leaving upData here skips the refresh at the end, so only one
                        // notifyDataSetChanged runs.
                        return
                    }
                }
            }
        } else {
            datas.clear()
            if (data.data!!.valueList!!.size > 0) {
                val lunbo = WelcomeMallCustomData()
                lunbo.type = 1
                lunbo.lunBoItems = data.data!!.valueList
                datas.add(lunbo)
            }

            if (data.storePage!!.list.size > 0) {
                val list = WelcomeMallCustomData()
                list.type = 2
                list.pageListBeanList = data.storePage!!.list
                datas.add(list)
            } else {
                // The placeholder's type is left at its default, so it shows the empty layout only
                // when that default is 0.
                val empty = WelcomeMallCustomData()
                datas.add(empty)
            }
        }
        notifyDataSetChanged()

    }

    /**
     * Leaves a gap above the first nested row that is mDivider tall, scaled from 20 by
     * DensityUtil, and fills it with colorF1.
     */
    inner class MyDecoration(val ctx: Context) : RecyclerView.ItemDecoration() {
        var mDivider: Int = DensityUtil.getInstance().getRateWidth(20)
        var mPaint: Paint?

        init {
            mPaint = Paint()
            mPaint?.color = ctx.resources.getColor(R.color.colorF1)
            mPaint?.isAntiAlias = true
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Only adapter position 0 gets a top offset; every other row keeps the offsets left by
            // super.
            if (position == 0){
                outRect.top = mDivider
                outRect.bottom = 0
                outRect.left = 0
                outRect.right = 0
            }
        }
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            // Only the first attached child is checked, so the strip disappears once row 0 scrolls
            // out of view.
            val child = parent.getChildAt(0)
            if (parent.getChildAdapterPosition(child) == 0){
                c.drawRect(
                        child.left.toFloat(),
                        child.top.toFloat() - mDivider,
                        child.right.toFloat(),
                        child.top.toFloat(),
                        mPaint!!)
            }
        }
    }
}
