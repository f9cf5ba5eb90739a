/*
 * Shows one group-buy order: the product's image, prices and group size, the member list, and a
 * status banner. The banner is a live countdown, a success message or a failure message, and a
 * paged list of other group-buy products follows it. initData wires up the views and reads the
 * orderNo and collectiveItemId extras. startLoadData then fetches the group record through
 * ShopManager and, in the same call, starts paging products with loadGoods. The record's status
 * selects showCollageIng, showCollageSuccess or showCollageFail, which recolor shared header views
 * and pass the accounts to memberAdapter, while pageNum and isLoading together keep only one
 * product request in flight.
 */
package com.belromex.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.belromex.R
import com.belromex.adapter.CollageGoodAdapter
import com.belromex.adapter.CollageMemberAdapter
import com.belromex.app.BaseApplication
import com.belromex.app.UrlConstants
import com.belromex.bean.CollageGoodsData
import com.belromex.bean.CollectiveItemData
import com.belromex.manager.ShopManager
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.belromex.view.CollageMemberItemDecoration
import com.belromex.view.ObservableScrollView
import com.belromex.view.ScrollRecyclerView
import com.belromex.view.TitleBar
import com.belromex.wxapi.wxpay.Util

import java.text.SimpleDateFormat
import java.util.TimeZone

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToolImage
import com.nostra13.universalimageloader.core.DisplayImageOptions
import org.kymjs.kjframe.utils.NetWorkUtils

class CollageDetailActivity : SwipeBackActivity(), CollageGoodAdapter.Companion.OnItemClickListener {

    /**
     * Number of the last product page requested; 0 means none yet, so the first loadGoods asks for
     * page 1. startLoadData resets it.
     */
    var pageNum = 0

    /**
     * Countdown for an open group, kept so it can be cancelled before a new one starts and in
     * onDestroy.
     */
    var timer: CountDownTimer? = null

    var memberAdapter: CollageMemberAdapter? = null
    var goodAdapter: CollageGoodAdapter? = null
    var lyNetworkError: View? = null
    var tv_refresh: TextView? = null
    /**
     * Set only when the group record arrives; widgetClick and shareWXTimeLine dereference it with
     * !!, so those actions rely on that response having come back.
     */
    var collectiveItem: CollectiveItemData.CollectiveItem? = null
    var collectiveItemId: String? = null
    var orderNo: String? = null

    var collageMemberItemDecoration: CollageMemberItemDecoration? = null

    /**
     * Pads by string length to two digits: 7 gives "07", while 12 stays "12". Each part of the
     * countdown goes through it.
     */
    fun formatTime(time: Int): String {
        return if (time.toString().length < 2) {
            "0$time"
        } else "$time"
    }

    /**
     * Guards loadGoods against overlapping requests. It is set before a request and cleared on
     * failure or when a full page arrives. After a short page it stays true, which stops further
     * paging until startLoadData clears it.
     */
    var isLoading: Boolean = false

    private fun loadGoods() {
        if (isLoading) {
            Log.i("xlc", "wait-----不能加载更多")
            return
        }
        findViewById<TextView>(R.id.tvLoadTip).setText(getString(R.string.foot_loading));
        // Incremented before the request so the callback sees the page being fetched; onFailResult
        // undoes it so the next bottom scroll asks for the same page again.
        pageNum++
        isLoading = true
        ShopManager.getInstance().getCollectiveItems(pageNum, object : HttpPostAdapterListener<CollageGoodsData>() {
            override fun onResult(statusCode: Int, result: HttpResult<CollageGoodsData>?) {
                val data: CollageGoodsData? = result?.jsonResult?.data as CollageGoodsData
                val page = data?.page!!
                // A page with fewer items than pageSize is taken as the last. With pageSize 10 and
                // 4 items, the tip switches to the all-loaded text and isLoading is left true. A
                // full page clears isLoading so the next scroll to the bottom loads more.
                if (page.list!!.size < page.pageSize) {
                    findViewById<TextView>(R.id.tvLoadTip).setText(getString(R.string.loading_all));
                } else {
                    isLoading = false
                }
                // The second argument is true only for page 1, telling the adapter this is the
                // first page of a fresh load.
                goodAdapter?.updateData(page.list!!, pageNum == 1)
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<CollageGoodsData>?) {
                super.onFailResult(statusCode, result)
                pageNum--
                isLoading = false
            }

            // Releases the lock without undoing the pageNum increment, so the next load asks for
            // the following page.
            override fun onOtherResult(result: HttpResult<CollageGoodsData>?) {
                super.onOtherResult(result)
                isLoading = false
            }
        })
    }

    override fun initData() {
        super.initData()
        findViewById<TitleBar>(R.id.titleBar).setBarClickListener(object : TitleBar.TitleBarClickListener() {

            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)
                finish()
            }

        })
        //列表
        val mlayoutManager = LinearLayoutManager(this)
        // Members are laid out in a single horizontal row.
        mlayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvMember).layoutManager = mlayoutManager
        memberAdapter = CollageMemberAdapter(this)
        findViewById<RecyclerView>(R.id.rvMember).adapter = memberAdapter

        goodAdapter = CollageGoodAdapter(this, this)
        findViewById<ScrollRecyclerView>(R.id.rvGood).apply {
            // Nested scrolling is off so the outer ObservableScrollView does the scrolling, and
            // its bottom check below is what triggers paging.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@CollageDetailActivity)
            adapter = goodAdapter
        }
        // Both clicks go to widgetClick, which tells them apart by comparing the view.
        findViewById<Button>(R.id.btnCollageInvite).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.stub).setOnClickListener(this)

        findViewById<ObservableScrollView>(R.id.scrollView).setScrollViewListener(object : ObservableScrollView.Companion.ScrollViewListener {

            // The bottom is reached when y equals the child's height minus the viewport height:
            // content 3000px tall in an 1800px view hits bottom at y = 1200. Only exact equality
            // calls loadGoods.
            override fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                //判断是否到达底部
                if (y == scrollView.getChildAt(0).measuredHeight - scrollView.measuredHeight) {
                    Log.i("xlc", "底部")
                    loadGoods()
                }
            }

        })
        orderNo = intent.getStringExtra("orderNo")
        collectiveItemId = intent.getStringExtra("collectiveItemId")
        // The request needs both extras; if either is missing or empty the screen shows a toast
        // and closes without loading anything.
        if (!TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(collectiveItemId)) {

            startLoadData()
        } else {
            ToastUtil.getInstance().showToast("params lost")
            finish()

        }

    }

    private fun startLoadData() {
        lyNetworkError?.visibility = View.GONE
        // Resets paging so a refresh starts again from page 1, and that first page is flagged as
        // fresh to the adapter.
        isLoading = false;
        pageNum = 0
        if (!NetWorkUtils.isNetworkAvailable()) {
            ToastUtil.getInstance().showToast("网络不可用")
            // A ViewStub inflates only once and leaves the layout when it does, so this lookup is
            // non-null only the first time. Later offline calls just show the already inflated
            // error layout.
            if (findViewById<ViewStub>(R.id.stubNetworkError) != null) {
                findViewById<ViewStub>(R.id.stubNetworkError).inflate()
                lyNetworkError = findViewById(R.id.lyNetworkError)
                tv_refresh = findViewById<TextView>(R.id.tv_refresh)
                tv_refresh?.setOnClickListener(this)


            } else {
                if (lyNetworkError != null) {
                    lyNetworkError?.visibility = View.VISIBLE
                }
            }
        }

        // Only the success callback is overridden here. It fills the header views from
        // collectiveItem and then picks the status branch.
        ShopManager.getInstance().getCollectiveItem(collectiveItemId, orderNo, object : HttpPostAdapterListener<CollectiveItemData>() {
            override fun onResult(statusCode: Int, result: HttpResult<CollectiveItemData>?) {
                val data: CollectiveItemData = result?.jsonResult?.data as CollectiveItemData
                collectiveItem = data.collectiveItem
                ImageUtil.loader(UrlConstants.getImageUrlRead() + collectiveItem!!.img)
                        .imageView(findViewById<ImageView>(R.id.ivGoodIcon))
                        .isCenterCrop(true)
                        .imageRadius(DensityUtil.getInstance().dip2px(5f))
                        .into(aty)
                findViewById<TextView>(R.id.tvGoodName)?.apply {
                    text = collectiveItem!!.itemName
                }
                findViewById<TextView>(R.id.tvGoodPrice)?.apply {
                    // Prices are shown with two decimals, so 19.9 becomes ¥19.90.
                    text = String.format("¥%.2f", collectiveItem!!.activityPrice)

                }
                findViewById<TextView>(R.id.tvGoodPriceOld)?.apply {
                    text = String.format("单买价 ¥%.2f", collectiveItem!!.marketPrice)


                }

                findViewById<TextView>(R.id.tvMemberNum)?.apply {
                    text = String.format("%s人团", collectiveItem!!.collectiveNum)


                }

                // These three views are made visible for every status; the failure and success
                // branches then hide the invite button again.
                findViewById<FrameLayout>(R.id.stub)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCollageResult)?.visibility = View.VISIBLE
                findViewById<Button>(R.id.btnCollageInvite)?.visibility = View.VISIBLE
                // 0 shows the failure state, 1 the success state and 2 the running countdown. Any
                // other value leaves only the shared header filled.
                when (data.collective!!.status) {//拼团状态开团中、成功、失败
                    0 -> showCollageFail(data.accounts!!)
                    1 -> showCollageSuccess(data.accounts!!)
                    2 -> showCollageIng(data)
                }


            }
        })
        // Products are paged alongside the group request; pageNum was just reset, so this call
        // fetches page 1.
        loadGoods()
    }

    /**
     * Open-group state: red theme, invite button visible, memberAdapter told the group is not
     * finished, and a countdown built from the server's end date and current time.
     */
    fun showCollageIng(response: CollectiveItemData) {
        findViewById<LinearLayout>(R.id.llPinIcon).background = getDrawable(R.drawable.bg_stroke_rtb_radius3_ffe5e4_fe483d)
        findViewById<ImageView>(R.id.ivPinIcon).setImageDrawable(getDrawable(R.mipmap.ic_ping_on))
        findViewById<TextView>(R.id.tvMemberNum).apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.bg_product_confirm))
        }
        findViewById<TextView>(R.id.tvGoodPrice).apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.bg_product_confirm))
        }
        findViewById<TextView>(R.id.tvGoodName).apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.text_222))
        }
        memberAdapter?.collageFinish = false
        memberAdapter?.updateData(response.accounts!!)
        findViewById<Button>(R.id.btnCollageInvite)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivCollageStatus)?.setImageResource(R.mipmap.collage_ing)
        findViewById<TextView>(R.id.tvCollageResult)?.apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.text_3a))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        val sdf = SimpleDateFormat("HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("GMT+00:00")
        val span = ForegroundColorSpan(Color.parseColor("#FF4011"))
        // Remaining time comes from two values in the response, not the device clock. For example,
        // end 1,000,000 and now 400,000 give 600,000 ms, a ten-minute timer.
        val remain1 = response.collective!!.collectiveEndDate - response.now
        // Any earlier timer is cancelled first so a refresh never leaves two timers writing to
        // tvCollageResult.
        timer?.cancel()
        // A group already past its end shows the ended text at once and starts no timer.
        if (remain1 <= 0) {
            findViewById<TextView>(R.id.tvCollageResult).text = "已结束"
            return
        }
        timer = object : CountDownTimer(remain1, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The seat count is read from the loaded response, so it stays the same for the
                // life of this timer.
                val remain = response.collective!!.remain

                // Splits the remaining milliseconds into hours, minutes and seconds. For 3,723,000
                // ms: 1 hour, then 123,000 ms left gives 2 minutes, then 3,000 ms left gives 3
                // seconds, shown as 01:02:03. Hours are taken modulo 24.
                val result = "仅剩<font color='#fe3b30'>$remain </font>个名额," +
                        "<font color='#fe3b30'>${formatTime((millisUntilFinished / (1000 * 60 * 60) % 24).toInt())}:" +
                        "${formatTime((millisUntilFinished % (1000 * 60 * 60) / (1000 * 60)).toInt())}:" +
                        "${formatTime((millisUntilFinished % (1000 * 60 * 60) % (1000 * 60)).toInt() / 1000)} " +
                        "</font>后结束"
                // fromHtml turns the font tags into colored text.
                findViewById<TextView>(R.id.tvCollageResult).text = Html.fromHtml(result)

            }

            // When the countdown reaches zero, the banner switches to the ended text.
            override fun onFinish() {
                findViewById<TextView>(R.id.tvCollageResult)?.apply {
                    text = "已结束"
                }
            }

        }.start()

    }

    /**
     * Success state: members marked as finished, invite button hidden, a 20sp green message, and
     * the red price and icon theme kept.
     */
    fun showCollageSuccess(accounts: MutableList<CollectiveItemData.Account>) {
        memberAdapter?.collageFinish = true
        memberAdapter?.updateData(accounts)
        findViewById<Button>(R.id.btnCollageInvite).visibility = View.GONE
        findViewById<ImageView>(R.id.ivCollageStatus).setImageResource(R.mipmap.collage_success)
        findViewById<TextView>(R.id.tvCollageResult).apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.c1ba611))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setText("团长人气高，已经拼团成功了")
        }
        findViewById<LinearLayout>(R.id.llPinIcon).background = getDrawable(R.drawable.bg_stroke_rtb_radius3_ffe5e4_fe483d)
        findViewById<ImageView>(R.id.ivPinIcon).setImageDrawable(getDrawable(R.mipmap.ic_ping_on))
        findViewById<TextView>(R.id.tvMemberNum).apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.bg_product_confirm))
        }
        findViewById<TextView>(R.id.tvGoodPrice).apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.bg_product_confirm))
        }
        findViewById<TextView>(R.id.tvGoodName).apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.text_222))
        }

    }

    /**
     * Failure state: members marked as finished, invite button hidden, and the header icon, name,
     * price and group size greyed out.
     */
    fun showCollageFail(accounts: MutableList<CollectiveItemData.Account>) {
        memberAdapter?.collageFinish = true
        memberAdapter?.updateData(accounts)
        findViewById<Button>(R.id.btnCollageInvite)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivCollageStatus)?.setImageResource(R.mipmap.collage_fail)
        findViewById<LinearLayout>(R.id.llPinIcon).background = getDrawable(R.drawable.bg_stroke_rtb_radius3_e7e7e7_5e5e5e)
        findViewById<ImageView>(R.id.ivPinIcon).setImageDrawable(getDrawable(R.mipmap.ic_ping_off))
        findViewById<TextView>(R.id.tvMemberNum).apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.color_ababab))
        }
        findViewById<TextView>(R.id.tvGoodPrice).apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.color_ababab))
        }
        findViewById<TextView>(R.id.tvGoodName).apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.color_ababab))
        }
        findViewById<TextView>(R.id.tvCollageResult)?.apply {
            setTextColor(ContextCompat.getColor(this@CollageDetailActivity, R.color.color75))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setText("该团未能凑齐人数，拼团失败")
        }
    }


    override fun setRootView() {
        setContentView(R.layout.activity_collage_detail)

    }

    /**
     * Views are matched by identity. tv_refresh stays null until the error stub has been inflated,
     * so that branch can only match after an offline load.
     */
    override fun widgetClick(v: View?) {
        when (v) {
            findViewById<Button>(R.id.btnCollageInvite) -> {
                shareWXTimeLine()
            }
            tv_refresh -> {
                //重新加载
                startLoadData()
            }
            findViewById<FrameLayout>(R.id.stub) ->{
                // Tapping the header card opens the product page for this group's item.
                startProductDetail(collectiveItem!!.itemId, collectiveItem!!.id)

            }

        }
    }

    /**
     * Opens SecondActivity only when both ids are present; a null from an adapter item does
     * nothing.
     */
    private fun startProductDetail(productId: String?, collectiveItemId: String?) {
        if (productId != null && collectiveItemId != null) {
            val intentProduct = Intent(this, SecondActivity::class.java)
            intentProduct.putExtra("type", 10)
            intentProduct.putExtra("productId", productId)
            intentProduct.putExtra("collectiveItemId", collectiveItemId)
            intentProduct.let { startActivity(it) }
        }

    }

    private fun shareWXTimeLine() {
        // Image loading runs on a new thread because loadImageSync blocks until the image is
        // fetched. The share request is then built on the main thread through post on the button.
        Thread(Runnable {
            val options = DisplayImageOptions.Builder()
                    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).build()
            // Asks for a 200x200 version of the product image without memory caching. If that
            // returns null, the bundled QR bitmap is used so the share still has a thumbnail.
            var bitmap: Bitmap? = ToolImage.getImageLoader().loadImageSync(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + collectiveItem!!.img, 200, 200), options)
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(resources,
                        R.mipmap.ytx5_app_qr)
            }
            findViewById<Button>(R.id.btnCollageInvite).post {
                val miniProgramObj = WXMiniProgramObject()

                miniProgramObj.webpageUrl = "www.shop.example"
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID" // 小程序原始id
                // The mini program page receives the order number so it opens this same group.
                miniProgramObj.path = "pages/collective/detail/detail?orderNo=" + orderNo          //小程序页面路径

                val msg = WXMediaMessage(miniProgramObj)
                msg.title = collectiveItem?.itemName// 小程序消息title
                msg.description = collectiveItem?.itemName// 小程序消息desc
                msg.thumbData = Util.bmpToByteArray(bitmap, true) // 小程序消息封面图片


                val req = SendMessageToWX.Req()
                // A timestamp makes the transaction tag distinct for each request.
                req.transaction = "webpage" + System.currentTimeMillis()
                req.message = msg

                // The message goes to the chat session scene, not the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession

                BaseApplication.api.sendReq(req)
            }

        }).start()
    }

    override fun onItemClick(position: Int) {
        // Looks the item up twice at the same position, once for the product id and once for the
        // group item id.
        startProductDetail(goodAdapter?.getItem(position)?.itemId, goodAdapter?.getItem(position)?.id)

    }

    /**
     * Cancelling the timer stops onTick from writing to views after the activity is gone.
     */
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        collageMemberItemDecoration?.recycleBitmap()
        super.onDestroy()
    }
}
