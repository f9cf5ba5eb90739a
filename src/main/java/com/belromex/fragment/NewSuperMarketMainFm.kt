/*
 * Shows a supermarket home screen as one RecyclerView of typed rows, filled by two requests made
 * in order: a fixed top section, then a variable bottom section. Each response entry becomes a
 * CustomSuperMarketModel whose modelStyle selects its row kind, and the fixed section is cached
 * and drawn from storage before the network result arrives. Scrolling accumulates an offset that
 * shrinks and shifts the search bar and fades the page title. Add-to-cart may first go through
 * login, then plays an animation, sends the request and reloads the cart badge count.
 */
package com.belromex.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.activity.LoginActivity
import com.belromex.activity.SearchActivity
import com.belromex.activity.SecondActivity
import com.belromex.adapter.SuperMarketMainAdapter
import com.belromex.adapter.SuperMarketMainAdapter.Companion.SuperMarketClickJumpListener
import com.belromex.data.CartCountResponse
import com.belromex.data.CustomSuperMarketModel
import com.belromex.data.IndexAddToCartResponse
import com.belromex.data.IndexFixedResponse
import com.belromex.data.IndexFixedResponse.IndexFixed
import com.belromex.data.IndexVariableResponse
import com.belromex.data.IndexVariableResponse.IndexVariable
import com.belromex.manager.IntentManager
import com.belromex.manager.ShopManager
import com.belromex.tools.AddShoppingAnimUtil
import com.belromex.tools.DataUtil
import com.belromex.tools.DensityUtil
import com.belromex.tools.GsonUtil
import com.belromex.tools.YTXStorage
import com.belromex.view.InLifeFooterView
import com.belromex.view.StudyRefreshView
import com.belromex.view.TaobaoHeaderView

import kotlinx.android.synthetic.main.fm_super_market_main.*

import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment

import rx_activity_result2.RxActivityResult

/**
 * Receives addToCart calls from SuperMarketMainAdapter through SuperMarketClickJumpListener, and
 * search, back and cart clicks through widgetClick.
 */
class NewSuperMarketMainFm : SupportFragment(), SuperMarketClickJumpListener {
    private var mActivity: SecondActivity? = null
    var adapter: SuperMarketMainAdapter? = null
    /**
     * itemId and startView keep the pending add-to-cart item while the login screen is open, so
     * httpAddToCart can use them after the result comes back.
     */
    var itemId: String? = null
    var startView: View? = null

    //全部
    var totalDy = 0
    /**
     * Holds at most the three most recent totalDy values; startSearchViewAnim uses them to skip a
     * sample where the scroll direction turns.
     */
    var lastTotalDy = ArrayList<Int>()

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(context, R.layout.fm_super_market_main, null)
    }

    override fun onDestroyView() {
        adapter?.stopBanner()
        adapter = null
        AddShoppingAnimUtil.stopAnim()
        mActivity?.dismissCustomDialog()
        mActivity = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The badge is reloaded on every resume, but only when login status is 1, so returning
        // from the cart or login shows a current count.
        if (DataUtil.getLoginStatus() == 1)
            getCartCount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast leaves mActivity null when the host is not a SecondActivity, and the
        // loading-dialog calls then do nothing.
        mActivity = activity as? SecondActivity
        lySearch?.setOnClickListener(this)
        rlLeftBack?.setOnClickListener(this)
        rlCart?.setOnClickListener(this)
        studyRefreshView?.setDampingCoefficient(2)
        studyRefreshView?.setCustomHeaderView(TaobaoHeaderView(context))
        studyRefreshView?.setCustomFooterView(InLifeFooterView(requireContext()))
        studyRefreshView?.setRefreshLoadListener(object : StudyRefreshView.OnRefreshLoadListener {
            // A pull-to-refresh starts the whole chain again: fixed data first, then variable
            // data.
            override fun onRefresh() {
                getFixedData()
            }

            // Load-more is stopped at once, so no further pages are ever fetched.
            override fun onLoadMore() {
                //加载更多
                studyRefreshView.stopLoadMore(true)
            }
        })
        rvSuperMarket?.layoutManager = LinearLayoutManager(context)
        adapter = SuperMarketMainAdapter(requireContext(), this)
        rvSuperMarket?.adapter = adapter
        rvSuperMarket?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // totalDy is the net scroll offset since the view was created: down adds, up
                // subtracts. Scrolling 300 px down and 100 px up leaves 200.
                totalDy += dy
                startSearchViewAnim(totalDy)
            }
        })

        // Drawing the cached fixed section first keeps the list from being empty while the request
        // runs; getFixedData then replaces it with fresh rows.
        val cacheIndexFixed = YTXStorage.getObjectValue(context, SuperMarketMainFragment.STORAGE_INDEX_FIXED)
        if (cacheIndexFixed != null) {
            val jsonCacheIndexFixed: IndexFixed? = GsonUtil.parseJsonWithGson(cacheIndexFixed.toString(), IndexFixed::class.java)
            dealWithFixedData(jsonCacheIndexFixed!!)
        }
        getFixedData()
    }

    /**
     * 顶部固定栏
     */
    private fun getFixedData() {
        // One dialog covers both requests: it is dismissed here on a fixed-data failure, otherwise
        // at the end of getVariableData.
        mActivity?.showCustomDialog(R.string.loading)
        ShopManager.getInstance().getIndexFixed { statusCode, result ->
            if (statusCode == 200) {
                val jsonObject = GsonUtil.parseJsonWithGson(result.jsonData.toString(), IndexFixedResponse::class.java)
                if (jsonObject!!.isSuccess) {
                    val indexFixed = jsonObject.indexFixed
                    dealWithFixedData(indexFixed)
                    // The variable request starts only after the fixed rows have been passed to
                    // updateData, so its addData call always comes after updateData within a
                    // refresh.
                    getVariableData()
                } else {
                    mActivity?.dismissCustomDialog()
                    ToastUtils.showMessage(context, "网络异常")
                }
            } else {
                mActivity?.dismissCustomDialog()
                ToastUtils.showMessage(context, "网络异常")
            }
            // The refresh indicator is stopped on success and failure alike.
            studyRefreshView?.stopRefresh()
        }
    }

    private fun dealWithFixedData(indexFixed: IndexFixed) {
        // The cache is rewritten on every call, including the one that renders the cache itself.
        YTXStorage.setObjectValue(context, SuperMarketMainFragment.STORAGE_INDEX_FIXED, GsonUtil.beanToJson(indexFixed))

        val datas = ArrayList<CustomSuperMarketModel>()
        // Each entry is mapped by its first non-null field in this order: lunboList, tenBall,
        // adBanner, oneTwoBlock. An entry holding both tenBall and adBanner becomes a category row
        // only. A hongbao entry, or one with none of these set, keeps modelStyle 0 and is dropped
        // below.
        for (it in indexFixed.topPart) {
            val model = CustomSuperMarketModel()
            when {
                it.lunboList != null -> {
                    model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_CAROUSEL // 轮播图
                    model.lunboList = it.lunboList
                }
                it.tenBall != null -> {
                    model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_CATEGORY
                    model.tenBall = it.tenBall
                }
                it.adBanner != null -> {
                    model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_ADVISE // 广告Banner
                    model.adBanner = it.adBanner
                }
                it.oneTwoBlock != null -> {
                    model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_LEFT_ONE_RIGHT_TWO
                    model.oneTwoBlock = it.oneTwoBlock
                }
                it.hongbao != null -> {
                    //消息红包
                }
            }
            if (0 != model.modelStyle)
                datas.add(model)
        }

        adapter?.updateData(datas)
    }

    /**
     * 可变区域
     */
    private fun getVariableData() {
        // No dialog is shown here; this reuses the one opened in getFixedData.
        ShopManager.getInstance().getIndexVariable { statusCode, result ->
            if (statusCode == 200) {
                val jsonObject = GsonUtil.parseJsonWithGson(result.jsonData.toString(), IndexVariableResponse::class.java)
                if (jsonObject!!.isSuccess) {
                    val indexVariable = jsonObject.indexVariable
                    dealWithVariableData(indexVariable)
                } else {
                    ToastUtils.showMessage(context, "网络异常")
                }
            } else {
                ToastUtils.showMessage(context, "网络异常")
            }
            // Dismisses the shared dialog whatever the outcome.
            mActivity?.dismissCustomDialog()
        }
    }

    private fun dealWithVariableData(indexVariable: IndexVariable) {
        val model = ArrayList<CustomSuperMarketModel>()

        for (it in indexVariable.bottomPart) {
            val mModel = CustomSuperMarketModel()
            // A row is chosen by the type string and also needs its matching payload to be
            // non-null; an unknown type or a missing payload leaves modelStyle 0, and the entry is
            // skipped.
            when (it.type) {
                "bannerOne" -> {
                    if (it.bannerOne != null) {
                        mModel.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_BANNER_ONE   // 1Banner主题Banner
                        mModel.bannerOne = it.bannerOne
                    }
                }
                "bannerTwo" -> {
                    if (it.bannerTwo != null) {
                        mModel.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_ONE_LINE_TWO_COLUMNS //  1行2列
                        mModel.bannerTwo = it.bannerTwo
                    }
                }
                "itemsBlock" -> {
                    if (it.itemsBlock != null) {
                        mModel.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_MARKET_GOODS   // 多商品区域
                        mModel.itemsBlock = it.itemsBlock
                    }
                }
                "horizontalItems" -> {
                    if (it.horizontalItems != null) {
                        mModel.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_HORIZONTAL_SLIDE  // 横向滑动商品
                        mModel.horizontalItems = it.horizontalItems
                    }
                }
            }
            if (0 != mModel.modelStyle)
                model.add(mModel)
        }
        adapter?.addData(model)
    }

    /**
     * From the fourth call on, the window holds the last three offsets; if the middle one is a
     * peak or a valley (or equal to a neighbour), the layout is left unchanged. For [100, 120,
     * 110] the middle is highest, so it returns; for [100, 120, 140] the margins are applied.
     */
    private fun startSearchViewAnim(totalDy: Int) {
        lastTotalDy.add(totalDy)
        if (lastTotalDy.size > 3) {
            lastTotalDy.removeAt(0)
            if ((lastTotalDy[0] >= lastTotalDy[1] && lastTotalDy[2] >= lastTotalDy[1]) ||
                    (lastTotalDy[0] <= lastTotalDy[1] && lastTotalDy[2] <= lastTotalDy[1])) {
                return
            }
        }
        val layoutParams = lySearch?.layoutParams as FrameLayout.LayoutParams
        // Every margin moves 1 px per 6 px scrolled (integer division) and is clamped. Top goes
        // from 45dp down to 6dp, left from 15dp up to 40dp, right from 15dp up to 52dp, and bottom
        // from 10dp down to 5dp. A negative totalDy moves them the other way, and only the clamp
        // limits that direction.
        layoutParams.topMargin = Math.max(DensityUtil.getInstance().dip2px(45f) - totalDy / 6, DensityUtil.getInstance().dip2px(6f))
        layoutParams.leftMargin = Math.min(DensityUtil.getInstance().dip2px(15f) + totalDy / 6, DensityUtil.getInstance().dip2px(40f))
        layoutParams.rightMargin = Math.min(DensityUtil.getInstance().dip2px(15f) + totalDy / 6, DensityUtil.getInstance().dip2px(52f))
        layoutParams.bottomMargin = Math.max(DensityUtil.getInstance().dip2px(10f) - totalDy / 6, DensityUtil.getInstance().dip2px(5f))
        // 45dp minus 6dp is 39dp, so the title alpha runs from 1 at the top to 0 when the top
        // margin reaches 6dp. A top margin of 25.5dp gives 0.5.
        tvPageTitle?.alpha = (layoutParams.topMargin - DensityUtil.getInstance().dip2px(6f)) / DensityUtil.getInstance().dip2px(39f).toFloat()
        lySearch?.layoutParams = layoutParams
    }

    /**
     * 加入购物车动画执行
     */
    override fun addToCart(key: String?, startView: View?) {
        // The item is stored before the login check so that both paths call httpAddToCart with the
        // same state.
        itemId = key
        this.startView = startView
        if (DataUtil.getLoginStatus() == 1) {
            httpAddToCart()
        } else {
            // 先登录，登录成功后再加入购物车
            val intent = Intent(context, LoginActivity::class.java)
            // httpAddToCart runs only when login returns RESULT_OK; a cancelled login drops the
            // add.
            RxActivityResult.on(context as? Activity).startIntent(intent).subscribe { result ->
                if (result.resultCode() == Activity.RESULT_OK) {
                    httpAddToCart()
                }
            }
        }
    }

    private fun httpAddToCart() {
        // An empty or null itemId does nothing, not even the animation.
        if (TextUtils.isEmpty(itemId))
            return
        // The animation runs from the tapped view to the badge over 680 ms. The cart request is
        // sent from the block handed to startAnim, not right away.
        AddShoppingAnimUtil.startAnim(activity, startView, ivCornerMark, 680L) {
            ShopManager.getInstance().addToCartByItemId(itemId) { statusCode, result ->
                if (statusCode == 200) {
                    val json = GsonUtil.parseJsonWithGson(result.jsonData.toString(), IndexAddToCartResponse::class.java)
                    if (json.success) {
                        // A successful add reloads the badge count rather than raising it locally.
                        getCartCount()
                    } else {
                        ToastUtils.showMessage(context, json.msg)
                    }
                } else {
                    ToastUtils.showMessage(context, "加入购物车失败")
                }
            }
        }
    }

    /**
     * 已登录的情况下获取购物车中商品
     */
    private fun getCartCount() {
        ShopManager.getInstance().getCartCounts { statusCode, result ->
            if (statusCode == 200) {
                val json = GsonUtil.parseJsonWithGson(result.jsonData.toString(), CartCountResponse::class.java)
                // A null parse or a count of zero or less hides the badge; a non-200 status leaves
                // it as it was.
                if (json != null && json.number > 0) {
                    ivCornerMark?.visibility = View.VISIBLE
                    ivCornerMark?.setNum(json.number)
                } else {
                    ivCornerMark?.visibility = View.GONE
                }
            }
        }
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        // Handles the three views registered with setOnClickListener(this) in onViewCreated.
        when (v) {
            lySearch -> {
                startActivity(Intent(activity, SearchActivity::class.java))
                // The (0, 0) transition makes the search screen appear without an animation.
                requireActivity().overridePendingTransition(0, 0)
            }
            rlLeftBack -> {
                activity?.finish()
            }
            rlCart -> {
                IntentManager.goToCart(context)
            }
        }
    }
}
