/*
 * Runs a shop home screen with two pull-to-refresh lists. One is a home list built from a fixed
 * top section, a variable bottom section and pages of goods sorted by sales. The other is a
 * per-category list whose paging state is cached per category id in immutableMap. onViewCreated
 * wires the views, loads the category bar, draws any stored top section, then calls getFixedData;
 * its success calls getVariableData, which may start loadSortDatas. Tapping a category swaps which
 * refresh view is visible, and goods are fetched only when that category's cached entry holds
 * none. The fragment also drives a red packet icon, a promotional popup whose state persists in
 * YTXStorage, add-to-cart with a login detour, an unread message badge, and permission prompts for
 * dialing and scanning.
 */
package com.belromex.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.belromex.R
import com.belromex.activity.HomeActivity
import com.belromex.activity.LoginActivity
import com.belromex.activity.MessageCenterActivity
import com.belromex.activity.QrCodeScanActivity
import com.belromex.activity.SearchActivity
import com.belromex.activity.SecondActivity
import com.belromex.adapter.MallGoodsCategoryAdapter
import com.belromex.adapter.MallMarketAdapter
import com.belromex.adapter.MallMarketCategoryAdapter
import com.belromex.adapter.SuperMarketMainAdapter
import com.belromex.app.SuperMarketInterFace
import com.belromex.bean.GoodsCategoryData
import com.belromex.bean.GoodsCategoryInfo
import com.belromex.bean.SearchResultInfo
import com.belromex.bean.TankuangBean
import com.belromex.data.IndexAddToCartResponse
import com.belromex.data.MallMarketCategoryTopInfo
import com.belromex.data.MallMarketTopInfo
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
import com.belromex.tools.coroutine
import com.belromex.view.InLifeFooterView
import com.belromex.view.StudyRefreshView
import com.belromex.view.TaobaoHeaderView
import com.belromex.widget.CustomDialogView
import com.belromex.widget.CustomRedBagDialogView
import com.belromex.widget.TankuangDialog
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_mall_market_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.db.DBExecutor
import org.kymjs.kjframe.db.sql.SqlFactory
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpPostListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * The annotation suppresses lint's check for fragments that have constructors with arguments,
 * which this class has through its HomeActivity constructor.
 */
@SuppressLint("ValidFragment")
class MallMarketFragment() : SupportFragment(), SuperMarketMainAdapter.Companion.SuperMarketClickJumpListener, SuperMarketInterFace {

    /**
     * onRequestPermissionsResult tells the two prompts apart by these request codes. 100 belongs
     * to the phone state prompt that leads to the dialer, and 101 to the camera prompt that leads
     * to the scanner.
     */
    private val PERMISSION_REQUEST_CODE = 100
    private val PERMISSION_REQUEST_CODE_CAMERA = 101
    /**
     * onDestroyView sets this to null, so every use goes through a safe call.
     */
    var adapter: MallMarketAdapter? = null
    var adapterMarketCategory: MallMarketCategoryAdapter? = null
    /**
     * Page counter for the sales-sorted goods on the home list. A refresh resets it to 0, and
     * every caller increments it before calling loadSortDatas, so the first page requested is 1.
     */
    var pageNum = 0
    /**
     * Holds the selected category's entry. It is the same object stored in immutableMap, so
     * changes to its pageNum and bHaveMoreGoods also land in the map.
     */
    var nowCategoryPageInfo: CategoryPageInfo? = null
    var footer: InLifeFooterView? = null
    var footerCategory: InLifeFooterView? = null
    var mTag: String = "MallMarketFragment"
    /**
     * Stores the key passed to addToCart, so httpAddToCart can still use it after a login screen
     * returns.
     */
    var itemId: String? = null
    //缓存
    var immutableMap: HashMap<String, CategoryPageInfo> = hashMapOf()
    var adapterCategory: MallGoodsCategoryAdapter? = null
    /**
     * Created once on first need in dealWithActivityTanKuang and reused for later popups.
     */
    var tankuangDialog: TankuangDialog? = null
    lateinit var homeActivity: HomeActivity

    /**
     * With the no-argument constructor homeActivity stays unset, and the call permission check
     * reads it.
     */
    constructor(h: HomeActivity) :
            this() {
        // Sets the activity used by the READ_PHONE_STATE check in cusdialog.
        homeActivity = h
    }

    private var scrollY = 0
    /**
     * Builds the adapters and listeners for the horizontal category bar, the home list in
     * studyRefreshView and the category list in srvCategory. It must run before loadMainCategory
     * and getFixedData, because their callbacks write into these adapters.
     */
    private fun initRefreshView() {
        var layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvGoodsCategory?.layoutManager = layoutManager
        var onClick = object : MallGoodsCategoryAdapter.OnClick {
            override fun OnClick(sc: GoodsCategoryInfo) {
                // The "home" id shows the home refresh view. Any other id shows the category view
                // and draws from the cached entry before any request is made.
                if (sc.categoryId.equals("home")) {
                    studyRefreshView.visibility = View.VISIBLE
                    srvCategory.visibility = View.GONE
                } else {
                    studyRefreshView.visibility = View.GONE
                    srvCategory.visibility = View.VISIBLE
                    // Taking the entry from the map means later paging updates are stored per
                    // category.
                    nowCategoryPageInfo = immutableMap?.get(sc.categoryId)
                    adapterMarketCategory?.updateTop(nowCategoryPageInfo?.dataList)
                    // A list without a "marketGoods" entry means no goods are loaded for this
                    // category yet: at most the subcategory header exists. An empty list also
                    // passes, so the first page is fetched.
                    if (nowCategoryPageInfo?.dataList?.none { it.type == "marketGoods" }!!) {
                        getCategoryGoodsList(nowCategoryPageInfo?.id!!, nowCategoryPageInfo?.pageNum!!)
                    }
                }
            }
        }
        adapterCategory = MallGoodsCategoryAdapter(onClick)
        rvGoodsCategory?.adapter = adapterCategory
        studyRefreshView?.setDampingCoefficient(2)
        studyRefreshView?.setCustomHeaderView(TaobaoHeaderView(context))
        // 设置自定义加载页面
        footer = InLifeFooterView(context!!)
        footer!!.setText(getString(R.string.foot_loading))
        footer!!.setGravity(Gravity.CENTER_HORIZONTAL)
        footer!!.setPadding(0, 10, 0, 10)
        studyRefreshView?.setCustomFooterView(footer)
        studyRefreshView?.setRefreshLoadListener(object : StudyRefreshView.OnRefreshLoadListener {
            // While more goods are expected, this releases the footer and asks for the next page.
            // Otherwise it marks loading as finished so the footer stops asking.
            override fun onLoadMore() {
                if (bHaveMoreGoods) {
                    studyRefreshView?.stopLoadMore(false)
                    pageNum++
                    loadSortDatas(pageNum)
                } else {
                    studyRefreshView?.stopLoadMore(true)
                }

            }

            // A refresh resets paging, reloads the category bar and both sections of the home
            // list, and posts "ytx_add_cart", the same bus event sent after a successful add to
            // cart.
            override fun onRefresh() {
                pageNum = 0
                bHaveMoreGoods = true
                footer!!.setText(getString(R.string.foot_loading))
                studyRefreshView?.stopLoadMore(false)
                loadMainCategory()
                getFixedData()
                DNBus.getDefault().post("ytx_add_cart")
            }
        })

        layoutManager = LinearLayoutManager(context)
        rvSuperMarket?.layoutManager = layoutManager
        adapter = MallMarketAdapter(context, mTag, this)
        rvSuperMarket?.adapter = adapter

        srvCategory?.setDampingCoefficient(2)
        srvCategory?.setCustomHeaderView(TaobaoHeaderView(context))
        footerCategory = InLifeFooterView(context!!)
        footerCategory!!.setText(getString(R.string.foot_loading))
        footerCategory!!.setGravity(Gravity.CENTER_HORIZONTAL)
        footerCategory!!.setPadding(0, 10, 0, 10)
        srvCategory?.setCustomFooterView(footerCategory)
        srvCategory?.setRefreshLoadListener(object : StudyRefreshView.OnRefreshLoadListener {
            // Pages forward on the cached entry. For example, at pageNum 2 with more goods left,
            // it stores 3 and requests page 3.
            override fun onLoadMore() {
                if (nowCategoryPageInfo?.bHaveMoreGoods == true) {
                    srvCategory?.stopLoadMore(false)
                    nowCategoryPageInfo?.pageNum = nowCategoryPageInfo?.pageNum!! + 1
                    getCategoryGoodsList(nowCategoryPageInfo?.id!!, nowCategoryPageInfo?.pageNum!!)
                } else {
                    srvCategory?.stopLoadMore(true)
                }
            }

            // Resets to page 1, so getCategoryGoodsList clears the existing goods block before
            // appending, instead of adding duplicates.
            override fun onRefresh() {
                nowCategoryPageInfo?.pageNum = 1
                nowCategoryPageInfo?.bHaveMoreGoods = true
                footerCategory!!.setText(getString(R.string.foot_loading))
                getCategoryGoodsList(nowCategoryPageInfo?.id!!, nowCategoryPageInfo?.pageNum!!)
            }
        })

        // rvCategory shows the selected category's subcategory header (updateTop) and its goods
        // (updateBottom).
        layoutManager = LinearLayoutManager(context)
        rvCategory?.layoutManager = layoutManager
        adapterMarketCategory = MallMarketCategoryAdapter(context)
        rvCategory?.adapter = adapterMarketCategory

    }

    /**
     * 根据分类id请求商品列表
     */
    private fun getCategoryGoodsList(id: String, pageNum: Int) {
        // id and pageNum are captured by the callback. The reply may arrive after the user has
        // switched categories, so footer and redraw steps first check that id is still the
        // selected one.
        ShopManager.getInstance().getCategoryGoodsList(id, pageNum.toString(), object : HttpPostListener<SearchResultInfo> {
            override fun onResult(statusCode: Int, result: HttpResult<SearchResultInfo>?) {
                // The refresh spinner stops for every status code, including failures.
                srvCategory?.stopRefresh()
                if (statusCode == 200) {
                    val totalPage = result?.data?.itemSearchResult?.itemPage?.pages

                    // Example: the server reports pages = 3 and this was page 3, so the category
                    // is marked as having no more goods. A later onLoadMore then only shows the
                    // end-of-list footer.
                    if (pageNum >= totalPage!!) {
                        // The flag is written to the map entry, so it stays with the category even
                        // when another category is selected.
                        immutableMap[id]?.bHaveMoreGoods = false
                        if (nowCategoryPageInfo?.id == id) {
                            srvCategory?.stopLoadMore(true)
                            footerCategory!!.setText(getString(R.string.loading_all))
                        }
                    }

                    // An empty or missing page leaves the cached list as it is, but a selected
                    // category is still redrawn below.
                    if (result?.data?.itemSearchResult?.itemPage?.list != null) {
                        if (result?.data?.itemSearchResult?.itemPage?.list?.size!! > 0) {
                            val list = result?.data?.itemSearchResult?.itemPage?.list
                            // When this category's list already holds a "marketGoods" entry, that
                            // entry is the goods block. Page 1 clears it before appending, so a
                            // pull-to-refresh replaces the goods instead of duplicating them. Later
                            // pages append. Without one, a new "marketGoods" entry is added that
                            // holds this page.
                            if (immutableMap[id]?.dataList != null) {
                                if (immutableMap[id]?.dataList!!.any { it.type == "marketGoods" }) {
                                    if (list != null) {
                                        if (pageNum == 1) {
                                            immutableMap[id]?.dataList?.first { it.type == "marketGoods" }?.bottomPart!!.clear()
                                        }
                                        immutableMap[id]?.dataList?.first { it.type == "marketGoods" }?.bottomPart!!.addAll(list)
                                    }
                                } else {
                                    var bean = MallMarketCategoryTopInfo.DataEntity()
                                    bean.type = "marketGoods"
                                    bean.bottomPart = list
                                    immutableMap[id]?.dataList?.add(bean)
                                }
                            }
                        }
                        // The bottom section is redrawn only when this response belongs to the
                        // current category, whose page info is then reset to the stored entry.
                        if (nowCategoryPageInfo?.id == id) {
                            nowCategoryPageInfo = immutableMap[id]
                            adapterMarketCategory?.updateBottom(nowCategoryPageInfo?.dataList)
                        }
                    }
                }
            }
        })
    }

    /**
     * More-pages flag for the home goods. loadSortDatas sets it to false after the last page, and
     * a home refresh sets it back to true.
     */
    var bHaveMoreGoods = true
    /**
     * Scope on the main dispatcher that is handed to coroutine. onDestroyView cancels it and
     * onViewCreated replaces it, because a cancelled scope cannot start new work.
     */
    var scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Requests the top section. Only onResult draws it and goes on to request the bottom section.
     * The other two outcomes stop the spinner and show the server message, so on those paths the
     * bottom section is not reloaded.
     */
    private fun getFixedData() {
        ShopManager.getInstance().getMallTop(object : HttpPostAdapterListener<MallMarketTopInfo>() {
            override fun onOtherResult(result: HttpResult<MallMarketTopInfo>?) {
                studyRefreshView?.stopRefresh()
                ToastUtils.showMessage(context, result?.msg)
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<MallMarketTopInfo>?) {
                this@MallMarketFragment.studyRefreshView?.stopRefresh()
                ToastUtils.showMessage(context, result?.msg)
            }

            override fun onResult(statusCode: Int, result: HttpResult<MallMarketTopInfo>?) {
                studyRefreshView?.stopRefresh()
                val dataBean = result?.jsonResult?.data
                dealWithFixedData(dataBean?.data)
                getVariableData()
            }
        })
    }

    /**
     * Requests the bottom section. On success it decides whether goods paging should start at
     * once, then draws the section.
     */
    private fun getVariableData() {
        ShopManager.getInstance().getMallBottom(object : HttpPostAdapterListener<MallMarketTopInfo>() {
            override fun onOtherResult(result: HttpResult<MallMarketTopInfo>?) {
                var msg = result?.jsonResult?.message
                ToastUtils.showMessage(context, msg)
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<MallMarketTopInfo>?) {
                ToastUtils.showMessage(context, result?.msg)
            }

            override fun onResult(statusCode: Int, result: HttpResult<MallMarketTopInfo>?) {
                var dataBean = result?.jsonResult?.data
                val data = dataBean?.data

                // The loop records the last "itemsBlock" whose itemList is not empty. If none is
                // found, the next goods page is loaded right away. Example: after a refresh
                // pageNum is 0, no such block exists, so page 1 is fetched. If the block exists,
                // goods wait for the first onLoadMore.
                data?.bottomPart?.let {
                    var size = it.size
                    var nPos = -1
                    for (i in 0 until size) {
                        if (it[i].type == "itemsBlock") {
                            val itemList = it[i].value?.itemList
                            if (itemList!!.size > 0) {
                                nPos = i
                            }
                        }
                    }

                    if (nPos == -1) {
                        pageNum++
                        loadSortDatas(pageNum)
                    }
                }

                // The bottom section is drawn whether or not goods paging started.
                dealWithVariableData(data)
            }
        })
    }

    /**
     * Passes two blocks to coroutine with this fragment's scope. The first replaces the adapter's
     * bottom list with a copy of bottomPart, and the second notifies the adapter.
     */
    fun dealWithVariableData(data: MallMarketTopInfo.DataEntity?) {
        coroutine(scope, {
            adapter?.updateBottom(data?.bottomPart?.toMutableList())
        }, {
            adapter?.notifyDataSetChanged()
        })
    }

    /**
     * Called twice in a normal start: once with the stored top section from onViewCreated and once
     * with fresh data from getFixedData. The red packet and popup entries are handled before the
     * top section is stored and drawn.
     */
    private fun dealWithFixedData(data: MallMarketTopInfo.DataEntity?) {
        data?.topPart?.forEach {
            if ("hongbao".equals(it.type) && it.display && it.value != null) {
                // The tag carries redBagUUID so that updateRedBag and addRedBag can read it from
                // the view later.
                ivRedBag?.tag = it?.value?.redBagUUID
                if (DataUtil.getLoginStatus() != 0) {
                    updateRedBag()
                }
                // return@forEach skips to the next entry. It only prevents a "hongbao" entry from
                // also being checked as a popup.
                return@forEach
            }

            if ("tankuang".equals(it.type) && it.value != null) {
                dealWithActivityTanKuang(it?.value)
            }
        }

        coroutine(scope, {
            // Stores the object under MALL_STORAGE_INDEX_FIXED so the next onViewCreated can draw
            // it before the network answers. There it is cast back to DataEntity.
            YTXStorage.setObjectValue(context, MALL_STORAGE_INDEX_FIXED, data)
            adapter?.updateTop(data?.topPart?.toMutableList())
        }, {
            adapter?.notifyDataSetChanged()
        })
    }

    /**
     * Storage keys for the stored top section and the popup record, plus the request code for a
     * login started from addToCart.
     */
    companion object{
        //缓存的用到的key
        val MALL_STORAGE_INDEX_FIXED = "mall_super_market_index_fixed"//值
        //登录之后的事件
        val LOGIN_RESULT_FOR_ADD_CART = 0x0001
        val STORAGE_INDEX_TANKUANG = "super_market_index_tankuang"//弹框
    }

    /**
     * Keeps one popup record as JSON in storage. A different pic replaces the record. The same pic
     * with a record at least a day old clears both flags. The popup is then shown unless it was
     * closed today or has already been shown.
     */
    private fun dealWithActivityTanKuang(tankuang: MallMarketTopInfo.DataEntity.PartEntity.ValueEntity?) {
        var tankuangValue = YTXStorage.getObjectValue(context, STORAGE_INDEX_TANKUANG)
        var tankuangBean: TankuangBean? = null
        if (tankuangValue == null) {
            // First sighting: the record starts at today's start-of-day time with both flags
            // false.
            tankuangBean = TankuangBean(tankuang?.times, tankuang?.pic, tankuang?.id, tankuang?.type, TimeUtils.getTimesMorning(), false, false)
            YTXStorage.setObjectValue(context, STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(tankuangBean))
        } else {
            tankuangBean = GsonUtil.parseJsonWithGson(tankuangValue.toString(), TankuangBean::class.java)

            // A change of pic is what counts as a new popup. The other fields are copied only in
            // that case.
            if (tankuangBean.pic != tankuang?.pic) {
                tankuangBean.times = tankuang?.times
                tankuangBean.pic = tankuang?.pic
                tankuangBean.id = tankuang?.id
                tankuangBean.type = tankuang?.type
                tankuangBean.updateTime = TimeUtils.getTimesMorning()
                tankuangBean.isTodayClose = false
                tankuangBean.isAlreadyShow = false
                YTXStorage.setObjectValue(context, STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(tankuangBean))
            } else {
                // A stale popup gets its shown flags cleared once at least one day has passed
                // since updateTime. One day is 24 * 60 * 60 * 1000 = 86,400,000 ms, measured
                // between the start-of-day times from TimeUtils.
                if (TimeUtils.getTimesMorning() - tankuangBean.updateTime >= 24 * 60 * 60 * 1000) {
                    tankuangBean.updateTime = TimeUtils.getTimesMorning()
                    tankuangBean.isTodayClose = false
                    tankuangBean.isAlreadyShow = false
                    YTXStorage.setObjectValue(context, STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(tankuangBean))
                }
            }
        }

        // isTodayClose is set by the close button, or by a click when times is "ruo".
        // isAlreadyShow is set by any other click. Both stay set until the day check above clears
        // them.
        if (tankuangBean!!.isTodayClose){
            return
        }

        if (tankuangBean!!.isAlreadyShow) {
            return
        }

        // Its listeners read the stored record again instead of using the local tankuangBean, so
        // they always update the latest saved state.
        if (tankuangDialog == null) {
            tankuangDialog = TankuangDialog(context!!, object : TankuangDialog.Companion.OnTankuangListener {
                override fun onClickTankuang() {
                    var tankuangBean = GsonUtil.parseJsonWithGson(YTXStorage.getObjectValue(this@MallMarketFragment?.context, STORAGE_INDEX_TANKUANG).toString(), TankuangBean::class.java)

                    // When times is "ruo", a click marks the popup closed for the day. For any
                    // other value it marks the popup as shown.
                    if (tankuangBean.times == "ruo") {
                        tankuangBean.isTodayClose = true
                    } else {
                        tankuangBean.isAlreadyShow = true
                    }
                    // Navigation uses the type and id from the stored record, not from the server
                    // entry passed in.
                    IntentManager.goToIntent(context, tankuangBean.type, tankuangBean.id, "")
                    YTXStorage.setObjectValue(this@MallMarketFragment?.context, STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(tankuangBean))
                }

                override fun onCloseTankuang() {
                    var tankuangBean = GsonUtil.parseJsonWithGson(YTXStorage.getObjectValue(this@MallMarketFragment?.context, STORAGE_INDEX_TANKUANG).toString(), TankuangBean::class.java)
                    tankuangBean.isTodayClose = true
                    YTXStorage.setObjectValue(this@MallMarketFragment?.context, STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(tankuangBean))
                }
            })
        }
        // The dialog is shown only after the bitmap loads, through showBitmap in the target
        // callback.
        ImageUtil.loader(tankuangBean.pic).target(object : SimpleTarget<BitmapDrawable>() {
            override fun onResourceReady(resource: BitmapDrawable, transition: Transition<in BitmapDrawable>?) {
                tankuangDialog?.showBitmap(resource)
            }
        }).into(context)
    }

    private fun updateRedBag() {
        // A missing or empty tag means no red packet was offered, so no request is sent.
        val str = ivRedBag?.getTag()?.toString()
        if (str != null && str.length > 0) {
            UserManager.getInstance().judgeRedBag(str, object : HttpPostAdapterListener<JudageRedBagInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<JudageRedBagInfo>?) {
                    val dataBean: JudageRedBagInfo? = result?.jsonResult?.data
                    // If the packet is receivable and login status is 1, the icon is hidden and
                    // the packet is claimed at once. If it is receivable under any other status,
                    // the icon stays visible for a tap. In every other case the icon is hidden.
                    if (dataBean != null && dataBean!!.isReceive) {
                        if (DataUtil.getLoginStatus() == 1) {
                            ivRedBag?.visibility = View.GONE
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
     * Claims the packet whose UUID is in the icon's tag. It is reached from updateRedBag, from a
     * tap while logged in, and after a login that returns with request code 9.
     */
    private fun addRedBag() {
        UserManager.getInstance().addRedBag(ivRedBag?.getTag().toString(), object : HttpPostAdapterListener<JudageRedBagInfo>() {

            override fun onOtherResult(result: HttpResult<JudageRedBagInfo>?) {
                ivRedBag?.visibility = View.GONE
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<JudageRedBagInfo>?) {
                ivRedBag?.visibility = View.GONE
            }


            override fun onResult(statusCode: Int, result: HttpResult<JudageRedBagInfo>?) {
                val dataBean: JudageRedBagInfo? = result?.jsonResult?.data
                // The dialog opens only when StringUtil.isNull reports redBags as present. The
                // icon is hidden after every outcome.
                if (!StringUtil.isNull(dataBean?.redBags)) {
                    CustomRedBagDialogView(
                            activity,
                            result?.jsonResult?.data?.redBags)
                            .showNoticeDialogCustom()
                }
                ivRedBag?.visibility = View.GONE
            }
        })
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context, R.layout.fragment_mall_market_main, null)
    }

    /**
     * Runs when the "bus_doubleclick" event arrives on DNBus, and jumps the home list back to its
     * first row.
     */
    @Subscribe("bus_doubleclick")
    fun goToTop() {
        rvSuperMarket?.scrollToPosition(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Both request codes come from login screens this fragment starts: 9 from the red
            // packet tap and LOGIN_RESULT_FOR_ADD_CART from addToCart. Only RESULT_OK retries the
            // action.
            if (requestCode == 9) {
                addRedBag()
            } else if (requestCode == LOGIN_RESULT_FOR_ADD_CART) {
                httpAddToCart()
            }
        }
    }

    override fun onDestroyView() {
        adapter?.stopBanner()
        adapter = null
        // Cancelling stops work launched through coroutine after the views are gone, and
        // onViewCreated creates a new scope.
        scope.cancel()
        super.onDestroyView()
    }

    override fun addToCart(key: String?, startView: View?) {
        // The key is saved before the login check, so the login path can still add the item when
        // it returns.
        itemId = key
        if (DataUtil.getLoginStatus() == 1) { //登录情况下加入购物车
            httpAddToCart()
        } else { //没有登录时加入购物车
            val intent = Intent(context, LoginActivity::class.java)
            startActivityForResult(intent, LOGIN_RESULT_FOR_ADD_CART)
            activity?.overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup)
        }
    }

    private fun httpAddToCart() {
        // An empty or null key ends the call without a request.
        if (TextUtils.isEmpty(itemId)) {
            return
        }
        ShopManager.getInstance().addToCartByItemId(itemId) { statusCode, result ->
            if (statusCode == 200) {
                // Only status 200 is parsed. The body's success flag then chooses between a
                // confirmation plus a "ytx_add_cart" event, and the server's msg.
                val response = GsonUtil.parseJsonWithGson(result.getJsonData().toString(), IndexAddToCartResponse::class.java)
                if (response.success) {
                    ToastUtils.showMessage(context, "已添加购物车")
                    DNBus.getDefault().post("ytx_add_cart")
                } else {
                    ToastUtils.showMessage(context, response.msg)
                }
            } else {
                ToastUtils.showMessage(context, "加入购物车失败")
            }
        }
    }

    /**
     * Shows a contact dialog with phone in its title. Its confirm button either asks for
     * READ_PHONE_STATE or opens the dialer with a fixed number.
     */
    fun cusdialog(phone: String) {
        val customDialog = CustomDialogView(activity)
        customDialog.setTitle("联系平台客服" + "\n" + "\n" + phone)
        customDialog.setMessgae("工作时间:周一至周五 9:00-18:00" + "\n" + "法定节假日除外")
        customDialog.setOkStr("立即拨打")
        customDialog.setCancelStr("取消")
        customDialog.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
            override fun ok(v: View) {
                // The check uses homeActivity, which is set only by the HomeActivity constructor.
                if (ContextCompat.checkSelfPermission(homeActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    this@MallMarketFragment.requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            PERMISSION_REQUEST_CODE)
                    // llCallPhone is the panel shown during permission prompts.
                    // onRequestPermissionsResult hides it for both request codes.
                    llCallPhone!!.visibility = View.VISIBLE
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"))
                    startActivity(intent)
                }
            }

            override fun cancel(v: View) {}
        })
        customDialog.showDialogCustom()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // The panel is hidden whatever the user chose. An empty grantResults, as happens
                // with a cancelled request, counts as a denial.
                llCallPhone!!.visibility = View.GONE
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showMessage("授权成功")
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000")))
                } else {
                    ToastUtils.showMessage("授权失败")
                }
            }
            PERMISSION_REQUEST_CODE_CAMERA ->{
                llCallPhone!!.visibility = View.GONE
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showMessage("授权成功")
                    startActivity(Intent(activity, QrCodeScanActivity::class.java))
                } else {
                    ToastUtils.showMessage("授权失败")
                }
            }
        }
    }

    /**
     * The badge is refreshed each time the fragment resumes, so it follows reads done on other
     * screens.
     */
    override fun onResume() {
        super.onResume()
        updateNewMessage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh scope is needed because onDestroyView cancelled the previous one.
        scope = CoroutineScope(Dispatchers.Main)
        val statusBarHeight = DensityUtils.getStatusHeight(getActivity())
        var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.height = statusBarHeight
        // vTop is sized to the status bar height so the content below it starts under the bar.
        vTop.layoutParams = params
        lySearch?.setOnClickListener(this)
        ivCustomerService?.setOnClickListener(this)
        ivScan?.setOnClickListener(this)
        ivRedBag?.setOnClickListener(this)
        llMoreCategory?.setOnClickListener(this)
        initRefreshView()
        loadMainCategory()
        // The stored top section is drawn before the network call. If the cast or the drawing
        // throws, the stored value is cleared, so the failure does not repeat on the next start.
        val resultValue = YTXStorage.getObjectValue(context, MALL_STORAGE_INDEX_FIXED)
        try {//以现在缓存的布局进行展示
            if (resultValue != null) {
                try {
                    dealWithFixedData(resultValue as MallMarketTopInfo.DataEntity)
                } catch (e: java.lang.Exception) {
                    YTXStorage.setObjectValue(context, MALL_STORAGE_INDEX_FIXED, null)
                }
            }
        } finally {
            // The finally block ensures the network request goes out whether or not a stored
            // section existed or failed.
            getFixedData()
        }
    }

    /**
     * 加载主页分类名称
     */
    protected fun loadMainCategory(){
        // Without a network the method returns and the map and bar are left unchanged. On status
        // 200 with a non-empty bar, it rebuilds one entry per category at page 1, with a
        // "category" header entry only when there are subcategories. The first category becomes
        // the selected one and gets the indicator.
        if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
            return
        }

        ShopManager.getInstance().getMainCategory(object : HttpPostListener<GoodsCategoryData> {
            override fun onResult(statusCode: Int, result: HttpResult<GoodsCategoryData>?) {
                if (statusCode == 200) {
                    var nav = result?.data?.navigationBarList
                    if (nav!!.size > 0) {
                        // Clearing here drops the goods loaded for every category, so each is
                        // fetched again on its next tap.
                        immutableMap.clear()
                        for (i in 0..(nav?.size!!-1)) {
                            var p = CategoryPageInfo()
                            p.id = result?.data?.navigationBarList?.get(i)?.categoryId
                            p.pageNum = 1
                            val subCategories = result?.data?.navigationBarList?.get(i)?.subCategories

                            // A category without subcategories starts with an empty dataList, so
                            // tapping it still triggers a first goods request.
                            if (subCategories!!.isNotEmpty()) {
                                var bean = MallMarketCategoryTopInfo.DataEntity()
                                bean.type = "category"
                                bean.topPart = subCategories
                                p.dataList.add(bean)
                            }
                            if (i == 0){
                                nowCategoryPageInfo = p
                            }
                            immutableMap[p.id!!] = p
                        }
                        result?.data?.navigationBarList?.get(0)?.categoryId?.let {
                            adapterCategory?.setIndicator(it)
                        }
                    }
                    // The bar adapter is updated even when the list is empty. Only a non-empty
                    // list rebuilds the map and moves the indicator.
                    adapterCategory?.updateData(result?.data?.navigationBarList!!)
                }
            }
        })
    }

    /**
     *  根据商品排序类型以及排序顺序获取商品列表
     */
    protected fun loadSortDatas(pageNum: Int?) {
        // The pageNum logged and sent is the one passed in, not the field.
        Log.e("pageNum--->",pageNum.toString())
        // The query sorts goods by "soldNum" in descending order. The response decides whether
        // more pages exist, and its goods are added to the goods floor.
        ShopManager.getInstance().getSearchResult("", "", "", "soldNum", "desc", "", "", pageNum.toString(), 1, object : HttpPostListener<SearchResultInfo> {
            override fun onResult(statusCode: Int, result: HttpResult<SearchResultInfo>?) {
                if (statusCode == 200) {
                    val totalPage = result?.data?.itemSearchResult?.itemPage?.pages
                    // Example: with pages = 5 and pageNum 5, the flag turns false and the footer
                    // shows the all-loaded text. A null total leaves paging open.
                    if (pageNum != null && totalPage != null && pageNum >= totalPage) {
                        bHaveMoreGoods = false
                        studyRefreshView?.stopLoadMore(true)
                        footer?.setText(getString(R.string.loading_all))
                    }
                    // The response is passed to SortDatasListener together with this fragment only
                    // on status 200, after the paging check.
                    SortDatasListener(null, this@MallMarketFragment).onResult(statusCode, result)
                }
            }
        })

    }

    /**
     * 更新未读消息
     */
    override fun updateNewMessage() {
        // Without a cookie or with a login status other than 1, the badge is hidden and no request
        // is sent.
        if (DataUtil.getCookie() == null || DataUtil.getLoginStatus() != 1) {
            tvMessageNum?.visibility = View.GONE
            return
        }
        UserManager.getInstance().messageCountAll { statusCode, result ->
            if (statusCode == 200) {
                if (result.data.result) {
                    // The local count lookup needs an activity, so a reply that arrives after
                    // detaching or without account info is dropped.
                    if (UserData.getAccountInfo() == null || context == null || activity == null) {
                        return@messageCountAll
                    }
                    var sellCount = result.data.sell
                    var otherCount = result.data.assets + result.data.delivery + result.data.system
                    //获取缓存的数据
                    val localList = DBExecutor.getInstance(activity).executeQuery(SqlFactory
                            .find(MessageCahceCount::class.java).where("userId", "=", UserData.getAccountInfo().id.toString() + ""))
                    // Counts cached in the local table for this user are added to the server
                    // counts. Example: the server reports sell 2 and the stored seel_count is 1,
                    // so the badge reads 3.
                    if (localList != null && localList.size > 0) {
                        sellCount += localList[0].seel_count
                        otherCount += localList[0].asset_count + localList[0].notice_count + localList[0].delivery_count
                    }

                    // Sell messages show their number. Other unread kinds show the badge with
                    // empty text. Nothing unread hides it.
                    if (sellCount > 0) {
                        tvMessageNum?.visibility = View.VISIBLE
                        tvMessageNum?.text = sellCount.toString()
                    } else if (otherCount > 0) {
                        tvMessageNum?.visibility = View.VISIBLE
                        tvMessageNum?.text = ""
                    } else {
                        tvMessageNum?.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)

        // Handles the five views registered in onViewCreated. Any other view falls through with
        // only the base handling.
        if (v == lySearch) { // 搜索页面
            startActivity(Intent(activity, SearchActivity::class.java))
            activity?.overridePendingTransition(0, 0)
        } else if (v == ivCustomerService) {
            var intent = Intent(activity, MessageCenterActivity::class.java)
            startActivity(intent)
        } else if (v == ivRedBag) {
            if (DataUtil.getLoginStatus() == 1) {
                addRedBag()
            } else {
                var intent = Intent(activity, LoginActivity::class.java)
                // The extra and the request code 9 match the red packet branch in
                // onActivityResult.
                intent.putExtra("form", 9)
                startActivityForResult(intent, 9)
            }
        } else if (v == llMoreCategory){
            var bundle = Bundle()
            // SecondActivity opens with type 32 only when the host is a HomeActivity. Otherwise
            // nothing happens.
            bundle.putInt("type", 32)
            (activity as? HomeActivity)?.showActivity(activity, SecondActivity::class.java, bundle)
        } else if (v == ivScan){
            // The camera prompt reuses the llCallPhone panel, first setting its explanation text.
            // The prompt result comes back under PERMISSION_REQUEST_CODE_CAMERA.
            if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                tvPmsg.setText("扫描功能需要使用相机，我们需要您授权相机功能，拒绝授权将无法使用扫码功能。")
                this@MallMarketFragment.requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        PERMISSION_REQUEST_CODE_CAMERA)
                llCallPhone!!.visibility = View.VISIBLE
            } else {
                startActivity(Intent(activity, QrCodeScanActivity::class.java))
            }
        }
    }

    /**
     * Paging state for one category, held in immutableMap and pointed to by nowCategoryPageInfo.
     */
    class CategoryPageInfo : Serializable {
        constructor() {}

        var id: String? = ""
        /**
         * Starts at 1, since category pages are counted from 1. Page 1 is also the value that
         * clears old goods on refresh.
         */
        var pageNum = 1
        var bHaveMoreGoods = true
        /**
         * Holds an optional "category" header entry followed by at most one "marketGoods" entry,
         * which getCategoryGoodsList adds or fills.
         */
        var dataList = mutableListOf<MallMarketCategoryTopInfo.DataEntity>()
    }
}
