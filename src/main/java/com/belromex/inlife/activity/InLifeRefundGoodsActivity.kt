/*
 * Shows the user's dispute records as a paged list with pull-to-refresh and load-more. Refresh,
 * load-more and a return from login each set pageCount and then call getDisputeData. That method
 * passes pageCount to DisputeManager and, when the response arrives, feeds the page to the adapter
 * and updates the refresh view's header and footer state. If the user is not logged in, nothing is
 * fetched until the login screen returns with request code 5. Tapping a row opens the refund
 * detail screen for that order.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.activity.LoginActivity
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.InLifeRefoundGoodsListAdapter11
import com.belromex.inlife.manager.DisputeManager
import com.belromex.inlife.model.InLifeSaleFinishListInfo
import com.belromex.tools.DataUtil
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.view.DividerItemDecoration

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult

class InLifeRefundGoodsActivity : SwipeBackActivity() {

    var reFoundGoodsListAdapter: InLifeRefoundGoodsListAdapter11? = null
    /**
     * Page number of the latest request, starting at 1. Refresh and login return reset it to 1,
     * and load-more adds 1 before fetching. A response is only applied if it is for this page.
     */
    var pageCount = 1

    private fun getDisputeData() {
        // The page is captured when the request is sent so the callback can compare it with
        // pageCount later. For example, load-more sends page 2, then a refresh sets pageCount to 1
        // before page 2 answers. Page 2's response then fails the check and is dropped instead of
        // being added to the new first page.
        val requestedPage = pageCount
        DisputeManager.getManager()
                .getDisputeListInfo(pageCount, object : HttpPostAdapterListener<InLifeSaleFinishListInfo>() {
                    override fun onResult(statusCode: Int, result: HttpResult<InLifeSaleFinishListInfo>?) {
                        result!!
                        if (requestedPage != pageCount) {
                            return
                        }
                        val data = result.getJsonResult().data
                        // The flag is true only for page 1, which is also the only page a
                        // pull-down refresh or a login return requests.
                        reFoundGoodsListAdapter!!.setData(data.disputeJournalPage!!.list,
                                pageCount == 1)

                        // Page 1 ends the pull-down refresh and enables or closes load-more
                        // depending on hasNextPage. A later page ends the load-more spinner, or
                        // marks loading complete when there is nothing further.
                        if (pageCount == 1) {
                            findViewById<XRefreshView>(R.id.xRefreshView).stopRefresh()
                            if (data.disputeJournalPage!!.hasNextPage) {
                                findViewById<XRefreshView>(R.id.xRefreshView).setLoadComplete(false)

                            } else {
                                findViewById<XRefreshView>(R.id.xRefreshView).setLoadComplete(true)
                            }
                        } else {
                            if (data.disputeJournalPage!!.hasNextPage) {
                                findViewById<XRefreshView>(R.id.xRefreshView).stopLoadMore()
                            } else {
                                findViewById<XRefreshView>(R.id.xRefreshView).setLoadComplete(true)
                            }
                        }
                    }
                })
    }

    override fun initData() {
        reFoundGoodsListAdapter = InLifeRefoundGoodsListAdapter11(this, object : InLifeRefoundGoodsListAdapter11.Companion.OnItemClickListener1 {
            override fun onItemClickListener1(orderNo: Long) {
              // The order number is sent as a String extra under "code", not as a Long, so the
              // detail screen must read it as a string.
              var intent=Intent(this@InLifeRefundGoodsActivity,InlifeRefundDetailActivity::class.java)
                intent.putExtra("code",orderNo.toString())
                startActivity(intent)

            }

        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = reFoundGoodsListAdapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration())
        findViewById<XRefreshView>(R.id.xRefreshView).setPullLoadEnable(true)
        findViewById<XRefreshView>(R.id.xRefreshView).setPullRefreshEnable(true)
        findViewById<XRefreshView>(R.id.xRefreshView).setCustomFooterView(CircleFooterView(this));
        findViewById<XRefreshView>(R.id.xRefreshView).setCustomHeaderView(CircleHeaderView(this))
        findViewById<XRefreshView>(R.id.xRefreshView).setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                // The counter is bumped before the request so getDisputeData asks for the next
                // page. This also makes any late answer for the previous page fail the stale
                // check.
                pageCount += 1
                getDisputeData()
            }

            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                pageCount = 1
                getDisputeData()

            }
        })
        // Only a status of exactly 1 counts as logged in. Otherwise the login screen is opened
        // with "form" set to 5 and request code 5, and the first fetch waits for onActivityResult.
        if (DataUtil.getLoginStatus() != 1) {
            val loginIntent = Intent(this, LoginActivity::class.java)
            loginIntent.putExtra("form", 5)
            startActivityForResult(loginIntent, 5)
        } else {
            getDisputeData()
        }

    }

    override fun setRootView() {
        setContentView(R.layout.activity_in_life_re_goods_foud)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload depends on the login status after returning, not on resultCode. A cancelled
        // login leaves the list empty.
        if (requestCode == 5 && DataUtil.getLoginStatus() == 1) {
            pageCount = 1
            getDisputeData()
        }
    }

    override fun widgetClick(v: View?) {
        // Compares view identity, so only the back ImageView in this layout closes the screen.
        if (v==findViewById<ImageView>(R.id.iv_back)){
            finish()
        }
    }
}
