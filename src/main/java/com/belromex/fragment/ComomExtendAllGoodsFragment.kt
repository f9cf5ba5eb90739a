/*
 * Shows a paged, sortable list of goods in a pull-to-refresh view, asks for confirmation before
 * applying for an item, and opens a detail screen for a tapped item. Sort clicks and refresh
 * gestures change the shared fields pageNum, sort and sortType, then call getDataInfo with them.
 * Its callback decides from the page number whether the response fills the list from page 1 or
 * comes from a later page, and whether more loading stays enabled. customDialogView is created in
 * initData, so the confirm dialog exists only after that call.
 */
package com.belromex.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.tools.setTextColorRes
import com.belromex.activity.CommonExtendActivity
import com.belromex.activity.SecondActivity
import com.belromex.adapter.CommonExtendAllGoodsAdapter
import com.belromex.bean.AllGoodsInfo
import com.belromex.bean.CommonExtendALLGoodsInfo
import com.belromex.bean.DistributionToDetailBean
import com.belromex.manager.DistributionManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.widget.CustomDialogView
import kotlinx.android.synthetic.main.common_extends_all_goods.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment

class ComomExtendAllGoodsFragment : SupportFragment() {

    /**
     * One instance is made in initView and reused for every detail jump; each jump overwrites its
     * fields before sending it.
     */
    var distributionToDetailBean: DistributionToDetailBean? = null
    /**
     * Page to request; 1 means the first page. onLoadMore raises it before the request, and
     * getDataInfo's failure callbacks lower it again.
     */
    var pageNum: Int = 1
    /**
     * "default" with an empty sortType is the comprehensive order; price sorting sets "price" with
     * "asc" or "desc".
     */
    var sort = "default"
    var sortType = ""

    var adapter: CommonExtendAllGoodsAdapter? = null

    /**
     * Replaced by every successful response in getDataInfo.
     */
    var commonExtendALLGoodsInfo: CommonExtendALLGoodsInfo = CommonExtendALLGoodsInfo()

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(activity, R.layout.common_extends_all_goods, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself is passed as the click listener for both sort controls.
        fl_comprehensive2?.setOnClickListener(this)
        ll_price2?.setOnClickListener(this)
        initView()
    }

    /**
     * Stays null until initData runs; the safe calls in the choose callback then do nothing, so no
     * dialog appears.
     */
    var customDialogView: CustomDialogView? = null

    /**
     * position is the row index the adapter reported when the dialog was confirmed; the row at
     * that index is removed only after the server accepts the request.
     */
    fun getChoose(itemId: Long, position: Int) {
        DistributionManager.getManager().choose(itemId, object : HttpPostAdapterListener<Any>() {
            override fun onOtherResult(result: HttpResult<Any>?) {
                super.onOtherResult(result)
                result ?: return
                result.jsonResult ?: return
                // A rejection arrives as the string "FALSE" in success, and the server's own
                // message is shown.
                if (result.jsonResult?.success == "FALSE") {
                    ToastUtils.showMessage(activity, result.jsonResult?.message)
                }
            }

            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                // The adapter's list is changed in place, then handed back with true, the same
                // flag a first-page load uses.
                adapter?.getDatas()?.removeAt(position)
                adapter?.getDatas()?.let { adapter?.upData(it, true) }
            }
        })
    }

    override fun initData() {

        super.initData()
        // The first load uses the initial default sort and page 1.
        getDataInfo(sort, sortType, pageNum.toString())

        activity?.let {
            customDialogView = CustomDialogView(it)
        }
    }

    fun initView() {
        // Tag "0" means the next price click sorts ascending and "1" means descending. For
        // example, the first click turns "0" into "1" with "asc", and the second click turns it
        // back to "0" with "desc".
        ll_price2?.tag = "0"
        distributionToDetailBean = DistributionToDetailBean()

        // activity!! throws if the fragment is not attached when initView runs.
        adapter = CommonExtendAllGoodsAdapter(activity!!, object : CommonExtendAllGoodsAdapter.Companion.OnAllGoodsListener {
            override fun choose(position: Int, data3: List<AllGoodsInfo.ItemData>) {
                customDialogView?.setMessgae("确定申请该计划？")
                customDialogView?.setOkStr("确定")
                customDialogView?.setCancelStr("取消")
                customDialogView?.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
                    override fun ok(v: View) {
                        getChoose(data3[position].itemId, position)
                    }

                    override fun cancel(v: View) {
                    }
                })
                customDialogView?.showDialogCustom()

            }

            override fun jumpGoodsDetail(position: Int, data2: List<AllGoodsInfo.ItemData>) {
                // dsType 1 and the row's rebate range travel to SecondActivity inside the
                // "distribution" extra.
                distributionToDetailBean?.dsType = 1
                distributionToDetailBean?.lowExpectRebate = data2[position].lowExpectRebate
                distributionToDetailBean?.highExpectRebate = data2[position].highExpectRebate
                // This cast throws ClassCastException unless the host is CommonExtendActivity.
                val intent = Intent(activity as CommonExtendActivity, SecondActivity::class.java)
                intent.putExtra("productId", data2[position].itemId.toString())
                intent.putExtra("distribution", distributionToDetailBean)
                intent.putExtra("type", 10)
                (activity as CommonExtendActivity).startActivity(intent)
            }
        })

        my_all_goods_recyclerView2?.layoutManager = LinearLayoutManager(activity)
        my_all_goods_recyclerView2?.adapter = adapter
        xRefreshView2?.setCustomHeaderView(CircleHeaderView(activity))
        xRefreshView2?.setCustomFooterView(CircleFooterView(activity))
        xRefreshView2?.setPullLoadEnable(true)
        xRefreshView2?.setPullRefreshEnable(true)
        xRefreshView2?.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                // Refresh keeps the current sort and starts again at page 1.
                pageNum = 1
                getDataInfo(sort, sortType, pageNum.toString())
            }

            override fun onLoadMore(isSilence: Boolean) {
                // The page is raised before the request. A failed response lowers it again, so the
                // next load more asks for the same page.
                pageNum++
                getDataInfo(sort, sortType, pageNum.toString())
            }

        })
        // setEmpty reads this empty view, so the layout must be set before that call.
        xRefreshView2?.setEmptyView(R.layout.empty_distribution)
        setEmpty()
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        when (v) {
            fl_comprehensive2 -> {
                // Tapping comprehensive while it is already active does not reload.
                if (sort != "default") {
                    clickComprehensiveUi()
                }
            }

            ll_price2 -> {
                clickPriceUi()
            }
        }
    }

    private fun clickPriceUi() {
        // ll_price2 is read without a safe call here, so it must exist when a click arrives.
        if (ll_price2.tag == "0") {
            ll_price2?.tag = "1"
            // Both branches highlight the price label; only the arrow icon and sortType differ.
            tv_comprehensive2.setTextColorRes(R.color.text_333)
            tv_price2.setTextColorRes(R.color.colorE62104)
            iv_sort_price2?.setBackgroundResource(R.mipmap.asc)
            sort = "price"
            sortType = "asc"

            pageNum = 1
            getDataInfo(sort, sortType, pageNum.toString())
        } else {
            ll_price2?.tag = "0"
            tv_comprehensive2.setTextColorRes(R.color.text_333)
            tv_price2.setTextColorRes(R.color.colorE62104)
            iv_sort_price2?.setBackgroundResource(R.mipmap.desc)

            sort = "price"
            sortType = "desc"
            pageNum = 1
            getDataInfo(sort, sortType, pageNum.toString())
        }
    }

    private fun clickComprehensiveUi() {
        tv_comprehensive2.setTextColorRes(R.color.colorE62104)
        tv_price2.setTextColorRes(R.color.text_333)
        iv_sort_price2?.setBackgroundResource(R.mipmap.deafult)

        sort = "default"
        sortType = ""
        pageNum = 1
        getDataInfo(sort, sortType, pageNum.toString())
    }

    private fun setEmpty() {
        xRefreshView2?.emptyView?.run {
            // The safe casts skip any view that is missing from the empty layout.
            val iv = findViewById<View>(R.id.imageView3) as? ImageView
            val tv = findViewById<View>(R.id.tv_content) as? TextView
            iv?.setImageResource(R.mipmap.icon_reflect_detail_empty)
            tv?.text = "赶快选择心意的商品吧"
        }
    }

    /**
     * s is the requested page as text. The callbacks compare it with pageNum to tell whether this
     * response still matches the latest page request.
     */
    private fun getDataInfo(sort: String, sortType: String, s: String) {
        DistributionManager.getManager().getCommonExtendALLGoodsInfo(sort, sortType, s, object : HttpPostAdapterListener<CommonExtendALLGoodsInfo>() {

            override fun onFailResult(statusCode: Int, result: HttpResult<CommonExtendALLGoodsInfo>?) {
                super.onFailResult(statusCode, result)
                // Only a page above 1 that is still the current page is lowered. For example, a
                // failed load of page 3 sets pageNum back to 2. If a refresh has meanwhile reset
                // pageNum to 1, the values differ and nothing changes.
                if (s.toInt() > 1 && pageNum == s.toInt()) pageNum--
                xRefreshView2?.stopLoadMore()
                xRefreshView2?.stopRefresh()
                ToastUtils.showMessage(activity, "请求失败")
            }

            override fun onOtherResult(result: HttpResult<CommonExtendALLGoodsInfo>?) {
                super.onOtherResult(result)
                // Same rollback as the failure case; only the toast differs.
                if (s.toInt() > 1 && pageNum == s.toInt()) pageNum--
                xRefreshView2?.stopLoadMore()
                xRefreshView2?.stopRefresh()
                ToastUtils.showMessage(activity, "请求成功数据为空")
            }

            override fun onResult(statusCode: Int, result: HttpResult<CommonExtendALLGoodsInfo>?) {
                result ?: return
                // The cast with as throws if data is null or of another type.
                commonExtendALLGoodsInfo = result.jsonResult.data as CommonExtendALLGoodsInfo

                // A page smaller than the page size means there is nothing more to load
                if (s.toInt() == 1) {
                    // A first page with at least one item hides the empty view. For example, size
                    // 7 with pageSize 10 marks loading complete, while size 10 keeps it open.
                    if (commonExtendALLGoodsInfo != null && commonExtendALLGoodsInfo.page != null && commonExtendALLGoodsInfo.page?.list?.size ?: 0 > 0) {
                        xRefreshView2?.enableEmptyView(false)
                        if ((commonExtendALLGoodsInfo?.page?.size
                                        ?: 0) < (commonExtendALLGoodsInfo?.page?.pageSize ?: 0)) {
                            xRefreshView2?.setLoadComplete(true)
                        } else {
                            xRefreshView2?.setLoadComplete(false)
                        }
                    } else {
                        // An empty or missing first page shows the empty view and stops further
                        // loading.
                        xRefreshView2?.enableEmptyView(true)
                        xRefreshView2?.setLoadComplete(true)
                    }
                    xRefreshView2?.stopRefresh()
                } else {
                    // A missing page counts as size 0 against pageSize 0, and 0 < 0 is false, so
                    // that case only stops the load-more animation.
                    if ((if (commonExtendALLGoodsInfo.page != null) commonExtendALLGoodsInfo.page?.size else 0)!! < commonExtendALLGoodsInfo.page?.pageSize ?: 0) {
                        xRefreshView2?.setLoadComplete(true)
                    } else {
                        xRefreshView2?.stopLoadMore()
                    }
                }

                // The flag is true only for page 1, which lets the adapter tell a first page from
                // later ones.
                commonExtendALLGoodsInfo.page?.list?.let { adapter?.upData(it, s.toInt() == 1) }

            }


        })
    }
}
