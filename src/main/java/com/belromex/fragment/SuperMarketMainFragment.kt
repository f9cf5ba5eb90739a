/*
 * Builds the supermarket home screen from two server responses. It shows cached top-section JSON
 * first, then fetches the fixed top section, and only after that succeeds fetches the variable
 * bottom section. Each section is turned into adapter rows by model style. The fixed data also
 * carries a red-bag id, kept as the red-bag icon's tag, and a pop-up promotion whose shown and
 * closed flags persist in local storage. Add-to-cart and red-bag taps send a logged-out user to
 * login, and onActivityResult resumes the pending action by request code using the saved itemId or
 * icon tag.
 */
package com.belromex.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.belromex.R
import com.belromex.activity.LoginActivity
import com.belromex.activity.MessageCenterActivity
import com.belromex.activity.QrCodeScanActivity
import com.belromex.activity.SearchActivity
import com.belromex.adapter.SuperMarketMainAdapter
import com.belromex.app.SuperMarketInterFace
import com.belromex.bean.TankuangBean
import com.belromex.data.CustomSuperMarketModel
import com.belromex.data.IndexAddToCartResponse
import com.belromex.data.IndexFixedResponse
import com.belromex.data.IndexVariableResponse
import com.belromex.data.MessageAllCount
import com.belromex.data.MessageCahceCount
import com.belromex.inlife.model.JudageRedBagInfo
import com.belromex.manager.IntentManager
import com.belromex.manager.ShopManager
import com.belromex.manager.UserManager
import com.belromex.tools.DataUtil
import com.belromex.tools.GsonUtil
import com.belromex.tools.ImageUtil
import com.belromex.tools.TimeUtils
import com.belromex.tools.UserData
import com.belromex.tools.YTXStorage
import com.belromex.view.InLifeFooterView
import com.belromex.view.StudyRefreshView
import com.belromex.view.TaobaoHeaderView
import com.belromex.widget.CustomRedBagDialogView
import com.belromex.widget.TankuangDialog

import kotlinx.android.synthetic.main.fragment_super_market_main.*

import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.db.DBExecutor
import org.kymjs.kjframe.db.sql.SqlFactory
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment

/**
 * Passes itself to its own adapter as the jump listener and overrides addToCart and
 * updateNewMessage for the interfaces it implements, so row taps and badge refreshes come back
 * into this fragment.
 */
class SuperMarketMainFragment : SupportFragment(), SuperMarketMainAdapter.Companion.SuperMarketClickJumpListener, SuperMarketInterFace {

    /**
     * Set to null in onDestroyView, and every callback reaches it through a safe call, so a
     * network result that arrives after the view is gone updates no rows.
     */
    var adapter: SuperMarketMainAdapter? = null
    /**
     * Kept as a field because the login path reaches httpAddToCart later with no argument, so the
     * key must outlive the original tap.
     */
    var itemId: String? = null//点击购物车加入购物车的商品Id
    /**
     * Created once, on the first pop-up that passes the flag checks, and reused for every later
     * pop-up.
     */
    var tankuangDialog: TankuangDialog? = null


    companion object {

        //缓存：首页固定数据
        val STORAGE_INDEX_FIXED = "super_market_index_fixed"

        //缓存：首页弹框
        val STORAGE_INDEX_TANKUANG = "super_market_index_tankuang"

        /**
         * Request code 1 for the login started by addToCart, which keeps it apart from code 9 used
         * by the red-bag tap.
         */
        val LOGIN_RESULT_FOR_ADD_CART = 1
    }

    /**
     * Saves the key before checking login status, so both the immediate call and the one replayed
     * after login read the same item.
     */
    override fun addToCart(key: String?, startView: View?) {
        this.itemId = key
        if (DataUtil.getLoginStatus() == 1) {
            httpAddToCart()
        } else {
            startActivityForResult(Intent(context, LoginActivity::class.java), LOGIN_RESULT_FOR_ADD_CART)
            activity!!.overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup)
        }
    }

    /** 创建view */
    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        val view = View.inflate(context, R.layout.fragment_super_market_main, null)
        return view
    }

    /** 回调 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK resumes an action, so a cancelled login drops it; itemId keeps its value
        // until the next addToCart overwrites it.
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                // 9 is the request code used when a logged-out user taps the red-bag icon, so a
                // successful login goes straight on to claiming the bag.
                9 -> {
                    addRedBag()
                }
                LOGIN_RESULT_FOR_ADD_CART -> {
                    httpAddToCart()
                }
            }
    }

    override fun onDestroyView() {
        // Clearing the reference before the view is destroyed lets the late results of
        // dealWithFixedData and dealWithVariableData fall through adapter?. without touching a
        // dead RecyclerView.
        adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the badge on every resume, so counts read on the message centre or login
        // screens show up when the user returns.
        updateNewMessage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every listener here is this fragment, and widgetClick below tells the views apart by
        // comparing the clicked view with each field.
        lySearch?.setOnClickListener(this)

        // 新消息按钮
        rlNewMessage?.setOnClickListener(this)

        //扫码
        ivScan?.setOnClickListener(this)

        //红包
        ivRedBag?.setOnClickListener(this)

        (this.studyRefreshView as StudyRefreshView).setDampingCoefficient(2)//拉升拉力设置


        //设置头布局
        this.studyRefreshView.setCustomHeaderView(TaobaoHeaderView(context))

        //设置底部加截
        var mFooterView = InLifeFooterView(context!!)
        mFooterView.text = getString(R.string.loading_all)
        mFooterView.gravity = Gravity.CENTER_HORIZONTAL
        mFooterView.setPadding(0, 10, 0, 10)
        this.studyRefreshView.setCustomFooterView(mFooterView)
        (this.studyRefreshView as StudyRefreshView).setRefreshLoadListener(object : StudyRefreshView.OnRefreshLoadListener {
            override fun onRefresh() {
                // A pull refresh replays the whole chain, because getFixedData fetches the
                // variable part itself after success.
                getFixedData()

                // Posts the same event that httpAddToCart posts after a successful add, so
                // listeners reload the cart on every refresh too.
                DNBus.getDefault().post("ytx_add_cart")
            }

            override fun onLoadMore() {
                // There is no paging, so load-more ends at once and the footer only shows the
                // loading_all text.
                this@SuperMarketMainFragment.studyRefreshView.stopLoadMore(true)
            }
        })

        //加载数据
        val gridLayoutManager = LinearLayoutManager(context)
        (rvSuperMarket as RecyclerView).setLayoutManager(gridLayoutManager)
        adapter = SuperMarketMainAdapter(context!!, this@SuperMarketMainFragment)
        (rvSuperMarket as RecyclerView).setAdapter(adapter)

        //先加载缓存数据
        var objectValue = YTXStorage.getObjectValue(context, STORAGE_INDEX_FIXED)
        // Renders the cached top section first so the list is not empty while the request runs;
        // getFixedData is called afterwards whether or not a cache exists.
        if (objectValue != null) {
            try {
                try {
                    var indexFixed = GsonUtil.parseJsonWithGson(objectValue.toString(), IndexFixedResponse.IndexFixed::class.java) as IndexFixedResponse.IndexFixed
                    dealWithFixedData(indexFixed)
                } catch (e: Exception) {
                    // Clears a cache that fails to parse, so the next start does not hit the same
                    // bad JSON.
                    YTXStorage.setObjectValue(context, STORAGE_INDEX_FIXED, null)
                }
            } catch (e: Throwable) {
                //获取数据
                getFixedData()
                throw e
            }
        }
        //获取数据
        getFixedData()

    }

    /**
     *     获取数据
     */
    private fun getFixedData() {
        // Only a 200 response with a success body continues to getVariableData. Every other path
        // shows a toast and stops there. stopRefresh runs in every branch, so the pull indicator
        // closes even on failure.
        ShopManager.getInstance().getIndexFixed { code, result ->
            if (code == 200) {
                // A 200 code is taken to mean result is non-null, and the non-null assertion
                // throws otherwise.
                var data = GsonUtil.parseJsonWithGson(result!!.jsonData.toString(), IndexFixedResponse::class.java) as IndexFixedResponse
                if (data.isSuccess())//成功
                {
                    var indexFixed = data.indexFixed
                    dealWithFixedData(indexFixed)
                    getVariableData()
                } else
                    ToastUtils.showMessage(context, "网络异常")
            } else
                ToastUtils.showMessage(context, "网络异常")
            studyRefreshView?.stopRefresh()
        }
    }

    /**
     *     处理固定数据
     */
    private fun dealWithFixedData(indexFixed: IndexFixedResponse.IndexFixed) {
        // Each topPart entry is tested in a fixed order and the first non-null field decides what
        // happens. hongbao and tankuang entries only trigger side effects and never set a style.
        // For example, entries [lunboList, hongbao, tenBall] yield two rows, carousel then
        // category, and put the red-bag id on the icon.
        var list = mutableListOf<CustomSuperMarketModel>()
        indexFixed.topPart.forEach {
            val data = CustomSuperMarketModel()
            if (it.lunboList != null) {
                data.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_CAROUSEL
                data.lunboList = it.lunboList
            } else if (it.tenBall != null)
            {
                data.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_CATEGORY
                data.tenBall = it.tenBall
            } else if (it.adBanner != null) {
                data.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_ADVISE
                data.adBanner = it.adBanner
            } else if (it.oneTwoBlock != null) {
                data.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_LEFT_ONE_RIGHT_TWO
                data.oneTwoBlock = it.oneTwoBlock
            } else if (it.hongbao != null) {
                // The icon tag is the only place the red-bag id is kept; updateRedBag and
                // addRedBag both read it back from there.
                ivRedBag?.tag = it.hongbao.redBagUUID
                updateRedBag()
            } else if (it.tankuang != null) {
                dealWithActivityTanKuang(it.tankuang)//处理弹框活动
            }
            // Only entries that were given a row style are added; the check relies on 0 meaning no
            // style was set.
            if (data.modelStyle != 0) {
                list.add(data)
            }
        }
        // Writes the cache back even when the data came from the cache, so the stored copy always
        // matches the last rendered top section.
        YTXStorage.setObjectValue(context, STORAGE_INDEX_FIXED, GsonUtil.beanToJson(indexFixed))
        // updateData replaces the whole list, which also drops the old bottom rows;
        // getVariableData then appends fresh ones with addData.
        adapter?.updateData(list)
    }


    /**
     *     获取数据 第二部
     */
    private fun getVariableData() {
        // No stopRefresh here, because getFixedData has already stopped the indicator; a failure
        // here leaves the top rows on screen with a toast.
        ShopManager.getInstance().getIndexVariable { code, result ->
            if (code == 200) {
                var data = GsonUtil.parseJsonWithGson(result!!.jsonData.toString(), IndexVariableResponse::class.java) as IndexVariableResponse
                if (data.isSuccess())//成功
                {
                    var indexVariable = data.indexVariable
                    dealWithVariableData(indexVariable)
                } else
                    ToastUtils.showMessage(context, "网络异常")
            } else
                ToastUtils.showMessage(context, "网络异常")

        }
    }

    /**
     *     处理可变数据
     */
    private fun dealWithVariableData(indexVariable: IndexVariableResponse.IndexVariable) {
        // Picks the row style from the type string. An unknown type, or a known type whose
        // matching field is null, yields no row. Unlike the top section, this data is never
        // cached, so a cold start shows only the top rows until the request returns.
        var list = mutableListOf<CustomSuperMarketModel>()
        indexVariable.bottomPart.forEach {
            val data = CustomSuperMarketModel()
            when (it.type) {
                "bannerOne" -> {
                    if (it.bannerOne != null) {
                        data.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_BANNER_ONE
                        data.bannerOne = it.bannerOne
                    }
                }
                "bannerTwo" -> {
                    if (it.bannerTwo != null) {
                        data.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_ONE_LINE_TWO_COLUMNS
                        data.bannerTwo = it.bannerTwo
                    }
                }
                "horizontalItems" -> {
                    if (it.horizontalItems != null) {
                        data.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_HORIZONTAL_SLIDE
                        data.horizontalItems = it.horizontalItems
                    }
                }
                "itemsBlock" -> {
                    if (it.itemsBlock != null) {
                        data.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_MARKET_GOODS
                        data.itemsBlock = it.itemsBlock
                    }
                }
            }
            if (data.modelStyle != 0) {
                list.add(data)
            }
        }
        adapter?.addData(list)
    }


    /**
     *     更新新消息 显示
     */
    override fun updateNewMessage() {
        // With no cookie or not logged in, the badge is hidden and no request is sent.
        if (DataUtil.getCookie() == null || DataUtil.getLoginStatus() != 1) {
            tvMessageNum?.visibility = View.INVISIBLE
        } else
            UserManager.getInstance().messageCountAll { code, result ->
                if (code == 200 && (result.data as MessageAllCount).result) {
                    // Both guards return early because the reply can arrive after logout or after
                    // the fragment has detached, and the database call below needs the activity.
                    if (UserData.getAccountInfo() == null)
                        return@messageCountAll
                    if (context == null || activity == null)
                        return@messageCountAll
                    // Reads the locally cached unread counts for the current user id; only the
                    // first matching row is used below.
                    var sql = SqlFactory.find(MessageCahceCount::class.java).where("userId", "=", "" + UserData.getAccountInfo().id)
                    var list = DBExecutor.getInstance(activity).executeQuery(sql)
                    var messageAllCount = result.data as MessageAllCount
                    var userCount: Int = messageAllCount.sell
                    // Example: sell 2 plus a cached seel_count of 1 gives userCount 3, so the
                    // badge reads "3". If userCount is 0 but assets, delivery, system and the
                    // cached shop counts add up to more than 0, the badge is shown with empty
                    // text. If both totals are 0 it is hidden.
                    var shopCount: Int = messageAllCount.assets + messageAllCount.delivery + messageAllCount.system
                    if (list != null && list.size > 0) {
                        userCount += (list[0] as MessageCahceCount).seel_count //用户消息（卖场缓存数）
                        shopCount += ((list[0] as MessageCahceCount).asset_count + (list[0] as MessageCahceCount).notice_count + (list[0] as MessageCahceCount).delivery_count)//店铺消息（缓存数）
                    }
                    if (userCount > 0) { //用户消息有消息
                        tvMessageNum?.visibility = View.VISIBLE
                        tvMessageNum?.text = userCount.toString()
                    } else if (shopCount > 0) { //有店铺消息
                        tvMessageNum?.visibility = View.VISIBLE
                        tvMessageNum?.text = ""
                    } else {
                        tvMessageNum?.visibility = View.INVISIBLE
                    }
                }

            }
    }


    /**
     *     判断红包
     */
    private fun updateRedBag() {
        // The id comes from the tag set in dealWithFixedData; with no tag, or an empty one, no
        // request is sent and the icon keeps its current visibility.
        val redId = ivRedBag?.tag?.toString()
        if (!redId.isNullOrEmpty() && redId.length > 0) {
            //判断红包
            UserManager.getInstance().judgeRedBag(redId, object : HttpPostAdapterListener<JudageRedBagInfo>() {
                override fun onResult(code: Int, result: HttpResult<JudageRedBagInfo>?) {
                    // A missing result or data counts as not receivable and hides the icon. When
                    // receivable, a logged-in user gets the bag claimed automatically with the
                    // icon hidden. A logged-out user sees the icon, so a tap leads to login with
                    // request code 9.
                    var receive = result?.jsonResult?.data?.isReceive == true
                    if (receive) {
                        //红包显示
                        if (DataUtil.getLoginStatus() == 1) {
                            ivRedBag?.visibility = View.GONE
                            //登录状态下，自动领取
                            addRedBag()
                        } else {
                            ivRedBag?.visibility = View.VISIBLE
                        }
                    } else {
                        ivRedBag?.visibility = View.GONE
                    }
                }

            })
        }
    }


    /**
     *     领取红包
     */
    private fun addRedBag() {
        //领取红包
        UserManager.getInstance().addRedBag(ivRedBag?.tag.toString(), object : HttpPostAdapterListener<JudageRedBagInfo>() {
            // The dialog opens only when redBags passes StringUtil.isNull. The icon is hidden
            // after both success and failure, so it cannot be tapped again on this screen until
            // updateRedBag shows it.
            override fun onResult(code: Int, result: HttpResult<JudageRedBagInfo>?) {
                if (!StringUtil.isNull(result?.jsonResult?.data?.redBags)) {
                    CustomRedBagDialogView(activity, result?.jsonResult?.data?.redBags).showNoticeDialogCustom()
                }
                ivRedBag?.visibility = View.GONE
            }

            override fun onFailResult(code: Int, result: HttpResult<JudageRedBagInfo>?) {
                ivRedBag?.visibility = View.GONE
            }
        })
    }


    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        // Search opens with no transition animation. The message centre needs login, but uses
        // plain startActivity, so nothing resumes after login. A red-bag tap while logged out uses
        // startActivityForResult with code 9 and a "form" extra, so onActivityResult claims the
        // bag afterwards. Scan opens with no login check.
        if (v == lySearch) {
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)
            activity!!.overridePendingTransition(0, 0)
        } else if (v == rlNewMessage) {
            if (DataUtil.getLoginStatus() == 1) {
                val intent = Intent(activity, MessageCenterActivity::class.java)
                activity!!.startActivity(intent)
            } else {
                val intent = Intent(activity, LoginActivity::class.java)
                activity!!.startActivity(intent)
            }
        } else if (v == ivRedBag) {
            if (DataUtil.getLoginStatus() == 1) {
                addRedBag()
            } else {
                val intent = Intent(activity, LoginActivity::class.java)
                intent.putExtra("form", 9)
                startActivityForResult(intent, 9)
            }
        } else if (v == ivScan) {
            val intent = Intent(activity, QrCodeScanActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * 添加购物车
     */
    private fun httpAddToCart() {
        // Returns without a request when no item is pending, for example when a login result
        // arrives without any earlier addToCart.
        if (TextUtils.isEmpty(itemId))
            return
        ShopManager.getInstance().addToCartByItemId(itemId) { code, result ->
            if (code == 200) {
                val data = GsonUtil.parseJsonWithGson(result.jsonData.toString(), IndexAddToCartResponse::class.java) as IndexAddToCartResponse
                if (data.success) {
                    ToastUtils.showMessage(context, "已添加购物车")
                    // The same event is posted by pull refresh, so one listener reloads the cart
                    // after both.
                    DNBus.getDefault().post("ytx_add_cart") //加入购物车成功发通知刷新购物车
                } else
                    ToastUtils.showMessage(context, data.msg)
            } else
                ToastUtils.showMessage(context, "加入购物车失败")
        }
    }




    /**
     *     处理活动弹框
     */
    private fun dealWithActivityTanKuang(tankuang: IndexFixedResponse.TanKuang) {
        //判断今日是否关闭
        var bean: TankuangBean
        // The stored TankuangBean tracks the current pop-up by its pic, together with two flags.
        // If nothing is stored, a new bean is saved with both flags false and updateTime set to
        // getTimesMorning.
        var objectValue = YTXStorage.getObjectValue(context, STORAGE_INDEX_TANKUANG)
        if (objectValue == null) {
            bean = TankuangBean(tankuang.getTimes(), tankuang.getPic(), tankuang.getId(), tankuang.getType(), TimeUtils.getTimesMorning(), false, false)
            YTXStorage.setObjectValue(context, STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(bean))
        } else {
            bean = GsonUtil.parseJsonWithGson(objectValue.toString(), TankuangBean::class.java) as TankuangBean
            // Only the pic identifies a campaign. A new pic overwrites every field and clears both
            // flags, while a new id with the same pic keeps the old flags.
            if (bean.pic != tankuang.getPic()) {
                bean.setTimes(tankuang.getTimes())
                bean.setPic(tankuang.getPic())
                bean.setId(tankuang.getId())
                bean.setType(tankuang.getType())
                bean.setUpdateTime(TimeUtils.getTimesMorning())
                bean.setTodayClose(false)
                bean.setAlreadyShow(false)
                YTXStorage.setObjectValue(context, STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(bean))
            } else {
                //同一个弹框 判断是否到第二天
                val time = TimeUtils.getTimesMorning() - bean.getUpdateTime()
                // 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms. The flags are reset only when the gap
                // between stored and current getTimesMorning() values reaches that.
                if (time >= 1 * 24 * 60 * 60 * 1000) {
                    bean.setUpdateTime(TimeUtils.getTimesMorning())
                    bean.setTodayClose(false)
                    bean.setAlreadyShow(false)
                    YTXStorage.setObjectValue(context, STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(bean))
                }
            }
        }
        // Both flags are cleared by the same pic change and the same day rollover above, so either
        // one hides the pop-up until one of those happens.
        if (bean.isTodayClose)//今日显示过
            return
        if (bean.isAlreadyShow)//一次性显示过
            return
        if (tankuangDialog == null) {
            // The listener reads the bean back from storage instead of using the one captured
            // here. This matters because the dialog is built only once, and later pop-ups must act
            // on the latest stored campaign.
            tankuangDialog = TankuangDialog(context!!, object : TankuangDialog.Companion.OnTankuangListener{
                override fun onClickTankuang() {
                    var bean = GsonUtil.parseJsonWithGson(YTXStorage.getObjectValue(context, STORAGE_INDEX_TANKUANG).toString(), TankuangBean::class.java) as TankuangBean
                    // When times equals "ruo", a tap sets todayClose; any other value sets
                    // alreadyShow. Either way the user is sent to the target named by type and id,
                    // and the bean is saved.
                    if (bean.times == "ruo") {
                        bean.setTodayClose(true)
                    } else
                        bean.setAlreadyShow(true)
                    IntentManager.goToIntent(context, bean.type, bean.id, "")
                    YTXStorage.setObjectValue(context, STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(bean))
                }

                override fun onCloseTankuang() {
                    // Closing the pop-up always sets todayClose, so it stays hidden until the day
                    // rollover or a new pic clears the flag.
                    var bean = GsonUtil.parseJsonWithGson(YTXStorage.getObjectValue(context, STORAGE_INDEX_TANKUANG).toString(), TankuangBean::class.java) as TankuangBean
                    bean.setTodayClose(true)
                    YTXStorage.setObjectValue(context, STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(bean))
                }
            })

        }
        // The dialog is shown only from onResourceReady, so it appears once the picture has
        // loaded; this target does nothing if the load fails.
        var target = object : SimpleTarget<BitmapDrawable>() {
            override fun onResourceReady(resource: BitmapDrawable, transition: Transition<in BitmapDrawable>?) {
                tankuangDialog?.showBitmap(resource)
            }
        }
        ImageUtil.loader(bean.getPic()).target(target).into(context)

    }


}
