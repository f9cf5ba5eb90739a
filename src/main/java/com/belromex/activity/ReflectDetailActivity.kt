/*
 * Shows one month of cash-list records in a paged, pull-to-refresh list. The default is the
 * current month, and a date picker can change it. The year and month live in mYear and mMonth, and
 * both initHttp and loadMore read them. initHttp always fetches page 1 and replaces the list,
 * while loadMore fetches the next page and appends to it. Refresh resets the month to the current
 * one, the picker sets a chosen month, and both then call initHttp. pageNumber only tracks which
 * page loadMore asks for next.
 */
package com.belromex.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.adapter.ReflectDetailAdatper
import com.belromex.data.CashApplyDayListInfo
import com.belromex.data.CashListInfo
import com.belromex.manager.DistributionManager
import com.belromex.manager.MyLinearLayoutManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.view.CollageGoodItemDecoration
import com.belromex.view.TitleBar
import com.belromex.widget.dialog.DateTimeSelectorDialog

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_reflect_detail.*

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

class ReflectDetailActivity : SwipeBackActivity() {
    /**
     * Created in initData around mData. It is given the list again through updata because mData is
     * replaced on each successful first-page load.
     */
    lateinit var adapter: ReflectDetailAdatper
    /**
     * One-based month (January is 1), sent zero-padded to the server.
     */
    var mMonth = 0
    var mYear = 0
    /**
     * The list this reference points to is swapped for the server's list on each successful
     * initHttp, and loadMore's addAll then grows that list.
     */
    var mData = ArrayList<CashApplyDayListInfo>()
    /**
     * initHttp always requests page 1, so this only matters to loadMore. Refresh and a date pick
     * reset it to 1 so paging restarts.
     */
    var pageNumber = 1//请求的第几页
    override fun initData() {
        adapter = ReflectDetailAdatper(mData, this)
        // Calendar.MONTH is zero-based, so 1 is added below to match mMonth's one-based rule.
        mYear = Calendar.getInstance().get(Calendar.YEAR)
        mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1//当前月份
        initHttp()
        titleBar?.setBarRightText("筛选")
        titleBar?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)
                finish()
            }

            override fun onRightImageClick(ivRight: ImageView?) {
                super.onRightImageClick(ivRight)
                screen()
            }
        })
        // Loading more is triggered automatically when scrolling reaches the end, while the first
        // load comes from initHttp above instead of an automatic refresh.
        refreshView?.setAutoLoadMore(true)
        refreshView?.setAutoRefresh(false)
        refreshView?.setCustomHeaderView(CircleHeaderView(this))
        refreshView?.setCustomFooterView(CircleFooterView(this))
        refreshView?.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                // With no network the footer is stopped at once. pageNumber is not incremented
                // because loadMore is never reached.
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage(this@ReflectDetailActivity, "网络出错")
                    refreshView?.stopLoadMore()
                    return;
                }
                loadMore()
            }

            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                // A pull-down refresh drops any month picked in screen and returns to the current
                // month.
                mYear = Calendar.getInstance().get(Calendar.YEAR)
                mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1//当前月份
                pageNumber = 1
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage(this@ReflectDetailActivity, "网络出错")
                    refreshView?.stopRefresh()
                    return;
                }
                initHttp()
            }
        })
        recyclerView?.layoutManager = MyLinearLayoutManager(this)
        recyclerView?.addItemDecoration(CollageGoodItemDecoration())
        recyclerView?.adapter = adapter
        refreshView?.setEmptyView(R.layout.empty_distribution)
        setEmptyView()
    }

    /**
     * Loads page 1 for mYear/mMonth and replaces the whole list. It is called on start, on refresh
     * and after a date pick.
     */
    fun initHttp() {
        showCustomDialog(getString(R.string.loading))
        // Pads single-digit months to two characters, e.g. 3 becomes "03" and 11 stays "11".
        val month = if (mMonth < 10) {
            "0$mMonth"
        } else {
            mMonth.toString()
        }
        DistributionManager.getManager().getReflectDetail(mYear.toString(), month, 1, object : HttpPostAdapterListener<CashListInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<CashListInfo>?) {
                dismissCustomDialog()
                refreshView?.stopRefresh()
                // If the response has no data, mData stays empty after this clear, and the
                // empty-view branch below is taken.
                mData.clear()
                result?.jsonResult?.data?.let {
                    mData = it.cashList.list
                }
                if (mData.size > 0) {
                    setViewVisible(tv_screen, true)
                    refreshView?.enableEmptyView(false)
                    // A full first page means more pages may exist. With pageSize 10, 10 rows keep
                    // load-more enabled, while 7 rows mark loading complete. A missing pageSize
                    // counts as 0, so any non-empty page keeps load-more on.
                    if (mData.size >= result?.jsonResult?.data?.cashList?.pageSize ?: 0) {
                        refreshView?.setLoadComplete(false)
                    } else {
                        refreshView?.setLoadComplete(true)
                    }
                } else {
                    setViewVisible(tv_screen, false)
                    refreshView?.enableEmptyView(true)
                    refreshView?.setLoadComplete(true)
                }
                adapter.updata(mData)
                adapter.notifyDataSetChanged()
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<CashListInfo>?) {
                super.onFailResult(statusCode, result)
                dismissCustomDialog()
                refreshView?.stopRefresh()
                // On failure the previous rows stay in mData, but the empty view is enabled and
                // the filter label is hidden.
                refreshView?.enableEmptyView(true)
                ToastUtil.getInstance().showToast("请求失败")
                tv_screen?.visibility = View.GONE
            }

            override fun onOtherResult(result: HttpResult<CashListInfo>?) {
                super.onOtherResult(result)
                dismissCustomDialog()
                refreshView?.stopRefresh()
                refreshView?.enableEmptyView(true)
                tv_screen?.visibility = View.GONE
            }

        })
    }

    /**
     * Fetches the next page for the same year and month and appends it to mData.
     */
    fun loadMore() {
        // Incremented before the request. Both failure callbacks decrement it, so the next scroll
        // retries the same page.
        pageNumber++
        DistributionManager.getManager().getReflectDetail(mYear.toString(), if (mMonth < 10) "0$mMonth" else mMonth.toString(), pageNumber, object : HttpPostAdapterListener<CashListInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<CashListInfo>?) {
                dismissCustomDialog()
                refreshView?.stopLoadMore()
                val data = result?.jsonResult?.data
                if (data != null) {
                    // Only an empty page ends paging. A null data object just stops the footer and
                    // leaves paging enabled.
                    if (data.cashList.list.size > 0) {
                        mData.addAll(data.cashList.list)
                        adapter.updata(mData)
                    } else {
                        refreshView?.setLoadComplete(true)
                    }
                }
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<CashListInfo>?) {
                super.onFailResult(statusCode, result)
                pageNumber--
                dismissCustomDialog()
                refreshView?.stopLoadMore()
                ToastUtil.getInstance().showToast("请求失败")
            }

            override fun onOtherResult(result: HttpResult<CashListInfo>?) {
                super.onOtherResult(result)
                pageNumber--
                dismissCustomDialog()
                refreshView?.stopLoadMore()
                ToastUtil.getInstance().showToast("请求失败")
            }
        })
    }


    /**
     * 筛选
     */
    fun screen() {
        val y = Calendar.getInstance().get(Calendar.YEAR)//当前年
        val m = Calendar.getInstance().get(Calendar.MONTH) + 1//当前月份

        // The picker opens on the current year. The meaning of the 2 argument is not visible here.
        val dialog = DateTimeSelectorDialog("选择日期", y, 2)
        // Guards against mYear never having been set, so the picker has a year to preselect.
        if (mYear == 0) {
            mYear = y
        }

        //弹窗的月份从0开始
        val selectMonth = if (mMonth != 0) {
            mMonth - 1
        } else {
            m - 1
        }

        dialog.setSelectP(mYear.toString() + "年", selectMonth)
        // The ids of the first and second selections become the new year and one-based month. The
        // !! throws if the dialog passes a null selection.
        dialog.setOnSelectListener { year, month, day, firstSelect, secondSelect, thirdSelect ->
            mYear = Integer.parseInt(firstSelect!!.getId())
            mMonth = Integer.parseInt(secondSelect!!.getId())
            // Paging restarts for the new month before the first page is reloaded.
            pageNumber = 1
            initHttp()
        }
        dialog.show(supportFragmentManager, "selectDate")
    }

    fun setEmptyView() {
        // Fills the empty layout set in initData with this screen's image and text. The as? casts
        // give null if an id is missing or has another type, and the ?. calls then skip it.
        refreshView?.emptyView?.apply {
            val imageView = findViewById<View>(R.id.imageView3) as? ImageView
            val content = findViewById<View>(R.id.tv_content) as? TextView
            imageView?.setImageResource(R.mipmap.ic_reflect_empty)
            content?.text = "还没有提现记录哦~"
        }
    }

    /**
     * Supplies the layout whose synthetic views (refreshView, recyclerView, titleBar, tv_screen)
     * the other methods use.
     */
    override fun setRootView() {
        setContentView(R.layout.activity_reflect_detail)
    }
}
