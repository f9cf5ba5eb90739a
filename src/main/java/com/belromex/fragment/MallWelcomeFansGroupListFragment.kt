/*
 * Shows a two-column, paged grid of fan-group items fetched by status and block id, with
 * pull-to-refresh and load-more. getFragment must run first to store status and fenBlockId,
 * because initData and getData1 both read them. initData builds the adapter, grid and refresh
 * listener, then requests page 1. getData1's callback passes each page to the adapter, tells the
 * hosting activity about available schedules, and settles the refresh and load-more indicators.
 * The shared pageNum counter is set to 1 on refresh, advanced by load-more, and rolled back when
 * that page's request fails.
 */
package com.belromex.fragment

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.activity.MallWelcomeFansGroupActivity
import com.belromex.activity.SecondActivity
import com.belromex.adapter.MallWelcomeFansGroupListAdapter
import com.belromex.adapter.MallWelcomeFansGroupListAdapter.Companion.OnWelcomeFansItemClickListener
import com.belromex.bean.MallWelcomeFansGroupInfo
import com.belromex.inlife.fragment.BaseLazyFragment
import com.belromex.manager.ThreeBigActivityManager
import com.belromex.tools.DensityUtil
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil

class MallWelcomeFansGroupListFragment : BaseLazyFragment() {

    /**
     * Overwritten by every successful getData1 response, so it always reflects the most recent
     * page received.
     */
    var mallWelcomeFansGroupInfo: MallWelcomeFansGroupInfo? = null
    private var mallWelcomeFansGroupListAdapter: MallWelcomeFansGroupListAdapter? = null

    var status: String? = null
    var fenBlockId: String? = null
    /**
     * Holds only the last page received; the adapter gets a mutable copy of it.
     */
    var datas: List<MallWelcomeFansGroupInfo.PageBean.ListBean> = mutableListOf()
    /**
     * Page number of the latest request; it is the only paging state, so refresh and load-more
     * both derive the next request from it.
     */
    var pageNum = 1
    /**
     * Replaced by getFragment; initData adds whichever instance is current at that moment.
     */
    var decoration: GoodItemDecoration = GoodItemDecoration()

    override fun getLayoutId(): Int {
        return R.layout.mall_welcome_fans_group_list_fragment
    }

    /**
     * @param pageNo 请求页
     */
    fun getData1(status: String?, pageNo: Int, fenBlockId: String?) {
        ThreeBigActivityManager.getManager().getMallWelcomeFansGroupInfo(status, pageNo, fenBlockId,
            object : HttpPostAdapterListener<MallWelcomeFansGroupInfo>() {
                override fun onFailResult(statusCode: Int, result: HttpResult<MallWelcomeFansGroupInfo>?) {
                    super.onFailResult(statusCode, result)
                    // Rolls back only when the failed page is the latest one requested and is
                    // beyond the first, so the next load-more retries it. For example, a failed
                    // page 3 with pageNum 3 drops pageNum to 2, and load-more asks for 3 again. A
                    // late failure for page 3 after page 4 was requested leaves pageNum alone.
                    if (pageNo > 1 && pageNum == pageNo) pageNum--
                    ToastUtil.getInstance().showToast("请求失败")
                }

                override fun onOtherResult(result: HttpResult<MallWelcomeFansGroupInfo>?) {
                    super.onOtherResult(result)
                    ToastUtil.getInstance().showToast("请求成功 但没有数据")
                }

                override fun onResult(statusCode: Int, result: HttpResult<MallWelcomeFansGroupInfo>?) {
                    // result is force-unwrapped, so a null result reaching this callback throws.
                    mallWelcomeFansGroupInfo = result!!.jsonResult.data
                    // Status "6" with a selling schedule hands this fenBlockId back to the
                    // activity; status "5" with a notice schedule hands it "ready" instead. A
                    // page that was left (no activity any more) hands nothing back.
                    if ("6" == status) {
                        if (mallWelcomeFansGroupInfo!!.haveSellingSchedule!!) {
                            (activity as MallWelcomeFansGroupActivity?)
                                ?.getFenBlockId1(fenBlockId!!)
                        }
                    }
                    if ("5" == status) {
                        if (mallWelcomeFansGroupInfo!!.haveInTheNoticeSchedule!!) {
                            (activity as MallWelcomeFansGroupActivity?)
                                ?.getFenBlockId1("ready")
                        }
                    }
                    // The activity notifications above still run after the view is destroyed; the
                    // list and indicator work below needs the view, so it stops here.
                    if (view == null) return
                    if (mallWelcomeFansGroupInfo != null && mallWelcomeFansGroupInfo!!.page != null) {
                        // Throws if the response has a page but its list is null.
                        datas = mallWelcomeFansGroupInfo!!.page!!.list!!
                        if (mallWelcomeFansGroupListAdapter != null) {
                            // The adapter is null until initData has run, so an early response
                            // updates nothing; the flag tells setData whether this is the first
                            // page.
                            mallWelcomeFansGroupListAdapter!!.setData(datas.toMutableList(), pageNo == 1)
                        }
                        // Page 1 also ends the pull-down spinner. In both branches hasNextPage
                        // either re-arms load-more or marks loading complete so no further pages
                        // are requested; a null hasNextPage throws.
                        if (pageNo == 1) {
                            view!!.findViewById<XRefreshView>(R.id.xRefreshView)?.stopRefresh()
                            if (mallWelcomeFansGroupInfo?.page?.hasNextPage!!) {
                                view!!.findViewById<XRefreshView>(R.id.xRefreshView)?.stopLoadMore()
                            } else {
                                view!!.findViewById<XRefreshView>(R.id.xRefreshView)?.setLoadComplete(true)
                            }
                        } else {
                            if (mallWelcomeFansGroupInfo?.page?.hasNextPage!!) {
                                view!!.findViewById<XRefreshView>(R.id.xRefreshView)?.stopLoadMore()
                            } else {
                                view!!.findViewById<XRefreshView>(R.id.xRefreshView)?.setLoadComplete(true)
                            }
                        }
                    } else {
                        // Without a page object the spinners are still stopped so they do not
                        // hang, and the current items are kept.
                        view!!.findViewById<XRefreshView>(R.id.xRefreshView)?.stopRefresh()
                        view!!.findViewById<XRefreshView>(R.id.xRefreshView)?.stopLoadMore()
                    }
                }
            })
    }

    /**
     * Configures the fragment; call it before initData, since the refresh listener and getData1
     * read status and fenBlockId from these properties.
     */
    fun getFragment(fenBlockId: String?, status: String?) {
        this.fenBlockId = fenBlockId
        this.status = status
        decoration = GoodItemDecoration()
    }

    override fun initData() {
        // Already initialized and showing items: nothing to do
        if (view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter != null) {
            if (view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
                    .adapter!!.itemCount > 0
            ) {
                return
            }
        }
        // Reached only when the list is missing or empty, so the adapter and listeners are rebuilt
        // in that case.
        mallWelcomeFansGroupListAdapter =
            MallWelcomeFansGroupListAdapter(context!!, object : OnWelcomeFansItemClickListener {
                override fun onWelcomeFansItemClickListener(productId: Long) {
                    // An item click opens SecondActivity with type 10 and the product id passed as
                    // a string.
                    val intent = Intent(context, SecondActivity::class.java)
                    intent.putExtra("type", 10)
                    intent.putExtra("productId", productId.toString())
                    startActivity(intent)
                }
            })
        // Two spans, matching GoodItemDecoration's even/odd column split.
        val gridLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(context, 2)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = gridLayoutManager
        view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(decoration)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter =
            mallWelcomeFansGroupListAdapter
        view!!.findViewById<XRefreshView>(R.id.xRefreshView)!!.setPullLoadEnable(true)
        view!!.findViewById<XRefreshView>(R.id.xRefreshView)!!.setPullRefreshEnable(true)
        view!!.findViewById<XRefreshView>(R.id.xRefreshView)!!.setCustomFooterView(CircleFooterView(context))
        view!!.findViewById<XRefreshView>(R.id.xRefreshView)!!.setCustomHeaderView(CircleHeaderView(context))
        view!!.findViewById<XRefreshView>(R.id.xRefreshView)!!
            .setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onRefresh(isPullDown: Boolean) {
                    // Posts on the "ytx_yft" bus topic the same value getData1 hands the activity:
                    // "ready" for status 5, otherwise the block id. It then reloads from page 1.
                    if (status == "5") {
                        DNBus.getDefault().post("ytx_yft", "ready")
                    } else {
                        DNBus.getDefault().post("ytx_yft", fenBlockId)
                    }
                    pageNum = 1
                    getData1(status, pageNum, fenBlockId)
                }

                override fun onLoadMore(isSilence: Boolean) {
                    // Advanced before the request; onFailResult undoes it if this page fails.
                    pageNum++
                    getData1(status, pageNum, fenBlockId)
                }
            })
        pageNum = 1
        getData1(status, pageNum, fenBlockId)
    }

    /**
     * Spaces the two-column grid so every gap between cells and edges comes out even.
     */
    inner class GoodItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // A view without an adapter position yields -1; since -1 % 2 is -1, it falls into the
            // right-column branch.
            val position = parent.getChildAdapterPosition(view)
            outRect.bottom = DensityUtil.getInstance().dip2px(8f)
            // Even positions sit in the left column: 8dp outer edge and 2dp inner edge. Odd
            // positions mirror this, so the gap between columns is 2 + 2 = 4dp.
            if (position % 2 == 0) { //左边
                outRect.left = DensityUtil.getInstance().dip2px(8f)
                outRect.right = DensityUtil.getInstance().dip2px(2f)
            } else { //右边
                outRect.left = DensityUtil.getInstance().dip2px(2f)
                outRect.right = DensityUtil.getInstance().dip2px(8f)
            }
            // Only the first row (positions 0 and 1) gets an 8dp top. Later rows rely on the 8dp
            // bottom of the row above, so every vertical gap is 8dp.
            if (position == 0 || position == 1) {
                outRect.top = DensityUtil.getInstance().dip2px(8f)
            } else {
                outRect.top = 0
            }
        }
    }
}
