/*
 * Builds a home screen list from two server requests: a fixed top part, which is cached locally
 * and shown at once on view creation, and a variable bottom part, which is fetched only after a
 * fresh top part has loaded. The top part's "hongbao" entry is not shown as a list row. Instead,
 * its UUID is stored as the ivRedBag tag, and updateRedBag and addRedBag read it back to decide
 * whether to show the icon or claim the red bag. A scroll listener builds a running offset,
 * totalDy, that drives the top bar. That offset sets the bar background's alpha, swaps two icon
 * sets and switches the status bar text colour, while onHeaderMove hides the bar during a pull at
 * the very top. Clicks open search, scan, the message centre or a red bag claim, with a login
 * check where needed, and the message badge is refreshed on every resume from server counts plus
 * counts cached in the local database.
 */
package com.belromex.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.adapter.ComprehensiveIndexAdapter
import com.belromex.data.ComprehensiveIndexFixedResponse
import com.belromex.data.ComprehensiveIndexVariableResponse
import com.belromex.data.CustomComprehensiveIndexModel
import com.belromex.data.MessageAllCount
import com.belromex.data.MessageCahceCount
import com.belromex.inlife.model.JudageRedBagInfo
import com.belromex.manager.ShopManager
import com.belromex.manager.UserManager
import com.belromex.tools.DataUtil
import com.belromex.tools.DensityUtil
import com.belromex.tools.GsonUtil
import com.belromex.tools.StatusBarUtil
import com.belromex.tools.UserData
import com.belromex.tools.YTXStorage
import com.belromex.view.InLifeFooterView
import com.belromex.view.NetworkNoDataView
import com.belromex.view.StudyRefreshView
import com.belromex.view.TaobaoHeaderView
import com.belromex.widget.CustomRedBagDialogView

import org.kymjs.kjframe.db.DBExecutor
import org.kymjs.kjframe.db.sql.SqlFactory
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.DensityUtils

import rx_activity_result2.RxActivityResult

// 综合首页
class ComprehensiveIndexFragment: SupportFragment(), TaobaoHeaderView.HeaderMoveListener {

    /** 头部移动监听 **/
    override fun onHeaderMove(headerHeight: Int, offsetY: Int, status: StudyRefreshView.Status?) {
        // The bar is hidden only while the refresh header is pulled down (offsetY > 0) with the
        // list at its very top (totalDy == 0). Any other combination shows it again, so it returns
        // once the pull ends or the list has scrolled.
        if (offsetY > 0 && totalDy == 0) {
            getView()!!.findViewById<LinearLayout>(R.id.lyBar).visibility = View.INVISIBLE
        } else {
            getView()!!.findViewById<LinearLayout>(R.id.lyBar).visibility = View.VISIBLE
        }
    }

    /** 首页适配器 **/
    var adapter: ComprehensiveIndexAdapter? = null

    /** 滚动相关变量 **/
    var mAlpha = 0
    /**
     * Running sum of every dy passed to onScrolled, used as the list's vertical offset from the
     * top. Only the scroll listener changes it, so replacing the data does not reset it.
     */
    var totalDy = 0

    /** 状态栏文字颜色是否为白色 **/
    var statusTextColorIsWhite = true

    /** 当alpha由0渐变到255时的临界值 **/
    val criticalY = 200
    /**
     * Alpha applied on the previous scroll event. It starts at -1, outside 0..255, so the first
     * computed alpha always differs and the bar styling is applied at least once.
     */
    var lastAlpha = -1

    /**
     * Compares the clicked view with each view looked up again by id. All four were registered
     * with this fragment as their click listener in onViewCreated.
     */
    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        if (v == getView()!!.findViewById<LinearLayout>(R.id.lySearch)) {
            startActivity(Intent(activity, SearchActivity::class.java))
            //无过渡动画
            requireActivity().overridePendingTransition(0, 0)
        } else if (v == getView()!!.findViewById<RelativeLayout>(R.id.rlNewMessage)) {
            // The message centre needs login status 1. Otherwise the login screen opens, and
            // nothing is retried after login.
            if (DataUtil.getLoginStatus() == 1) {
                val intent = Intent(activity, MessageCenterActivity::class.java)
                requireActivity().startActivity(intent)
            } else {
                val intent = Intent(activity, LoginActivity::class.java)
                requireActivity().startActivity(intent)
            }
        } else if (v == getView()!!.findViewById<ImageView>(R.id.ivRedBag)) {
            if (DataUtil.getLoginStatus() == 1) {
                addRedBag()
            } else {
                //如果没有登录，去登录
                val intent = Intent(context, LoginActivity::class.java)
                // Starts login through RxActivityResult, passing the context only when it is an
                // Activity. A RESULT_OK return claims the red bag right away, so the user does not
                // need to tap the icon again.
                RxActivityResult.on(if (context is Activity) (context as Activity) else null)
                    .startIntent(intent)
                    .subscribe { result ->
                        if (result.resultCode() == Activity.RESULT_OK) {
                            addRedBag()
                        }
                    }
            }
        }else if(v == getView()!!.findViewById<ImageView>(R.id.ivScan)){
            startActivity(Intent(activity, QrCodeScanActivity::class.java))
        }
    }

    /** 添加红包 **/
    private fun addRedBag() {
        // Claims the red bag whose UUID dealWithFixedData stored as the ivRedBag tag. On a result,
        // the dialog is shown only when redBags is non-empty. On both result and failure the icon
        // is hidden, so this screen does not offer the same claim again.
        UserManager.getInstance().addRedBag(
            getView()!!.findViewById<ImageView>(R.id.ivRedBag).tag.toString(),
            object : HttpPostAdapterListener<JudageRedBagInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<JudageRedBagInfo>?) {
                    val judageRedBagInfo = result?.jsonResult?.data
                    if ((judageRedBagInfo!!.redBags).isNotEmpty()) {
                        CustomRedBagDialogView(activity, result?.jsonResult?.data?.redBags).showNoticeDialogCustom()
                    }

                    getView()?.findViewById<ImageView>(R.id.ivRedBag)?.visibility = View.GONE
                }

                override fun onFailResult(statusCode: Int, result: HttpResult<JudageRedBagInfo>?) {
                    getView()?.findViewById<ImageView>(R.id.ivRedBag)?.visibility = View.GONE
                }
            })
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(context, R.layout.fragment_comprehensive_index, null)
    }

    override fun onDestroyView() {
        // Dropping the adapter lets callbacks that arrive after the view is gone reach adapter?.
        // calls that do nothing.
        adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Re-counting on each resume lets the badge follow messages read in the message centre or
        // a login that happened elsewhere.
        updateNewMessage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Heights come from design value 119 scaled by getRateHeight. With a translucent status
        // bar, the background spans the full height while the bar content gets a top margin of the
        // status height. For example, barHeight 300 and status height 72 give a bar of 228 with
        // margin 72 and a background of 300. Without translucency, both views get 228.
        val barHeight = DensityUtil.getInstance().getRateHeight(119)
        val statusHeight = DensityUtils.getStatusHeight(activity)
        if (StatusBarUtil.isTranslucentStatus()) {
            DensityUtil.getInstance().setViewHeight2(
                getView()!!.findViewById<LinearLayout>(R.id.lyBar),
                barHeight - statusHeight
            )
            DensityUtil.getInstance().setViewHeight2(getView()!!.findViewById<View>(R.id.lyBarBackground), barHeight)
            DensityUtil.getInstance().setViewMarginTop(getView()!!.findViewById<LinearLayout>(R.id.lyBar), statusHeight)
        } else {
            DensityUtil.getInstance().setViewHeight2(
                getView()!!.findViewById<LinearLayout>(R.id.lyBar),
                barHeight - statusHeight
            )
            DensityUtil.getInstance().setViewHeight2(
                getView()!!.findViewById<View>(R.id.lyBarBackground),
                barHeight - statusHeight
            )
        }

        getView()!!.findViewById<LinearLayout>(R.id.lySearch).setOnClickListener(this)
        getView()!!.findViewById<RelativeLayout>(R.id.rlNewMessage).setOnClickListener(this)
        getView()!!.findViewById<ImageView>(R.id.ivScan)?.setOnClickListener(this)
        getView()!!.findViewById<ImageView>(R.id.ivRedBag).setOnClickListener(this)

        // The header is given this fragment as its HeaderMoveListener, which is how onHeaderMove
        // receives the pull offsets.
        getView()!!.findViewById<StudyRefreshView>(R.id.studyRefreshView).setDampingCoefficient(2)
        getView()!!.findViewById<StudyRefreshView>(R.id.studyRefreshView).setCustomHeaderView(
            TaobaoHeaderView(
                context,
                this@ComprehensiveIndexFragment
            )
        )

        // The footer is blank with no padding. Load more stops at once, and the end-of-list text
        // is drawn by the item decoration below.
        val footerView = InLifeFooterView(requireContext())
        footerView.text = ""
        footerView.setPadding(0, 0, 0, 0)
        getView()!!.findViewById<StudyRefreshView>(R.id.studyRefreshView).setCustomFooterView(footerView)

        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // mAlpha ramps by integer maths from 0 to 255 over the first criticalY pixels. For
                // example, totalDy 40 gives 40*255/200 = 51, and totalDy 100 gives 127. Negative
                // offsets clamp to 0, and anything at or past 200 is fixed at 255.
                totalDy += dy
                if (totalDy >= criticalY) {
                    mAlpha = 255
                } else {
                    val rates = totalDy * 255 / criticalY
                    mAlpha = rates
                    mAlpha = if (mAlpha > 0) mAlpha else 0
                }

                // This skips restyling when the alpha has not changed, for example on every event
                // past 200 pixels, where mAlpha stays at 255.
                if (mAlpha == lastAlpha)
                    return

                // At offset 0 the initial shape drawable is shown fully opaque. Anywhere else a
                // white colour drawable fades in with mAlpha. mutate() keeps the alpha change from
                // reaching other users of the same drawable.
                if (totalDy == 0) {
                    getView()!!.findViewById<View>(R.id.lyBarBackground).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.shape_index_bar_initial_background)
                    getView()!!.findViewById<View>(R.id.lyBarBackground).background.mutate().alpha = 255
                } else {
                    getView()!!.findViewById<View>(R.id.lyBarBackground).background =
                        ContextCompat.getDrawable(requireContext(), R.color.white)
                    getView()!!.findViewById<View>(R.id.lyBarBackground).background.mutate().alpha = mAlpha
                }
                // Below 127, the first icon set fades as (255 - 2a)/255, floored at 0.5, and the
                // second set is hidden. The search box is unselected and the status text is white.
                // For example, a = 51 gives 153/255 = 0.6.
                if (mAlpha < 127) {
                    var alpha = (255 - mAlpha * 2) / 255f
                    alpha = if (alpha > .5) alpha else .5f
                    getView()!!.findViewById<ImageView>(R.id.ivScan).alpha = alpha
                    getView()!!.findViewById<ImageView>(R.id.ivNewMessage).alpha = alpha

                    getView()!!.findViewById<ImageView>(R.id.ivScan2).alpha = 0f
                    getView()!!.findViewById<ImageView>(R.id.ivNewMessage2).alpha = 0f
                    getView()!!.findViewById<LinearLayout>(R.id.lySearch).isSelected = false
                    StatusBarUtil.setStatusTextColorWhite(activity?.window)
                    statusTextColorIsWhite = true
                } else {
                    // From 127 up, the icons swap and the second set shows at (2a - 255)/255,
                    // floored at 0.5. For example, a = 127 gives a negative value, so 0.5 is used,
                    // and a = 255 gives 1.0. The status text turns black and the search box is
                    // selected.
                    var alpha = (mAlpha * 2 - 255) / 255f
                    alpha = if (alpha > .5) alpha else .5f
                    getView()!!.findViewById<ImageView>(R.id.ivScan).alpha = 0f
                    getView()!!.findViewById<ImageView>(R.id.ivNewMessage).alpha = 0f
                    getView()!!.findViewById<ImageView>(R.id.ivScan2).alpha = alpha
                    getView()!!.findViewById<ImageView>(R.id.ivNewMessage2).alpha = alpha
                    getView()!!.findViewById<LinearLayout>(R.id.lySearch).isSelected = true
                    StatusBarUtil.setStatusTextColorBlack(activity?.window)
                    statusTextColorIsWhite = false
                }

                // This is recorded so the next event can skip restyling when the alpha is
                // unchanged.
                lastAlpha = mAlpha
            }
        })

        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            // This paint draws the end-of-list text in colour c999999 at 12dp, and is set up once
            // in init.
            private val mPaint = Paint()

            init {
                mPaint.color = getResColor(R.color.c999999)
                mPaint.textSize = DensityUtil.getInstance().dip2px(12f).toFloat()
                mPaint.isAntiAlias = true
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                // The item at adapter position 1 gets a top offset of -10dp, so it overlaps
                // position 0. Only the last adapter item gets a bottom offset, rate height 94,
                // which leaves space for the text drawn in onDraw.
                val position = parent.getChildAdapterPosition(view)
                if (position == 1) {
                    outRect.top = -DensityUtil.getInstance().dip2px(10f)
                } else {
                    outRect.top = 0
                }
                if (position == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = DensityUtil.getInstance().getRateHeight(94)
                } else {
                    outRect.bottom = 0
                }

            }

            // Draws the to_the_end string, centred, in a band of rate height 94 below the last
            // child currently attached to the RecyclerView. With no children, nothing is drawn.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)

                if (parent.childCount == 0) {
                    return
                }

                val childView = parent.getChildAt(parent.childCount - 1)
                val title = getString(R.string.to_the_end)
                val targetRect = RectF(
                    parent.paddingLeft.toFloat(),
                    childView.bottom.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(),
                    (childView.bottom + DensityUtil.getInstance().getRateHeight(94)).toFloat()
                )
                val x = targetRect.centerX() - mPaint.measureText(title) / 2
                // The baseline is the band's centre minus half of (fontMetrics bottom + top).
                // Because top is negative, this centres the glyphs vertically in the band.
                val y = (targetRect.bottom + targetRect.top - mPaint.fontMetricsInt.bottom - mPaint.fontMetricsInt.top) / 2

                c.drawText(title, x, y, mPaint)
            }
        })

        getView()!!.findViewById<StudyRefreshView>(R.id.studyRefreshView).setRefreshLoadListener(object :
            StudyRefreshView.OnRefreshLoadListener {
            // Load more ends immediately, and all content arrives through refresh.
            override fun onLoadMore() {
                getView()!!.findViewById<StudyRefreshView>(R.id.studyRefreshView).stopLoadMore(true)
            }

            // A pull-to-refresh reloads the fixed part, which in turn chains the variable part.
            override fun onRefresh() {
                getFixedData()
            }
        })

        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        adapter = ComprehensiveIndexAdapter(requireContext())
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        // The cached top part is shown before the request, so the list is not empty while it runs.
        // This also restores the red bag tag and runs updateRedBag from cached data.
        val fixedData = YTXStorage.getObjectValue(context, STORAGE_INDEX_FIXED)
        if (fixedData != null) {
            val fixed = GsonUtil.parseJsonWithGson(fixedData.toString(), ComprehensiveIndexFixedResponse.IndexFixed::class.java)
            dealWithFixedData(fixed!!)
        }

        getFixedData()
    }

    /** 更新消息数 **/
    fun updateNewMessage() {
        // Without a cookie, or without login status 1, the badge is hidden and no request is made.
        if (DataUtil.getCookie() == null || DataUtil.getLoginStatus() != 1) {
            getView()!!.findViewById<TextView>(R.id.tvMessageNum).visibility = View.INVISIBLE
        } else {
            UserManager.getInstance().messageCountAll { statusCode, httpResult ->
                if (statusCode == 200) {
                    val messageCount = httpResult.data as MessageAllCount
                    if (messageCount.result && UserData.getAccountInfo() != null) {
                        // The callback can arrive after the fragment has lost its view or
                        // activity, so the badge is only touched while all three still exist.
                        if (context != null && activity !=null && getView() != null){
                            // 加上本地缓存的消息数
                            val list = DBExecutor.getInstance(activity).executeQuery(SqlFactory.find(MessageCahceCount::class.java).where("userId", "=", "" + UserData.getAccountInfo().id))
                            // The number is sell plus the cached seel_count. notice is the sum of
                            // delivery, system and assets plus the cached asset, notice and
                            // delivery counts. Only the first row of the local query is used. For
                            // example, sell 2 with a cached seel_count of 1 shows "3", while
                            // notices alone show the badge with empty text.
                            var messageAll = messageCount.sell
                            var notice = messageCount.delivery + messageCount.system + messageCount.assets
                            if(list != null && list.size > 0){
                                messageAll += list[0].seel_count
                                notice += list[0].asset_count
                                notice += list[0].notice_count
                                notice += list[0].delivery_count
                            }
                            if (messageAll > 0) {
                                getView()!!.findViewById<TextView>(R.id.tvMessageNum).visibility = View.VISIBLE
                                getView()!!.findViewById<TextView>(R.id.tvMessageNum).text = messageAll.toString()
                            } else if(notice > 0){
                                getView()!!.findViewById<TextView>(R.id.tvMessageNum).visibility = View.VISIBLE
                                getView()!!.findViewById<TextView>(R.id.tvMessageNum).text=""
                            } else {
                                getView()!!.findViewById<TextView>(R.id.tvMessageNum).visibility = View.INVISIBLE
                            }
                        }


                    }
                }
            }
        }
    }

    /** 更新红包 **/
    fun updateRedBag() {
        // Reads the UUID back from the ivRedBag tag and skips the request when it is missing or
        // empty. If isReceive is true and the user is logged in, the bag is claimed at once
        // through addRedBag. If isReceive is true and the user is logged out, the icon is shown to
        // be tapped. Otherwise the icon is hidden. Only onResult is handled here.
        val id: String? = getView()!!.findViewById<ImageView>(R.id.ivRedBag)?.tag?.toString()
        if (id != null && id.isNotEmpty()) {
            UserManager.getInstance().judgeRedBag(id, object : HttpPostAdapterListener<JudageRedBagInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<JudageRedBagInfo>?) {
                    if (getView() == null) return
                    val judageRedBagInfo = result!!.jsonResult!!.data
                    if (judageRedBagInfo.isReceive!!) {
                        if (DataUtil.getLoginStatus() == 1) {
                            getView()!!.findViewById<ImageView>(R.id.ivRedBag).visibility = View.GONE
                            addRedBag()
                        } else {
                            getView()!!.findViewById<ImageView>(R.id.ivRedBag).visibility = View.VISIBLE
                        }
                    } else {
                        getView()!!.findViewById<ImageView>(R.id.ivRedBag).visibility = View.GONE
                    }
                }
            })
        }
    }

    /** 处理固定数据 **/
    private fun dealWithFixedData(indexFixed: ComprehensiveIndexFixedResponse.IndexFixed) {
        // Saves the JSON before mapping, so the next onViewCreated can show it. Entries whose
        // modelStyle stays 0, including "hongbao" and unknown types, are left out of the list. The
        // "hongbao" entry only sets the ivRedBag tag and triggers updateRedBag.
        YTXStorage.setObjectValue(context, STORAGE_INDEX_FIXED, GsonUtil.beanToJson(indexFixed))

        val list = mutableListOf<CustomComprehensiveIndexModel>()
        indexFixed.topPart.forEach {
            val comprehensiveIndexModel = CustomComprehensiveIndexModel()
            if (it.type == "lunbo") {
                comprehensiveIndexModel.modelStyle = ComprehensiveIndexAdapter.MODEL_STYLE_LUNBO
                comprehensiveIndexModel.lunboList = it.lunboList
            } else if (it.type == "fenlei") {
                comprehensiveIndexModel.modelStyle = ComprehensiveIndexAdapter.MODEL_STYLE_FENLEI
                comprehensiveIndexModel.fenleiList = it.fenleiList
            } else if (it.type == "yisan") {
                comprehensiveIndexModel.modelStyle = ComprehensiveIndexAdapter.MODEL_STYLE_YISAN
                comprehensiveIndexModel.yisan = it.yisan
            } else if (it.type == "hongbao") {
                //紅包
                getView()!!.findViewById<ImageView>(R.id.ivRedBag).tag = it.hongbao.redBagUUID
                updateRedBag()
            }

            if (comprehensiveIndexModel.modelStyle != 0) {
                list.add(comprehensiveIndexModel)
            }
        }

        adapter?.updateData(list)
    }

    /** 处理变化数据 **/
    private fun dealWithVariableData(bottomPart: List<ComprehensiveIndexVariableResponse.BottomPart>) {
        // Each bottom entry is mapped by its type string, and only when the payload for that type
        // is non-null. A null payload or an unknown type leaves modelStyle unchanged, and such
        // entries are skipped when it is 0.
        val list = mutableListOf<CustomComprehensiveIndexModel>()
        bottomPart.forEach {
            val comprehensiveIndexModel = CustomComprehensiveIndexModel()
            when (it.type) {
                "threeItemList" -> {
                    if (it.threeItemList != null) {
                        comprehensiveIndexModel.modelStyle = ComprehensiveIndexAdapter.MODEL_STYLE_THREE_ITEM_LIST
                        comprehensiveIndexModel.threeItemList = it.threeItemList
                    }
                }
                "twoItemList" -> {
                    if (it.twoItemList != null) {
                        comprehensiveIndexModel.modelStyle = ComprehensiveIndexAdapter.MODEL_STYLE_TWO_ITEM_LIST
                        comprehensiveIndexModel.twoItemList = it.twoItemList
                    }
                }
                "banner" -> {
                    if (it.banner != null) {
                        comprehensiveIndexModel.modelStyle = ComprehensiveIndexAdapter.MODEL_STYLE_BANNER
                        comprehensiveIndexModel.banner = it.banner
                    }
                }
                "threeItemListWithCountry" -> {
                    if (it.threeItemListWithCountry != null) {
                        comprehensiveIndexModel.modelStyle = ComprehensiveIndexAdapter.MODEL_STYLE_THREE_ITEM_LIST_WITH_COUNTRY
                        comprehensiveIndexModel.threeItemListWithCountry = it.threeItemListWithCountry
                    }
                }
                "pinpaiList" -> {
                    if (it.pinpaiList != null) {
                        comprehensiveIndexModel.modelStyle = ComprehensiveIndexAdapter.MODEL_STYLE_PINPAI_LIST
                        comprehensiveIndexModel.pinpaiList = it.pinpaiList
                    }
                }
            }

            if (comprehensiveIndexModel.modelStyle != 0) {
                list.add(comprehensiveIndexModel)
            }
        }

        // Bottom models go to addData, after the top models were given to updateData in
        // dealWithFixedData.
        adapter?.addData(list)
    }

    /** 获取固定数据 **/
    private fun getFixedData() {
        // The view check guards against a response that arrives after the view is destroyed. Only
        // a 200 status with isSuccess hides the error view, renders and caches the top part, and
        // then starts the variable request, so the bottom part follows the top. Every other
        // outcome shows the error view. Refresh is stopped in every case except a missing view.
        ShopManager.getInstance().getNewIndexFixed { statusCode, result ->
            if (getView() == null) return@getNewIndexFixed
            if (statusCode == 200) {
                val indexFixedResponse = GsonUtil.parseJsonWithGson(result.jsonData.toString(), ComprehensiveIndexFixedResponse::class.java)
                if (indexFixedResponse.isSuccess) {
                    getView()!!.findViewById<NetworkNoDataView>(R.id.networkNoData).visibility = View.GONE

                    val topPart = indexFixedResponse.data.data
                    dealWithFixedData(topPart)

                    getVariableData()
                } else {
                    showNetworkError()
                }
            } else {
                showNetworkError()
            }
            getView()!!.findViewById<StudyRefreshView>(R.id.studyRefreshView)?.stopRefresh()
        }
    }

    /** 获取变化数据 **/
    private fun getVariableData() {
        // Failures here only show a toast: the server message when isSuccess is false, otherwise a
        // fixed network-error text. The top part already on screen stays in place.
        ShopManager.getInstance().getNewIndexVariable { statusCode, result ->
            if (statusCode == 200) {
                val indexVariableResponse = GsonUtil.parseJsonWithGson(result.jsonData.toString(), ComprehensiveIndexVariableResponse::class.java)
                if (indexVariableResponse.isSuccess) {
                    val bottomPart = indexVariableResponse.data.data.bottomPart
                    dealWithVariableData(bottomPart)
                } else {
                    ToastUtils.showMessage(context, indexVariableResponse.message)
                }
            } else {
                ToastUtils.showMessage(context, "网络异常")
            }
        }
    }

    /** 展示网络异常界面 */
    private fun showNetworkError() {
        // Shows the error state with a retry listener that restarts the whole chain from
        // getFixedData.
        getView()!!.findViewById<NetworkNoDataView>(R.id.networkNoData).visibility = View.VISIBLE
        getView()!!.findViewById<NetworkNoDataView>(R.id.networkNoData).showNetworkError()
        getView()!!.findViewById<NetworkNoDataView>(R.id.networkNoData).setErrorRefreshListener(
            object : NetworkNoDataView.ErrorRefreshListener {
                override fun onRefresh() {
                    getFixedData()
                }
            })
    }

    companion object {
        /**
         * Storage key under which dealWithFixedData saves the top part's JSON and onViewCreated
         * reads it back.
         */
        val STORAGE_INDEX_FIXED = "comprehensive_index_fixed"
    }

}
