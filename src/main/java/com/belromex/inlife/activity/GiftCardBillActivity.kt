/*
 * Shows the bills for the card whose number arrives in the "cardNo" extra and pages through them
 * with pull-to-refresh and load-more. initHttp fetches page 1, replaces list and rebuilds the
 * adapter and refresh listener. initHttpMore fetches page currentNum, appends to that same list
 * and advances the counter. A failed or empty first page shows the empty view instead of updating
 * the list.
 */
package com.belromex.inlife.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.andview.refreshview.XRefreshView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.GiftBillAdapter
import com.belromex.inlife.manager.GiftManager
import com.belromex.inlife.model.GiftBillBean
import com.belromex.inlife.model.GiftBillItemBean
import com.belromex.tools.StatusBarUtil
import kotlinx.android.synthetic.main.activity_gift_card_bill.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * 账单
 */
class GiftCardBillActivity : SwipeBackActivity() {

    /**
     * initHttp replaces this list with the first page, and initHttpMore appends to it. initAdapter
     * hands the current reference to a new adapter, which is why each non-empty first page leads
     * to initAdapter again.
     */
    private var list: MutableList<GiftBillItemBean> = ArrayList()
    /**
     * The next page for load-more. Page 1 comes from initHttp, so this starts at 2 and returns to
     * 2 after every non-empty first page.
     */
    private var currentNum = 2 //当前页数
    override fun setRootView() {
        setContentView(R.layout.activity_gift_card_bill)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        ivBack.setOnClickListener {
            finish()
        }

        // The first request is made directly. The adapter and refresh listener are set up only
        // once it returns rows.
        initHttp()

    }

    private fun showScreen() {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val view = layoutInflater.inflate(R.layout.popup_gift_bill, null)

        val tvAll = view.findViewById<TextView>(R.id.tv_all)
        val tvBuy = view.findViewById<TextView>(R.id.tv_buy)
        val tvRecharge = view.findViewById<TextView>(R.id.tv_recharge)
        val tvCost = view.findViewById<TextView>(R.id.tv_cost)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)

        tvCancel.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun initAdapter() {
        // A new adapter is made on each non-empty refresh because list may now be a different
        // object.
        val b = GiftBillAdapter(this, list)
        rv_list?.layoutManager = LinearLayoutManager(this)
        rv_list?.adapter = b

        //设置下拉刷新
        pull_view_main.setAutoRefresh(true)
        pull_view_main.setAutoLoadMore(false)
        // Because initAdapter runs after every non-empty refresh, this listener is set again on
        // each of those calls.
        pull_view_main.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage("网络出错")
                    // With no network, no request is made, so the refresh spinner is stopped here.
                    pull_view_main.stopRefresh()
                } else {
                    initHttp()
                }
            }

            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage("网络出错")
                } else {
                    initHttpMore()
                    // initHttpMore's onResult also notifies the adapter after it appends rows.
                    b?.notifyDataSetChanged()
                }
            }
        })
    }

    //获取账单
    fun initHttp() {
        // cardNo!! throws if the launching intent has no "cardNo" extra.
        val cardNo = intent.getStringExtra("cardNo")
        // Always asks for page 1, whatever value currentNum holds.
        GiftManager.INSTANCE.giftOrder(cardNo!!, 1, object : HttpPostAdapterListener<GiftBillBean>() {
            override fun onOtherResult(result: HttpResult<GiftBillBean>?) {
                super.onOtherResult(result)
                pull_view_main.stopRefresh()
                // On failure the empty view is shown, but list and the attached adapter are not
                // cleared.
                ll_empty.visibility = View.VISIBLE
            }

            override fun onResult(statusCode: Int, result: HttpResult<GiftBillBean>) {
                pull_view_main.stopRefresh()
                // The cast throws if data is not a GiftBillBean.
                val bean = result.jsonResult.data as GiftBillBean
                val bills = bean.bills
                if (bills.list.isNotEmpty()) {
                    // Resetting to 2 makes the next load-more request the page right after this
                    // one.
                    currentNum = 2
                    list = bean.bills.list
                    ll_empty.visibility = View.GONE
                    initAdapter()
                } else {
                    // An empty first page shows the empty view and leaves the previous list and
                    // adapter in place.
                    ll_empty.visibility = View.VISIBLE
                }
            }
        })
    }

    //获取账单
    fun initHttpMore() {
        val cardNo = intent.getStringExtra("cardNo")
        // Requests the page numbered by currentNum, which only the non-empty branch of onResult
        // below advances.
        GiftManager.INSTANCE.giftOrder(cardNo!!, currentNum, object : HttpPostAdapterListener<GiftBillBean>() {
            override fun onOtherResult(result: HttpResult<GiftBillBean>?) {
                super.onOtherResult(result)
                pull_view_main.stopLoadMore()
            }

            override fun onResult(statusCode: Int, result: HttpResult<GiftBillBean>) {
                pull_view_main.stopLoadMore()
                //有数据就追加到列表中
                val bean = result.jsonResult.data as GiftBillBean
                val bills = bean.bills
                // Any rows returned are appended, including those of the final page. The page counter
                // advances only when rows were added. Example: after a refresh, currentNum is 2; a
                // non-empty page with hasNextPage set is appended and currentNum becomes 3.
                if (bills.list.isNotEmpty()) {
                    list.addAll(bills.list)
                    currentNum += 1
                    // Notifies the adapter rv_list currently holds, which initAdapter built from
                    // this same list.
                    rv_list?.adapter?.notifyDataSetChanged()
                }
                // hasNextPage is checked even when the page came back empty. This stopLoadMore
                // repeats the call made at the top of onResult.
                if (!bills.hasNextPage) {
                    pull_view_main.stopLoadMore()
                    pull_view_main.isEmptyViewShowing
                }
            }
        })
    }
}
