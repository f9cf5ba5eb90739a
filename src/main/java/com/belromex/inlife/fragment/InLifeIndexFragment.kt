/*
 * Shows a store's home page as a list of widgets and keeps a current delivery address behind it.
 * initData wires the views and calls getShopId, which saves a store to InLifeAddressCacheUtil.
 * getFixedData reads the seller id from that cache and maps the server's widgets into adapter
 * models. The location path runs from permission checks to onGrantedPermission,
 * readAddressFromCache and startDoWork, which verify an address, save it to the same cache and
 * reload. Scroll offsets drive the shrinking search bar and the go-top button, and the first page
 * load also tries to claim red packets.
 */
package com.belromex.inlife.fragment

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.dd.ShadowLayout
import com.belromex.R
import com.belromex.activity.LoginActivity
import com.belromex.activity.UrlActivity
import com.belromex.bean.CustomInLifeIndexModel
import com.belromex.inlife.activity.InLifeGoodsListActivity
import com.belromex.inlife.activity.InLifeMainActivity
import com.belromex.inlife.activity.InlifeGoodsDetailActivity
import com.belromex.inlife.activity.SearchGoodsActivity
import com.belromex.inlife.adapter.InLifeIndexAdapter
import com.belromex.inlife.manager.InLifeAddressManager
import com.belromex.inlife.manager.IndexManager
import com.belromex.inlife.model.AddressListInfo
import com.belromex.inlife.model.CacheAddress
import com.belromex.inlife.model.InLifeIndexData
import com.belromex.inlife.model.InLifeMapNearStoreInfo
import com.belromex.inlife.model.RedPacketAutoReceiveData
import com.belromex.inlife.model.VerifyAddressInfo
import com.belromex.listener.AddToCartListener
import com.belromex.tools.AMapLocationUtil
import com.belromex.tools.DataUtil
import com.belromex.tools.DensityUtil
import com.belromex.tools.InLifeAddressCacheUtil
import com.belromex.view.BezierHeaderView
import com.belromex.view.InLifeFooterView
import com.belromex.view.StudyRefreshView
import com.belromex.widget.InlifeRedPacketDialog
import com.belromex.widget.LocationPermissionDialog

import org.json.JSONObject
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils

import rx_activity_result2.RxActivityResult

/**
 * The fragment is its own click listener, the adapter's jump and cart callback, and the red packet
 * dialog's next callback, so all user actions end up in methods of this class.
 */
class InLifeIndexFragment : BaseLazyFragment(), View.OnClickListener, InLifeIndexAdapter.Companion.ClickJumpListener, InlifeRedPacketDialog.OnNextListener {

    /**
     * Set only through newInstance; httpAddToCart forwards to it, and while it is null cart taps
     * do nothing.
     */
    var addToCartListener: AddToCartListener? = null
    /**
     * Vertical scroll offset in px, summed from every onScrolled dy since the list was last reset
     * to the top; it feeds both the search bar margins and the go-top threshold.
     */
    private var totalDy = 0
    /**
     * The go-top animator now in use; setGoTopIconVisible cancels it before replacing it, so two
     * animations never drive the button at once.
     */
    var anim: ObjectAnimator? = null
    var adapter: InLifeIndexAdapter? = null
    var bezierHeaderView: BezierHeaderView? = null
    /**
     * Set true in onAnimationStart and false on end or cancel of the go-top animation.
     */
    var isAnimWorking: Boolean = false

    /**
     * Coarse and fine location are requested together, and a denial of either one sends
     * onRequestPermissionsResult into its denied branch.
     */
    private var needPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * These request codes route results in onActivityResult and onRequestPermissionsResult, so
     * each must stay distinct from the others.
     */
    private val REQUEST_LOCATION_PERMISSION_CODE = 1
    private val OPEN_APP_DETAIL_CODE = 2
    private val OPEN_GPS_SERVICE = 3
    private val OPEN_CHOOSE_ADDRESS = 4
    private val REQUEST_CODE_LOGIN_RED_BAG = 5

    var dialogOpenSetting: LocationPermissionDialog? = null
    var dialogRequestAgain: LocationPermissionDialog? = null

    /**
     * Screen height minus a 145dp header area; for example 1920px at density 3 gives 1920 - 435 =
     * 1485px, and the go-top button can only appear once totalDy reaches that.
     */
    val oneScreenContentHeight = DensityUtil.getInstance().screenH - DensityUtil.getInstance().dip2px(145f)
    /**
     * Sliding window of the last three totalDy values that startSearchViewAnim uses to drop
     * jittery scroll samples.
     */
    private val lastTotalDy = ArrayList<Int>()
    var isFirstShow = true
    /**
     * Makes autoReceiveRedBag run only on the first getFixedData call of this fragment instance,
     * even when that call found no seller id.
     */
    var isFirstEnterInlife = true

    /**
     * True only after a login started from the red packet dialog; it makes notAvailable or failure
     * replies show their message, and autoReceiveRedBag clears it after every reply.
     */
    var isShowRedBagReceivedTip: Boolean = false

    /**
     * The adapter is set before getShopId runs, because getShopId's reply calls getFixedData,
     * which hands its models to adapter?.updateData.
     */
    override fun initData() {
        requireView().findViewById<RelativeLayout>(R.id.rlLeftBack).setOnClickListener(this)
        requireView().findViewById<ShadowLayout>(R.id.rlGoTop).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyAddress).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lySearch).setOnClickListener(this)

        // Kept in a field so that every reply path, success or failure, can call stopRefresh and
        // end the pull animation.
        bezierHeaderView = BezierHeaderView(context)
        requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView).setCustomHeaderView(bezierHeaderView)
        requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView).setInLifeIndexPage(true)
        requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView).setDampingCoefficient(3)


        // Footer padding is given in raw px, not dp.
        val footerView = InLifeFooterView(requireContext())
        footerView.text = getString(R.string.loading_all)
        footerView.gravity = Gravity.CENTER_HORIZONTAL
        footerView.setPadding(0, 10, 0, 40)
        footerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView).setCustomFooterView(footerView)



        // dy is positive when scrolling down. Adding it up gives the list's offset, which is used
        // without reading the layout manager.
        requireView().findViewById<RecyclerView>(R.id.rvInLifeIndex).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                startSearchViewAnim(totalDy)
                if (totalDy >= oneScreenContentHeight) {
                    // Past the threshold, only a move of more than 5px changes the button: for
                    // example totalDy 2000 with dy -12 shows it, dy +12 hides it, and dy 3 leaves
                    // it as it is.
                    if (dy < -5) {
                        setGoTopIconVisible(true, 0)
                    } else if (dy > 5) {
                        setGoTopIconVisible(false, 0)
                    }
                } else {
                    // Above one screen of content the button is always hidden, whatever the
                    // direction.
                    setGoTopIconVisible(false, 0)
                }

            }
        })

        // Pull to refresh reloads the index for the cached store. Load more is ended at once, so
        // no further pages are requested here.
        requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView).setRefreshLoadListener(object : StudyRefreshView.OnRefreshLoadListener {
            override fun onRefresh() {
                getFixedData()
            }

            override fun onLoadMore() {
                requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView).stopLoadMore(true)
            }
        })


        val manager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvInLifeIndex)?.layoutManager = manager
        adapter = InLifeIndexAdapter(requireContext(), this)
        requireView().findViewById<RecyclerView>(R.id.rvInLifeIndex)?.adapter = adapter
        // Starts the load chain: store lookup, cache write, then getFixedData.
        getShopId()
    }

    /**
     * A member function, so it is called on an existing instance; it returns a new fragment with
     * the cart listener attached.
     */
    fun newInstance(addToCartListener: AddToCartListener): InLifeIndexFragment {
        val inLifeIndexFragment = InLifeIndexFragment()
        inLifeIndexFragment.addToCartListener = addToCartListener
        return inLifeIndexFragment
    }

    /**
     * Reads the seller id from the address cache. With no id it only stops the refresh header;
     * otherwise it requests the index and rebuilds the whole adapter list from the reply.
     */
    internal fun getFixedData() {
        val sellerAccountId: String? = InLifeAddressCacheUtil.instance.getCurrentCacheAddress()?.sellerAccountId

        if (sellerAccountId != null) {
            IndexManager.manager.getIndexInfo(sellerAccountId, object :
                HttpPostAdapterListener<InLifeIndexData>() {
                override fun onResult(
                    statusCode: Int,
                    result: HttpResult<InLifeIndexData>?
                ) {
                    // The reply can arrive after the view is destroyed, and every requireView call
                    // below would then throw.
                    if (view == null) {
                        return
                    }
                    // This one code shows a fixed maintenance message but parsing still goes on;
                    // any other code hides the message view.
                    if (result!!.jsonResult.code == "Y197001-00420") {
                        showNullMessage("当前门店首页维护中")
                    } else {
                        requireView().findViewById<TextView>(R.id.tvIndexNullMessage)?.visibility = View.GONE
                    }

                    val indexBean = result.jsonResult.data as InLifeIndexData
                    val modelGardens = ArrayList<CustomInLifeIndexModel>()
                    indexBean.appPage!!.forEach {
                        // convertParameters is parsed only to check that it has at least one key;
                        // an entry with an empty JSON object is skipped, and text that isn't JSON
                        // makes org.json throw JSONException.
                        val jsonObject = JSONObject(it.convertParameters)
                        val iterator = jsonObject.keys()
                        if (iterator.hasNext()) {
                            val model = CustomInLifeIndexModel()
                            // Widget ids map to adapter styles, and list order is kept: ids "3",
                            // "9", "10" give two models, a carousel and then a category, because
                            // "9" matches no branch.
                            when (it.appWidgetPrototypeId) {
                                "3" -> {
                                    model.modelStyle = InLifeIndexAdapter.MODEL_STYLE_CAROUSEL
                                    model.childThree = it.childThree
                                }

                                "6" -> {
                                    model.modelStyle = InLifeIndexAdapter.MODEL_STYLE_TWO_BANNER
                                    model.childSix = it.childSix
                                }

                                "7" -> {
                                    model.modelStyle = InLifeIndexAdapter.MODEL_STYLE_TODAY_RECOMMEND
                                    model.childSeven = it.childSeven
                                }

                                "8" -> {
                                    model.modelStyle = InLifeIndexAdapter.MODEL_STYLE_HORIZONTAL_SLIDE
                                    model.childEight = it.childEight
                                }

                                "10" -> {
                                    model.modelStyle = InLifeIndexAdapter.MODEL_STYLE_CATEGORY
                                    model.childTen = it.childTen
                                }
                            }
                            if (model.modelStyle != 0) {// 当能正常显示样式的时候，添加model，不能显示则不添加
                                modelGardens.add(model)
                            }
                        }
                    }

                    // Replaces the list as a whole; after onDestroyView the adapter is null and
                    // this does nothing.
                    adapter?.updateData(modelGardens)
                    bezierHeaderView?.stopRefresh(requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView))
                }

                // On failure the old list stays on screen; only the header is stopped and a toast
                // shown.
                override fun onFailResult(
                    statusCode: Int,
                    result: HttpResult<InLifeIndexData>?
                ) {
                    super.onFailResult(statusCode, result)
                    bezierHeaderView?.stopRefresh(requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView))
                    ToastUtil.getInstance().showToast("网络请求失败")
                }

                // Any other reply shows the server's message in the inline empty-state text.
                override fun onOtherResult(result: HttpResult<InLifeIndexData>?) {
                    super.onOtherResult(result)
                    bezierHeaderView?.stopRefresh(requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView))

                    showNullMessage(result!!.jsonResult.message)
                }
            })
        } else {
            // No store is cached yet, so the refresh header is ended without a request.
            bezierHeaderView?.stopRefresh(requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView))
        }

        // The red packet claim runs after the index request is sent, not after it returns.
        if (isFirstEnterInlife){
            autoReceiveRedBag()
            isFirstEnterInlife = false
        }
    }

    /**
     * This resolves a store from a fixed code and takes the first entry of distributionScopeList.
     * The entry is saved as a non-user-selected cache address with empty text and zero
     * coordinates. It must be saved before getFixedData runs, because getFixedData reads the
     * seller id from that cache. A null or empty list leaves both the label and the cache unchanged.
     */
    private fun getShopId() {
        // Runs from initData; returns without a request while the fragment has no activity, since
        // the loading dialog lives on InLifeMainActivity.
        if (activity == null) {
            return
        }
        (activity as InLifeMainActivity).showCustomDialog(R.string.load)
        // The loading dialog shown here is dismissed in each of the three reply paths.
        InLifeAddressManager.manager.getSallershopInfo("029", object : HttpPostAdapterListener<InLifeMapNearStoreInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<InLifeMapNearStoreInfo>?) {
                if (activity == null) {
                    return
                }
                (activity as InLifeMainActivity).dismissCustomDialog()
                val addressData1 = result!!.jsonResult.data as InLifeMapNearStoreInfo
                val distributionScopeList = addressData1.distributionScopeList
                if (!distributionScopeList.isNullOrEmpty()) {
                    val sellerAccountName = distributionScopeList[0].sellerAccountName
                    // The address label shows the store name, not a street address.
                    requireView().findViewById<TextView?>(R.id.tvAddress)?.text = sellerAccountName
                    val sellerAccountId = distributionScopeList[0].sellerAccountId
                    InLifeAddressCacheUtil.instance.saveCacheAddress(
                        CacheAddress(
                            "", sellerAccountName, "",
                            0.0, 0.0, false, sellerAccountId
                        )
                    )
                    // Called only after saveCacheAddress, since getFixedData takes its seller id
                    // from the cache.
                    getFixedData()
                    requireView().findViewById<TextView?>(R.id.tvIndexNullMessage)?.visibility = View.GONE
                }
            }

            // Failure and other replies both show a toast and the same inline message.
            override fun onFailResult(
                statusCode: Int,
                result: HttpResult<InLifeMapNearStoreInfo>?
            ) {
                super.onFailResult(statusCode, result)
                (activity as? InLifeMainActivity)?.dismissCustomDialog()
                ToastUtils.showMessage("没有找到门店")
                showNullMessage("没有找到门店")
            }

            override fun onOtherResult(result: HttpResult<InLifeMapNearStoreInfo>?) {
                super.onOtherResult(result)
                (activity as? InLifeMainActivity)?.dismissCustomDialog()
                ToastUtils.showMessage("没有找到门店")
                showNullMessage("没有找到门店")
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.inlife_fragment_index
    }

    /**
     * Each branch matches the clicked view against the view found again by its id, so only the
     * four views registered in initData take a branch.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<RelativeLayout>(R.id.rlLeftBack)) {
            (requireContext() as Activity).finish()
        } else if (v == requireView().findViewById<ShadowLayout>(R.id.rlGoTop)) {
            requireView().findViewById<RecyclerView>(R.id.rvInLifeIndex).scrollToPosition(0)
            // Resets the scroll sum along with the jump to the first item, so the search bar
            // margins and the go-top threshold start again from zero.
            totalDy = 0
        } else if (v == requireView().findViewById<LinearLayout>(R.id.lySearch)) {
            startActivity(Intent(context, SearchGoodsActivity::class.java))
        } else if (v == requireView().findViewById<LinearLayout>(R.id.lyAddress)) {
            // The chosen address comes back in onActivityResult under OPEN_CHOOSE_ADDRESS.
            startActivityForResult(Intent(context, com.belromex.inlife.activity.InLifeMainChooseAddressActivity::class.java), OPEN_CHOOSE_ADDRESS)
        }
    }

    //点击加入购物车先判断是否登陆
    var itemId: String? = null
    /**
     * The tapped item and its view are kept in fields so that the login callback, which runs
     * later, can still forward them.
     */
    var startView: View? = null
    /**
     * A login status of 1 adds at once; otherwise login runs first. A second tap before login
     * returns overwrites the fields, so only the later item is sent.
     */
    override fun addToCart(goodsId: String?, startView: View) {
        itemId = goodsId
        this.startView = startView
        if (DataUtil.getLoginStatus() == 1) {//去添加到购物车
            httpAddToCart()
        } else {//去登陆
            val intent = Intent(context, LoginActivity::class.java)
            // Only RESULT_OK from login goes on to add the item; a cancelled login drops it.
            RxActivityResult.on(context as? Activity).startIntent(intent).subscribe { result ->
                if (result.resultCode() == Activity.RESULT_OK) {
                    httpAddToCart()
                }
            }
        }

    }

    /**
     * Passes the stored item id and view to the listener given in newInstance.
     */
    private fun httpAddToCart() {
        addToCartListener?.onAdd(itemId, startView)
    }

    /**
     * Ends location work begun through AMapLocationUtil and drops the adapter, so later replies
     * reaching getFixedData update nothing.
     */
    override fun onDestroyView() {
        AMapLocationUtil.getInstance().stopLocation()
        adapter = null
        super.onDestroyView()
    }

    /**
     * A null or empty id is ignored; the detail screen reads the id under the key item_id.
     */
    override fun onJumpItem(id: String?) {
        if (!TextUtils.isEmpty(id)) {
            val intent = Intent(context, InlifeGoodsDetailActivity::class.java)
            intent.putExtra("item_id", id)
            startActivity(intent)
        }
    }

    /**
     * Only sort_id is required; sort_ids is passed even when it is null.
     */
    override fun onJumpGoodsList(sort_id: String?, sort_ids: String?) {
        if (!TextUtils.isEmpty(sort_id)) {
            val intent = Intent(context, InLifeGoodsListActivity::class.java)
            intent.putExtra("category_id", sort_id)
            intent.putExtra("categoryIds", sort_ids)
            startActivity(intent)
        }
    }

    /**
     * A null or empty url opens nothing.
     */
    override fun onJumpUrl(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(context, UrlActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    /**
     * Back from app settings, permissions are checked again on M and above. Back from GPS
     * settings, onGrantedPermission runs again and checks GPS afresh. A chosen address counts as
     * user-selected. A login from the red packet dialog retries the claim with its message turned
     * on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OPEN_APP_DETAIL_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestRuntimePermission()
            }
        } else if (requestCode == OPEN_GPS_SERVICE) {
            onGrantedPermission()
        } else if (requestCode == OPEN_CHOOSE_ADDRESS && (resultCode == 4321 || resultCode == Activity.RESULT_OK)) {
            // Without the extra nothing happens. The description joins the parts with no
            // separator: province "A", city "B" and poi "C" give "ABC".
            val addressModel = data?.getSerializableExtra("addressObject") as AddressListInfo.AddressListModel?
            addressModel?.let {
                val startPositionDesc = it.province + it.city + it.poiName
                val startPosition = it.poiName
                val startPositionCode = it.cityCode
                val startPositionJingDu = it.longitude?.toDouble()
                val startPositionWeiDu = it.latitude?.toDouble()

                // byUserSelected is true, so a later onGrantedPermission uses this cached address
                // instead of locating; effectiveAddress is false, so startDoWork verifies it
                // first.
                startDoWork(startPositionDesc, startPosition, startPositionCode, startPositionJingDu, startPositionWeiDu, true, false, null)
            }
        } else if (requestCode == REQUEST_CODE_LOGIN_RED_BAG && resultCode == Activity.RESULT_OK) {
            isShowRedBagReceivedTip = true
            autoReceiveRedBag()
        }
    }

    /**
     * Handles only the location request code; every other code falls through to the base class.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE) {
            // One denied permission is enough to take the denied branch.
            if (grantResults.isNotEmpty() && !(grantResults.contains(PackageManager.PERMISSION_DENIED))) {//权限接受
                onGrantedPermission()
            } else {
                // Rationale true means the user denied without choosing never to ask again, so the
                // dialog offers to ask again. Otherwise the only way left is the app's settings
                // page.
                if (shouldShowRequestPermissionRationales(permissions)) {
                    // Each dialog is built once and reused on later denials.
                    if (dialogRequestAgain == null) {
                        dialogRequestAgain = LocationPermissionDialog(requireContext(), "定位服务未开启", "请进入系统 [设置] 中打开开关，并允许示例商城使用定位服务", object : LocationPermissionDialog.Companion.OnLeftRightListener {
                            override fun onLeftClick() {
                                onDeniedPermission()
                            }

                            override fun onRightClick() {
                                requestPermissions(needPermissions, REQUEST_LOCATION_PERMISSION_CODE)
                            }
                        })
                    }
                    dialogRequestAgain?.show()
                } else {//勾选了不在询问
                    if (dialogOpenSetting == null) {
                        dialogOpenSetting = LocationPermissionDialog(requireContext(), "定位服务未开启", "请进入系统 [设置] 中打开开关，并允许示例商城使用定位服务", object : LocationPermissionDialog.Companion.OnLeftRightListener {
                            override fun onLeftClick() {
                               onDeniedPermission()
                            }

                            override fun onRightClick() {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data = Uri.fromParts("package", requireContext().packageName, null)
                                // Coming back from settings reaches the OPEN_APP_DETAIL_CODE
                                // branch of onActivityResult, which checks permissions again.
                                startActivityForResult(intent, OPEN_APP_DETAIL_CODE)
                            }

                        })
                    }
                    dialogOpenSetting?.show()
                }//else
            }//else
        }//requestCode
    }

    //----------------------------分割线--定位可能用到的方法-------------------------------------------------------

    private fun startSearchViewAnim(totalDy: Int) {
        // Once more than three values have been stored, the oldest is dropped. A middle value that
        // is a local minimum or maximum marks a reversal and the update is skipped: [100, 90, 120]
        // returns and [100, 120, 140] updates. With fewer than three values, every call updates.
        lastTotalDy.add(totalDy)
        if (lastTotalDy.size > 3) {
            lastTotalDy.removeAt(0)

            // Equal values match this test too, so [100, 100, 100] also returns without changing
            // the layout.
            if ((lastTotalDy[0] >= lastTotalDy[1]) && (lastTotalDy[2] >= lastTotalDy[1])) {//先变小，再变大，不正常的电渣数据，直接返回
                return
            } else if ((lastTotalDy[0] <= lastTotalDy[1]) && (lastTotalDy[2] <= lastTotalDy[1])) {//先变大，再变小，不正常的电渣数据，直接返回
                return
            }
        }

        val params = requireView().findViewById<LinearLayout>(R.id.lySearch)?.layoutParams as FrameLayout.LayoutParams
        // For example, at density 3, 45dp is 135px and 6dp is 18px; totalDy 300 gives topMargin
        // 135 - 50 = 85, while bottomMargin 30 - 50 is clamped to 18. From totalDy 702 upward,
        // topMargin stays at 18.
        params.topMargin = Math.max(DensityUtil.getInstance().dip2px(45f) - totalDy / 6, DensityUtil.getInstance().dip2px(6f))
        params.bottomMargin = Math.max(DensityUtil.getInstance().dip2px(10f) - totalDy / 6, DensityUtil.getInstance().dip2px(6f))
        // 45dp - 6dp = 39dp, so the address row is fully visible at the top and fades to 0 once
        // the margin reaches its floor; topMargin 85 gives (85 - 18) / 117 ≈ 0.57.
        requireView().findViewById<LinearLayout>(R.id.lyAddress)?.alpha =
            (params.topMargin.toFloat() - DensityUtil.getInstance().dip2px(6f)) / DensityUtil.getInstance().dip2px(39f)
        requireView().findViewById<LinearLayout>(R.id.lySearch)?.layoutParams = params
    }

    /**
     * The view tag records the button's state: "1" means shown or showing, null means hidden. A
     * call asking for the state already recorded returns at once, so repeated scroll events don't
     * restart the 300ms slide of 75dp.
     */
    private fun setGoTopIconVisible(visible: Boolean, delay: Long) {
        if (visible) {
            if (requireView().findViewById<ShadowLayout>(R.id.rlGoTop).tag != null) return
            // Cancelling fires onAnimationCancel on the old animator, which clears isAnimWorking
            // before the new one starts.
            if (anim != null) anim?.cancel()
            anim = ObjectAnimator.ofFloat(
                requireView().findViewById<ShadowLayout>(R.id.rlGoTop), "translationY", 0f, -DensityUtil.getInstance().dip2px(75f).toFloat()
            )
        } else {
            if (requireView().findViewById<ShadowLayout>(R.id.rlGoTop).tag == null) return
            if (anim != null) anim?.cancel()
            anim = ObjectAnimator.ofFloat(
                requireView().findViewById<ShadowLayout>(R.id.rlGoTop), "translationY", -DensityUtil.getInstance().dip2px(75f).toFloat(), 0f
            )
        }
        anim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                isAnimWorking = false
            }

            override fun onAnimationCancel(animation: Animator?) {
                isAnimWorking = false
            }

            override fun onAnimationStart(animation: Animator?) {
                isAnimWorking = true

                // The tag changes at animation start, not at its end, so calls made while the
                // slide runs already see the new state.
                if (visible)
                    requireView().findViewById<ShadowLayout>(R.id.rlGoTop)?.tag = "1"
                else
                    requireView().findViewById<ShadowLayout>(R.id.rlGoTop)?.tag = null
            }

        })
        anim?.duration = 300
        anim?.startDelay = delay
        anim?.start()
    }

    /**
     * A cached address goes to startDoWork with effectiveAddress false, so it is verified again.
     * Without a cache the device is located; an allowed location is saved with its seller id,
     * while a refused or failed one goes on to startDoWork unverified, which checks it once more.
     */
    private fun readAddressFromCache() {
        val cacheAddress = InLifeAddressCacheUtil.instance.getCurrentCacheAddress()
        if (cacheAddress != null) {
            startDoWork(
                cacheAddress.takeAddress,
                cacheAddress.address,
                cacheAddress.cityCode,
                cacheAddress.longitude, cacheAddress.latitude, cacheAddress.byUserSelected, false, cacheAddress.sellerAccountId
            )
        } else {//定位地址
            Log.i("xlc", "//缓存中没有地址 //4.定位地址")
            AMapLocationUtil.getInstance().getCurrentLocation { aMapLocation ->

                aMapLocation?.let {
                    // A location error, or a null location, never reaches verifyAddress.
                    if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                        //----------------------------新定位到地址----需要验证能否创建该地址-----------------------------------
                        InLifeAddressManager.manager.verifyAddress(it.longitude, it.latitude, it.cityCode, object : HttpPostAdapterListener<VerifyAddressInfo>() {
                            override fun onResult(statusCode: Int, result: HttpResult<VerifyAddressInfo>?) {
                                val addressData1 = result!!.jsonResult.data as VerifyAddressInfo
                                if (addressData1.isCreateAddress) {
                                    //该地址允许创建
                                    startDoWork(
                                        it.province + it.city + it.poiName, it.poiName, it.cityCode,
                                        it.longitude, it.latitude, false, true, addressData1.sellerAccountId
                                    )
                                } else {
                                    //不被允许创建
                                    startDoWork(
                                        it.province + it.city + it.poiName, it.poiName, it.cityCode,
                                        it.longitude, it.latitude, false, false, null
                                    )
                                }
                            }

                            override fun onFailResult(
                                statusCode: Int,
                                result: HttpResult<VerifyAddressInfo>?
                            ) {
                                super.onFailResult(statusCode, result)
                                //出错
                                startDoWork(
                                    it.province + it.city + it.poiName, it.poiName, it.cityCode,
                                    it.longitude, it.latitude, false, false, null
                                )
                            }

                            override fun onOtherResult(result: HttpResult<VerifyAddressInfo>?) {
                                super.onOtherResult(result)
                                //出错
                                startDoWork(
                                    it.province + it.city + it.poiName, it.poiName, it.cityCode,
                                    it.longitude, it.latitude, false, false, null
                                )
                            }
                        })
                    } else {
                        (activity as InLifeMainActivity).dismissCustomDialog()
                        // Shown when locating fails, together with a toast; no store is loaded on
                        // this path.
                        requireView().findViewById<TextView?>(R.id.tvAddress)?.text = "定位失败"

                        ToastUtils.showMessage(context, "请检查网络并移步到视野开阔的地方")
                    }
                }


            }
        }
    }

    /**
     * Ends the pull animation and marks the address as failed; a cached address, if one exists, is
     * still used through readAddressFromCache.
     */
    private fun onDeniedPermission() {
        bezierHeaderView?.stopRefresh(requireView().findViewById<StudyRefreshView>(R.id.studyRefreshView))

        requireView().findViewById<TextView?>(R.id.tvAddress)?.text = "定位失败"

        isFirst = true
        if (InLifeAddressCacheUtil.instance.getCurrentCacheAddress() != null) {
            readAddressFromCache()
            isFirst = false
        }
    }

    /**
     * Checks in this order: a cached address the user picked wins, then GPS must be on, then the
     * device is located. If verification refuses or fails, this falls back to readAddressFromCache
     * instead of using the new location.
     */
    private fun onGrantedPermission() {
        //定位到地址--读取手动选择的地址
        val cacheAddress = InLifeAddressCacheUtil.instance.getCurrentCacheAddress()
        Log.i("xlc", "//1.先从缓存中读取手动选择的地址")

        if (cacheAddress != null && cacheAddress.byUserSelected) {
            startDoWork(
                cacheAddress.takeAddress,
                cacheAddress.address,
                cacheAddress.cityCode,
                cacheAddress.longitude, cacheAddress.latitude, cacheAddress.byUserSelected, false, cacheAddress.sellerAccountId
            )
        } else {//定位地址
            Log.i("xlc", "//2.定位地址")
            //检查gps是否打开
            val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only the GPS provider is checked, so a device with only network location turned on
            // takes the not-available branch.
            val isAvaliable =
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (!isAvaliable) {
                //3.定位失败
                requireView().findViewById<TextView?>(R.id.tvAddress)?.text = "定位失败"


                // Unlike the permission dialogs, this one is built anew each time.
                LocationPermissionDialog(requireContext(), "定位服务未开启", "请进入系统 [设置] 中打开开关，并允许示例商城使用定位服务", object : LocationPermissionDialog.Companion.OnLeftRightListener {
                    override fun onLeftClick() {
                        onDeniedPermission()
                    }

                    override fun onRightClick() {
                        val callGPSSettingIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        // The GPS settings screen returns under OPEN_GPS_SERVICE, which runs
                        // onGrantedPermission again.
                        startActivityForResult(callGPSSettingIntent, OPEN_GPS_SERVICE)
                    }
                }).show()
            } else {
                requireView().findViewById<TextView?>(R.id.tvAddress)?.text = getString(R.string.being_location)
                (activity as InLifeMainActivity).showCustomDialog(R.string.being_location)

                AMapLocationUtil.getInstance().getCurrentLocation { aMapLocation ->
                    aMapLocation?.let {
                        if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                            //----------------------------新定位到地址----需要验证能否创建该地址---------------------------------------------
                            InLifeAddressManager.manager.verifyAddress(it.longitude, it.latitude, it.cityCode, object : HttpPostAdapterListener<VerifyAddressInfo>() {
                                override fun onResult(statusCode: Int, result: HttpResult<VerifyAddressInfo>?) {
                                    val addressData1 = result!!.jsonResult.data as VerifyAddressInfo
                                    if (addressData1.isCreateAddress) {
                                        //该地址允许创建
                                        Log.i("xlc", "//该地址有效  使用该地址")
                                        startDoWork(
                                            it.province + it.city + it.poiName, it.poiName, it.cityCode,
                                            it.longitude, it.latitude, false, true, addressData1.sellerAccountId
                                        )
                                    } else {
                                        // The location is not allowed, so the earlier cached
                                        // address is used if there is one.
                                        readAddressFromCache()
                                        Log.i("xlc", "//该地址无效  检查缓存地址")
                                    }
                                }

                                override fun onFailResult(
                                    statusCode: Int,
                                    result: HttpResult<VerifyAddressInfo>?
                                ) {
                                    super.onFailResult(statusCode, result)
                                    readAddressFromCache()
                                }

                                override fun onOtherResult(result: HttpResult<VerifyAddressInfo>?) {
                                    super.onOtherResult(result)
                                    readAddressFromCache()
                                }
                            })
                        } else {
                            (activity as InLifeMainActivity).dismissCustomDialog()
                            requireView().findViewById<TextView?>(R.id.tvAddress)?.text = "定位失败"

                            ToastUtils.showMessage(context, "请检查网络并移步到视野开阔的地方")
                        }
                    }
                }
            }
        }
    }

    /**
     * All address paths end here. It dismisses the loading dialog and sets the label. A
     * known-valid address is saved and loaded at once; any other is verified first. When
     * effectiveAddress is false, the coordinates and city code must be non-null, because they are
     * unwrapped with !!.
     */
    private fun startDoWork(
        startPositionDesc: String?, startPosition: String?, startPositionCode: String?,
        startPositionJingDu: Double?, startPositionWeiDu: Double?,
        byUserSelected: Boolean, effectiveAddress: Boolean, sellerAccountId: String?
    ) {
        if (activity == null) {
            return
        }
        (activity as InLifeMainActivity).dismissCustomDialog()

        requireView().findViewById<TextView?>(R.id.tvAddress)?.text = startPosition
        // startPosition must be non-null. A label of 8 or more characters shows the gradient
        // overlay, so a 10-character name shows it and a 5-character name hides it.
        if (startPosition!!.length >= 8) {
            requireView().findViewById<ImageView>(R.id.iv_gradient).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_gradient).visibility = View.GONE
        }

        if (effectiveAddress) {//该地址有效

            // Saved before getFixedData, which reads the seller id from this cache entry.
            InLifeAddressCacheUtil.instance.saveCacheAddress(
                CacheAddress(
                    startPositionDesc, startPosition, startPositionCode,
                    startPositionJingDu, startPositionWeiDu, byUserSelected, sellerAccountId
                )
            )

            getFixedData()
        } else {//不确定该地址是否有效
            Log.i("xlc", "//除了百分百确定有效的地址，其余所有地址都需要再次校验")
            InLifeAddressManager.manager.verifyAddress(
                startPositionJingDu!!,
                startPositionWeiDu!!,
                startPositionCode!!,
                object : HttpPostAdapterListener<VerifyAddressInfo>() {
                    override fun onResult(statusCode: Int, result: HttpResult<VerifyAddressInfo>?) {
                        val addressData = result!!.jsonResult.data as VerifyAddressInfo?

                        if (addressData!!.isCreateAddress) {
                            InLifeAddressCacheUtil.instance.saveCacheAddress(
                                CacheAddress(
                                    startPositionDesc, startPosition, startPositionCode,
                                    startPositionJingDu, startPositionWeiDu, byUserSelected, addressData.sellerAccountId
                                )
                            )

                            // The cache now holds the seller id returned by verification, so the
                            // reload uses the newly verified store.
                            getFixedData()
                            requireView().findViewById<TextView?>(R.id.tvIndexNullMessage)?.visibility = View.GONE
                        } else {
                            //显示 附近没有可用门店
                            ToastUtil.getInstance().showToast("附近没有找到门店")
                            // When no store is found the cache is not updated, and the list
                            // already shown stays below the message.
                            showNullMessage("附近没有找到门店")
                        }
                    }

                    override fun onFailResult(
                        statusCode: Int,
                        result: HttpResult<VerifyAddressInfo>?
                    ) {
                        super.onFailResult(statusCode, result)
                        ToastUtil.getInstance().showToast("附近没有找到门店")
                        showNullMessage("附近没有找到门店")
                    }

                    override fun onOtherResult(result: HttpResult<VerifyAddressInfo>?) {
                        super.onOtherResult(result)
                        ToastUtil.getInstance().showToast("附近没有找到门店")
                        showNullMessage("附近没有找到门店")
                    }
                })
        }

    }

    /**
     * The empty-state text sits over the list; the success paths of getShopId, startDoWork and
     * getFixedData hide it again.
     */
    internal fun showNullMessage(message: String) {
        requireView().findViewById<TextView?>(R.id.tvIndexNullMessage)?.text = message
        requireView().findViewById<TextView?>(R.id.tvIndexNullMessage)?.visibility = View.VISIBLE
    }

    /**
     * Returns 0 when every permission is granted and -1 when any one is not; 0 equals
     * PackageManager.PERMISSION_GRANTED, which is what requestRuntimePermission compares against.
     * An empty array returns 0.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun checkSelfPermissions(permissions: Array<out String>): Int {
        var hasFail = false
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED) {
                hasFail = true
            }
        }
        return if (hasFail) -1 else 0
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun shouldShowRequestPermissionRationales(permissions: Array<out String>): Boolean {
        var isTrue = false
        permissions.forEach {
            if (shouldShowRequestPermissionRationale(it)) {
                isTrue = true
                return@forEach
            }
        }
        return isTrue
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestRuntimePermission() {
        if (checkSelfPermissions(needPermissions) == PackageManager.PERMISSION_GRANTED) {
            onGrantedPermission()
        } else {
            requestPermissions(needPermissions, REQUEST_LOCATION_PERMISSION_CODE)
        }
    }
    //----------------------------分割线--定位可能用到的方法-------------------------------------------------------

    private fun autoReceiveRedBag() {
        // Only onResult is overridden, so failures are left to the base listener. The notAvailable
        // and failure codes only show their message when the tip flag is set. Any other code opens
        // the dialog if the batch list is non-empty.
        IndexManager.manager.autoReceiveRedBag(object : HttpPostAdapterListener<RedPacketAutoReceiveData>() {
            override fun onResult(statusCode: Int, result: HttpResult<RedPacketAutoReceiveData>?) {
                if (result!!.jsonResult.code == "notAvailable") {
                    if (isShowRedBagReceivedTip) {
                        ToastUtil.getInstance().showToast(result.jsonResult.message)
                    }
                } else if (result.jsonResult.code == "failure") {
                    if (isShowRedBagReceivedTip) {
                        ToastUtil.getInstance().showToast(result.jsonResult.message)
                    }
                } else {
                    if ((result.jsonResult.data as RedPacketAutoReceiveData).redBagBatches!!.isNotEmpty()) {
                        // The fragment is passed as the dialog's OnNextListener, so the dialog's
                        // next action comes back to onNext.
                        InlifeRedPacketDialog(requireContext(), (result.jsonResult.data as RedPacketAutoReceiveData).redBagBatches!!, this@InLifeIndexFragment).show()
                    }
                }
                // Cleared after every reply, so the tip shows at most once for each login made
                // from the red packet dialog.
                isShowRedBagReceivedTip = false
            }
        })
    }

    /**
     * Acts only for a user who is not logged in: it opens login under REQUEST_CODE_LOGIN_RED_BAG,
     * and a successful return retries the claim through onActivityResult.
     */
    override fun onNext() {
        if (DataUtil.getLoginStatus() != 1) {
            startActivityForResult(Intent(context, LoginActivity::class.java), REQUEST_CODE_LOGIN_RED_BAG)
            requireActivity().overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup)
        }
    }
}
