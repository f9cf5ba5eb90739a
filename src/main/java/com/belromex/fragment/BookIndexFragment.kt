/*
 * Shows a one-column list of collective items that is loaded page by page through ShopManager,
 * with pull-to-refresh and automatic load-more driven by XRefreshView. onViewCreated first wires
 * the adapter and listeners in initView, then loads page 1 through initMyData. getSortDatas either
 * replaces mData (refresh) or appends to it (load more), and the adapter reads that same list. The
 * isloading flag picks the mode, and reSetListView rolls back the page counter when a load-more
 * fails. Once noMoreData is set, load-more requests stop until reFlash clears it; Picasso requests
 * tagged with mTag are paused during flings and cancelled when the view is destroyed.
 */
package com.belromex.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.XRefreshView
import com.squareup.picasso.Picasso
import com.belromex.R
import com.belromex.activity.SecondActivity
import com.belromex.adapter.BookIndexAdapter
import com.belromex.bean.CollageGoodsData
import com.belromex.manager.ShopManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView

import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.FastClickUtils
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

class BookIndexFragment : SupportFragment() {

    /**
     * Tag passed to the adapter and used to pause, resume and cancel this list's Picasso requests
     * as a group.
     */
    internal val mTag = "BookIndexFragment"

    private var productSortGridAdapter: BookIndexAdapter? = null

    /**
     * The adapter holds this same list instance, so changes here only appear on screen after
     * notifyDataSetChanged.
     */
    private val mData = java.util.ArrayList<CollageGoodsData.CollageGood>()

    /**
     * True once onLoadMore has run and stays true until reFlash, so each response handler treats
     * the request as an append with footer handling rather than a refresh.
     */
    private var isloading = false// 判断是否加载更多
    /**
     * 否有更多数据
     */
    private var noMoreData = false

    /**
     * 当前页数
     */
    private var pageNumber = 1

    /**
     * 获取全部集合品列表数据
     **/
    private fun getSortDatas(pageNum: Int) {
        view?.findViewById<LinearLayout>(R.id.layout_empty)?.visibility = View.GONE
        // The blocking dialog is shown only for refreshes, because load-more already shows the
        // footer spinner.
        if (!isloading) (activity as? KJActivity)?.showCustomDialog(getString(R.string.loading))
        if (NetWorkUtils.isNetworkAvailable(context)) {
            ShopManager.getInstance().getCollectiveItems(pageNum, object : HttpPostAdapterListener<CollageGoodsData>() {
                override fun onFailResult(statusCode: Int, result: HttpResult<CollageGoodsData>?) {
                    // Stops the active indicator and, in load-more mode, steps pageNumber back so
                    // the same page is requested again next time.
                    reSetListView()
                    if (!isloading) {
                        view?.findViewById<ImageView>(R.id.iv_prompt1)?.setImageResource(R.mipmap.newpdnone)
                        view?.findViewById<LinearLayout>(R.id.ll_nogood)?.visibility = View.VISIBLE
                    }
                }

                override fun onOtherResult(result: HttpResult<CollageGoodsData>?) {
                    reSetListView()
                    if (!isloading) {
                        view?.findViewById<ImageView>(R.id.iv_prompt1)?.setImageResource(R.mipmap.newpdnone)
                        view?.findViewById<LinearLayout>(R.id.ll_nogood)?.visibility = View.VISIBLE
                    }
                }

                override fun onResult(statusCode: Int, result: HttpResult<CollageGoodsData>?) {
                    // A refresh replaces the list; a load-more keeps earlier pages and appends.
                    if (!isloading) {
                        mData.clear()
                    }
                    val list = (result?.jsonResult?.data as? CollageGoodsData)?.page?.list
                    if (!StringUtil.isNull(list)) {
                        // Elvis binds tighter than <, so a missing page count becomes 0 and the
                        // page counts as the last one. For example, with pages = 3, pages 1 and 2
                        // append and leave noMoreData false, while page 3 appends and sets it.
                        if (pageNumber < (result?.jsonResult?.data as? CollageGoodsData)?.page?.pages ?: 0) {
                            mData.addAll(list!!)
                            // Clears cached view holders so rows are rebuilt from the changed list
                            // rather than reused from the pool.
                            view?.findViewById<RecyclerView>(R.id.recycler_view_book)?.recycledViewPool?.clear()
                            productSortGridAdapter?.notifyDataSetChanged()
                        } else {
                            mData.addAll(list!!)
                            noMoreData = true
                            view?.findViewById<RecyclerView>(R.id.recycler_view_book)?.recycledViewPool?.clear()
                            productSortGridAdapter?.notifyDataSetChanged()
                        }
                        // An empty page on refresh leaves mData empty, so the no-goods prompt
                        // replaces the list.
                        if (mData.size == 0) {
                            view?.findViewById<ImageView>(R.id.iv_prompt1)?.setImageResource(R.mipmap.newpdnone)
                            view?.findViewById<LinearLayout>(R.id.ll_nogood)?.visibility = View.VISIBLE
                        } else {
                            view?.findViewById<LinearLayout>(R.id.ll_nogood)?.visibility = View.GONE
                        }
                    } else {
                        // With no list in the response nothing is added, and the prompt appears
                        // only if nothing was loaded before.
                        productSortGridAdapter?.notifyDataSetChanged()
                        if (mData.size == 0) {
                            view?.findViewById<ImageView>(R.id.iv_prompt1)?.setImageResource(R.mipmap.newpdnone)
                            view?.findViewById<LinearLayout>(R.id.ll_nogood)?.visibility = View.VISIBLE
                        }
                    }
                    // A refresh closes the dialog and header, then tells the footer whether more
                    // pages exist; a load-more only stops the footer.
                    if (!isloading) {
                        (activity as? KJActivity)?.dismissCustomDialog()
                        view?.findViewById<XRefreshView>(R.id.x_refresh_view)?.stopRefresh()
                        if (noMoreData) {
                            view?.findViewById<XRefreshView>(R.id.x_refresh_view)?.setLoadComplete(true)
                        } else {
                            view?.findViewById<XRefreshView>(R.id.x_refresh_view)?.setLoadComplete(false)
                        }
                    } else {
                        view?.findViewById<XRefreshView>(R.id.x_refresh_view)?.stopLoadMore()
                    }
                }
            })
        } else {
            // Offline: a refresh shows the empty layout and a toast, while a load-more just rolls
            // back its page increment.
            reSetListView()
            if (!isloading) {
                view?.findViewById<LinearLayout>(R.id.layout_empty)?.visibility = View.VISIBLE
                ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试")
            }
        }
    }

    /**
     * 从第一页重新加载数据
     */
    private fun initMyData() {
        // Restarts paging; noMoreData and isloading are reset by reFlash, not here.
        this.pageNumber = 1
        getSortDatas(1)
    }

    private fun initView() {
        if (NetWorkUtils.isNetworkAvailable(context)) {
            view?.findViewById<LinearLayout>(R.id.layout_empty)?.visibility = View.GONE
        }
        productSortGridAdapter = BookIndexAdapter(mData, this.mTag)
        view?.findViewById<RecyclerView>(R.id.recycler_view_book)?.apply {
            this.setHasFixedSize(true)
            // Span count 1 gives a single column.
            val gridLayoutManager = GridLayoutManager(this.context, 1)
            this.layoutManager = gridLayoutManager
            this.recycledViewPool.clear()
            removeAllViews()
            adapter = productSortGridAdapter
        }
        view?.findViewById<XRefreshView>(R.id.x_refresh_view)?.apply {
            val headerView = CircleHeaderView(context)
            this.setCustomHeaderView(headerView)
            val footerView = CircleFooterView(context)
            this.setCustomFooterView(footerView)
            // Fires onLoadMore when the list is scrolled to its end, without a pull.
            this.setAutoLoadMore(true)
            this.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onLoadMore(isSilence: Boolean) {
                    // Marks this and every later response as load-more until a refresh resets the
                    // flag.
                    isloading = true
                    if (noMoreData) {
                        view?.findViewById<XRefreshView>(R.id.x_refresh_view)?.setLoadComplete(true)
                    } else {
                        // Increments before the request; if page 2 fails, reSetListView sets
                        // pageNumber back to 1 so the next attempt asks for page 2 again.
                        pageNumber += 1
                        getSortDatas(pageNumber)
                    }
                }

                override fun onRefresh(isPullDown: Boolean) {
                    reFlash()
                }
            })
            this.setOnRecyclerViewScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val pic = Picasso.with(this@apply.context)
                    // Images load while the list is idle or being dragged and pause only while it
                    // settles after a fling.
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE || recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        pic.resumeTag(mTag)
                    } else {
                        //暂停加载图片
                        pic.pauseTag(mTag)
                    }
                }
            })
        }
        // Retry button inside the empty layout; it reloads from page 1 like a pull-down.
        view?.findViewById<TextView>(R.id.tv_refresh)?.setOnClickListener {
            reFlash()
        }
        productSortGridAdapter?.setOnItemClickLitener(object : BookIndexAdapter.OnItemClickLitener {
            override fun onItemClick(view: View, position: Int) {
                // Ignores rapid repeat taps so the detail screen is not opened twice.
                if (!FastClickUtils.isFastDoubleClick()) {
                    val good = mData[position]
                    (activity as KJActivity).showActivity(activity, SecondActivity::class.java, Bundle().apply {
                        this.putInt("type", 10)
                        this.putString("productId", good.itemId)
                        this.putString("collectiveItemId", good.id)
                    })
                }
            }
        })
    }


    /**
     * Clears both flags first so the page-1 response replaces the list and load-more is enabled
     * again.
     */
    private fun reFlash() {
        this.noMoreData = false
        this.isloading = false
        this.initMyData()
    }

    /**
     * Shared cleanup for failures and offline requests, matching the indicator to the current
     * mode.
     */
    private fun reSetListView() {
        if (!isloading) {
            (activity as? KJActivity)?.dismissCustomDialog()
            view?.findViewById<XRefreshView>(R.id.x_refresh_view)?.stopRefresh()
        } else {
            view?.findViewById<XRefreshView>(R.id.x_refresh_view)?.stopLoadMore()
        }
        // Undoes the increment from onLoadMore, so a failed page can be requested again.
        if (isloading) this.pageNumber--
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        // Inflated without a parent, so the root's layout params come from the fragment container.
        return View.inflate(context, R.layout.fragment_book_index, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending image loads for this list so they do not finish into views that are gone.
        Picasso.with(context).cancelTag(this.mTag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the first request, or the first notifyDataSetChanged after
        // the response would have no adapter to update.
        initView()
        initMyData()
    }

}
