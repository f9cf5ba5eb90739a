/*
 * Shows a shop's physical-store details and a paged goods list for the sellerShopId passed in the
 * intent extras. initData sets up the title bar, the load-more-only XRefreshView and the list,
 * then either shows an offline prompt with a retry button or starts two independent requests, one
 * for store info and one for goods page 1. Both responses feed the same adapter: store info
 * through upData1, goods through upData with an append flag. pageNum is shared state: load-more
 * raises it, a failed goods request lowers it, and every fresh load resets it to 1.
 */
package com.belromex.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.adapter.MallChangeVersionEntityMessageAdapter
import com.belromex.data.SellerShopGoodsListInfo
import com.belromex.data.SellerShopInfo
import com.belromex.manager.ShopManager
import com.belromex.tools.GsonUtil
import com.belromex.tools.onClick
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import kotlinx.android.synthetic.main.mall_change_version_entity_message.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils

/*
    免费好店,转型成新版的线下门店
    线下门店信息
 */
class MallChangeVersionEntityMessageActivity : SwipeBackActivity() {

    /**
     * Holds both the store header (upData1) and the goods rows (upData), and owns a banner that
     * onDestroy stops.
     */
    var adapter: MallChangeVersionEntityMessageAdapter? = null //列表适配器
    /**
     * Read when a goods response arrives, so the same value picks both the page requested and
     * whether the rows replace or append.
     */
    var pageNum: Int = 1//列表从第一页开始

    override fun setRootView() {
        setContentView(R.layout.mall_change_version_entity_message)
    }

    override fun initData() {
        super.initData()
        // A null or empty id means no request is ever sent.
        var sellerShopId = intent?.extras?.getString("sellerShopId")//线上免费好店ID
        title_bar?.let {
            it.setBarTitlieFixedWidth()
        }
        title_bar?.let {
            it.getBarLeftButton()?.onClick { finish() }
        }
        xRefreshView?.let {
            it.setCustomHeaderView(CircleHeaderView(this))//设置刷新样式
        }
        xRefreshView?.let {
            it.setCustomFooterView(CircleFooterView(this))//设置加载样式
        }
        xRefreshView?.let {
            it.setMoveForHorizontal(true)//设置是否可以在横向移动的时候拦截事件传递
        }
        xRefreshView?.let {
            it.setPullLoadEnable(true)//设置是否可以上拉加载
        }
        xRefreshView?.let {
            // With pull-down disabled, onRefresh stays empty and only load-more fetches further
            // pages.
            it.setPullRefreshEnable(false)//设置是否可以下拉刷新
        }
        xRefreshView?.let {
            it.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onRefresh(isPullDown: Boolean) {
                }

                override fun onLoadMore(isSilence: Boolean) {
                    // Raised before the request so getGoodsListData asks for the next page; after
                    // page 1, the first load-more asks for page 2.
                    pageNum += 1//列表上拉加载更多需要取下一页的数据
                    sellerShopId?.let {
                        getGoodsListData(it)
                    }
                }
            })
        }
        adapter = MallChangeVersionEntityMessageAdapter(this)

        recyclerView?.let {
            it.setLayoutManager(LinearLayoutManager(this))//设置列表的布局类型
        }
        recyclerView?.let {
            it.setAdapter(adapter)
        }
        // When offline, the no-data layout shows a failure prompt and retry button, and the return
        // skips the initial load.
        if (!NetWorkUtils.isNetworkAvailable()) {
            ll_no_data_layout?.visibility = View.VISIBLE
            ll_has_data_layout?.visibility = View.GONE
            tv_no_data_empty?.visibility = View.GONE
            tv_prompt?.let {
                it.text = (getString(R.string.network_loading_fail))
            }
            iv_prompt?.let {
                it.setImageResource(R.mipmap.empty_loading_fail)
            }
            empty_title?.let {
                it.visibility = View.GONE
            }
            tv_refresh?.let {
                it.visibility = View.VISIBLE
            }
            tv_refresh?.let {
                // Retry checks the network again; if it is back, it resets to page 1 and re-sends
                // both requests. Layout visibility is then left to the store-info callback.
                it.setOnClickListener {
                    if (!NetWorkUtils.isNetworkAvailable()) {
                        ToastUtils.showMessage(this, getString(R.string.net_error))
                        return@setOnClickListener
                    }
                    if (!StringUtils.isEmpty(sellerShopId)) {
                        pageNum = 1
                        sellerShopId?.let {
                            getEntityStoreData(it)
                            getGoodsListData(it)
                        }
                    }
                }
            }
            return
        }
        if (!StringUtils.isEmpty(sellerShopId)) {
            pageNum = 1
            sellerShopId?.let {
                getEntityStoreData(it)
                getGoodsListData(it)
            }
        }
    }

    /*
        获取线下门店数据
     */
    private fun getEntityStoreData(sellerShopId: String) {
        // On 200 with a null result, the callback returns and the current layouts stay as they
        // are.
        ShopManager.getInstance().getSellerShopInfo(sellerShopId, object : HttpPostAdapterListener<SellerShopInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<SellerShopInfo?>?) {
                when (statusCode) {
                    200 -> {
                        if (result == null) {
                            return
                        }
                        var sellerShopInfo = GsonUtil.parseJsonWithGson(result.jsonData.toString(), SellerShopInfo::class.java)
                        // A response without a physical shop shows only the empty-text view and
                        // hides both the data and offline layouts.
                        if (sellerShopInfo?.sellerPhysicalShop == null) {
                            tv_no_data_empty?.visibility = View.VISIBLE
                            ll_no_data_layout?.visibility = View.GONE
                            ll_has_data_layout?.visibility = View.GONE
                        } else {
                            ll_has_data_layout?.visibility = View.VISIBLE
                            tv_no_data_empty?.visibility = View.GONE
                            ll_no_data_layout?.visibility = View.GONE
                            title_bar?.let {
                                it.setBarTitleText(sellerShopInfo?.sellerPhysicalShop?.name)
                            }
                            adapter?.let {
                                it.upData1(sellerShopInfo)
                            }
                        }
                    }
                    else -> {
                        tv_no_data_empty?.visibility = View.VISIBLE
                        ll_no_data_layout?.visibility = View.GONE
                        ll_has_data_layout?.visibility = View.GONE
                        // Any non-200 status shows the empty text and toasts the server message.
                        ToastUtils.showMessage(aty, result?.msg)
                    }
                }
            }
        })
    }

    /*
        获取商品列表数据
     */
    private fun getGoodsListData(sellerShopId: String) {
        // Each successful response is parsed from jsonData into SellerShopGoodsListInfo before its
        // rows are used.
        ShopManager.getInstance().getWelcomeMallChangeVersionGoodsListInfo(pageNum, sellerShopId) { statusCode, result ->
            when (statusCode) {
                200 -> {
                    var entityStoreGoodsListInfo = GsonUtil.parseJsonWithGson(result!!.jsonData.toString(), SellerShopGoodsListInfo::class.java)
                    // Page 1 replaces the list (append false); later pages append (append true).
                    if (pageNum == 1) {//第一页加载数据源,不是第一页,刷新数据
                        // A null or zero-size first page marks loading complete and turns pull-up
                        // off, so no further pages are requested.
                        if (entityStoreGoodsListInfo?.itemPageInfo?.list == null || entityStoreGoodsListInfo?.itemPageInfo?.list?.size ?: 0 <= 0) {//第一页,第一页没有数据
                            xRefreshView?.let {
                                it.setLoadComplete(true)
                            }
                            xRefreshView?.let {
                                it.setPullLoadEnable(false)
                            }
                        } else {
                            xRefreshView?.let {
                                it.setPullLoadEnable(true)//设置是否可以上拉加载
                            }
                            adapter?.let {
                                it.upData(entityStoreGoodsListInfo?.itemPageInfo?.list ?: ArrayList(), false)//加载数据真实数据
                            }
                        }

                    } else {//刷新
                        // A page shorter than pageSize is taken as the last one. With pageSize 10,
                        // a page of 4 rows calls setLoadComplete, while 10 rows calls stopLoadMore
                        // so another pull is allowed. A null list counts as 0 and a null pageSize
                        // as 0, which gives 0 < 0, so stopLoadMore is called.
                        if (entityStoreGoodsListInfo?.itemPageInfo?.list?.size ?: 0 < entityStoreGoodsListInfo?.itemPageInfo?.pageSize ?: 0) {//返回数据小于每页包含的数据,说明没有更多数据
                            xRefreshView?.let {
                                it.setLoadComplete(true)
                            }
                        } else {
                            xRefreshView?.let {
                                it.stopLoadMore()
                            }
                        }
                        adapter?.let {
                            // Rows are appended whether or not this was the last page.
                            it.upData(entityStoreGoodsListInfo?.itemPageInfo?.list ?: ArrayList(), true)
                        }

                    }
                }
                else -> {
                    // Undoes the load-more increment so the next pull asks for the same page
                    // again. For example, a failure at page 3 sets pageNum to 2, and the next pull
                    // requests 3 again. Page 1 is never lowered.
                    if (pageNum > 1) {
                        pageNum -= 1
                    }
                    xRefreshView?.let {
                        it.stopLoadMore()
                    }
                    ToastUtils.showMessage(aty, result?.msg)
                }
            }
        }
    }

    /**
     * Releases the adapter's banner when the activity ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter?.let {
            it.stopBanner()
        }
    }
}
