/*
 * Shows a paged list of red-bag entries with pull-to-refresh and load-more, fetched from
 * InLifeShopManager through getUseRedBag or getUseDisRedBag depending on type. XRefreshView
 * callbacks call httpData with 1 for refresh or 2 for load more, and httpData picks the request.
 * Each response goes to requestDispose, which updates the shared mDatas list, the page counter and
 * the refresh view's state before notifying the adapter. Tapping an item posts that LuckyMoneyInfo
 * on DNBus under the inlife_choose_redbag key. getType should be set before the first refresh
 * fires, because initView switches auto refresh on.
 */
package com.belromex.inlife.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.data.LuckyMoneyInfo
import com.belromex.inlife.adapter.InlifeItemRadbagAdapter
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.RedBagInfo
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

class InLifeItemRedBagFragment : SupportFragment() {

    /**
     * Same list instance the adapter reads; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps seeing every update.
     */
    private var mDatas = ArrayList<LuckyMoneyInfo>()
    /**
     * 1 selects getUseRedBag; any other value, including the default 0, selects getUseDisRedBag.
     * It is also copied into each item's userType.
     */
    private var type = 0

    /**
     * Handed to the adapter once, when it is built in initView.
     */
    private var CheckedId: Long = 0
    private lateinit var orderAdapter: InlifeItemRadbagAdapter

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context, R.layout.fragment_inlife_order_list, null)

    }

    /**
     * Next page to request. It is reset to 1 on pull-down and advanced in requestDispose only
     * while the server reports more pages.
     */
    private var page = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * b is the httpData mode, 1 for refresh and 2 for load more; it decides which spinner stops
     * and whether the list is cleared.
     */
    fun getUseRadbag(b: Int) {
        InLifeShopManager.INSTANCE.getUseRedBag(page, object : HttpPostAdapterListener<RedBagInfo>() {

            override fun onResult(statusCode: Int, result: HttpResult<RedBagInfo>) {
                // The callback can arrive after the fragment's view is gone; skipping then avoids
                // touching missing views.
                if (view?.findViewById<View>(R.id.pull_view_main) != null) {
                    requestDispose(b, result.jsonResult.data)
                }
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<RedBagInfo>?) {
                super.onFailResult(statusCode, result)
                if (requireView().findViewById<View>(R.id.pull_view_main) != null) {
                    // On failure, mode 1 stops the pull-down spinner and any other mode stops the
                    // load-more footer, so the view is not left spinning.
                    if (requireView().findViewById<View>(R.id.pull_view_main) != null && b == 1) {
                        requireView().findViewById<XRefreshView>(R.id.pull_view_main).stopRefresh()
                    } else {
                        requireView().findViewById<XRefreshView>(R.id.pull_view_main).stopLoadMore()
                    }
                }
            }
        })
    }

    /**
     * Same flow as getUseRadbag, but against getUseDisRedBag.
     */
    fun getDisUseRadbag(b: Int) {
        InLifeShopManager.INSTANCE.getUseDisRedBag(page, object : HttpPostAdapterListener<RedBagInfo>() {

            override fun onResult(statusCode: Int, result: HttpResult<RedBagInfo>) {
                if (view?.findViewById<View>(R.id.pull_view_main) != null) {
                    requestDispose(b, result.jsonResult.data)
                }
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<RedBagInfo>?) {
                super.onFailResult(statusCode, result)
                if (requireView().findViewById<View>(R.id.pull_view_main) != null) {
                    if (requireView().findViewById<View>(R.id.pull_view_main) != null && b == 1) {
                        requireView().findViewById<XRefreshView>(R.id.pull_view_main).stopRefresh()
                    } else {
                        requireView().findViewById<XRefreshView>(R.id.pull_view_main).stopLoadMore()
                    }
                }
            }
        })
    }


    fun initView() {

        orderAdapter = InlifeItemRadbagAdapter(context!!, mDatas, object : InlifeItemRadbagAdapter.Companion.ChooseRedBagClick {
            override fun onChooseClick(v: View, position: Int) {
                // The adapter position indexes mDatas directly, so the adapter must show mDatas in
                // the same order.
                DNBus.getDefault().post("inlife_choose_redbag", mDatas[position])
            }

        }, 0, CheckedId)

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = orderAdapter

        // Auto refresh starts the first onRefresh without a user pull. Load more stays off until
        // requestDispose learns that more pages exist.
        requireView().findViewById<XRefreshView>(R.id.pull_view_main).setAutoRefresh(true)

        requireView().findViewById<XRefreshView>(R.id.pull_view_main).setAutoLoadMore(false)


        requireView().findViewById<XRefreshView>(R.id.pull_view_main).setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {

                    override fun onRefresh(isPullDown: Boolean) {
                        super.onRefresh(isPullDown)
                        // Without a network only a toast is shown and no request is made; page is
                        // left unchanged.
                        if (!NetWorkUtils.isNetworkAvailable()) {
                            ToastUtil.getInstance().showToast("网络出错")
                        } else {
                            // Reset before the request so a refresh always restarts at page one.
                            page = 1
                            httpData(1)
                        }
                    }


                    override fun onLoadMore(isSilence: Boolean) {
                        super.onLoadMore(isSilence)
                        if (!NetWorkUtils.isNetworkAvailable()) {
                            ToastUtil.getInstance().showToast("网络出错")
                        } else {
                            httpData(2)
                        }
                    }

                })
        // This layout appears when requestDispose enables the empty view.
        requireView().findViewById<XRefreshView>(R.id.pull_view_main).setEmptyView(R.layout.inlife_empty_radbag)

    }


    /**
     * 1 刷新 2 加载更多
     *
     * @param count
     */
    fun httpData(count: Int) {
        // Any type other than 1 falls through to the getDisUseRadbag request.
        if (type == 1) {
            getUseRadbag(count)
        } else {
            getDisUseRadbag(count)
        }
    }

    /**
     * 1 ：可使用，0，不可使用
     *
     * @param type
     */
    fun getType(type: Int) {
        this.type = type
    }


    /**
     * count is the mode from httpData; redbaginfo.redBagPage carries this page's list and the
     * total page count.
     */
    private fun requestDispose(count: Int, redbaginfo: RedBagInfo) {
        // A refresh replaces the list, while load more appends to it.
        if (count == 1) {
            requireView().findViewById<XRefreshView>(R.id.pull_view_main).stopRefresh()
            mDatas.clear()
        } else {
            requireView().findViewById<XRefreshView>(R.id.pull_view_main).stopLoadMore()
        }
        mDatas.addAll(redbaginfo.redBagPage.list)

        if (mDatas.size > 0) {
            // Example: pages = 3 and page = 1 gives page 2 and turns load more on. Once page 3
            // arrives, 3 > 3 fails and the view is marked complete. page only moves when mDatas is
            // non-empty.
            if (redbaginfo.redBagPage.pages > page) {
                page++
                requireView().findViewById<XRefreshView>(R.id.pull_view_main).setAutoLoadMore(true)
            } else {
                requireView().findViewById<XRefreshView>(R.id.pull_view_main).setLoadComplete(true)
            }
            requireView().findViewById<XRefreshView>(R.id.pull_view_main).enableEmptyView(false)
            // Stamps type on every item in the accumulated list, including items from earlier
            // pages.
            for (info in mDatas) {
                info.userType = type
            }
        } else {
            requireView().findViewById<XRefreshView>(R.id.pull_view_main).enableEmptyView(true)
        }

        // Full rebind, because items can be cleared, appended and changed in one pass.
        orderAdapter.notifyDataSetChanged()

    }


}
