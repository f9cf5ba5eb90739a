/*
 * Shows the user's selected goods in a paged, pull-to-refresh list that can be sorted by a default
 * order or by price. The sort, sortType and pageNum fields are shared by the sort controls,
 * pull-down refresh and load-more. Each of these sets them and then calls getDataInfo. That
 * request's callback sets the XRefreshView's empty and load-complete state and passes the page to
 * the adapter. Tapping an item opens SecondActivity with that item's rebate values and id.
 * initView creates the adapter and must run before results can reach the list, since adapter stays
 * null until then.
 */
package com.belromex.fragment

import android.content.Intent
import android.os.Bundle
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
import com.belromex.tools.setTextColorRes
import com.belromex.activity.CommonExtendActivity
import com.belromex.activity.SecondActivity
import com.belromex.adapter.CommonExtendMyChooseGoodsAdapter
import com.belromex.bean.CommonExtendMySelectGoodsInfo
import com.belromex.bean.DistributionToDetailBean
import com.belromex.bean.MySelectGoodsInfo
import com.belromex.manager.DistributionManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView

import kotlinx.android.synthetic.main.my_select_goods.*

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment

/**
 * 我的精选
 */
class MySelectGoodsFragment : SupportFragment() {
    /**
     * Replaced by the data of each successful response.
     */
    var commonExtendMySelectGoodsInfo = CommonExtendMySelectGoodsInfo()
    /**
     * Reset to 1 by every sort change, onChange and pull-down, and raised by one for each
     * load-more.
     */
    var pageNum = 1
    /**
     * Either "default" with an empty sortType, or "price" with "asc" or "desc".
     */
    var sort = "default"
    var sortType = ""
    var adapter: CommonExtendMyChooseGoodsAdapter? = null
    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(activity, R.layout.my_select_goods, null)
    }

    /**
     * Restores the default sort and reloads page 1 directly, without going through the click
     * handlers.
     */
    override fun onChange() {
        super.onChange()
        pageNum = 1
        sort = "default"
        sortType = ""
        getDataInfo("default", "", "1")
    }

    override fun initData() {
        super.initData()
        getDataInfo(sort, sortType, pageNum.toString())
    }

    /**
     * 点击综合筛选变化的UI
     * */
    private fun clickComprehensiveUi() {
        // Marks the comprehensive label as active and resets the price arrow icon. widgetClick
        // only calls this when the sort is not already default.
        tv_price1.setTextColorRes(R.color.text_333)
        tv_comprehensive1.setTextColorRes(R.color.colorE62104)
        iv_sort_price1?.setBackgroundResource(R.mipmap.deafult)
        sort = "default"
        sortType = ""
        pageNum = 1
        getDataInfo("default", "", pageNum.toString())
    }


    /**
     * 点击价格筛选变化的UI
     * */
    private fun clickPriceUi() {
        // The tag flips on each tap, starting from "0" set in initView: the first tap sorts
        // ascending, the second descending, the third ascending again.
        if (ll_price1.tag=="0") {
            ll_price1?.tag = "1"
            tv_comprehensive1.setTextColorRes(R.color.text_333)
            tv_price1.setTextColorRes(R.color.colorE62104)
            iv_sort_price1?.setBackgroundResource(R.mipmap.asc)
            sort = "price"
            sortType = "asc"
            pageNum = 1
            getDataInfo("price", "asc", pageNum.toString())
        } else {
            ll_price1?.tag = "0"
            tv_comprehensive1.setTextColorRes(R.color.text_333)
            tv_price1.setTextColorRes(R.color.colorE62104)
            iv_sort_price1?.setBackgroundResource(R.mipmap.desc)
            sort = "price"
            sortType = "desc"
            pageNum = 1
            getDataInfo("price", "desc", pageNum.toString())
        }
    }

    /**
     * 获取数据接口
     *
     * @sort 排序目标属性，排序规则
     * @sortType 升序排序，asc(升序)，desc(降序);
     * @pageNum 页码
     */
    private fun getDataInfo(sort: String, sortType: String, pageNum: String) {
        // Inside the callbacks, pageNum is this call's string parameter, not the field, so each
        // response is handled by the page it asked for.
        DistributionManager.manager.getCommonExtendMySelectGoodsInfo(sort, sortType, pageNum, object : HttpPostAdapterListener<CommonExtendMySelectGoodsInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<CommonExtendMySelectGoodsInfo>?) {
                result ?: return
                // Stops here if the fragment's view is gone, since every step below touches views.
                view ?: return
                commonExtendMySelectGoodsInfo = result.jsonResult.data!!
                if (pageNum.toInt() == 1) {
                    if (commonExtendMySelectGoodsInfo != null && commonExtendMySelectGoodsInfo.page != null && commonExtendMySelectGoodsInfo.page?.list?.size ?: 0 > 0) {
                        requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.enableEmptyView(false)
                        // If a non-empty first page reports a size below pageSize (for example 7
                        // of 10), no more pages are offered; otherwise load-more stays open.
                        if ((commonExtendMySelectGoodsInfo.page?.size ?: 0) < (commonExtendMySelectGoodsInfo.page?.pageSize ?: 0)) {
                            requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.setLoadComplete(true)
                        } else {
                            requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.setLoadComplete(false)
                        }
                    } else {
                        // An empty first page shows the empty layout and turns off further
                        // loading.
                        requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.enableEmptyView(true)
                        requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.setLoadComplete(true)
                    }
                    requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.stopRefresh()
                } else {
                    // On later pages, a list shorter than pageSize ends loading; a full page only
                    // stops the footer spinner, so another load-more can run.
                    if (commonExtendMySelectGoodsInfo.page?.list?.size ?: 0 < commonExtendMySelectGoodsInfo.page?.pageSize ?: 0) {
                        requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.setLoadComplete(true)
                    } else {
                        requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.stopLoadMore()
                    }
                }
                // The second argument is true only for page 1.
                commonExtendMySelectGoodsInfo.page?.let { adapter?.upData(it.list, pageNum.toInt() == 1) }
            }


            // Stops both spinners and shows a toast.
            override fun onOtherResult(result: HttpResult<CommonExtendMySelectGoodsInfo>?) {
                super.onOtherResult(result)
                view ?: return
                requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.stopLoadMore()
                requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.stopRefresh()
                ToastUtils.showMessage(activity, "请求成功数据为空")
            }


            // A failure only stops the spinners, with no message.
            override fun onFailResult(statusCode: Int, result: HttpResult<CommonExtendMySelectGoodsInfo>?) {
                super.onFailResult(statusCode, result)
                view ?: return
                requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.stopLoadMore()
                requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.stopRefresh()
            }
        })

    }

    /**
     * One instance is reused for every tap, and its fields are overwritten each time.
     */
    var distributionToDetailBean: DistributionToDetailBean? = null
    fun initView() {
        ll_price1.tag = "0"
        distributionToDetailBean = DistributionToDetailBean()
        adapter = CommonExtendMyChooseGoodsAdapter(activity!!, object : CommonExtendMyChooseGoodsAdapter.Companion.OnMyChooseGoodsListener {
            // Sends dsType 1, the tapped item's two rebate values, its itemId as a string and type
            // 10.
            override fun jumpGoodsDetail(position: Int, data2: MutableList<MySelectGoodsInfo.ItemData>) {
                val intent = Intent(activity as CommonExtendActivity, SecondActivity::class.java)
                distributionToDetailBean?.dsType = 1
                distributionToDetailBean?.lowExpectRebate = data2[position].lowExpectRebate
                distributionToDetailBean?.highExpectRebate = data2[position].highExpectRebate
                intent.putExtra("distribution", distributionToDetailBean)
                intent.putExtra("productId", data2[position].itemId.toString())
                intent.putExtra("type", 10)
                (activity as CommonExtendActivity).startActivity(intent)
            }
        }
        )
        requireView().findViewById<RecyclerView>(R.id.my_select_goods_recyclerView1)?.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.my_select_goods_recyclerView1)?.adapter = adapter
        requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.setCustomHeaderView(CircleHeaderView(activity))
        requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.setCustomFooterView(CircleFooterView(activity))
        requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.setPullLoadEnable(true)
        requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.setPullRefreshEnable(true)
        // Refresh and load-more keep the current sort and only change pageNum.
        requireView().findViewById<XRefreshView>(R.id.xRefreshView1)?.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                pageNum = 1
                getDataInfo(sort, sortType, pageNum.toString())
            }

            override fun onLoadMore(isSilence: Boolean) {
                pageNum += 1
                getDataInfo(sort, sortType, pageNum.toString())
            }
        })
        // This must come before setEmpty, which reads emptyView and returns if it is unset.
        requireView().findViewById<XRefreshView>(R.id.xRefreshView1).setEmptyView(R.layout.empty_distribution)
        setEmpty()
    }

    /**
     * Restyles the empty layout. If either child is missing or is not the expected view type, that
     * child is skipped.
     */
    private fun setEmpty() {
        val xRefreshView = requireView().findViewById<XRefreshView>(R.id.xRefreshView1) ?: return
        val view = xRefreshView.emptyView ?: return
        view.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        val imageView = view.findViewById<View>(R.id.imageView3)
        val ivEmpty: ImageView? = when (imageView) {
            is ImageView -> imageView
            else -> null
        }

        val textView = view.findViewById<View>(R.id.tv_content)
        val tvEmpty: TextView? = when (textView) {
            is TextView -> textView
            else -> null
        }
        ivEmpty?.setImageResource(R.mipmap.icon_reflect_detail_empty)
        tvEmpty?.text = "赶快选择心意的商品吧"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both clicks are sent to widgetClick. initView is called here because it looks up views
        // and needs the inflated layout.
        fl_comprehensive1.setOnClickListener(this)
        ll_price1.setOnClickListener(this)
        initView()
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        when (v) {
            fl_comprehensive1 -> {
                // Repeated taps on the comprehensive control are ignored while the default sort is
                // active. Price taps always toggle the direction.
                if (sort != "default") {
                    clickComprehensiveUi()
                }
            }
            ll_price1 -> clickPriceUi()

        }
    }
}
