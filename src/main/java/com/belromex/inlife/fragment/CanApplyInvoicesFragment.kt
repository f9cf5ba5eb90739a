/*
 * Shows a paged invoice list from InvoiceManager.invoiceList, called with a second argument of 1,
 * in a pull-to-refresh view where further pages load on an explicit pull-up. onResume calls
 * initHttp for page 1. On a non-empty result it takes over the returned list, sets currentNum to 2
 * and rebuilds the adapter and listeners through initAdapter. A pull-down repeats initHttp, and a
 * pull-up calls initHttpMore, which appends page currentNum and moves the counter on. Without a
 * network, both handlers stop their indicator themselves.
 */
package com.belromex.inlife.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.inlife.activity.InvoiceDetailsActivity
import com.belromex.inlife.adapter.AllInvoiceAdapter
import com.belromex.inlife.manager.InvoiceManager
import com.belromex.inlife.model.InvoiceListBean

import kotlinx.android.synthetic.main.fragment_can_invoice.*

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.LoggerUtil
import org.kymjs.kjframe.utils.NetWorkUtils

class CanApplyInvoicesFragment : SupportFragment() {
    /**
     * Next page for initHttpMore. initHttp always loads page 1, so this begins at 2 and is set
     * back to 2 after each non-empty first-page load.
     */
    private var currentNum = 2
    private var list: MutableList<InvoiceListBean.Page.Item> = mutableListOf()
    /**
     * Replaces the adapter and all listeners each time page 1 returns items. It relies on the
     * fragment being attached, because activity!! throws otherwise.
     */
    private fun initAdapter() {
        val adapter = AllInvoiceAdapter(activity!!.applicationContext, list)
        rv_list?.layoutManager = LinearLayoutManager(activity!!.applicationContext)
        rv_list?.adapter = adapter
        adapter.setOnItemClickListener(object : AllInvoiceAdapter.Companion.OnItemClickListener {
            override fun onItemClick(position: Int) {
                LoggerUtil.i("点击了item$position")
                val intent = Intent(activity, InvoiceDetailsActivity::class.java)
                // Indexes the list field as it is when clicked, so appended or replaced data is
                // used.
                intent.putExtra("orderNo", list[position].orderNo)
                startActivity(intent)
            }
        })
        pull_view_main.setAutoRefresh(true)
        // Automatic load more is off, so initHttpMore runs only on a user pull-up.
        pull_view_main.setAutoLoadMore(false)
        pull_view_main.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                // 加载更多操作
                if (!NetWorkUtils.isNetworkAvailable()) {
                    // No request is sent, so no callback will end the footer; it is stopped here
                    // before returning.
                    ToastUtils.showMessage("网络出错")
                    pull_view_main.stopLoadMore()
                    return
                }
                initHttpMore()
                // The fetched items are appended later in initHttpMore's callback, which notifies
                // again; this call sees only the current rows.
                adapter.notifyDataSetChanged()

            }

            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                //下拉刷新操作
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage("网络出错")
                    // The refresh header is ended here because initHttp, which normally stops it,
                    // is skipped.
                    pull_view_main.stopRefresh()
                    return
                }
                initHttp()
            }
        })

    }

    private fun initHttpMore() {
        // Requests page currentNum. After a refresh that is 2, and a non-empty reply makes it 3.
        InvoiceManager.INSTANCE.invoiceList(currentNum, 1, object : HttpPostAdapterListener<InvoiceListBean>() {
            override fun onResult(
                    statusCode: Int,
                    result: HttpResult<InvoiceListBean>
            ) {
                pull_view_main.stopRefresh()

                val invoiceListBean = result.jsonResult.data
                val page = invoiceListBean.page

                // A null or empty page leaves the list and currentNum unchanged, so the same page
                // is requested on the next pull-up.
                if(page.list == null || page.list.isEmpty()) {
                    return
                }
                // Each branch appends the page and advances the counter. Only the last page also
                // stops the load-more footer.
                if (page.hasNextPage) {
                    if (!page.list.isEmpty()) {
                        list.addAll(page.list)
                        currentNum++
                        rv_list?.adapter?.notifyDataSetChanged()
                    }
                } else {
                    list.addAll(page.list)
                    currentNum++
                    rv_list?.adapter?.notifyDataSetChanged()
                    pull_view_main.stopLoadMore()
                    pull_view_main.isEmptyViewShowing
                }

            }

        })
    }

    private fun initMyData() {
        initHttp()
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(activity, R.layout.fragment_can_invoice, null)
    }

    fun initHttp() {
        // Page 1 with the same second argument 1 that initHttpMore uses.
        InvoiceManager.INSTANCE.invoiceList(1, 1, object : HttpPostAdapterListener<InvoiceListBean>() {
            override fun onResult(
                    statusCode: Int,
                    result: HttpResult<InvoiceListBean>
            ) {
                pull_view_main.stopRefresh()

                val invoiceListBean = result.jsonResult.data
                val page = invoiceListBean.page

                // An empty first page shows the empty layout instead of the recycler and leaves
                // the old list and adapter in place.
                if (page.list == null || page.list.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    rv_list.visibility = View.GONE
                    return
                }
                ll_empty.visibility = View.GONE
                rv_list.visibility = View.VISIBLE
                currentNum = 2
                // Keeps the response's list object, which initHttpMore then extends with addAll.
                list = page.list
                initAdapter()

            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Fetches page 1 again on every resume, such as after returning from
        // InvoiceDetailsActivity.
        initMyData()
    }
}
