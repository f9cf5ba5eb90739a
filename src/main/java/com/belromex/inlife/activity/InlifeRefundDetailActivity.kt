/*
 * Shows the details of one refund dispute whose code arrives as the intent extra "code", and
 * closes at once if that extra is missing or empty. getDisputeDetail fetches the record through
 * DisputeManager, stores it in response and fills every section of the layout. Pull-to-refresh,
 * the retry button of the error view, the cancel-order bus event and a successful revoke all run
 * that same fetch again. The revoke, modify, leave-message and operation-popup actions read
 * response, so they rely on an earlier fetch having succeeded. Status titles may carry a "#type#"
 * placeholder that setOperateArgsTitle swaps for a highlighted countdown, phone link or amount;
 * the one countdown timer it keeps is cancelled in onDestroy.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.bean.DisputeStatus
import com.belromex.bean.DisputeType
import com.belromex.data.RefundDetailData
import com.belromex.inlife.adapter.InlifeRefundDetailGoodsAdapter
import com.belromex.inlife.adapter.RefundDetailApplyAdapter
import com.belromex.inlife.manager.DisputeManager
import com.belromex.listener.RefundOperationListener
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DensityUtil
import com.belromex.tools.TimeUtils
import com.belromex.view.CircleHeaderView
import com.belromex.widget.RefundOperationPopupWindow
import com.belromex.widget.dialog.CommonAlertDialog

import java.io.File

import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * Acts as its own RefundOperationListener, so the popup built in widgetClick calls back into
 * onRevokeApply, onModifyApply and onAddLeaveMessage here.
 */
class InlifeRefundDetailActivity : SwipeBackActivity(), RefundOperationListener {
    /**
     * Created on the first tap of the operation button and reused after that.
     */
    var operationWindow: RefundOperationPopupWindow? = null
    /**
     * Holds the latest record from getDisputeDetail. It is null until the first successful fetch
     * and is replaced on every later one.
     */
    var response: RefundDetailData? = null
    var applyAdapter: RefundDetailApplyAdapter? = null
    var detailGoodsAdapter: InlifeRefundDetailGoodsAdapter? = null
    /**
     * Read from the intent in initData; every request and the extras passed to other screens use
     * it.
     */
    var disputeCode: String? = null
    /**
     * At most one countdown runs at a time: setOperateArgsTitle cancels the old timer before
     * starting a new one, and onDestroy cancels it.
     */
    var timer: CountDownTimer? = null
    /**
     * This view and tv_refresh both stay null until showError inflates the error stub for the
     * first time.
     */
    var lyNetworkError: View? = null
    var tv_refresh: TextView? = null
    override fun setRootView() {
        setContentView(R.layout.inlife_activity_refund_detail)
    }

    /**
     * Wires both lists before reading the code, then checks the code and starts the first fetch.
     * Auto refresh is off, so the direct call at the end is what loads the screen initially.
     */
    override fun initData() {
        findViewById<View>(R.id.tvOperation).setOnClickListener(this)
        (findViewById<View>(R.id.ivBackFinish) as ImageView).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerViewApply).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewApply).addItemDecoration(RefundApplyItemDecoration())
        applyAdapter = RefundDetailApplyAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerViewApply).adapter = applyAdapter
        // Stops the apply list from taking part in nested scrolling with its parent.
        findViewById<RecyclerView>(R.id.recyclerViewApply).isNestedScrollingEnabled = false
        val mLinearLayoutManager = LinearLayoutManager(this)
        // The goods list scrolls sideways, and RefundGoodsItemDecoration sets the gaps between its
        // items.
        mLinearLayoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.recyclerViewRefundGoods)?.layoutManager = mLinearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerViewRefundGoods)?.addItemDecoration(RefundGoodsItemDecoration())
        detailGoodsAdapter = InlifeRefundDetailGoodsAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerViewRefundGoods)?.adapter = detailGoodsAdapter
        disputeCode = intent.getStringExtra("code")
        // Returns with a toast and finish when the code is null or empty, so the later
        // disputeCode!! calls only run with a non-empty code.
        if (disputeCode.isNullOrEmpty()) {
            ToastUtil.getInstance().showToast("退款单号不存在")
            finish()
            return
        }
        findViewById<XRefreshView>(R.id.refreshView).setCustomHeaderView(CircleHeaderView(this))
        findViewById<XRefreshView>(R.id.refreshView).setAutoRefresh(false)
        findViewById<XRefreshView>(R.id.refreshView).setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                // With no network the spinner is stopped here at once. Otherwise the fetch's
                // result or failure callback stops it.
                if (!NetWorkUtils.isNetworkAvailable(this@InlifeRefundDetailActivity)) {
                    ToastUtil.getInstance().showToast("网络出错")
                    findViewById<XRefreshView>(R.id.refreshView)?.stopRefresh()
                    return
                }
                getDisputeDetail()
            }
        })
        getDisputeDetail()
    }

    //申请撤销弹出框
    override fun onRevokeApply() {
        // Asks for confirmation first; the revoke request runs only from the positive button.
        CommonAlertDialog.Builder()
                .setMessage(getString(R.string.revocation_tips) + "\n")
                .setPositiveClick {
                    doRevokeApply()
                }
                .setTitle(" ")
                .show(supportFragmentManager)
    }

    private fun doRevokeApply() {
        // Sends the loaded record's updatedAt along with the code, so response must already hold a
        // fetched record.
        DisputeManager.getManager().rescissionBuyerDisputes(disputeCode!!, response!!.updatedAt.toString(), object : HttpPostAdapterListener<Any>() {
            override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                ToastUtil.getInstance().showToast("请求失败，请重试")
            }

            // For results that are neither a success nor a failure, shows the server message in a
            // dialog whose positive button reloads the detail. Nothing is shown when the message
            // is missing or the activity is finishing.
            override fun onOtherResult(result: HttpResult<Any>?) {
                if (result == null || result.jsonResult == null) {
                    return
                }
                val message = result.jsonResult.message
                if (message == null || isFinishing) return
                val activity = this@InlifeRefundDetailActivity
                val fm = activity.supportFragmentManager
                if (fm != null) {
                    CommonAlertDialog.Builder()
                            .setMessage(message + "\n")
                            .setPositiveClick { getDisputeDetail() }
                            .setTitle(" ")
                            .setNegativeTxt("")
                            .setCanceled(false, false)
                            .show(fm)
                }
            }

            // On success, reloads so the screen shows the record's new state.
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                ToastUtil.getInstance().showToast("申请已撤销")
                getDisputeDetail()
            }
        })
    }

    //收到取消订单提交事件后刷新详情
    @Subscribe("bus_cancel_order_submit")
    fun refreshUi(data: Any?) {
        // Runs for any payload; the data argument is not used.
        getDisputeDetail()
    }

    /**
     * Hides the error view before each request, so it appears again only if this request fails.
     * Both callbacks stop the refresh spinner.
     */
    private fun getDisputeDetail() {
        if (lyNetworkError != null) {
            lyNetworkError!!.visibility = View.GONE
        }
        DisputeManager.getManager().getBuyerDisputes(disputeCode!!, object : HttpPostAdapterListener<RefundDetailData>() {
            override fun onFailResult(statusCode: Int, result: HttpResult<RefundDetailData?>?) {
                super.onFailResult(statusCode, result)
                findViewById<XRefreshView>(R.id.refreshView)?.stopRefresh()
                // On the first failure showError inflates the error stub; on later failures it
                // only makes the inflated view visible again.
                showError()
            }

            override fun onResult(statusCode: Int, result: HttpResult<RefundDetailData?>?) {
                findViewById<XRefreshView>(R.id.refreshView)?.stopRefresh()
                // The content container becomes visible only after a successful response.
                findViewById<LinearLayout>(R.id.lyAll)?.visibility = View.VISIBLE
                response = result!!.jsonResult.data
                // Hides the operation button for closed or completed disputes, so the popup can
                // only be opened for other statuses.
                if (DisputeStatus.REFUND_CLOSED.index == response!!.disputeJournalSummary!!.disputeStatus
                        || DisputeStatus.REFUND_COMPLETED.index == response!!.disputeJournalSummary!!.disputeStatus) {
                    findViewById<TextView>(R.id.tvOperation)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvOperation)?.visibility = View.VISIBLE
                }
                // Splits the title at newlines. The first part goes to tvOperateTitle and the
                // second, if present, to tvOperateTitleSupplement; any further parts are not
                // shown. For example, "Waiting\nReply in #countdown#" gives two parts.
                val operateTitle = response!!.disputeJournalSummary?.operateTitle!!.split("\n")
                if (operateTitle.size > 1) {
                    findViewById<TextView>(R.id.tvOperateTitleSupplement).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tvOperateTitleSupplement).visibility = View.GONE
                }
                val operateType = response!!.disputeJournalSummary?.operateTitleArgsType
                // Without an argument type, both parts are shown as plain text.
                if (TextUtils.isEmpty(operateType)) {
                    findViewById<TextView>(R.id.tvOperateTitle).text = operateTitle[0]
                    if (operateTitle.size > 1) {
                        findViewById<TextView>(R.id.tvOperateTitleSupplement).text = operateTitle[1]
                    }
                } else {
                    //操作状态描述
                    var index = operateTitle[0].indexOf("#$operateType#", 0)
                    // The placeholder is the type wrapped in '#', for example "#amount#". A part
                    // without it is shown as plain text.
                    if (index == -1) {
                        findViewById<TextView>(R.id.tvOperateTitle).text = operateTitle[0]
                    } else {
                        setOperateArgsTitle(findViewById<TextView>(R.id.tvOperateTitle), operateTitle[0], index,
                                operateType!!, response!!.disputeJournalSummary?.operateTitleArgsText!!)
                    }
                    if (operateTitle.size > 1) {
                        // The second part is searched on its own, so each part gets its own
                        // placeholder index.
                        index = operateTitle[1].indexOf("#$operateType#", 0)
                        if (index == -1) {
                            findViewById<TextView>(R.id.tvOperateTitleSupplement).text = operateTitle[1]
                        } else {
                            // Both parts share one timer field, so a countdown started here
                            // replaces one started for the first part.
                            setOperateArgsTitle(findViewById<TextView>(R.id.tvOperateTitleSupplement), operateTitle[1], index,
                                    operateType!!, response!!.disputeJournalSummary?.operateTitleArgsText!!)
                        }
                    }
                }
                // An empty store address hides the address row and gives the identifier block a
                // different background drawable.
                if (TextUtils.isEmpty(response!!.storeAddress)) {
                    findViewById<LinearLayout>(R.id.rlDetailAddress).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.lyRefundIdentifier).setBackgroundResource(R.drawable.shape_refund_identifier)
                } else {
                    findViewById<LinearLayout>(R.id.rlDetailAddress).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.lyRefundIdentifier).setBackgroundResource(R.drawable.shape_refund_identifier_top_corner)
                    val repair_delivery_address = response!!.storeAddress!!
                    // A trailing space is appended so the location icon has one character to
                    // cover. For example, a 10-character address gets the icon and the click span
                    // on the range 10 to 11.
                    val spannableString = SpannableString("$repair_delivery_address ")
                    val drawable = resources.getDrawable(R.mipmap.inlife_refund_address_location)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    val imageSpan = ImageSpan(drawable)
                    spannableString.setSpan(imageSpan, repair_delivery_address.length, repair_delivery_address.length + 1, 1)
                    val clickableSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Tapping the icon opens a map at the record's coordinates; openMap
                            // does nothing if either coordinate is empty.
                            openMap(response!!.longitude, response!!.latitude)
                        }
                    }
                    spannableString.setSpan(clickableSpan, repair_delivery_address.length, repair_delivery_address.length + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                    findViewById<TextView>(R.id.tvDetailAddress).movementMethod = LinkMovementMethod.getInstance()
                    findViewById<TextView>(R.id.tvDetailAddress).text = spannableString
                }
                //商品列表
                if (response!!.disputeJournalSummary != null && response!!.disputeJournalSummary!!.disputeType == 0) {
                    findViewById<TextView>(R.id.tvRefundGood)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvRefundGood)?.text = "全部商品"
                    findViewById<RecyclerView>(R.id.recyclerViewRefundGoods)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvRefundGood)?.visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerViewRefundGoods)?.visibility = View.VISIBLE
                    detailGoodsAdapter?.updateData(response!!.disputeJournalSummary!!.disputeJournalItems!!)
                }
                findViewById<TextView>(R.id.tvRefundType)?.text = response!!.disputeJournalSummary!!.getDisputeTypeText()
                //申请原因
                findViewById<TextView>(R.id.tvRefundReason)?.text = response!!.disputeJournalSummary!!.disputeApplyReason
                //退款金额
                findViewById<TextView>(R.id.tvRefundMoney)?.text = String.format("%.2f元", response!!.disputeJournalSummary!!.amount)
                //退款单号
                findViewById<TextView>(R.id.tvRefundNumber)?.text = response!!.disputeJournalSummary!!.disputeJournalCode
                // The change-summary list feeds the apply history list.
                applyAdapter?.updateData(response!!.disputeJournalSummary!!.dynamicChangeSummaryList!!)
            }
        })
    }

    /**
     * 设置部分颜色
     */
    private fun setOperateArgsTitle(operateTxt: TextView, str: String, index: Int, operateType: String, operateTitle: String) {
        // index is where the placeholder starts in str, and the replacement text starts at that
        // same index. The highlight therefore runs from index to index plus the replacement's
        // length. For example, "Left #countdown# now" with index 5 and replacement "1d2h"
        // highlights 5 to 9.
        val yellowSpan = ForegroundColorSpan(Color.parseColor("#FFFBC6"))
        when (operateType) {
            "countdown" -> try {
                // For countdown, the argument text is a duration in milliseconds. Non-numeric text
                // throws a NumberFormatException, which is caught below and leaves the view's text
                // unchanged.
                val operateTime = operateTitle.toLong()
                if (timer != null && timer != null) {
                    timer!!.cancel()
                }
                // Ticks once a second and rebuilds the whole line from str on each tick, so the
                // placeholder is filled afresh with the remaining time. onFinish does nothing, so
                // the text from the last tick stays on screen.
                timer = object : CountDownTimer(operateTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        val split = TimeUtils.getDayHourMinuteSecondC(millisUntilFinished)
                        val temp = str.replace("#$operateType#", split)
                        val spannable = SpannableString(temp)
                        spannable.setSpan(yellowSpan, index, index + split.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        operateTxt.text = spannable
                    }

                    override fun onFinish() {}
                }
                timer!!.start()
            } catch (exception: RuntimeException) {
                exception.printStackTrace()
            }
            "contact" -> {
                // For contact, the argument is a phone number placed where the placeholder was. It
                // is highlighted and tappable, and a tap passes it to AndroidUtil.playPhone.
                val temp = str.replace("#$operateType#", operateTitle)
                val spannable = SpannableString(temp)
                spannable.setSpan(yellowSpan, index, index + operateTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val clickableSpanForBusiness: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AndroidUtil.playPhone(this@InlifeRefundDetailActivity, operateTitle)
                    }

                    // Keeps the link in the highlight colour and drops the underline that the
                    // default link style would apply.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = yellowSpan.foregroundColor
                        ds.isUnderlineText = false
                    }
                }
                spannable.setSpan(clickableSpanForBusiness, index, index + operateTitle.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Without this movement method the click span would not receive taps.
                operateTxt.movementMethod = LinkMovementMethod.getInstance()
                operateTxt.text = spannable
            }
            "amount" -> try {
                // For amount, the argument is parsed as a float and shown with two decimals, so
                // "8.5" becomes "8.50". Non-numeric text is caught and leaves the view unchanged.
                val fee = String.format("%.2f", operateTitle.toFloat())
                val temp = str.replace("#$operateType#", fee)
                val spannable = SpannableString(temp)
                spannable.setSpan(yellowSpan, index, index + fee.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                operateTxt.text = spannable
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            else -> {
            }
        }
    }

    /**
     * Acts only when both coordinates are non-empty. It tries one map app, then a second, each
     * checked by package name, and shows a toast when neither is installed. Both URIs put latitude
     * before longitude.
     */
    private fun openMap(longitude: String?, latitude: String?) {
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            if (isInstallByread("com.autonavi.minimap")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("androidamap://viewMap?sourceApplication=ytx&poiname=打点名称&lat=$latitude&lon=$longitude&dev=0")
                startActivityForResult(intent, 0)
            } else {
                if (isInstallByread("com.baidu.BaiduMap")) {
                    val intent = Intent()
                    intent.data = Uri.parse("baidumap://map/marker?location=$latitude,$longitude&title=打点名称&content=这是我们自己的打点内容&traffic=on")
                    startActivityForResult(intent, 0)
                } else {
                    ToastUtil.getInstance().showToast("未找到高德地图或者百度地图应用")
                }
            }
        }
    }

    private fun isInstallByread(packageName: String): Boolean {
        // An app counts as installed when the package manager knows its package.
        return try {
            // The returned info is thrown away; only whether the lookup throws matters.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Gives every history item 15dp margins on both sides and a 10dp gap below, each converted to
     * pixels.
     */
    inner class RefundApplyItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = DensityUtil.getInstance().dip2px(15f)
            outRect.right = DensityUtil.getInstance().dip2px(15f)
            outRect.bottom = DensityUtil.getInstance().dip2px(10f)
        }
    }

    /**
     * Sets only the right offset, so goods sit side by side with a gap between them and no gap
     * after the last one.
     */
    inner class RefundGoodsItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            //最后一项右侧不留间距
            if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                outRect.right = 0
            } else {
                outRect.right = DensityUtil.getInstance().getRateWidth(20)
            }
        }
    }

    /**
     * Matches the tapped view by identity against looked-up views. tv_refresh stays null until the
     * error stub is inflated, so the retry branch can match only after a failure.
     */
    override fun widgetClick(view: View?) {
        if (view == findViewById<ImageView>(R.id.ivBackFinish)) {
            finish()
        } else if (view == findViewById<TextView>(R.id.tvOperation)) {
            if (operationWindow == null) {
                operationWindow = RefundOperationPopupWindow(this, findViewById<LinearLayout>(R.id.rootView), this)
            }
            // The popup receives the current status, so response must be loaded. The button is
            // hidden for closed and completed disputes.
            operationWindow?.show(response!!.disputeJournalSummary!!.disputeStatus)
        } else if (view == tv_refresh) {
            getDisputeDetail()
        }
    }

    /**
     * Maps the dispute type to the state passed to the order screen: cancel order gives 2, and
     * refund or refund-goods gives 4. Any other type, including when no record is loaded, leaves
     * it at 0.
     */
    override fun onModifyApply() {
        val intent = Intent(this, InLifeOrderActivity::class.java)
        val bundle = Bundle()
        var state = 0
        if (response?.disputeJournalSummary?.disputeType == DisputeType.CANCEL_ORDER.index) {
            state = 2
        } else if (response?.disputeJournalSummary?.disputeType == DisputeType.REFUND.index || response?.disputeJournalSummary?.disputeType == DisputeType.REFUND_GOODS.index) {
            state = 4
        }
        bundle.putInt("myState", state)
        // The code is passed as a Long, so it must be all digits, or toLong throws a
        // NumberFormatException.
        bundle.putLong("RefundCode", disputeCode!!.toLong())
        bundle.putInt("type", InLifeOrderActivity.INLIFE_CANCELORDER)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onAddLeaveMessage() {
        val intent2 = Intent(this, InLifeRefundAddMessageActivity::class.java)
        intent2.putExtra("disputeNo", disputeCode)
        // Sends the loaded record's updatedAt along with the code, as the revoke request does.
        intent2.putExtra("disputeUpdatedAt", response!!.updatedAt)
        startActivity(intent2)
    }

    /**
     * The stub can be found by id only before it is inflated, because inflating removes it from
     * the view hierarchy. Later failures therefore take the else branch and just show the inflated
     * view again.
     */
    private fun showError() {
        if (findViewById<View>(R.id.stubNetworkError) != null) {
            val viewStub = findViewById<View>(R.id.stubNetworkError) as ViewStub
            viewStub.inflate()
            lyNetworkError = findViewById(R.id.lyNetworkError)
            tv_refresh = findViewById<View>(R.id.tv_refresh) as TextView
            tv_refresh!!.setOnClickListener(this)
        } else {
            if (lyNetworkError != null) {
                lyNetworkError!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Cancels the countdown so no later tick writes into the text view of a destroyed screen.
     */
    override fun onDestroy() {
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
        super.onDestroy()
    }

}
