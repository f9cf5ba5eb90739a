/*
 * Shows a paged list of promotion plans in a RecyclerView wrapped by an XRefreshView, with
 * pull-to-refresh, load-more and an apply action per plan. onViewCreated builds the adapter and
 * wires the refresh view and its listener, and initData then asks for the first page. Every
 * request goes through getDistributetionMainExtendData: an empty planId fetches the first page,
 * and a non-empty one fetches the page after that plan. Each response replaces mainExtendInfo,
 * which the load-more handler reads to find its cursor. Applying from a list item opens a
 * confirmation dialog, calls getApplyData, and on success reloads the first page.
 */
package com.belromex.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.activity.MainExtendActivity
import com.belromex.activity.MoreGoodsActivity
import com.belromex.adapter.MainExtendAllGoodsAdapter
import com.belromex.bean.MainExtendInfoInfo
import com.belromex.manager.DistributionManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.widget.AllExtendItemDecoration
import com.belromex.widget.CustomDialogView
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils

class AllExtendFragment : SupportFragment() {
    /**
     * Holds only the most recent response, because each page replaces it. Load-more takes the
     * planId of its last planVO entry as the cursor for the next request.
     */
    var mainExtendInfo = MainExtendInfoInfo()
    var adapter: MainExtendAllGoodsAdapter? = null
    /**
     * Created in initData only when the fragment has an activity, and shared by every item's apply
     * click.
     */
    var customDialogView: CustomDialogView? = null

    /**
     * Fetches one page of plans. An empty planId marks a refresh or first load, and any other
     * value is the id of the last loaded plan. The callbacks end whichever refresh or load-more
     * gesture is running and pass the data to the adapter.
     */
    private fun getDistributetionMainExtendData(planId: String) {
        DistributionManager.manager.getDistributetionMainExtendInfo(
            planId,
            object : HttpPostAdapterListener<MainExtendInfoInfo>() {
                /**
                 * 有数据的时候
                 */
                override fun onResult(
                    statusCode: Int,
                    result: HttpResult<MainExtendInfoInfo>
                ) {
                    // The response can arrive after the view is destroyed, and requireView would
                    // then throw, so the callback stops here.
                    if (view == null) return
                    mainExtendInfo = result.jsonResult.data
                    // First-page branch: this decides whether the empty view shows and whether
                    // more pages may follow, then ends the pull-to-refresh.
                    if (StringUtils.isEmpty(planId)) {
                        if (mainExtendInfo != null && (mainExtendInfo.planVO.size > 0)) {
                            requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                                ?.enableEmptyView(false)

                            // A short page means the end of the list. With pageSize 10, 7 plans
                            // give setLoadComplete(true), while 10 plans leave loading open, since
                            // another page may exist.
                            if (mainExtendInfo.planVO.size < mainExtendInfo.pageSize) {
                                requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                                    ?.setLoadComplete(true)
                            } else {
                                requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                                    ?.setLoadComplete(false)
                            }
                        } else {
                            // An empty first page shows the empty view and turns off further
                            // loading.
                            requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                                ?.enableEmptyView(true)
                            requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                                ?.setLoadComplete(true)
                        }
                        requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                            ?.stopRefresh()
                    } else {
                        // Load-more branch, using the same short-page rule. A full page only stops
                        // the footer animation, so the user can pull again.
                        if (mainExtendInfo.planVO.size < mainExtendInfo.pageSize) {
                            requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                                ?.setLoadComplete(true)
                        } else {
                            requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                                ?.stopLoadMore()
                        }
                    }
                    // The flag is true only for first-page requests, which lets the adapter tell a
                    // refresh from an appended page.
                    adapter?.setData(mainExtendInfo, StringUtils.isEmpty(planId))
                }

                // The callback does not know whether a refresh or a load-more started the request,
                // so both are stopped before the toast reports that the request succeeded without
                // data.
                override fun onOtherResult(result: HttpResult<MainExtendInfoInfo>?) {
                    super.onOtherResult(result)
                    if (view == null) return
                    requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                        ?.stopRefresh()
                    requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                        ?.stopLoadMore()
                    ToastUtils.showMessage(activity, "请求成功但没有返回数据")
                }

                // Failure also stops both gestures, so neither indicator keeps spinning.
                override fun onFailResult(
                    statusCode: Int,
                    result: HttpResult<MainExtendInfoInfo>?
                ) {
                    super.onFailResult(statusCode, result)
                    if (view == null) return
                    requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                        ?.stopLoadMore()
                    requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                        ?.stopRefresh()
                    ToastUtils.showMessage(activity, "请求失败")
                }
            })
    }

    /**
     * Styles the empty view that onViewCreated has just attached. It must run after setEmptyView,
     * otherwise emptyView is null and nothing changes.
     */
    private fun setEmpty() {
        if (null != requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)) {
            val emptyView =
                requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)?.emptyView
            if (null != emptyView) {
                emptyView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
                val mImageView = emptyView.findViewById<View>(R.id.imageView3) as? ImageView
                val mTextView = emptyView.findViewById<View>(R.id.tv_content) as? TextView

                mImageView?.setImageResource(R.mipmap.icon_reflect_detail_empty)
                mTextView?.text = "没有可参与的推广"
            }
        }
    }

    override fun inflaterView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // a container.
        return View.inflate(activity, R.layout.main_extend_all_goods_fragment, null)
    }

    /**
     * 请求报名提交申请接口
     *
     * @param planId String
     */
    fun getApplyData(planId: String) {
        // Sends an application for one plan, triggered from the confirmation dialog's OK button.
        DistributionManager.manager.apply(planId, object : HttpPostAdapterListener<Any>() {
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                // Success is a string compared to "TRUE". On success the list reloads from the
                // first page, so the applied plan's new state is shown.
                if (result?.jsonResult?.success == "TRUE") {
                    ToastUtils.showMessage(activity, "提交成功")
                    //获取推广列表数据
                    getDistributetionMainExtendData("")
                }
            }

            override fun onOtherResult(result: HttpResult<Any>?) {
                super.onOtherResult(result)
                // Only an explicit "FALSE" shows the server's message, and any other non-success
                // result passes silently.
                if (result?.jsonResult?.success == "FALSE") {
                    ToastUtils.showMessage(activity, result.jsonResult.message)

                }
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                super.onFailResult(statusCode, result)
                ToastUtils.showMessage(activity, "请求失败")
            }
        })
    }

    /**
     * Starts the first-page load. The listener can still be calling adapter?.setData, so a
     * response that arrives before onViewCreated sets the adapter is not passed to any adapter.
     */
    override fun initData() {
        super.initData()
        Log.e("x***", "AllExtendFragment")
        getDistributetionMainExtendData("")
        if (activity != null) {
            customDialogView = CustomDialogView(activity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be a MainExtendActivity; any other host makes this cast throw.
        adapter = MainExtendAllGoodsAdapter(requireActivity() as MainExtendActivity,
            object : MainExtendAllGoodsAdapter.Companion.OnAllGoodsClickListener {
                override fun jumpApplyActivity(
                    position: Int,
                    mainExtendInfo2: MainExtendInfoInfo
                ) {
                    customDialogView?.setTitle("确认申请计划吗")
                    customDialogView?.setOkStr("确定")
                    customDialogView?.setCancelStr("取消")
                    customDialogView?.setDialogClickCallBack(object :
                        CustomDialogView.DialogClickCallBack {

                        override fun ok(v: View) {
                            // The position indexes into the data instance the adapter passed in,
                            // not into the fragment's field, so the planId comes from the data the
                            // adapter holds.
                            getApplyData(mainExtendInfo2.planVO[position].planId.toString())
                        }

                        override fun cancel(v: View) {

                        }
                    })
                    customDialogView!!.showDialogCustom()
                }

                override fun jumpMoreGoodActivity(planId: String) {
                    // MoreGoodsActivity receives the chosen plan's id under the "planId" extra.
                    val intent = Intent(activity, MoreGoodsActivity::class.java)
                    intent.putExtra("planId", planId)
                    startActivity(intent)
                }
            })
        requireView().findViewById<RecyclerView?>(R.id.main_recyclerView)
            ?.setLayoutManager(LinearLayoutManager(activity))
        requireView().findViewById<RecyclerView?>(R.id.main_recyclerView)
            ?.setLayoutManager(LinearLayoutManager(activity))
        requireView().findViewById<RecyclerView?>(R.id.main_recyclerView)
            ?.addItemDecoration(AllExtendItemDecoration(activity))
        requireView().findViewById<RecyclerView?>(R.id.main_recyclerView)
            ?.also { it.adapter = adapter }
        requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
            ?.setCustomHeaderView(CircleHeaderView(activity))
        requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
            ?.setCustomFooterView(CircleFooterView(activity))
        requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)?.setPullLoadEnable(true)
        requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
            ?.setPullRefreshEnable(true)
        // Both gestures are guarded by a network check. When it fails, a toast shows and no
        // request is made.
        requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)?.setXRefreshViewListener(
            object : XRefreshView.SimpleXRefreshListener() {
                override fun onLoadMore(isSilence: Boolean) {
                    if (!NetWorkUtils.isNetworkAvailable()) {
                        ToastUtils.showMessage(activity, "网络出错")
                    } else if (mainExtendInfo.planVO.size == 0) {
                        requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
                            ?.stopLoadMore()
                    } else {
                        // The last plan of the latest response is the cursor; for example, if that
                        // page ends with plan 42, the next request sends "42".
                        getDistributetionMainExtendData(mainExtendInfo.planVO[mainExtendInfo.planVO.size - 1].planId.toString())
                    }

                }

                override fun onRefresh(isPullDown: Boolean) {
                    if (!NetWorkUtils.isNetworkAvailable()) {
                        ToastUtils.showMessage(activity, "网络出错")
                    } else {
                        getDistributetionMainExtendData("")
                    }
                }
            })
        // Registers the empty layout, which setEmpty then fills in with an icon and text.
        requireView().findViewById<XRefreshView?>(R.id.main_xRefreshView)
            ?.setEmptyView(R.layout.empty_distribution)
        setEmpty()
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
    }
}
