/*
 * Shows a paginated two-column grid of group entries fetched through ThreeBigActivityManager, with
 * pull-to-refresh and load-more handled by an XRefreshView. getFragment must set fenBlockId and
 * status before initData runs, because every request passes those two fields. initData sets up the
 * adapter, layout, decoration and listeners, then requests page 1. Refresh resets pageNum to 1 and
 * load-more increments it before calling getData1. The callback hands each page to the adapter and
 * settles the indicators; on failure or missing page data, stopIndicators rolls pageNum back.
 */
package com.belromex.fragment

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.activity.SecondActivity
import com.belromex.activity.WelcomeFansGroupActivity
import com.belromex.adapter.WelcomeFansGroupListAdapter
import com.belromex.bean.WelcomeFansGroupInfo
import com.belromex.inlife.fragment.BaseLazyFragment
import com.belromex.manager.ThreeBigActivityManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.widget.WelcomeFansGroupItemDecoration

import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil

class WelcomeFansGroupListFragment : BaseLazyFragment() {
    var welcomeFansGroupInfo: WelcomeFansGroupInfo? = null
    /**
     * Reassigned to the latest response's list on each successful result, so it holds only that
     * one page.
     */
    var datas: MutableList<WelcomeFansGroupInfo.PageBean.ListBean> = ArrayList()
    var fenBlockId: String? = null
    var status: String? = null
    private var welcomeFansGroupListAdapter: WelcomeFansGroupListAdapter? = null
    /**
     * Page number of the most recent request. Load-more raises it before the request, and
     * stopIndicators lowers it again when a later page fails.
     */
    var pageNum = 1
    /**
     * getFragment replaces this, and initData adds whichever instance is current when it runs.
     */
    var decoration = WelcomeFansGroupItemDecoration()

    /**
     * Callers pass status as b, the page number as d and fenBlockId as c. A d of 1 is treated as a
     * refresh; any larger d is an appended page.
     */
    fun getData1(b: String?, d: Int, c: String?) {
        ThreeBigActivityManager.getManager().getWelcomeFansGroupInfo(
            b,
            d,
            c,
            object : HttpPostAdapterListener<WelcomeFansGroupInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<WelcomeFansGroupInfo>?) {
                    welcomeFansGroupInfo = result!!.jsonResult.data

                    // Status "6" with a selling schedule hands c to the host, and status "5" with
                    // a notice schedule hands "ready", to a WelcomeFansGroupActivity host still
                    // attached.
                    if ("6" == b) {
                        if (welcomeFansGroupInfo?.haveSellingSchedule == true) {
                            (activity as? WelcomeFansGroupActivity)?.getFenBlockId1(c!!)
                        }
                    }
                    if ("5" == b) {
                        if (welcomeFansGroupInfo?.haveInTheNoticeSchedule == true) {
                            (activity as? WelcomeFansGroupActivity)?.getFenBlockId1("ready")
                        }

                    }

                    // This return comes after the host notifications above, so the host is still
                    // told even when the fragment's view is gone. Everything below touches views.
                    if (view == null) return
                    if (welcomeFansGroupInfo != null && welcomeFansGroupInfo!!.page != null) {
                        // Replaces datas with this page's list alone. A response without a page
                        // goes to the else branch instead.
                        datas = welcomeFansGroupInfo!!.page!!.list!!
                        if (welcomeFansGroupListAdapter != null) {
                            // d == 1 marks a refresh for the adapter. A load-more for page 3
                            // passes false.
                            welcomeFansGroupListAdapter?.setData(datas, d == 1)
                        }
                        // Page 1 settles both the refresh header and the load-more footer. The
                        // return skips the later-page branch below, which only handles the footer.
                        if (d == 1) {
                            requireView().findViewById<XRefreshView>(R.id.xRefreshView)?.stopRefresh()
                            // When no further page exists, the footer is marked complete instead
                            // of just stopped.
                            if (welcomeFansGroupInfo?.page?.hasNextPage!!) {
                                requireView().findViewById<XRefreshView>(R.id.xRefreshView)?.stopLoadMore()
                            } else {
                                requireView().findViewById<XRefreshView>(R.id.xRefreshView)
                                    ?.setLoadComplete(true)
                            }
                            return
                        }

                        if (welcomeFansGroupInfo?.page?.hasNextPage!!) {
                            requireView().findViewById<XRefreshView>(R.id.xRefreshView)?.stopLoadMore()
                        } else {
                            requireView().findViewById<XRefreshView>(R.id.xRefreshView)
                                ?.setLoadComplete(true)
                        }
                    } else {
                        // A response without page data counts as a failed load. For d = 3, pageNum
                        // drops back to 2, so the next load-more asks for page 3 again.
                        stopIndicators(d)
                    }
                }

                override fun onFailResult(
                    statusCode: Int,
                    result: HttpResult<WelcomeFansGroupInfo>?
                ) {
                    super.onFailResult(statusCode, result)
                    // Rolls back the page number and stops the spinners before showing the toast.
                    stopIndicators(d)
                    ToastUtil.getInstance().showToast("请求失败")
                }

                override fun onOtherResult(result: HttpResult<WelcomeFansGroupInfo>?) {
                    super.onOtherResult(result)
                    stopIndicators(d)
                    ToastUtil.getInstance().showToast("请求成功 但没有数据")
                }

            })
    }

    /**
     * Stores the block id and status that every later request and refresh uses, and creates a
     * fresh decoration for initData to add.
     */
    fun getFragment(fenBlockId1: String?, status1: String?) {
        fenBlockId = fenBlockId1
        status = status1

        decoration = WelcomeFansGroupItemDecoration()

    }

    /**
     * Returns early when the RecyclerView already shows items, so an existing list is neither
     * rebuilt nor fetched again.
     */
    override fun initData() {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter != null && (requireView().findViewById<RecyclerView>(
                R.id.recyclerView
            )?.adapter!!.itemCount > 0)
        ) {
            return
        }
        welcomeFansGroupListAdapter = WelcomeFansGroupListAdapter(context!!,
            object : WelcomeFansGroupListAdapter.Companion.OnWelcomeFansItemClickListener {
                // Opens SecondActivity with type 10 and the clicked productId passed as a string.
                override fun onWelcomeFansItemClickListener(productId: Long) {
                    startActivity(
                        Intent(context, SecondActivity::class.java)
                            .putExtra("type", 10)
                            .putExtra("productId", productId.toString())
                    )
                }
            })
        val manager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .setLayoutManager(manager)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(decoration)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = welcomeFansGroupListAdapter
        requireView().findViewById<XRefreshView>(R.id.xRefreshView).setPullLoadEnable(true)
        requireView().findViewById<XRefreshView>(R.id.xRefreshView).setPullRefreshEnable(true)
        requireView().findViewById<XRefreshView>(R.id.xRefreshView)
            .setCustomFooterView(CircleFooterView(context))
        requireView().findViewById<XRefreshView>(R.id.xRefreshView)
            .setCustomHeaderView(CircleHeaderView(context))
        requireView().findViewById<XRefreshView>(R.id.xRefreshView)
            .setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onRefresh(isPullDown: Boolean) {
                    // Posts on the "ytx_yft" bus channel: "ready" for status "5", otherwise the
                    // block id. These match the values getData1 hands to the host. `equals` on a
                    // null status yields false.
                    if (status.equals("5")) {
                        DNBus.getDefault().post("ytx_yft", "ready")
                    } else {
                        DNBus.getDefault().post("ytx_yft", fenBlockId)
                    }
                    // A refresh always restarts from page 1, which makes getData1 treat the
                    // response as a replacement.
                    pageNum = 1
                    getData1(status, pageNum, fenBlockId)
                }

                override fun onLoadMore(isSilence: Boolean) {
                    // Advances the page before the request. stopIndicators undoes this if the load
                    // fails.
                    pageNum++
                    getData1(status, pageNum, fenBlockId)
                }
            })
        // Initial load of the first page once the views are set up.
        pageNum = 1
        getData1(status, pageNum, fenBlockId)
    }

    override fun getLayoutId(): Int {
        return R.layout.welcome_fans_group_list_fragment
    }

    /**
     * Only pages after the first were reached by incrementing, so only they are rolled back. Page
     * 1 stays at 1. Nullable view lookups make this a no-op on views once the view is gone.
     */
    private fun stopIndicators(d: Int) {
        if (d > 1) pageNum--
        view?.findViewById<XRefreshView>(R.id.xRefreshView)?.stopRefresh()
        view?.findViewById<XRefreshView>(R.id.xRefreshView)?.stopLoadMore()
    }

}
