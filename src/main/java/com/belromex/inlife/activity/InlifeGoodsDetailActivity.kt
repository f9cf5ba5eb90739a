/*
 * Shows one product's detail page. initData wires the click handlers and the two description
 * adapters, then initHttp fetches the item for the "item_id" extra using the cached address's
 * seller account, and its callback fills the carousel, price, sale state, spec row and description
 * lists. The fetched item is kept in response, and the chosen SKU in selectSkuByUser; the SKU
 * defaults to the first value of each property group and is replaced through the SKU popup's
 * callback. Adding to the cart reads that SKU and requires login: when logged out, LoginActivity
 * is started and the add runs only on RESULT_OK. Scrolling fades in the title bar and cross-fades
 * the two back buttons.
 */
package com.belromex.inlife.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.belromex.R
import com.belromex.activity.ImagesActivity
import com.belromex.activity.LoginActivity
import com.belromex.activity.SwipeBackActivity
import com.belromex.app.UrlConstants
import com.belromex.inlife.adapter.GoodsDetailDescAdapter
import com.belromex.inlife.adapter.WebDescAdapter
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.CartSizeData
import com.belromex.inlife.model.GoodDetailData
import com.belromex.inlife.model.SkuStatus
import com.belromex.tools.DataUtil
import com.belromex.tools.DensityUtil
import com.belromex.tools.GsonUtil
import com.belromex.tools.ImgUrlUtils
import com.belromex.tools.InLifeAddressCacheUtil
import com.belromex.view.CornerMarkView
import com.belromex.view.CyclicViewPager
import com.belromex.view.ObservableScrollView
import com.belromex.widget.GoodsDetailSkuPopupWindow
import com.belromex.widget.SocialSharePopupWindow

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.widget.SListView

import rx_activity_result2.RxActivityResult

class InlifeGoodsDetailActivity : SwipeBackActivity() {

    /**
     * Created on first use by showSkuSelectWindow and reused after that, so it keeps the response
     * it was built with even if initHttp later stores a new one.
     */
    var skuWindow: GoodsDetailSkuPopupWindow? = null
    var socialShareWindow: SocialSharePopupWindow? = null

    /**
     * Holds the id last read by initHttp; onStart compares it with the intent's extra to decide
     * whether to fetch again.
     */
    var itemId: String? = null
    /**
     * Stays null until a detail request succeeds; the SKU popup, the no-property add path and the
     * carousel click handler all read it.
     */
    var response: GoodDetailData.ItemDetail? = null
    /**
     * setPageSkuText sets this back to null when the chosen SKU has stockNum 0, and httpAddToCart
     * then sends no request.
     */
    var selectSkuByUser: GoodDetailData.SkuMapItem? = null // 用户选择的商品sku，加入购物车时使用
    /**
     * Assigned in initData before initHttp runs, because the detail callback calls updateData on
     * both adapters.
     */
    lateinit var descAdapter: GoodsDetailDescAdapter
    lateinit var webDescAdapter: WebDescAdapter

    /**
     * 页面的点击事件处理
     * @param v 视图view
     */
    override fun widgetClick(v: View?) {
        // Dispatch compares identity with views looked up by id; the two back and two share
        // buttons are the pairs that setPageTitleBar cross-fades as the page scrolls.
        if (v === findViewById<View>(R.id.ivBackFinish)) {
            finish()
        } else if (v === findViewById<View>(R.id.ivBackFinish2)) {
            finish()
        } else if (v === findViewById<View>(R.id.ivShareProduct)) {
            showSocialShareWindow()
        } else if (v === findViewById<View>(R.id.ivShareProduct2)) {
            showSocialShareWindow()
        } else if (v === findViewById<View>(R.id.lySelectSpec)) { // 选择商品
            showSkuSelectWindow()
        } else if (v === findViewById<View>(R.id.btnAddToCart)) { // 加入购物车
            if (skuWindow == null) {
                showSkuSelectWindow()
            } else {
                showSkuSelectWindow()
            }
        } else if (v === findViewById<View>(R.id.rlCart)) { // 点击右上角进入购物车
            // Opens InLifeOrderActivity with "type" set to INLIFE_CART, so it shows the cart.
            val bundle = Bundle()
            bundle.putInt("type", InLifeOrderActivity.INLIFE_CART)
            val intent = Intent()
            intent.putExtras(bundle)
            intent.setClass(this, InLifeOrderActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 添加到购物车
     */
    private fun addToCart() {
        if (DataUtil.getLoginStatus() == 1) { // 1：已登录
            httpAddToCart()
        } else {
            val intent = Intent(this@InlifeGoodsDetailActivity, LoginActivity::class.java)
            // RxActivityResult delivers LoginActivity's result here; any result other than
            // RESULT_OK drops the add without a message.
            RxActivityResult.on(this).startIntent(intent).subscribe { result ->
                if (result.resultCode() == Activity.RESULT_OK) { // 接收返回值并进行接口请求 ， ok : 登录成功
                    httpAddToCart() // 加入购物车请求
                    // httpAddToCart only starts an async request, and its success callback
                    // refreshes the badge again once the add completes.
                    getCartSize()
                }
            }
        }
    }

    /**
     * Runs only when logged in; it asks for the cart of the cached seller account and shows the
     * size of the returned data list on the corner badge.
     */
    private fun getCartSize() {
        if (DataUtil.getLoginStatus() == 1) { // 1：已登录
            // Requires a cached address with a sellerAccountId; either `!!` throws if it is
            // missing.
            InLifeShopManager.INSTANCE.getCartSize(InLifeAddressCacheUtil.getInstance().currentCacheAddress!!.sellerAccountId!!, object : HttpPostAdapterListener<CartSizeData>() {
                override fun onResult(statusCode: Int, result: HttpResult<CartSizeData>?) {
                    val cornerMarkView1 = findViewById<View>(R.id.ivCornerMark) as CornerMarkView?
                    cornerMarkView1?.setNum(result!!.jsonResult.data.size)
                }
            })
        }
    }

    /**
     * Sends a request only when a SKU with a non-null id is selected, always with quantity 1;
     * otherwise it returns without feedback.
     */
    private fun httpAddToCart() {
        if (selectSkuByUser != null) {
            if (selectSkuByUser!!.id != null) {
                // The loading dialog is dismissed in each of the three callbacks below.
                showCustomDialog(R.string.loading)
                InLifeShopManager.INSTANCE.shopCart(selectSkuByUser!!.id!!, 1, object : HttpPostAdapterListener<Any>() {
                        override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                            ToastUtils.showMessage(getString(R.string.add_to_cart_success))
                            getCartSize()
                            dismissCustomDialog()
                            // The SKU popup closes only on success, so after a failure the user
                            // can try again from the same popup.
                            skuWindow?.dismiss()
                        }

                        override fun onOtherResult(result: HttpResult<Any>?) {
                            super.onOtherResult(result)
                            // Non-success replies show the server's own message instead of the
                            // generic failure text.
                            ToastUtils.showMessage(result?.msg)
                            dismissCustomDialog()
                        }

                        override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                            super.onFailResult(statusCode, result)
                            ToastUtils.showMessage(getString(R.string.add_to_cart_failed))
                            dismissCustomDialog()
                        }
                    })
            }
        }
    }

    private fun showSocialShareWindow() {
    }

    private fun showSkuSelectWindow() {
        // An item with SKU properties goes through the popup; otherwise the single default SKU is
        // added directly, with no popup.
        if (response?.skuPropertyVOList != null && response?.skuPropertyVOList!!.isNotEmpty()) {
            if (skuWindow == null) {
                // The popup is anchored on rootMain. Its listener stores the user's choice and
                // refreshes the spec row, and its add button leads back into addToCart.
                skuWindow = GoodsDetailSkuPopupWindow(this, this.findViewById<View>(R.id.rootMain) as FrameLayout, response!!,
                        object : OnClickSkuItemListener {
                            override fun onClickSkuItem(selectSkuByUser: GoodDetailData.SkuMapItem?, specTip: String?) {
                                this@InlifeGoodsDetailActivity.selectSkuByUser = selectSkuByUser
                                setPageSkuText(specTip?.trim())
                            }

                            override fun onAddToCart() {
                                addToCart()
                            }
                        })
            }
            skuWindow?.show()
        } else { // 表示没有sku属性，但是也有默认skuMap对象
            // Whatever the SKU-map lookup returns for a null key is converted to SkuMapItem by
            // serializing it to JSON and parsing it back.
            selectSkuByUser =
                    GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(response?.getItemSkuIdFromSkuMap(null)), GoodDetailData.SkuMapItem::class.java)
            addToCart()
        }
    }

    /**
     * Clears an out-of-stock selection before updating the label, so the row can show text while
     * add-to-cart still sends nothing.
     */
    private fun setPageSkuText(specTip: String?) {
        if (selectSkuByUser != null) {
            if (selectSkuByUser!!.stockNum == 0) {
                selectSkuByUser = null
            }
        }
        // An empty tip shows the "please choose a spec" prompt and clears the value text.
        if (TextUtils.isEmpty(specTip)) {
            findViewById<View>(R.id.tvSelectSpecTip).let {
                (it as TextView?)?.text = "请选择 规格"
            }
            findViewById<View>(R.id.tvSpecValue).let {
                (it as TextView?)?.text = ""
            }
        } else {
            findViewById<View>(R.id.tvSelectSpecTip).let {
                (it as TextView?)?.text = "已选择"
            }
            // Example: initHttp builds "Red, L, ", trims it to "Red, L," and this drops the last
            // character, showing "Red, L".
            findViewById<View>(R.id.tvSpecValue).let {
                // 去掉末尾的分隔符
                (it as TextView?)?.text = specTip!!.substring(0, specTip.length - 1)
            }
        }
    }

    /**
     * 初始化页面控件、点击事件和适配器
     */
    override fun initData() {
        // Runs before the fetch so the title bar starts fully transparent, with the scroll
        // listener already set.
        setPageTitleBar()
        // 给左上角返回按钮设置点击事件
        findViewById<View>(R.id.ivBackFinish).setOnClickListener(this)
        // 给右上角分享按钮设置点击事件
        findViewById<View>(R.id.ivShareProduct).setOnClickListener(this)
        // 给左上角返回按钮设置点击事件
        findViewById<View>(R.id.ivBackFinish2).setOnClickListener(this)
        // 给右上角分享按钮设置点击事件
        findViewById<View>(R.id.ivShareProduct2).setOnClickListener(this)
        // 选择商品规格 点击事件
        findViewById<View>(R.id.lySelectSpec).setOnClickListener(this)
        // 点击右上角进入购物车
        findViewById<View>(R.id.rlCart).setOnClickListener(this)
        // 给加入购物车按钮设置点击事件
        findViewById<View>(R.id.btnAddToCart).setOnClickListener(this)

        // 参数详情适配器
        descAdapter = GoodsDetailDescAdapter(this)
        // SListView is the kjframe list widget; each adapter is filled later by updateData in the
        // detail callback.
        findViewById<SListView>(R.id.lvGoodDetail).adapter = descAdapter

        // 图文详情适配器
        webDescAdapter = WebDescAdapter(this)
        findViewById<SListView>(R.id.lvWebDesc).adapter = webDescAdapter

        // 执行初始化数据方法
        initHttp()
    }

    /**
     * 请求商品详情数据
     */
    fun initHttp() {
        // The id is stored before it is validated, so onStart's comparison sees the same value
        // even when the request is skipped.
        this.itemId = intent.getStringExtra("item_id")
        if (TextUtils.isEmpty(itemId)) {
            ToastUtil.getInstance().showToast("商品id不能为空")
            return
        }

        // Without a cached seller account the request cannot be built, so the page closes.
        val sellerAccountId = InLifeAddressCacheUtil.getInstance().currentCacheAddress?.sellerAccountId
        if (TextUtils.isEmpty(sellerAccountId)) {
            finish()
            return
        }

        // Dismissed by whichever of the three callbacks below runs.
        showCustomDialog(R.string.loading)
        InLifeShopManager.INSTANCE.getGoodDetailInfo(sellerAccountId!!, itemId!!,
                object : HttpPostAdapterListener<GoodDetailData>() {
                    override fun onResult(statusCode: Int, result: HttpResult<GoodDetailData>?) {
                        dismissCustomDialog()
                        // `!!` throws if the callback receives a null result.
                        response = result!!.jsonResult.data.itemDetail

                        // A missing itemDetail stops here, before any view is filled.
                        if (response == null) {
                            ToastUtil.getInstance().showToast("很抱歉，商品不存在")
                            return
                        } else {
                            // 加入购物车
                            findViewById<Button>(R.id.btnAddToCart)?.text = getString(R.string.add_to_cart)

                            /**
                             * 下架状态：0
                             * 非配送范围：-1
                             * 库存为0：已售完
                             */
                            if (response?.sellerItem?.status == 0) {
                                findViewById<Button>(R.id.btnAddToCart)?.text = "已下架"
                                findViewById<Button>(R.id.btnAddToCart).setBackgroundColor(ContextCompat.getColor(this@InlifeGoodsDetailActivity, R.color.cc6c6c6))
                                // Disabling clicks keeps widgetClick from opening the SKU flow for
                                // an item that cannot be bought.
                                findViewById<Button>(R.id.btnAddToCart).isClickable = false

                                // 商品已下架不应该显示 选择尺码 和 预计达到时间
                                findViewById<LinearLayout>(R.id.lySelectSpec)?.visibility = View.GONE
                                findViewById<LinearLayout>(R.id.lyLighting)?.visibility = View.GONE
                            } else if(response?.sellerItem?.status == -1) {
                                findViewById<Button>(R.id.btnAddToCart)?.text = "不在配送范围"
                                findViewById<Button>(R.id.btnAddToCart).setBackgroundColor(ContextCompat.getColor(this@InlifeGoodsDetailActivity, R.color.cc6c6c6))
                                findViewById<Button>(R.id.btnAddToCart).isClickable = false

                                // 不在配送范围同样不显示 选择尺码 和 预计达到时间
                                findViewById<LinearLayout>(R.id.lySelectSpec)?.visibility = View.GONE
                                findViewById<LinearLayout>(R.id.lyLighting)?.visibility = View.GONE
                            } else if (response?.sellerItem?.stockNum == 0) {
                                findViewById<Button>(R.id.btnAddToCart)?.text = "商品已售完"
                                findViewById<Button>(R.id.btnAddToCart).setBackgroundColor(ContextCompat.getColor(this@InlifeGoodsDetailActivity, R.color.cc6c6c6))
                                findViewById<Button>(R.id.btnAddToCart).isClickable = false

                            }
                        }

                        // 轮播图左右滑动效果
                        findViewById<CyclicViewPager<GoodDetailData.ItemImage>>(R.id.vpGoods)
                                .setCyclicModels(false, response?.itemImageList,
                                        object : CyclicViewPager.OnCreateViewListener<GoodDetailData.ItemImage> {
                                            override fun createChildView(tList: List<GoodDetailData.ItemImage>, position: Int, mLayoutInflater: LayoutInflater): View {
                                                val convertView = mLayoutInflater.inflate(R.layout.item_goods_detail_carousel, null)
                                                val viewHolder = convertView.findViewById<View>(R.id.ivCarousel) as ImageView
                                                Glide.with(this@InlifeGoodsDetailActivity).load(ImgUrlUtils.saleImageUrl(tList[position].imageKey)).into(viewHolder)
                                                // A tap opens ImagesActivity with every image's URL,
                                                // built from UrlConstants.getImageUrlRead() plus
                                                // imageKey, and the tapped position as the first
                                                // page.
                                                convertView.setOnClickListener {
                                                    val intentLook = Intent(this@InlifeGoodsDetailActivity, ImagesActivity::class.java)
                                                    val imgList = ArrayList<String>()
                                                    for (itemImage in response!!.itemImageList!!) {
                                                        imgList.add(UrlConstants.getImageUrlRead() + itemImage.imageKey!!)
                                                    }
                                                    intentLook.putExtra("urls",imgList)
                                                    intentLook.putExtra("currentItem",position)
                                                    startActivity(intentLook)
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                                                        // Scale-in enter animation with no exit animation
                                                        // for this page.
                                                        overridePendingTransition(R.anim.activity_scale_in, 0)
                                                    }
                                                }
                                                return convertView
                                            }
                                        })
                        // 设置ViewPager的小圆点
                        setIndicator(response?.itemImageList!!)

                        if (findViewById<TextView>(R.id.tvGoodTitle) != null) {
                            findViewById<TextView>(R.id.tvGoodTitle).text = response?.sellerItem?.name
                        }
                        if (findViewById<TextView>(R.id.tvGoodSubTitle) != null) {
                            findViewById<TextView>(R.id.tvGoodSubTitle).text = response?.sellerItem?.brief
                        }
                        if (findViewById<TextView>(R.id.tvGoodPrice) != null) {
                            findViewById<TextView>(R.id.tvGoodPrice).text = response?.sellerItem?.price // 商城售价
                        }

                        /**
                         * 限时购买(32)：显示划线原价，有活动副标题时一并显示
                         */
                        if (response?.sellerItem?.itemTagSeat == 32) {
                            setViewVisible(findViewById<TextView>(R.id.tvGoodOriginalPrice), true)
                            // Assigning the flags replaces the existing paint flags, giving
                            // strike-through plus anti-aliasing.
                            findViewById<TextView>(R.id.tvGoodOriginalPrice)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                            setViewText(findViewById<TextView>(R.id.tvGoodOriginalPrice), response?.sellerItem?.originalPrice)
                            if (response?.sellerItem?.activitySubtitle != null) {
                                // The activity subtitle row is shown only when a subtitle exists.
                                setViewVisible(findViewById<TextView>(R.id.tvSubtitle), true)
                                setViewText(findViewById<TextView>(R.id.tvSubtitle), response?.sellerItem?.activitySubtitle)
                            }
                        }

                        // The delivery time comes from the top-level data, not from itemDetail.
                        findViewById<TextView>(R.id.tvLighting)?.text = (result.jsonResult.data as GoodDetailData).distributionTime

                        if (response?.skuPropertyVOList?.size == 0) { // 表示没有sku属性
                            findViewById<LinearLayout>(R.id.lySelectSpec)?.visibility = View.GONE
                        }

                        // 默认选中每种sku属性的第一个，后台格式固定
                        val allSelectSkuIdList = StringBuilder()
                        // Builds the SKU-map key from the first property id of each group, joined
                        // by ";". Groups [[c1,c2],[s1]] give "c1;s1"; an empty group adds no id
                        // but keeps its separator, so [[],[s1]] gives ";s1".
                        for (i in 0 until (response?.skuPropertyVOList?.size ?: 0)) {
                            if (response?.skuPropertyVOList!![i].skuPropertyList!!.size > 0) {
                                allSelectSkuIdList.append(response?.skuPropertyVOList!![i].skuPropertyList!![0].id)
                            }
                            if (i != response?.skuPropertyVOList!!.size - 1) {
                                allSelectSkuIdList.append(";")
                            }
                        }
                        // Looks up the default SKU for that key, converting it to SkuMapItem
                        // through a JSON round trip.
                        selectSkuByUser = GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(response?.getItemSkuIdFromSkuMap(allSelectSkuIdList.toString())), GoodDetailData.SkuMapItem::class.java)

                        // 将选中的sku属性值显示到规格栏
                        val selectSkuInfo = StringBuilder()
                        // Only an in-stock default is marked. In each group, the first property
                        // whose id occurs in the key string is set to SELECTED and its value is
                        // added followed by ", ".
                        if (selectSkuByUser != null && selectSkuByUser!!.stockNum > 0) {
                            for (skuPropertyVO in response!!.skuPropertyVOList.orEmpty()) {
                                for (skuProperty in skuPropertyVO.skuPropertyList!!) {
                                    if (allSelectSkuIdList.contains(skuProperty.id)) {
                                        skuProperty.skuStatus = SkuStatus.SELECTED
                                        selectSkuInfo.append(skuProperty.value + ", ")
                                        break
                                    }
                                }
                            }
                        }
                        // An empty string, for no default or no stock, makes setPageSkuText show
                        // the prompt and clear any zero-stock selection.
                        setPageSkuText(selectSkuInfo.toString().trim())

                        // 显示“商品参数”
                        descAdapter.updateData(response?.itemPropertyList!!)

                        // 显示“图文详情”
                        if (response?.itemDesc != null) {
                            // Web descriptions are shown only when itemDesc exists; its webDescs
                            // list must then be non-null.
                            webDescAdapter.updateData(response?.itemDesc!!.webDescs!!)
                        }
                    }

                    override fun onOtherResult(result: HttpResult<GoodDetailData>?) {
                        super.onOtherResult(result)
                        // On a non-success reply or a failure, the dialog is closed and the page
                        // stays unfilled.
                        dismissCustomDialog()
                    }

                    override fun onFailResult(statusCode: Int, result: HttpResult<GoodDetailData>?) {
                        super.onFailResult(statusCode, result)
                        dismissCustomDialog()
                    }
                })
    }

    private fun setPageTitleBar() {
        // 滑动到头部时候设置动态设置顶部标题栏颜色与文字透明度
        val scrollThreshold = DensityUtil.getInstance().screenW - DensityUtil.getInstance().dip2px(44f)
        // Captured and rewritten by the scroll listener below; the value runs from 0 to 255.
        var alpha = 0 // 0~255

        // 设置顶部背景色和分享、返回、分享按钮的透明度
        findViewById<RelativeLayout>(R.id.rlTitle).background.mutate().alpha = alpha
        findViewById<TextView>(R.id.tvPageTitle).alpha = 0f

        // 设置页面整体的scrollView ，动态更改title透明度
        findViewById<View>(R.id.scrollView).let {
            (it as ObservableScrollView).setScrollViewListener(object : ObservableScrollView.Companion.ScrollViewListener {
                override fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                    // Linear from y = 10 up to the threshold. With threshold 948, y = 479 gives
                    // 469 * 255 / 938 = 127 in integer math, and y of 948 or more gives 255.
                    alpha = if (y >= scrollThreshold) {
                        255
                    } else {
                        (y - 10) * 255 / (scrollThreshold - 10)
                    }
                    // Scroll positions below 10 give a negative value, which is clamped to 0.
                    alpha = if (alpha <= 0) 0 else alpha

                    // 设置顶部标题背景色和页面标题、分享、返回按钮透明度
                    findViewById<RelativeLayout>(R.id.rlTitle).background.mutate().alpha = alpha
                    // Cross-fade: the first back button fades from 1 towards 0 while alpha rises
                    // to 127, and above that the second one fades in as (2 * alpha - 255) / 255.
                    if (alpha < 127) {
                        findViewById<ImageView>(R.id.ivBackFinish).alpha = (255 - alpha * 2).toFloat() / 255
                        findViewById<ImageView>(R.id.ivBackFinish2).alpha = 0f
                    } else {
                        findViewById<ImageView>(R.id.ivBackFinish).alpha = 0f
                        findViewById<ImageView>(R.id.ivBackFinish2).alpha = (alpha * 2 - 255).toFloat() / 255
                    }

                    findViewById<TextView>(R.id.tvPageTitle).alpha = alpha.toFloat() / 255
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cart badge each time the page becomes visible, for example after returning
        // from the cart.
        getCartSize()
    }

    override fun onStart() {
        super.onStart()
        // Fetches again only when the intent's item_id differs from the stored id; once initHttp
        // has stored the same id, no second request is made.
        if (itemId != intent.getStringExtra("item_id")) {
            initHttp()
        }
    }

    /**
     * 设置轮播ViewPager指示器
     * @param list 轮播图片列表
     */
    fun setIndicator(list: List<GoodDetailData.ItemImage>) {
        // Dots are rebuilt from scratch on each call. A single image gets no dots, and each dot
        // after the first gets a left margin of getRateWidth(13).
        findViewById<LinearLayout>(R.id.lyIndicator).removeAllViews()
        if (list.size == 1) {
            findViewById<LinearLayout>(R.id.lyIndicator).removeAllViews()
        } else {
            for (i in list.indices) {
                val viewIndicator = ImageView(this)
                viewIndicator.setImageResource(R.drawable.inlife_index_carousel_indicator_unselected)
                if (i > 0) {
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    lp.setMargins(DensityUtil.getInstance().getRateWidth(13), 0, 0, 0)
                    findViewById<LinearLayout>(R.id.lyIndicator).addView(viewIndicator, lp)
                } else {
                    findViewById<LinearLayout>(R.id.lyIndicator).addView(viewIndicator)
                }
            }
        }
        // 默认第一个处于选中位置
        if (findViewById<LinearLayout>(R.id.lyIndicator).childCount > 0) {
            (findViewById<LinearLayout>(R.id.lyIndicator).getChildAt(0) as ImageView).setImageResource(R.drawable.inlife_index_carousel_indicator_selected)
        }

        // 设置ViewPager的页面监听器事件，切换时更新指示器
        findViewById<CyclicViewPager<GoodDetailData.ItemImage>>(R.id.vpGoods)
                .setCyclicPageChangeListener(object : CyclicViewPager.CyclicPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageScrollStateChanged(state: Int) {}
                    // Highlights the dot at the selected position and resets every other dot,
                    // relying on one dot per image in list order.
                    override fun onPageSelected(position: Int) {
                        // 当滑动的时候左右轮播图对应位置的颜色高亮显示
                        for (i in 0 until list.size) {
                            if (i == position) {
                                (findViewById<LinearLayout>(R.id.lyIndicator).getChildAt(position) as ImageView).setImageResource(R.drawable.inlife_index_carousel_indicator_selected)
                            } else {
                                (findViewById<LinearLayout>(R.id.lyIndicator).getChildAt(i) as ImageView).setImageResource(R.drawable.inlife_index_carousel_indicator_unselected)
                            }
                        }
                    }
                })
    }

    // 设置根布局页面样式
    override fun setRootView() {
        // The layout must contain every view id that initData, initHttp and setPageTitleBar look
        // up.
        setContentView(R.layout.inlife_activity_goods_detail)
    }

    companion object {

        /**
         * Contract between the SKU popup and this page. onClickSkuItem passes the chosen SKU and
         * its spec text, which setPageSkuText trims and then drops one trailing separator
         * character from. onAddToCart runs the login-checked addToCart.
         */
        interface OnClickSkuItemListener {
            /**
             * 切换选择sku item
             * @param selectSkuByUser 选中的sku信息
             * @param specTip 选中的规格文字
             */
            fun onClickSkuItem(selectSkuByUser: GoodDetailData.SkuMapItem?, specTip: String?)

            /**
             * 在sku选择窗口，点击“加入购物车/购买”
             */
            fun onAddToCart()
        }
    }
}
