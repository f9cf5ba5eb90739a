/*
 * Lists the promotions the user has joined in a pull-to-refresh, load-more RecyclerView, paging by
 * the planId of the last plan received. Every fetch goes through getDistributetionMainExtendData.
 * An empty cursor means a first-page load, which comes from initData, onChange or pull-down; a
 * non-empty cursor means load-more. Each response replaces joinExtendInfo, toggles the link to
 * invalid promotions, updates the refresh view's empty and load-complete state, and hands the page
 * to the adapter. The host must be a MainExtendActivity.
 */
package com.belromex.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.XRefreshView
import com.tencent.mm.opensdk.utils.Log
import com.belromex.R
import com.belromex.activity.InvalidExtendActivity
import com.belromex.activity.MainExtendActivity
import com.belromex.activity.MoreGoodsActivity
import com.belromex.adapter.MainJoinExtendAdapter
import com.belromex.bean.JoinExtendInfo
import com.belromex.manager.DistributionManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.widget.AllExtendItemDecoration

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils

/**
 *    desc   : 已参与的推广
 */

class JoinExtendFragment : SupportFragment() {
    /**
     * Created in onViewCreated; until then it is null and setData is skipped, so a response
     * arriving earlier is not shown.
     */
    var adapter: MainJoinExtendAdapter? = null
    /**
     * Holds only the most recent response, not an accumulated list, so the load-more cursor always
     * comes from the last page fetched.
     */
    var joinExtendInfo: JoinExtendInfo = JoinExtendInfo()

    override fun initData() {
        super.initData()
        Log.e("x***","JoinExtendFragment")
        getDistributetionMainExtendData("")
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View = View.inflate(activity, R.layout.join_extend_fragment, null)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.ll_look_more_ininvild_goods)?.setOnClickListener(this)
        // Hard cast: a host other than MainExtendActivity throws ClassCastException here.
        val mActivity = activity as MainExtendActivity
        // Tapping a plan in the adapter opens MoreGoodsActivity with that plan's id under the
        // "planId" extra.
        adapter = MainJoinExtendAdapter(mActivity, object : MainJoinExtendAdapter.Companion.OnJoinClickListener {
            override fun jumpMoreGoodActivity(planId: String) {
                val intent = Intent(activity, MoreGoodsActivity::class.java)
                intent.putExtra("planId",planId)
                startActivity(intent)
            }

        })
        view.findViewById<RecyclerView>(R.id.join_recyclerView)?.layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.join_recyclerView)?.addItemDecoration(AllExtendItemDecoration(activity))
        view.findViewById<RecyclerView>(R.id.join_recyclerView)?.adapter = adapter
        view.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.setCustomHeaderView(CircleHeaderView(activity))
        view.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.setCustomFooterView(CircleFooterView(activity))
        view.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.pullLoadEnable = true
        view.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.pullRefreshEnable = true
        view.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onLoadMore(isSilence: Boolean) {
                // With no plans in the last response there is no cursor, so loading stops;
                // otherwise the last plan's planId becomes the cursor for the next page. Offline,
                // only a toast is shown and the footer is left as is.
                if (joinExtendInfo.planVO.isEmpty()) {
                    view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.stopLoadMore()
                } else if (NetWorkUtils.isNetworkAvailable()) {
                    getDistributetionMainExtendData(joinExtendInfo.planVO[joinExtendInfo.planVO.size - 1].planId.toString())
                } else {
                    ToastUtils.showMessage(activity, "网络出错")
                }
            }

            override fun onRefresh(isPullDown: Boolean) {
                if (NetWorkUtils.isNetworkAvailable()) {
                    getDistributetionMainExtendData("")
                } else {
                    ToastUtils.showMessage(activity, "网络出错")
                }
            }
        })
        // setEmpty must follow this call because it styles the empty view that the refresh view
        // now holds.
        view.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.setEmptyView(R.layout.empty_distribution)
        setEmpty()
    }

    private fun setEmpty() {
        view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.setHideFooterWhenComplete(true)//隐藏Footer
        view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.emptyView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))//背景为白色
        // Both lookups use safe casts, so a missing or differently typed view just skips its
        // update.
        val imageView = view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.emptyView?.findViewById<View>(R.id.imageView3) as? ImageView
        val textView = view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.emptyView?.findViewById<View>(R.id.tv_content) as? TextView
        imageView?.setImageResource(R.mipmap.icon_reflect_detail_empty)//加载空数据提示图，可以不设置
        textView?.text = "还没有参与的推广"
    }

    /**
     * 获取已参与
     */
    private fun getDistributetionMainExtendData(b: String) {
        // b is the paging cursor: empty for the first page, otherwise the planId of the last plan
        // already received.
        DistributionManager.getManager().getDistributetionJoinExtendInfo(b, object : HttpPostAdapterListener<JoinExtendInfo>() {

            // This and the failure path only stop the indicators; the list and joinExtendInfo keep
            // their previous contents.
            override fun onOtherResult(result: HttpResult<JoinExtendInfo>?) {
                super.onOtherResult(result)
                view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.stopRefresh()
                view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.stopLoadMore()
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<JoinExtendInfo>?) {
                super.onFailResult(statusCode, result)
                view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.stopLoadMore()
                view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.stopRefresh()
                ToastUtils.showMessage(activity, "请求失败")
            }

            override fun onResult(statusCode: Int, result: HttpResult<JoinExtendInfo>) {
                // Unchecked cast of the response data; it replaces the previous page as a whole.
                joinExtendInfo = result.jsonResult.data as JoinExtendInfo
                if (joinExtendInfo.hasInvalid) {
                    view?.findViewById<LinearLayout>(R.id.ll_look_more_ininvild_goods)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<LinearLayout>(R.id.ll_look_more_ininvild_goods)?.visibility = View.GONE
                }
                // First-page branch: a non-empty list hides the empty view and marks loading
                // complete only when fewer than pageSize plans came back. For example, 7 plans
                // with a pageSize of 10 completes, while 10 of 10 leaves load-more open. An empty
                // list shows the empty view and ends loading.
                if (StringUtils.isEmpty(b)) {
                    // 数据为空时，停止刷新无数据
                    if (joinExtendInfo != null && joinExtendInfo.planVO.size > 0) {
                        view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.enableEmptyView(false)
                        if (joinExtendInfo.planVO.size < joinExtendInfo.pageSize) {
                            view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.setLoadComplete(true)
                        } else {
                            view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.setLoadComplete(false)
                        }
                    } else {
                        view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.enableEmptyView(true)
                        view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.setLoadComplete(true)
                    }
                    view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.stopRefresh()
                } else {
                    // Load-more branch: a short page ends paging, while a full page just stops the
                    // footer so the next pull fetches after the new last planId.
                    if (joinExtendInfo.planVO.size < joinExtendInfo.pageSize) {
                        view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.setLoadComplete(true)
                    } else {
                        view?.findViewById<XRefreshView>(R.id.join_xRecyclerView)?.stopLoadMore()
                    }
                }
                // The flag tells the adapter whether this response came from a first-page request.
                adapter?.setData(joinExtendInfo, StringUtils.isEmpty(b))
            }
        })
    }

    /**
     * Reloads from the first page whenever the framework reports a change.
     */
    override fun onChange() {
        super.onChange()
        getDistributetionMainExtendData("")

    }

    /**
     * Matched by view identity; this fragment is the click listener registered on the
     * invalid-promotions link in onViewCreated.
     */
    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        when (v) {
            view?.findViewById<LinearLayout>(R.id.ll_look_more_ininvild_goods) -> {
                startActivity(Intent(activity, InvalidExtendActivity::class.java))
            }
        }
    }
}
