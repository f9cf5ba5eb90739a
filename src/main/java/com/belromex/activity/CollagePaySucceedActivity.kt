/*
 * Shows the outcome of a paid collective order and a list of more collective items under it.
 * initData checks the orderNo and collectiveItemId extras, then startLoadData requests the item's
 * details and resets paging before calling loadGoods for the first page of goods. A successful
 * detail response fills the header views and calls showResult, which updates the member row and
 * starts a countdown that keeps redrawing tvCollageResult. When the outer scroll view reaches its
 * bottom, loadGoods requests the next page; isLoading and pageNum together stop overlapping or
 * finished paging. The share button either sends a WeChat mini-program message or opens
 * SecondActivity, depending on the text showResult gave it.
 */
package com.belromex.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.belromex.tools.JumpUtils
import com.belromex.view.CollageGoodItemDecoration
import com.belromex.view.CollageMemberItemDecoration
import com.belromex.view.ObservableScrollView
import com.belromex.view.TitleBar
import com.belromex.wxapi.wxpay.Util

import java.text.SimpleDateFormat
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_collage_pay_succeed.*

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToolImage
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import org.kymjs.kjframe.utils.NetWorkUtils

class CollagePaySucceedActivity : SwipeBackActivity(), CollageGoodAdapter.Companion.OnItemClickListener {
    /**
     * Both values come from intent extras; initData finishes the activity if either is empty, so
     * the later requests are only sent with both set.
     */
    var orderNo: String? = null
    var collectiveItemId: String? = null
    var memberAdapter: CollageMemberAdapter? = null
    var collageMemberItemDecoration: CollageMemberItemDecoration? = null
    var goodAdapter: CollageGoodAdapter? = null
    /**
     * Created by showResult and cancelled in onDestroy, so ticks stop writing to views once the
     * activity is gone.
     */
    var timer: CountDownTimer? = null
    /**
     * Once true, a failed or unexpected detail response no longer calls startLoadData again.
     */
    var hasRetry: Boolean = false
    /**
     * Set from the detail response; shareWXTimeLine reads its img with !!, so sharing expects that
     * response to have arrived.
     */
    var collectiveItem: CollectiveItemData.CollectiveItem? = null

    /**
     * Also marks the end of the list: it stays true after a short page, so later scrolls never
     * request more.
     */
    var isLoading: Boolean = false
    /**
     * Last requested page, 0 before any request; loadGoods increments it first, so the first
     * request asks for page 1.
     */
    var pageNum: Int = 0

    /**
     * 格式化时间
     */
    fun formatTime(time: Int): String {
        if (time.toString().length < 2) {
            return "0$time"
        }
        return time.toString()
    }

    override fun setRootView() {
        setContentView(R.layout.activity_collage_pay_succeed)
    }

    override fun initData() {
        super.initData()
        // The title bar's back arrow takes the same route as onBackPressed.
        titleBar.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)
                JumpUtils.paySuccessJump(aty)
            }
        })
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvMember.layoutManager = layoutManager
        memberAdapter = CollageMemberAdapter(this)
        rvMember.adapter = memberAdapter

        goodAdapter = CollageGoodAdapter(this, this)
        // With nested scrolling off, rvGood scrolls with the outer scrollView, whose bottom is
        // what triggers paging.
        rvGood.isNestedScrollingEnabled = false
        rvGood.layoutManager = LinearLayoutManager(this)
        rvGood.addItemDecoration(CollageGoodItemDecoration())
        rvGood.adapter = goodAdapter

        btnShareWx.setOnClickListener(this)

        scrollView.setScrollViewListener(object : ObservableScrollView.Companion.ScrollViewListener {
            override fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                // Bottom is detected by exact equality: content 3000 px tall in an 1800 px view
                // fires only at y == 1200.
                if (y == scrollView.getChildAt(0).measuredHeight - scrollView.measuredHeight) {
                    Log.i("CollagePay", "底部")
                    loadGoods()
                }
            }
        })

        orderNo = intent.getStringExtra("orderNo")
        collectiveItemId = intent.getStringExtra("collectiveItemId")
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(collectiveItemId)) {
            ToastUtil.getInstance().showToast("params lost")
            finish()
            return
        }
        //进来先刷新请求
        startLoadData()
    }

    private fun loadGoods() {
        if (isLoading) {
            Log.i("CollagePay", "wait-----不能加载更多")
            // 加载中... 不能加载更多
            return
        }
        tvLoadTip.text = getString(R.string.foot_loading)
        // Incremented before the request, and requestedPage keeps this value so the error
        // callbacks know which page they belong to.
        pageNum++ //需要一开始就加1
        val requestedPage = pageNum
        isLoading = true
        ShopManager.getInstance().getCollectiveItems(pageNum, object : HttpPostAdapterListener<CollageGoodsData>() {
            override fun onResult(statusCode: Int, result: HttpResult<CollageGoodsData>?) {
                val pageN: CollageGoodsData.Page = result!!.jsonResult.data.page!!
                // A short page is the last one: with pageSize 10 and 7 items, the tip says all is
                // loaded and isLoading stays true; a full page clears isLoading so the next scroll
                // can load more.
                if (pageN.list!!.size < pageN.pageSize) {
                    // 已全部加载
                    tvLoadTip.text = getString(R.string.loading_all)
                } else {
                    // 加载成功
                    isLoading = false
                }
                // The flag is computed from pageNum at callback time, and is true for the first
                // page after startLoadData resets paging.
                goodAdapter?.updateData(pageN.list!!, pageNum == 1)
            }

            override fun onOtherResult(result: HttpResult<CollageGoodsData>?) {
                super.onOtherResult(result)
                // Roll back only if no newer request has moved pageNum, so the failed page is
                // requested again on the next scroll.
                if (pageNum == requestedPage) pageNum--
                isLoading = false
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<CollageGoodsData>?) {
                super.onFailResult(statusCode, result)
                if (pageNum == requestedPage) pageNum--
                isLoading = false
            }
        })
    }

    //微信第三方分享
    private fun shareWXTimeLine() {
        //启动子线程，加载网络图片
        object : Thread() {
            public override fun run() {
                val mOptions: DisplayImageOptions = DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheInMemory(false)
                        .build()
                val mImageLoader: ImageLoader = ToolImage.getImageLoader()
                // loadImageSync blocks, which is why this runs on its own Thread; the image URL is
                // passed through ALiYunUtils.saleImageUrl with 200 and 200.
                val thumb = mImageLoader.loadImageSync(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + collectiveItem!!.img, 200, 200), mOptions) //保证子线程里边
                // Falls back to a bundled resource when loading returns null, so thumbData always
                // gets a bitmap.
                val bitmap = thumb ?: BitmapFactory.decodeResource(resources, R.mipmap.ytx5_app_qr)

                // Posting through the button moves building and sending the WeChat request onto
                // the main thread.
                btnShareWx.post {
                    val miniProgramObj: WXMiniProgramObject = WXMiniProgramObject()
                    miniProgramObj.webpageUrl = "www.shop.example"// 兼容低版本的网页链接
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_USERNAME"// 小程序原始id
                    miniProgramObj.path = "pages/item/detail/detail?itemId=99"// 小程序页面路径
                    val msg: WXMediaMessage = WXMediaMessage(miniProgramObj)
                    msg.title = collectiveItem?.itemName// 小程序消息title
                    msg.description = collectiveItem?.itemName// 小程序消息desc
                    msg.thumbData = Util.bmpToByteArray(bitmap, true)
                    // 小程序消息封面图片
                    val req: SendMessageToWX.Req = SendMessageToWX.Req()
                    // The current time makes each transaction string different.
                    req.transaction = "webpage" + System.currentTimeMillis()
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession//WXSceneSession：会话列表WXSceneTimeline：朋友圈
                    BaseApplication.api.sendReq(req)
                }
            }
        }.start()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        JumpUtils.paySuccessJump(aty)
    }

    override fun onDestroy() {
        collageMemberItemDecoration?.recycleBitmap()
        timer?.cancel()
        super.onDestroy()
    }

    private fun showResult(response: CollectiveItemData) {
        //设置头像
        memberAdapter?.collageFinish = response.collective!!.status != 2
        memberAdapter?.updateData(response.accounts!!)

        //设置倒计时
        val formatter = SimpleDateFormat("HH:mm:ss")
        formatter.timeZone = TimeZone.getTimeZone("GMT+00:00")
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF4011"))
        // Remaining time is the server's end date minus the server's "now", so the device clock
        // does not matter; 5,430,000 ms yields a countdown starting near 01:30:30.
        val longDate: Long = response.collective!!.collectiveEndDate - response.now
        // Returning here also skips the status 1 branch below, so the button keeps its text.
        if (longDate <= 0L) {
            tvCollageResult.text = "已结束"
            return
        }
        timer = object : CountDownTimer(longDate, 1000L) {
            override fun onFinish() {
                tvCollageResult?.text = "已结束"
            }

            override fun onTick(millisUntilFinished: Long) {
                // Reads remain from the captured response on every tick, so the count shown does
                // not change during the countdown.
                val restNum: Int = response.collective!!.remain
                // Hours are taken modulo 24: 90,000,000 ms (25 h) shows as 01.
                val hour = formatTime(((millisUntilFinished / (60 * 60 * 1000)) % 24).toInt())
                // For 5,430,000 ms, the remainder after whole hours is 1,830,000, giving 30
                // minutes and then 30 seconds.
                val minute = formatTime((((millisUntilFinished) % (60 * 60 * 1000)) / (60 * 1000)).toInt())
                val second = formatTime((((millisUntilFinished) % (60 * 60 * 1000)) % (60 * 1000) / 1000).toInt())
                val htmlStr = "邀请好友参团，仅剩<font color='#fe3b30'>" + restNum +" </font>个名额, <font color='#fe3b30'>" + hour + ":" + minute + ":" + second + " </font>后结束"
                // Html.fromHtml turns the font tags into colored spans.
                tvCollageResult?.text = Html.fromHtml(htmlStr)
            }
        }
        timer?.start()
        // For status 1 the countdown that was just started is cancelled and the button text
        // changes, which makes widgetClick open SecondActivity instead of sharing.
        if (response.collective!!.status == 1) {
            timer?.cancel()
            tvCollageResult?.text = "恭喜，您已拼团成功啦！"
            btnShareWx?.text = "查看更多拼团商品"
        }
    }

    /**
     * Filled lazily by inflating stubNetworkError the first time the network is found unavailable.
     */
    var lyNetworkError: View? = null
    var tv_refresh //点击刷新
            : TextView? = null

    //1.请求完数据后，collage、member、good都在一个页面的，先统一为GONE，然后分别显示
    //2.collage、member、good分别整合成一个大布局
    private fun startLoadData() {
        //当点击刷新，也有可能会有网络问题->需要统一判断刷新和头部初始化时的网络状况
        if (lyNetworkError != null) {
            lyNetworkError!!.visibility = View.GONE
        }
        // Reset paging so the loadGoods call at the end starts again at page 1 and is not blocked
        // by an earlier end-of-list state.
        isLoading = false
        pageNum = 0
        //检查网络
        if (!NetWorkUtils.isNetworkAvailable()) {
            ToastUtil.getInstance().showToast("网络不可用")
            // A ViewStub removes itself from the hierarchy when inflated, so this lookup returns
            // null afterwards and later failures only make the existing error layout visible.
            if (findViewById<ViewStub>(R.id.stubNetworkError) != null) {
                findViewById<ViewStub>(R.id.stubNetworkError).inflate()
                lyNetworkError = findViewById(R.id.lyNetworkError)
                tv_refresh = findViewById(R.id.tv_refresh)
                tv_refresh?.setOnClickListener(this)
            } else {
                if (lyNetworkError != null) {
                    lyNetworkError!!.visibility = View.VISIBLE
                }
            }
        }

        // The request is sent even when the network check above failed.
        ShopManager.getInstance()
                .getCollectiveItem(collectiveItemId, orderNo, object : HttpPostAdapterListener<CollectiveItemData>() {
                    override fun onResult(statusCode: Int, result: HttpResult<CollectiveItemData>?) {
                        //todo 接口空了怎么办
                        val data: CollectiveItemData = result!!.jsonResult.data
                        collectiveItem = data.collectiveItem
                        val imageUrl: String = UrlConstants.getImageUrlRead() + collectiveItem!!.img

                        ImageUtil.loader(imageUrl).imageView(findViewById<ImageView>(R.id.ivGoodIcon)).isCenterCrop(true)
                                .imageRadius(DensityUtil.getInstance().dip2px(5f))
                                .into(aty)

                        findViewById<TextView>(R.id.tvGoodName)?.text = collectiveItem!!.itemName

                        // Two decimals: 12.5 shows as "¥12.50".
                        findViewById<TextView>(R.id.tvGoodPrice)?.text = String.format("¥%.2f", collectiveItem!!.activityPrice)

                        findViewById<TextView>(R.id.tvGoodPriceOld)?.text = String.format("原价：¥%.2f", collectiveItem!!.marketPrice)

                        findViewById<TextView>(R.id.tvMemberNum)?.text = String.format("%s人团", collectiveItem!!.collectiveNum)

                        // The item and member sections are shown only after the whole response has
                        // been applied.
                        showResult(data)

                        findViewById<LinearLayout>(R.id.stub)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvCollageResult)?.visibility = View.VISIBLE
                        findViewById<Button>(R.id.btnShareWx)?.visibility = View.VISIBLE
                    }

                    override fun onOtherResult(result: HttpResult<CollectiveItemData>?) {
                        super.onOtherResult(result)
                        // hasRetry is set only after startLoadData returns, so the nested call's
                        // own failure callbacks may still see it false.
                        if (!hasRetry) {
                            startLoadData()//重试一次
                            hasRetry = true
                        }
                    }

                    override fun onFailResult(statusCode: Int, result: HttpResult<CollectiveItemData>?) {
                        super.onFailResult(statusCode, result)
                        if (!hasRetry) {
                            startLoadData()
                            hasRetry = true
                        }
                    }
                })

        // Goods paging runs alongside the detail request and does not wait for it.
        loadGoods()
    }

    override fun widgetClick(v: View?) {
        if (v == btnShareWx) {
            // The button text decides the action; once showResult has changed it for status 1,
            // clicks open SecondActivity with type 28.
            if (btnShareWx.text == getString(R.string.share_wx)) {
                shareWXTimeLine()
            } else {
                val bundle = Bundle()
                bundle.putInt("type", 28)
                showActivity(this, SecondActivity::class.java, bundle)
            }
        } else if (v == tv_refresh) { //刷新
            startLoadData()
        }
    }

    override fun onItemClick(position: Int) {
        // Both ids come from the adapter item at the clicked position.
        val productId = goodAdapter?.getItem(position)?.itemId
        val collectiveItemId = goodAdapter?.getItem(position)?.id
        startProductDetail(productId, collectiveItemId)
    }

    private fun startProductDetail(productId: String?, collectiveItemId: String?) {
        // Navigation happens only when both ids exist; otherwise the click does nothing.
        if (productId != null && collectiveItemId != null) {
            val intent = Intent(this, SecondActivity::class.java)
            intent.putExtra("type", 10)
            intent.putExtra("productId", productId)
            intent.putExtra("collectiveItemId", collectiveItemId)
            startActivity(intent)
        }
    }
}
