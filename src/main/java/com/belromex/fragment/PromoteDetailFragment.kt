/*
 * Shows a paged, pull-to-refresh list of promote detail entries for one status code, loaded
 * through DistributionManager. newInstance puts the status into the arguments, and onViewCreated
 * reads it back before initView builds the adapter, configures the XRefreshView and requests the
 * first page. A pull-down refresh reloads page 1 and replaces mData, while automatic load-more
 * asks for pageNum + 1 and appends to it. pageNum records the last page merged into mData, and
 * while any request runs the host activity, which must be a PromoteDetailActivity, shows a loading
 * dialog.
 */
package com.belromex.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.activity.PromoteDetailActivity
import com.belromex.adapter.PromoteDetailAdapter
import com.belromex.data.PromoteDetailInfo
import com.belromex.data.PromotePageInfo
import com.belromex.manager.DistributionManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.view.CollageGoodItemDecoration
import kotlinx.android.synthetic.main.fragment_promote_detail.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

class PromoteDetailFragment : SupportFragment() {
    /**
     * Assigned in initView before any request starts, so both response callbacks can use it.
     */
    lateinit var adapter: PromoteDetailAdapter
    /**
     * Holds every row loaded so far; a refresh swaps in the response's list object and load-more
     * appends to it.
     */
    private var mData: ArrayList<PromoteDetailInfo> =ArrayList()
    /**
     * Filter value that is passed to the adapter and sent with every page request; it is taken
     * from the fragment arguments.
     */
    var status: Int =0
    var pageNum: Int = 1


    /**
     * Loads page 1 for the current status and replaces the list contents, which resets paging.
     */
    private fun initHttp() {
        (activity!! as PromoteDetailActivity).showCustomDialog(getString(R.string.loading))
        val manager = DistributionManager.getManager()
        manager.getPromoteDetail(status,1,object : HttpPostAdapterListener<PromotePageInfo>() {
            override fun onResult(
                statusCode: Int,
                result: HttpResult<PromotePageInfo>?
            ) {
                pull_view_main?.stopRefresh()
                // The response may arrive after the fragment has detached, so this return comes
                // before the non-null casts of activity below.
                if (activity == null) {
                    return;
                }
                (activity!! as PromoteDetailActivity).dismissCustomDialog()


                if (null == result) {
                    return
                }
                // A null anywhere in the result chain counts as zero items, which shows the empty
                // view instead of the list.
                val size = result?.jsonResult?.data?.page?.list?.size ?: 0
                if (size > 0) {
                    if (result?.jsonResult?.data?.page?.list != null) {
                        mData = result?.jsonResult?.data?.page?.list!!
                    }
                    // a refresh starts paging over from the first page
                    pageNum = 1
                    adapter.onReresh(mData)

                    // The last page has been reached when the total page count equals pageNum; for
                    // example pages = 1 stops load-more, and pages = 3 leaves it on.
                    val b = result?.jsonResult?.data?.page?.pages == pageNum
                    if (b) {
                        pull_view_main?.setLoadComplete(true)
                    } else {
                        pull_view_main?.setLoadComplete(false)
                    }
                } else {
                    pull_view_main?.enableEmptyView(true)
                    pull_view_main?.setLoadComplete(true)
                }
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<PromotePageInfo>?) {
                super.onFailResult(statusCode, result)
                pull_view_main?.stopRefresh()
                // Besides the toast, the refresh header is stopped and the dialog closed, so the
                // view does not stay in a loading state.
                activity?.let { ToastUtils.showMessage(it, "网络出错") }
                (activity as? PromoteDetailActivity)?.dismissCustomDialog()
            }
        })
    }

    private fun initView() {
        // The adapter receives the initial empty mData; later data reaches it through onReresh.
        adapter = PromoteDetailAdapter(activity!!,mData,status)
        recycler?.layoutManager = LinearLayoutManager(context)
        recycler?.addItemDecoration(CollageGoodItemDecoration())
        recycler?.adapter = adapter
        // Auto refresh is off because initView calls initHttp itself once setup is done.
        pull_view_main?.setAutoRefresh(false);
        pull_view_main?.setAutoLoadMore(true)
        pull_view_main?.setCustomHeaderView(CircleHeaderView(activity))
        pull_view_main?.setCustomFooterView(CircleFooterView(activity))
        pull_view_main?.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                // Without a network no request is made, and stopRefresh resets the header so a
                // later pull can run again.
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage(activity, "网络出错")
                    pull_view_main?.stopRefresh()
                    return
                }
                initHttp()
            }

            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage(activity, "网络出错")
                    pull_view_main?.stopLoadMore()
                    return
                }
                loadMore()
            }
        });
        // The empty layout must be set before setEmptyView, which looks up child views inside it.
        pull_view_main?.setEmptyView(R.layout.empty_distribution);
        setEmptyView()
        initHttp()
    }

    private fun loadMore() {
        (activity!! as PromoteDetailActivity).showCustomDialog(getString(R.string.loading))
        val manager = DistributionManager.getManager()
        // Asks for the page after the last merged one; with pageNum = 1 this requests page 2.
        manager.getPromoteDetail(status,pageNum+1,object : HttpPostAdapterListener<PromotePageInfo>() {
            override fun onFailResult(statusCode: Int, result: HttpResult<PromotePageInfo>?) {
                super.onFailResult(statusCode, result)
                pull_view_main?.stopLoadMore()
                (activity as? PromoteDetailActivity)?.dismissCustomDialog()
            }

            override fun onResult(
                statusCode: Int,
                result: HttpResult<PromotePageInfo>?
            ) {
                pull_view_main?.stopLoadMore()
                (activity as? PromoteDetailActivity)?.dismissCustomDialog()
                if (result == null){
                    return
                }

                val size = result?.jsonResult?.data?.page?.list?.size ?: 0
                if(size>0)
                {
                    result?.jsonResult?.data?.page?.list?.let {

                        // New rows are appended, so the earlier pages stay in the list.
                        mData.addAll(it)
                    }
                }
                else
                {
                    // An empty page marks loading as complete, and the footer stops asking for
                    // more pages.
                    pull_view_main?.setLoadComplete(true)
                }
                if(mData.size>0)
                {
                    // For example, with pageNum = 2 and a non-empty mData after the merge, the
                    // next load-more requests page 4.
                    pageNum++
                    adapter.onReresh(mData)
                }
            }
        })
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        // Inflating without a parent means root layout params from the XML are not applied.
        return View.inflate(context, R.layout.fragment_promote_detail, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires arguments created by newInstance; without them the non-null assertion throws.
        status = arguments!!.getInt("status")
        initView()
    }

    companion object {
        fun newInstance(status:Int): PromoteDetailFragment{
            var fragment = PromoteDetailFragment()
            val bundle = Bundle()
            bundle.putInt("status",status)
            fragment.arguments  = bundle
            return fragment
        }
    }

    /**
     * Fills the empty-state image and text; the nullable casts skip any view the empty layout
     * lacks.
     */
    fun setEmptyView(){
        val today = pull_view_main?.emptyView
        val imageView3: ImageView? = today?.findViewById<View>(R.id.imageView3) as? ImageView
        val contest: TextView? = today?.findViewById<View>(R.id.tv_content) as? TextView
        imageView3?.setImageResource(R.mipmap.ic_reflect_empty)
        contest?.setText("没有相关记录")
    }


}
