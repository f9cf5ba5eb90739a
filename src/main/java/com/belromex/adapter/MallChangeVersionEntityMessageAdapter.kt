/*
 * Shows a store page as a list with two kinds of row: an optional header with the physical shop's
 * details and an image banner, and a recommendation row that hosts a nested two-column grid. Rows
 * live in datas, each tagged with type 1 or 2, and that tag drives getItemViewType,
 * onCreateViewHolder and onBindViewHolder together. upData adds or extends the type-2 row, and
 * upData1 puts the header at index 0. The header holder stores its Banner in the shared banner
 * field so that stopBanner can halt and release it later.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import com.belromex.R
import com.belromex.bean.MallEntityCustomData
import com.belromex.data.SellerShopGoodsListInfo.ItemPageBean
import com.belromex.data.SellerShopInfo
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil

class MallChangeVersionEntityMessageAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val mInflater: LayoutInflater
    var datas: MutableList<MallEntityCustomData> = mutableListOf()//用于显示的list
    /**
     * Nothing in this adapter assigns this field, because upData's parameter of the same name
     * shadows it; it is passed to RecommendListAdapter.upData on every bind of the recommend row.
     */
    var isLoadMore = false
    /**
     * Points at the banner of the most recently created HeadHolder; it is null before any header
     * row is created and after stopBanner.
     */
    private var banner: Banner? = null

    init {
        mInflater = LayoutInflater.from(mContext)
    }

    override fun getItemCount(): Int = datas.size
    override fun getItemViewType(position: Int): Int {
        // Types 1 and 2 match the branches below. Any other type gets a HeadHolder from
        // onCreateViewHolder but is not bound in onBindViewHolder.
        return datas[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            1 -> {
                // This cast relies on onCreateViewHolder returning a HeadHolder for type 1.
                val itemHolder: HeadHolder = holder as HeadHolder
                itemHolder.bindData(datas[position].shopInfo)
            }
            2 -> {
                val itemHolder: RecommendListHolder = holder as RecommendListHolder
                itemHolder.bindData(datas[position].pageListBeanList)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var reHolder : BaseViewHolder<*>
        when (viewType) {
            1 -> {
                var view = mInflater.inflate(R.layout.mall_change_version_entity_message_head, parent,
                        false)
                reHolder = HeadHolder(view)
            }

            2 -> {
                var view = mInflater.inflate(R.layout.mall_change_version_entity_message_recommend, parent,
                        false)
                reHolder = RecommendListHolder(view)
            }

            else -> {
                // Unknown types fall back to the header layout.
                var view = mInflater.inflate(R.layout.mall_change_version_entity_message_head, parent, false)
                reHolder = HeadHolder(view)
            }
        }

        return reHolder
    }

    /**
     * Clears the reference after releasing the banner, so later calls do nothing until a new
     * HeadHolder sets it again.
     */
    fun stopBanner() {
        banner?.isAutoPlay(false)
        banner?.stopAutoPlay()
        banner?.releaseBanner()
        banner = null
    }

    /**
     * 数据刷新
     */
    fun upData(data: MutableList<ItemPageBean.ItemPageListBean>, isLoadMore: Boolean) {
        // Load-more data is appended to the first type-2 row; if there is no such row, the data is
        // dropped. Empty input changes no rows but still triggers a full refresh.
        if (isLoadMore) {
            if (data.size > 0) {
                for (msDta in datas) {
                    if (msDta.type == 2) {
                        msDta.pageListBeanList.addAll(data)
                        break
                    }
                }
            }

        } else {
            // A non-load-more call adds a new type-2 row at the end without removing older ones,
            // so two calls with 5 items each give two recommend rows.
            if (data.size > 0) {
                val list = MallEntityCustomData()
                list.type = 2
                // The row keeps the caller's list object itself, so later load-more addAll calls
                // also grow that list.
                list.pageListBeanList = data
                datas.add(list)
            }
        }

        notifyDataSetChanged()
    }

    // 有实体店信息时在列表顶部插入头部
    fun upData1(sellerShopInfo: SellerShopInfo) {
        if (sellerShopInfo.sellerPhysicalShop != null) {
            val data = MallEntityCustomData()
            data.type = 1
            data.shopInfo = sellerShopInfo
            // Each call with a physical shop inserts another header at index 0.
            datas.add(0, data)
            notifyItemInserted(0)
        }
    }

    /**
     *    头部
     */
    inner class HeadHolder(itemView: View) : BaseViewHolder<SellerShopInfo>(itemView) {

        init {
            // Writes the adapter-level banner field, so stopBanner acts on the banner of the last
            // header created.
            banner = itemView.findViewById(R.id.banner)
        }

        override fun bindData(data: SellerShopInfo?) {
            setText(R.id.tv_store_name, data?.sellerPhysicalShop?.name)
            setText(R.id.tv_store_brief, data?.sellerPhysicalShop?.summary)
            setText(R.id.tv_connect_name, data?.sellerPhysicalShop?.contactsName)
            setText(R.id.tv_connect_tel, data?.sellerPhysicalShop?.contactsMobile)
            setText(R.id.tv_address, data?.sellerPhysicalShop?.address)

            banner?.isAutoPlay(false)
            banner?.setIndicatorGravity(6)
            // The comma-separated image string becomes one page per entry: "a.jpg,b.jpg" gives two
            // pages.
            banner?.setImages(data?.sellerPhysicalShop?.images?.split(","))
            banner?.setDelayTime(4000)
            banner?.setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    ImageUtil.loader(path.toString()).imageView(imageView).into(mContext)
                }
            })

            banner?.start()
        }
    }

    /**
     *    为您推荐
     */
    inner class RecommendListHolder(itemView: View) : BaseViewHolder<List<ItemPageBean.ItemPageListBean>>(itemView) {

        val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_recommend_list)
        /**
         * Each recommend holder owns its own inner adapter.
         */
        var recommendListAdapter = RecommendListAdapter(mContext)

        init {
            recyclerView.addItemDecoration(MyItemDecoration())
            recyclerView.adapter = recommendListAdapter
            recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        }

        override fun bindData(data: List<ItemPageBean.ItemPageListBean>?) {

            // A null list is sent on as an empty list.
            recommendListAdapter.upData(data?.toMutableList() ?: mutableListOf(), isLoadMore)
        }
    }

    class MyItemDecoration : RecyclerView.ItemDecoration() {

        var left = DensityUtil.getInstance().getRateWidth(22)
        var right = DensityUtil.getInstance().getRateWidth(22)
        var top = DensityUtil.getInstance().getRateHeight(22)
        var bottom = DensityUtil.getInstance().getRateHeight(22)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            //获取position,根据返回值的奇偶性判断左右
            val position = parent.getChildAdapterPosition(view)
            outRect.bottom = bottom

            // If getRateWidth(22) returns 30, even positions get left 30 and right 15, and odd
            // positions get left 15 and right 30. The gap between the columns is then 30, the same
            // as the outer margins.
            if (position % 2 == 0) {//偶数位
                outRect.left = left
                outRect.right = right / 2

            } else {//奇数位
                outRect.left = right / 2
                outRect.right = right
            }

            // Only the first grid row gets a top margin.
            if (position == 0 || position == 1) {
                outRect.top = top
            }
        }
    }

}
