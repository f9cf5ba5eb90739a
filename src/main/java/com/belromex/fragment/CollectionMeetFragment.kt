/*
 * Shows one tab of sale activities as a paged list with pull-to-refresh and auto load-more,
 * fetched through ThreeBigActivityManager for a given state and venue number. newInstance stores
 * the arguments, inflaterView reads them, initData loads page 1 only when needFlash is set, and
 * initView wires pull-down to reFlash and load-more to loadMore. Both paths end in getSortDatas,
 * whose response either replaces or appends to mData depending on the shared isloading and
 * noMoreData flags. MyAdapter reads the same mData list object and runs per-row countdown timers,
 * which onDestroyView cancels together with the Picasso requests under mTag.
 */
package com.belromex.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.squareup.picasso.Picasso
import com.belromex.R
import com.belromex.activity.WelcomeBrandInfluxInnerPageActivity
import com.belromex.bean.SpecialsInfo
import com.belromex.compontlib.http.imageloader.glide.CornerTransform
import com.belromex.listener.OnSingleClickListener
import com.belromex.manager.ThreeBigActivityManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.belromex.tools.TimeUtils
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import kotlinx.android.synthetic.main.fragment_collection_meet.*
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

class CollectionMeetFragment : SupportFragment() {


    /**
     * Cast from the host in inflaterView, so the fragment must be hosted by a KJActivity or the
     * cast throws.
     */
    private lateinit var mActivity: KJActivity
    /**
     * Sent to the server as the type; in MyAdapter the value 3 counts down to the start and 4
     * counts down to the end.
     */
    private var state: Int = 0
    /**
     * inflaterView appends the state, e.g. state 3 gives "CollectionMeetFragment3", so each tab
     * pauses, resumes and cancels only its own Picasso requests.
     */
    internal var mTag = "CollectionMeetFragment"
    //进入页面是否需要刷新
    private var needFlash: Boolean = true
    //当前是第几个活动专区
    private var threeActivityTag: Int = 0
    /**
     * Created in initView over mData.
     */
    private var mAdapter: MyAdapter? = null
    /**
     * Last requested page: loadMore pre-increments it, and reSetListView decrements it again when
     * a load-more request fails.
     */
    private var pageNumber: Int = 1
    //加载更多时设为true
    private var isloading = false
    //没有更多数据时设为true
    private var noMoreData = false
    /**
     * The same list object is handed to MyAdapter, so changes here show up after
     * notifyDataSetChanged.
     */
    private val mData = mutableListOf<SpecialsInfo.PageEntity.ListEntity>()

    /**
     * With no arguments bundle, state and threeActivityTag fall back to 0 and needFlash to false.
     */
    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mActivity = activity as KJActivity
        state = if (arguments != null) arguments!!.getInt(ARG_PARAM1) else 0
        needFlash = arguments?.getBoolean(ARG_PARAM2) ?: false
        mTag += state
        threeActivityTag = if (arguments != null) arguments!!.getInt(ARG_PARAM3) else 0
        return View.inflate(context, R.layout.fragment_collection_meet, null)
    }

    /**
     * initMyData clears needFlash, so a later initData call does not reload.
     */
    override fun initData() {
        if (needFlash) {
            initMyData()
        }
    }

    /**
     * Row timers would otherwise keep ticking and writing into views after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (recyView?.adapter is MyAdapter) {
            (recyView?.adapter as? MyAdapter)?.cancelAllTimers()
        }
        Picasso.with(context).cancelTag(mTag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Used by pull-down and the retry button; resetting both flags makes the next response replace
     * the list and re-enables load-more.
     */
    fun reFlash() {
        noMoreData = false
        isloading = false
        initMyData()
    }

    private fun initMyData() {
        needFlash = false
        pageNumber = 1
        getSortDatas(state, 1)
    }

    private fun initView() {
        recyView?.run {
            setHasFixedSize(true)
            // A span count of 1 lays the grid out as a single vertical column.
            layoutManager = GridLayoutManager(mActivity, 1)
            mAdapter = MyAdapter(threeActivityTag, mTag, mData, state)
            adapter = mAdapter
        }

        xrefreshview?.run {
            setAutoLoadMore(true)
            setCustomHeaderView(CircleHeaderView(mActivity))
            setCustomFooterView(CircleFooterView(mActivity))
            setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onRefresh(isPullDown: Boolean) {
                    reFlash()
                }

                override fun onLoadMore(isSilence: Boolean) {
                    loadMore()
                }

            })
            // Image loads are paused while the list settles after a fling and resumed when it is
            // idle or being dragged.
            setOnRecyclerViewScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val picasso = Picasso.with(this@run.context)
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE || recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        picasso.resumeTag(mTag)
                    } else {
                        picasso.pauseTag(mTag)
                    }
                }

            })
        }

        tv_refresh?.setOnClickListener {
            reFlash()
        }
    }

    /**
     * isloading is set before the request so the response appends instead of clearing; e.g.
     * pageNumber 1 requests page 2.
     */
    private fun loadMore() {
        isloading = true
        // Once the last page has arrived, no request is made and the footer is marked complete.
        if (noMoreData) {
            xrefreshview?.setLoadComplete(true)
            return
        } else {
            getSortDatas(state, ++pageNumber)
        }
    }

    /**
     * Runs on failure or with no network: stops whichever indicator is active, and for load-more
     * rolls the page back, e.g. a failed page 3 leaves pageNumber at 2 so page 3 is requested
     * again.
     */
    private fun reSetListView() {
        //只有不是加载更多的时候对话框才消失
        if (!isloading) {
            mActivity.dismissCustomDialog()
            xrefreshview?.stopRefresh()
        } else {
            xrefreshview?.stopLoadMore()
        }

        if (isloading) {
            pageNumber--
        }
    }

    /**
     * The blocking dialog is shown only for a fresh load; load-more relies on the footer.
     */
    private fun getSortDatas(type: Int, pageNum: Int) {
        layout_empty?.visibility = View.GONE
        if (!isloading) {
            mActivity.showCustomDialog(getString(R.string.loading))
        }

        if (NetWorkUtils.isNetworkAvailable(context)) {
            // Venue number, type and page are sent as strings.
            ThreeBigActivityManager.manager.getSpecials(threeActivityTag, type.toString(), pageNum.toString(), object : HttpPostAdapterListener<SpecialsInfo>() {
                // A failed request shows the no-goods placeholder over whatever rows are already
                // listed.
                override fun onFailResult(statusCode: Int, result: HttpResult<SpecialsInfo>?) {
                    mActivity.dismissCustomDialog()
                    reSetListView()
                    iv_prompt1?.setImageResource(R.mipmap.newpdnone)

                    ll_nogood?.visibility = View.VISIBLE
                }

                override fun onOtherResult(result: HttpResult<SpecialsInfo>?) {
                    mActivity.dismissCustomDialog()
                    reSetListView()
                    iv_prompt1?.setImageResource(R.mipmap.newpdnone)
                    ll_nogood?.visibility = View.VISIBLE
                }

                // A fresh load clears old rows first; a load-more keeps them and appends.
                override fun onResult(statusCode: Int, result: HttpResult<SpecialsInfo>?) {
                    if (!isloading) {
                        mData.clear()
                    }

                    val data = result?.jsonResult?.data
                    val activityLs = data?.page?.list
                    val schedule = data?.schedule

                    // Both the activity list and the schedule must pass StringUtil.isNull,
                    // otherwise only the placeholder is shown.
                    if (!StringUtil.isNull(activityLs) && !StringUtil.isNull(schedule)) {
                        // Entries are updated in place, and these same objects are then added to
                        // mData.
                        val mSpecialds = activityLs as MutableList<SpecialsInfo.PageEntity.ListEntity>?
                        layout_empty?.visibility = View.GONE
                        activityLs?.forEachIndexed { index, listEntity ->
                            schedule?.forEach {
                                // Copies start and end times from the schedule entry whose id
                                // matches the activity's activityScheduleId; e.g.
                                // activityScheduleId 7 takes the times of schedule id 7.
                                if (listEntity.activityScheduleId == it.id) {
                                    mSpecialds!![index].startTime = it.startTime
                                    mSpecialds[index].endTime = it.endTime
                                }
                                // Set inside the schedule loop, so with a non-empty schedule every
                                // entry gets the server's current time, or 0 if it is absent.
                                mSpecialds!![index].nowTime = data?.now ?: 0
                            }

                        }

                        // Without a next page noMoreData is set, so later loadMore calls stop
                        // without a request; both branches append the page.
                        val hasNextPage: Boolean = data?.page?.hasNextPage ?: false

                        if (hasNextPage) { //还有下一页
                            mData.addAll(mSpecialds!!)
                            // Discards pooled holders so rows are rebuilt rather than reused.
                            recyView?.recycledViewPool?.clear()
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            mData.addAll(mSpecialds!!)
                            noMoreData = true
                            recyView?.recycledViewPool?.clear()
                            mAdapter?.notifyDataSetChanged()
                        }

                        // An empty page on a fresh load leaves mData empty and shows the
                        // placeholder.
                        if (mData.size == 0) {
                            iv_prompt1?.setImageResource(R.mipmap.newpdnone)
                            ll_nogood?.visibility = View.VISIBLE
                        } else {
                            ll_nogood?.visibility = View.GONE
                        }
                    } else {
                        iv_prompt1?.setImageResource(R.mipmap.newpdnone)
                        ll_nogood?.visibility = View.VISIBLE
                    }

                    // Posted after each successful response, even when data is null or empty.
                    DNBus.getDefault().post("bus_collection_meet_refresh_label", data)

                    //只有不是加载更多的时候对话框才消失
                    if (!isloading) {
                        mActivity.dismissCustomDialog()
                        xrefreshview?.stopRefresh()

                        // Disables further load-more once the last page has arrived, and
                        // re-enables it otherwise.
                        if (noMoreData) {
                            xrefreshview?.setLoadComplete(true)
                        } else {
                            xrefreshview?.setLoadComplete(false)
                        }
                    } else {
                        xrefreshview?.stopLoadMore()
                    }

                }
            })
        } else {
            // Without network the request is skipped, the indicators are reset and the empty
            // layout with a toast is shown.
            reSetListView()

            layout_empty?.visibility = View.VISIBLE
            ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试")
        }
    }

    /**
     * mData is left untouched; only pooled views are dropped, row timers stopped and rows rebound.
     */
    fun clearData() {
        clearListView()
    }

    private fun clearListView() {
        recyView?.recycledViewPool?.clear()
        mAdapter?.cancelAllTimers()
        mAdapter?.notifyDataSetChanged()
    }

    class MyAdapter(private val threeActivityTag: Int, private val mTag: String, private val mDatas: List<SpecialsInfo.PageEntity.ListEntity>, private val mState: Int)
        : RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

        /**
         * Keyed by the hash of each row's time TextView, so rebinding the same view replaces its
         * entry; cancelAllTimers sets it to null, after which puts are skipped.
         */
        private var countDownMap: SparseArray<CountDownTimer>? = SparseArray()

        override fun getItemCount(): Int {
            // Reports 0 rows when StringUtil.isNull considers the list empty.
            return if (StringUtil.isNull(mDatas)) 0 else mDatas.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val bean = getItem(position)
            holder.bindData(bean)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView = View.inflate(parent.context, R.layout.item_collection_meet, null)
            return MyViewHolder(itemView)
        }

        /**
         * Cancels every tracked timer, then drops the map.
         */
        fun cancelAllTimers() {
            if (countDownMap == null) {
                return
            }
            for (i in 0 until countDownMap!!.size()) {
                val cdt = countDownMap!!.valueAt(i)
                cdt?.cancel()
            }
            countDownMap!!.clear()
            countDownMap = null
        }

        private fun getItem(position: Int): SpecialsInfo.PageEntity.ListEntity? {
            return mDatas[position]
        }

        /**
         * countDownTimer belongs to the holder, so a rebind cancels the previous row's timer
         * before starting a new one.
         */
        inner class MyViewHolder(view: View, private var countDownTimer: CountDownTimer? = null) :BaseViewHolder<SpecialsInfo.PageEntity.ListEntity?>(view) {

            override fun bindData(c: SpecialsInfo.PageEntity.ListEntity?) {
                //结束
                if (mState == 4) {
                    // Times are handed straight to CountDownTimer, so they are in milliseconds;
                    // e.g. nowTime 1000 and endTime 61000 give a 60000 ms countdown ticking each
                    // second.
                    val timer = c?.endTime?.minus(c?.nowTime ?: 0)
                    countDownTimer?.cancel()
                    // If the end has already passed, no timer starts and the row shows the ended
                    // text.
                    if (c?.nowTime!! < c.endTime) {
                        countDownTimer = object : CountDownTimer(timer ?: 0, 1000) {
                            override fun onFinish() {
                                setText(R.id.tv_activity_time, "活动已结束")
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                getView<TextView>(R.id.tv_activity_time).text = TimeUtils.formatSeconds(millisUntilFinished)
                            }
                        }.start()
                        countDownMap?.put(getView<View>(R.id.tv_activity_time).hashCode(), countDownTimer)
                    } else {
                        setText(R.id.tv_activity_time, "活动已结束")
                    }
                }

                //已开拢
                if ( mState == 3) {
                    // Counts down to the start; e.g. nowTime 5000 and startTime 65000 give 60000
                    // ms.
                    val timer = c?.startTime?.minus(c?.nowTime ?: 0)
                    countDownTimer?.cancel()
                    if (c?.nowTime!! < c.startTime) {//活动没结束也没开始
                        countDownTimer = object : CountDownTimer(timer ?: 0, 1000) {
                            override fun onFinish() {
                                setText(R.id.tv_activity_time, "已开抢")
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                getView<TextView>(R.id.tv_activity_time).text = TimeUtils.formatSeconds(millisUntilFinished)
                            }
                        }.start()
                        countDownMap?.put(getView<View>(R.id.tv_activity_time).hashCode(), countDownTimer)
                    } else {
                        // Between start (inclusive) and end (exclusive) the row shows started; at
                        // or after the end it shows ended.
                        if (c?.nowTime!! >= c.startTime && c?.nowTime!! < c.endTime) {
                            setText(R.id.tv_activity_time, "已开抢")
                        }else{
                            setText(R.id.tv_activity_time, "活动已结束")
                        }
                    }
                }

                setText(R.id.tv_activity_name, c?.name)
                setText(R.id.tv_activity_discount, "${c?.minDiscount}折起")
                val iv_product = getView(R.id.iv_product) as ImageView
                // Image height is the screen width minus 20dp, scaled by 150/350 with integer
                // division; e.g. a 1080 px screen at density 3 gives (1080 - 60) * 150 / 350 = 437
                // px.
                val w = (DensityUtil.getInstance().screenW - DensityUtil.getInstance().dip2px(20f)) * 150 / 350
                iv_product.layoutParams.height = w
                iv_product.requestLayout()

                // Rounded corners use a 10dp radius.
                val cornerTransform = CornerTransform(itemView.context, DensityUtil.getInstance().dip2px(10f).toFloat())
                cornerTransform.setExceptCorner(false, false, true, true)
                ImageUtil.loader(c?.appEntryImgUrl).imageView(iv_product).setCornerTransform(cornerTransform).isCrossFade(true).into(itemView.context)

                // Opens the activity page with the venue number and the item id as a string, which
                // reads "null" when the item is null.
                setViewClick(itemView, object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        itemView.context.startActivity(Intent(itemView.context, WelcomeBrandInfluxInnerPageActivity::class.java)
                                .putExtra("threeActivityTag", threeActivityTag)
                                .putExtra("pinSpecialId", c?.id.toString()))
                    }
                })
            }
        }

    }

    /**
     * Keys for the arguments bundle read back in inflaterView.
     */
    companion object {

        private val ARG_PARAM1 = "param1"//标签
        private val ARG_PARAM2 = "param2"//FragmentTab切换，是否需要刷新数据
        private val ARG_PARAM3 = "param3"//第几间活动分会场

        //tag:FragmentTab标签
        //needFlash:FragmentTab切换，是否需要刷新数据
        //threeActivityTag:第几间活动分会场
        fun newInstance(tag: Int,
                        needFlash: Boolean,
                        threeActivityTag: Int): CollectionMeetFragment {
            // Arguments go into the bundle so the values are restored when the fragment is
            // recreated.
            val fragment = CollectionMeetFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM1, tag)
            args.putBoolean(ARG_PARAM2, needFlash)
            args.putInt(ARG_PARAM3, threeActivityTag)
            fragment.arguments = args
            return fragment
        }
    }

}
