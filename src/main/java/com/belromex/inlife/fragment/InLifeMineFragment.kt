/*
 * Shows the logged-in user's shop profile screen: name, avatar, order counts per state, red-bag
 * count, gift-card amount, and an rlKefu row that dials the returned phoneNumber through
 * AndroidUtil.playPhone. initData wires every row to onClick. It then either fetches the profile
 * through PersonalManager or launches LoginActivity first, fetching only when that returns
 * RESULT_OK. onResume fetches again whenever DataUtil reports login status 1, so the numbers
 * refresh each time the screen returns. getPersonalInfo fills the views from the result and uses
 * setMyOrderNum to cap and place the order badges.
 */
package com.belromex.inlife.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belromex.R
import com.belromex.activity.FeedBackActivity
import com.belromex.activity.LoginActivity
import com.belromex.activity.SecondActivity
import com.belromex.inlife.activity.GiftCardNewActivity
import com.belromex.inlife.activity.GiftPayActivity
import com.belromex.inlife.activity.InLifeAddressManagerActivity
import com.belromex.inlife.activity.InLifeMyinfromationActivity
import com.belromex.inlife.activity.InLifeOrderActivity
import com.belromex.inlife.activity.InLifeRedBagActivity
import com.belromex.inlife.activity.InLifeRefundGoodsActivity
import com.belromex.inlife.activity.InvoiceCenterActivity
import com.belromex.inlife.manager.PersonalManager
import com.belromex.inlife.model.PersonInfo
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DataUtil
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImgUrlUtils
import com.belromex.view.CircleImgView
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import rx_activity_result2.RxActivityResult
import kotlin.math.min

class InLifeMineFragment : BaseLazyFragment(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.inlife_fragment_mine
    override fun initData() {
        // Every id registered here also needs a matching branch in onClick's when; otherwise the
        // click does nothing.
        requireView().findViewById<View>(R.id.rlLeftBack).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlMyOrder).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlManageAddress).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlRedPacket).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlWaitPayment).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlWaitDispatch).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlDispatching).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlRefund).setOnClickListener(this)
        requireView().findViewById<View>(R.id.fl_my).setOnClickListener(this)
        requireView().findViewById<View>(R.id.llGift).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlFeedback).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_payment_code).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rlInvoice).setOnClickListener(this)
        // Status 1 is treated as logged in; any other value sends the user to login first.
        if (DataUtil.getLoginStatus() == 1) {
            getPersonalInfo()
        } else {
            val intent = Intent(context, LoginActivity::class.java)
            val activity = context as? Activity
            // The login result arrives through RxActivityResult; any result code other than
            // RESULT_OK leaves the profile views unfilled.
            RxActivityResult.on(activity).startIntent(intent).subscribe { result ->
                if (result.resultCode() == Activity.RESULT_OK) {
                    getPersonalInfo()
                }
            }
        }
    }

    /**
     * Sets isFirst, inherited from BaseLazyFragment, to true each time the fragment becomes
     * hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            isFirst = true
        }
    }

    /**
     * Puts the index from onClick (0 for rlMyOrder, 1 rlWaitPayment, 2 rlWaitDispatch, 3
     * rlDispatching) and MY_ORDER_FRAGMENT as the type extras before opening InLifeOrderActivity.
     */
    fun jumpMyOrder(index: Int) {
        val bundle = Bundle()
        bundle.putInt("index", index)
        bundle.putInt("type", InLifeOrderActivity.MY_ORDER_FRAGMENT)
        val intent = Intent()
        intent.putExtras(bundle)
        intent.setClass(requireActivity(), InLifeOrderActivity::class.java)
        requireActivity().startActivity(intent)
    }

    /**
     * Called from both initData and onResume, so it can run more than once; each result overwrites
     * the views with the latest data.
     */
    private fun getPersonalInfo() {
            PersonalManager.manager.getPersonInfo(object : HttpPostAdapterListener<PersonInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<PersonInfo>?) {
                    // The response may come after the view is destroyed; returning early keeps
                    // requireView from throwing IllegalStateException.
                    if (this@InLifeMineFragment.view == null) return
                    val data = result!!.jsonResult.data

                    val view = requireView().findViewById<TextView>(R.id.tvMineName)
                    view?.text = data.name

                    // Each order state gets its own badge, and setMyOrderNum hides a badge when
                    // its count is zero or less.
                    setMyOrderNum(requireView().findViewById<TextView>(R.id.tvWaitPaymentNum), data.awaitingPay)
                    setMyOrderNum(requireView().findViewById<TextView>(R.id.tvWaitDispatchNum), data.awaitingShip)
                    setMyOrderNum(requireView().findViewById<TextView>(R.id.tvDispatchingNum), data.shipping)
                    setMyOrderNum(requireView().findViewById<TextView>(R.id.tvRefundNum), data.progressDisputeJournalCount)
                    val view2 = requireView().findViewById<TextView>(R.id.tvRedPacketNum)
                    // Counts of zero or below all show "0" here, unlike the order badges, which
                    // are hidden instead.
                    view2?.text = if (data.redBagCount > 0) data.redBagCount.toString() else "0"
                    val view3 = requireView().findViewById<TextView>(R.id.tv_gift)
                    // The gift amount gets a ￥ prefix and no further formatting.
                    if (view3 != null) view3.text = "￥" + data.giftCardAmount
                    // The listener is attached only after data arrives, so tapping the row does
                    // nothing before the first successful fetch. Each fetch replaces it with one
                    // bound to the newest phoneNumber.
                    requireView().findViewById<RelativeLayout>(R.id.rlKefu).setOnClickListener {
                        AndroidUtil.playPhone(
                                context,
                                data.phoneNumber
                        )
                    }
                    // The avatar is made visible and loaded only when headImg is non-empty;
                    // otherwise its visibility stays as the layout set it.
                    if (!TextUtils.isEmpty(data.headImg) && requireView().findViewById<View>(R.id.ivMineHead) != null) {
                        val url = ImgUrlUtils.saleImageUrl(data.headImg)
                        requireView().findViewById<CircleImgView>(R.id.ivMineHead).visibility = View.VISIBLE
                        Glide.with(this@InLifeMineFragment).load(url).into(requireView().findViewById<CircleImgView>(R.id.ivMineHead))
                    }
                }
            })
        }

    /**
     * Caps num at 999 and shows the badge only for positive values. Other values set it INVISIBLE,
     * so it keeps its space in the layout.
     */
    private fun setMyOrderNum(tvNum: TextView?, num: Int) {
        val number = min(999, num)
        if (number > 0) {
            tvNum?.text = number.toString()
            // Example: 1500 caps to 999, which has three digits, so 35 is passed instead of 45. A
            // count of 42 has two digits and gets 45.
            if (number.toString().length == 3) {
                DensityUtil.getInstance().setViewMargin(tvNum, 0, 20, 35, 0)
            } else {
                DensityUtil.getInstance().setViewMargin(tvNum, 0, 20, 45, 0)
            }
            tvNum?.visibility = View.VISIBLE
        } else {
            tvNum?.visibility = View.INVISIBLE
        }
    }

    /**
     * Compares v by identity against views looked up again on each click; the first match wins,
     * and views with no branch are ignored.
     */
    override fun onClick(v: View?) {
        when {
            v === requireView().findViewById<View>(R.id.rlLeftBack) -> {
                val bundle = Bundle()
                bundle.putInt("type", 19)
                bundle.putInt("index", 1)
                val intent = Intent()
                intent.putExtras(bundle)
                intent.setClass(requireContext(), SecondActivity::class.java)
                startActivity(intent)
            }
            v === requireView().findViewById<View>(R.id.rlMyOrder) -> {
                jumpMyOrder(0)
            }
            v === requireView().findViewById<View>(R.id.rlManageAddress) -> {
                val activity = context as Activity
                startActivity(Intent(activity, InLifeAddressManagerActivity::class.java))
            }
            v === requireView().findViewById<View>(R.id.rlWaitPayment) -> {
                jumpMyOrder(1)
            }
            v === requireView().findViewById<View>(R.id.rlWaitDispatch) -> {
                jumpMyOrder(2)
            }
            v === requireView().findViewById<View>(R.id.rlDispatching) -> {
                jumpMyOrder(3)
            }
            v === requireView().findViewById<View>(R.id.rlRefund) -> {
                startActivity(Intent(activity, InLifeRefundGoodsActivity::class.java))
            }
            v === requireView().findViewById<View>(R.id.rlRedPacket) -> {
                startActivity(Intent(activity, InLifeRedBagActivity::class.java))
            }
            v === requireView().findViewById<View>(R.id.fl_my) -> {
                startActivity(Intent(activity, InLifeMyinfromationActivity::class.java))
            }
            v === requireView().findViewById<View>(R.id.llGift) -> {
                startActivity(Intent(activity, GiftCardNewActivity::class.java))
            }
            v === requireView().findViewById<View>(R.id.tv_payment_code) -> {
                startActivity(Intent(activity, GiftPayActivity::class.java).putExtra("cardNo", ""))
            }
            v === requireView().findViewById<View>(R.id.rlFeedback) -> {
                startActivity(Intent(activity, FeedBackActivity::class.java))
            }
            v === requireView().findViewById<View>(R.id.rlInvoice) -> {
                startActivity(Intent(activity, InvoiceCenterActivity::class.java))
            }
        }
    }

    /**
     * Refetches on every resume while logged in, so counts changed in the opened activities are
     * shown on return.
     */
    override fun onResume() {
        super.onResume()
        if (DataUtil.getLoginStatus() == 1) {
            getPersonalInfo()
        }
    }
}
