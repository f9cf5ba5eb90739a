/*
 * Shows an order confirmation screen for one shop's cart. It posts the cart line ids, the shop id
 * and the chosen address to purchaseOrder, keeps the returned OrderPurchaseInfo in mDatas, and
 * renders the address, red bag, fees, item lists and gift card option from it. Event-bus
 * subscribers and onActivityResult change mDatas when an invoice, red bag or address is picked,
 * and getPrice recomputes the payable total after each change. The operate button sends
 * mDatas.postOrder to confirmOrder and then either checks a zero-amount payment or opens the pay
 * popup. Every payment path ends by putting order_no and pay_go on the activity intent and
 * switching to InlifeOrderDetailFragment.
 */
package com.belromex.inlife.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belromex.R
import com.belromex.data.LuckyMoneyInfo
import com.belromex.inlife.activity.InLifeConfirmOrderAddressActivity
import com.belromex.inlife.activity.InLifeOrderActivity
import com.belromex.inlife.activity.InLifePlusAddressActivity
import com.belromex.inlife.activity.InvoiceAddForShopActivity
import com.belromex.inlife.activity.InvoiceForShopActivity
import com.belromex.inlife.adapter.InLifeOrderConfirmAdapter
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.AddressListInfo
import com.belromex.inlife.model.InlifePayMentInfo
import com.belromex.inlife.model.InvoiceIdBean
import com.belromex.inlife.model.OrderPurchaseInfo
import com.belromex.inlife.model.OrderPurchaseRequest
import com.belromex.inlife.popupwindow.InLifePayPopupWindow
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DataUtil
import com.belromex.tools.GsonUtil
import com.belromex.view.TitleBar
import com.belromex.widget.CustomDialogView
import com.belromex.widget.MyListView
import com.belromex.widget.OrderDetailPopupWindow
import java.text.DecimalFormat
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.FastClickUtils
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.StringUtils

class InLifeOrderConfirmFragment : SupportFragment() {
    /**
     * Holds all confirmation state. httpData replaces this object with each server response, so
     * values kept only on the old object do not carry over. setData then rebuilds the red bag
     * fields, address and card choice from the new object.
     */
    private var mDatas: OrderPurchaseInfo = OrderPurchaseInfo()
    /**
     * Assigned from the confirmOrder response in jumpOrderPay. getCallCheck and giftPay read it as
     * the order to open in the detail screen.
     */
    private lateinit var orderNo: String
    /**
     * Adapter for purchaseItemList, the items that can be bought. It is created in initView and
     * refreshed in setData.
     */
    private lateinit var orderAdapter: InLifeOrderConfirmAdapter
    /**
     * Adapter for purchaseItemWarnList, the items listed under tv_invalid.
     */
    private lateinit var orderInvalidAdapter: InLifeOrderConfirmAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView calls requireView(), so it can only run once the view exists, which is why it
        // is called here and not earlier.
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // The address screens return the chosen address as a serializable "addressObject" extra.
        // This path only updates the address block and does not re-request the order data, unlike
        // getAddress.
        if ((requestCode == InLifeConfirmOrderAddressActivity.Companion.CONFIRM_ORDER_REQUEST_CODE || resultCode == 4321) && data != null) {
            var address = data.getSerializableExtra("addressObject") as AddressListInfo.AddressListModel
            addressResult(address)
        }
    }

    override fun inflaterView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the layout's root layout params are not resolved against
        // the container.
        val view = View.inflate(context, R.layout.fragment_in_life_order, null)
        return view
    }

    /**
     * Registers this fragment as the click listener for every tappable row; the dispatch happens
     * in widgetClick. The two adapters are built before any server data arrives and are filled
     * later by setData through refresh.
     */
    fun initView() {
        (requireView().findViewById<View?>(R.id.order_confirm_title) as TitleBar).setBarClickListener(
            object : TitleBar.TitleBarClickListener() {
                override fun onLeftImageClick(ivLeft: ImageView) {
                    this@InLifeOrderConfirmFragment.fragmentBack(getActivity())
                }
            })
        (requireView().findViewById<View?>(R.id.ll_select_address) as LinearLayout).setOnClickListener(this)
        (requireView().findViewById<View?>(R.id.rl_address) as RelativeLayout).setOnClickListener(this)
        (requireView().findViewById<View?>(R.id.ll_redbag) as LinearLayout).setOnClickListener(this)
        (requireView().findViewById<View?>(R.id.ll_invoice) as LinearLayout).setOnClickListener(this)
        (requireView().findViewById<View?>(R.id.ll_remarks) as LinearLayout).setOnClickListener(this)
        (requireView().findViewById<View?>(R.id.tv_operate) as TextView).setOnClickListener(this)
        (requireView().findViewById<View?>(R.id.ll_outdispose) as LinearLayout).setOnClickListener(this)
        (requireView().findViewById<View?>(R.id.ll_giftcard) as LinearLayout).setOnClickListener(this)

        // Bound to the list held by the initial mDatas. Because httpData later replaces mDatas,
        // setData must pass the new lists to refresh.
        orderAdapter =
            InLifeOrderConfirmAdapter(
                requireView().findViewById<View?>(R.id.myListViewProduct) as MyListView,
                mDatas.purchase!!.purchaseItemList!!,
                R.layout.item_inlife_order
            )
        (requireView().findViewById<View?>(R.id.myListViewProduct) as MyListView).setAdapter(orderAdapter)
        orderInvalidAdapter =
            InLifeOrderConfirmAdapter(
                requireView().findViewById<View?>(R.id.myListView_invalid) as MyListView,
                mDatas.purchase!!.purchaseItemWarnList!!,
                R.layout.item_inlife_order_in
            )
        (requireView().findViewById<View?>(R.id.myListView_invalid) as MyListView).setAdapter(
            orderInvalidAdapter
        )
        // Started last so that both adapters exist when the response reaches setData.
        httpData()
    }

    /**
     * 发票选择回调
     */
    @Subscribe("inlife_choose_Invoice")
    fun getInvoice(info: InvoiceIdBean.Data.InvoiceHeader?) {
        // A non-null header means the user picked an invoice title.
        if (info != null) {
            // Setting this makes jumpInvocie open InvoiceForShopActivity next time instead of the
            // add screen.
            mDatas.purchase!!.hasInvoiceHeader = true
            mDatas.invoiceHeaderId = info.id
            (requireView().findViewById<View?>(R.id.tv_invoice) as TextView).setText(info.invoiceTitle)
        } else {
            // An id of 0 stands for no invoice here, and the label is set to the no-invoice text.
            mDatas.invoiceHeaderId = 0
            (requireView().findViewById<View?>(R.id.tv_invoice) as TextView).setText("不开发票")
        }
    }

    /**
     * 红包选中回调
     */
    @Subscribe("inlife_choose_redbag")
    fun getRedbagData(data: LuckyMoneyInfo?) {
        if (data != null) {
            // getRedPrice takes a non-null String, so a missing id list becomes empty. With an
            // empty list, range 1 and 2 match no item and the discount becomes 0.0.
            if (data.usingRangeIds == null) {
                data.usingRangeIds = ""
            }
            mDatas.radbagFree = getRedPrice(data.usingRange, data.usingRangeIds, data.denomination)
            mDatas.redbagId = data.id
        } else {
            // Clearing uses "0.0" and id 0, so the check below falls to the usable-count label.
            mDatas.radbagFree = "0.0"
            mDatas.redbagId = 0;
        }
        // A positive discount shows as "-¥" plus the amount. Otherwise the label shows how many
        // usable red bags the last response listed.
        if (mDatas.radbagFree.toDouble() > 0.0f) {
            (requireView().findViewById<View?>(R.id.tv_redbag) as TextView).setText(
                AndroidUtil.toStringBuilder(
                    "-¥",
                    mDatas.radbagFree
                )
            )
        } else {
            (requireView().findViewById<View?>(R.id.tv_redbag) as TextView).setText(
                AndroidUtil.toStringBuilder(
                    mDatas.purchase!!.redBagMap!!.usable!!.size.toString(),
                    "个可用"
                )
            )
        }
        // Recomputes the bottom total with the new discount.
        getPrice()
    }

    /**
     * Created lazily on the first non-zero payment in jumpOrderPay and reused afterwards.
     * onFragmentKeyDown also reads it to route the back key.
     */
    private var payPopupWindow: InLifePayPopupWindow? = null
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a pending payment recorded in DataUtil is checked whenever this
        // screen comes back to the foreground.
        getCallCheck()
    }

    /**
     * 查询之前发起的支付结果，有结果后跳转订单详情
     */
    private fun getCallCheck() {
        // An empty sn means no payment is waiting to be checked.
        val sn = DataUtil.getSyn()
        val payType = DataUtil.getPayType()
        if ("" != sn) {
            // Sends the stored pay type as a string, for example 2 becomes "2".
            InLifeShopManager.INSTANCE.checkPay(sn, payType.toString(), false, object :
                HttpPostAdapterListener<Any>() {


                override fun onResult(
                    statusCode: Int,
                    result: HttpResult<Any>?
                ) {
                    // The stored sn and pay type are cleared before navigating, so the next
                    // onResume does not repeat the check.
                    DataUtil.setSyn("")
                    DataUtil.setPayType(0)
                    (activity as InLifeOrderActivity?)!!.intent.putExtra("order_no", orderNo)
                    (activity as InLifeOrderActivity?)!!.intent.putExtra(
                        "pay_go", 1
                    )
                    (activity as InLifeOrderActivity?)!!.changeFragment(
                        InlifeOrderDetailFragment(), false
                    )
                }

                // Only defers to the base handler. The stored sn is not cleared on this path, so
                // the check runs again on the next resume.
                override fun onOtherResult(result: HttpResult<Any>?) {
                    super.onOtherResult(result)
                }
            })
        }
    }

    /**
     * 地址回调
     */
    @Subscribe("inlife_choose_address")
    fun getAddress(addres: AddressListInfo.AddressListModel) {
        // Shows the picked address and stores its id in mDatas.addressId.
        addressResult(addres)
        // Re-requests the purchase data so the next response is computed for the new addressId.
        httpData()
    }

    /**
     * A non-null address shows the rl_address block and hides the "select address" prompt; null
     * does the reverse. A null address leaves mDatas.addressId unchanged.
     */
    private fun addressResult(addres: AddressListInfo.AddressListModel?) {
        if (addres != null) {
            // addressId is sent by httpData and checked by jumpOrderPay, which refuses to submit
            // while it is empty.
            mDatas.addressId = addres.id!!
            (requireView().findViewById<View?>(R.id.rl_address) as RelativeLayout).setVisibility(View.VISIBLE)
            (requireView().findViewById<View?>(R.id.ll_select_address) as LinearLayout).setVisibility(
                View.GONE
            )
            (requireView().findViewById<View?>(R.id.tv_name) as TextView).setText(
                AndroidUtil.toStringBuilder(
                    "收货人：", addres.consignee
                )
            )
            (requireView().findViewById<View?>(R.id.tv_phone) as TextView).setText(
                StringUtils.encodeMobile(
                    addres.mobile
                )
            )
            // Missing town and area are replaced with empty strings on the model itself before
            // they are joined into the address line.
            if (addres.town == null) {
                addres.town = ""
            }
            if (addres.area == null) {
                addres.area = ""
            }
            (requireView().findViewById<View?>(R.id.tv_address) as TextView).setText(
                AndroidUtil.toStringBuilder(
                    addres.province,
                    addres.city,
                    addres.area,
                    addres.town,
                    addres.poiName,
                    addres.doorNumber
                )
            )
        } else {
            (requireView().findViewById<View?>(R.id.ll_select_address) as LinearLayout).setVisibility(
                View.VISIBLE
            )
            (requireView().findViewById<View?>(R.id.rl_address) as RelativeLayout).setVisibility(View.GONE)
        }
    }

    /**
     * 获取订单确认数据
     */
    fun httpData() {
        // Throws if the activity was started without extras. A missing shopId defaults to 0.
        var shopId = requireActivity().intent.extras!!.getLong("shopId", 0L)
        // cartLineIds is required. A value of "12,15" splits into ["12", "15"].
        val s: String = requireActivity().intent.extras!!.getString("cartLineIds")!!
        var shopCartItemIds = s.split(",")
        val orderPurchaseRequest =
            OrderPurchaseRequest(mDatas!!.addressId, shopCartItemIds, shopId, 0)
        // The request is sent as JSON text built by GsonUtil.
        val postOrder = GsonUtil.beanToJson(orderPurchaseRequest)
        InLifeShopManager.INSTANCE.purchaseOrder(postOrder, object :
            HttpPostAdapterListener<OrderPurchaseInfo>() {

            override fun onFailResult(
                statusCode: Int,
                result: HttpResult<OrderPurchaseInfo>?
            ) {
                // Failure only runs the base handler, so the screen keeps whatever data it already
                // shows.
                super.onFailResult(statusCode, result)
            }

            override fun onResult(
                statusCode: Int,
                result: HttpResult<OrderPurchaseInfo>?
            ) {
                // The response can arrive after the view is destroyed. setData calls
                // requireView(), so without this check it would throw.
                if (view == null) return
                if (result != null && result.jsonResult != null) {
                    // Replaces the whole state object with the server's data.
                    mDatas = result.jsonResult.data!!
                    // The response's purchase does not keep the shop id here, so it is copied from
                    // the request value.
                    mDatas!!.purchase!!.shopId = shopId
                    setData()
                }
            }
        })
    }

    /**
     * Rebuilds the red bag list and default discount, then fills every field on the screen. The
     * shipping fee is rounded to cents and shown with two decimals, so 3.456 becomes "3.46" and
     * 5.0 becomes "5.00". getPrice runs at the end and after each gift card toggle.
     */
    fun setData() {
        // Cleared first so that repeated responses do not duplicate entries.
        if (mDatas!!.radbagAllList!!.size > 0) {
            mDatas!!.radbagAllList!!.clear()
        }
        mDatas!!.radbagAllList!!.addAll(mDatas!!.purchase!!.redBagMap!!.usable!!)
        var i = 0;
        // Disabled bags are appended after the usable ones. For usable [A, B] and disabled [C, D],
        // the list becomes [A, B, C, D], with C marked isFirst and C and D given status 100000.
        for (item in mDatas!!.purchase!!.redBagMap!!.disabled!!) {
            if (i == 0) {
                item.isFirst = true
            }
            item.status = 100000
            mDatas!!.radbagAllList!!.add(item)
            i++
        }
        // The default red bag is applied only when its denomination is above 0. radbagFree is
        // first set to the face value, then replaced with the value capped by the eligible item
        // total.
        if (mDatas!!.purchase!!.redBagMap!!.defaultRedBag!!.denomination > 0.0f) {
            val defaultRedBag = mDatas!!.purchase!!.redBagMap!!.defaultRedBag!!
            mDatas!!.radbagFree = defaultRedBag.denomination.toString()
            val defaultRedBag2 = mDatas!!.purchase!!.redBagMap!!.defaultRedBag!!
            if (defaultRedBag2.usingRangeIds == null) {
                defaultRedBag2.usingRangeIds = ""
            }
            // For example, a denomination of 10 against eligible items worth 6 gives "6.0".
            mDatas!!.radbagFree =
                getRedPrice(
                    defaultRedBag2.usingRange, defaultRedBag2.usingRangeIds,
                    defaultRedBag2.denomination
                )
            // Remembers the default bag's id so the chooser can mark it as selected.
            mDatas!!.redbagId = mDatas!!.purchase!!.redBagMap!!.defaultRedBag!!.id
        }
        // Chooses by string length, not by value: any non-empty radbagFree is shown as a
        // deduction.
        if (mDatas!!.radbagFree.length > 0) {
            (requireView().findViewById<View?>(R.id.tv_redbag) as TextView).setText(
                AndroidUtil.toStringBuilder(
                    "-¥",
                    mDatas!!.radbagFree
                )
            )
        } else {
            (requireView().findViewById<View?>(R.id.tv_redbag) as TextView).setText(
                AndroidUtil.toStringBuilder(
                    mDatas!!.purchase!!.redBagMap!!.usable!!.size.toString(),
                    "个可用"
                )
            )
        }
        // The delivery time below falls back to the as-soon-as-possible text when the response has
        // no address.
        addressResult(mDatas!!.purchase!!.address)
        (requireView().findViewById<View?>(R.id.tv_delivery_time) as TextView).setText(if (mDatas!!.purchase!!.address == null)
            "尽快送达"
        else
            mDatas!!.purchase!!.distributionDate
        )
        (requireView().findViewById<View?>(R.id.tv_shop_name) as TextView).setText(mDatas!!.purchase!!.sellerShopName)
        (requireView().findViewById<View?>(R.id.tv_deliverFee) as TextView).setText(
            AndroidUtil.toStringBuilder(
                "¥ ", DecimalFormat("#0.00").format(Math.round(mDatas!!.purchase!!.shippingFee * 100) / 100.0)
            )
        )
        // Submitting is enabled only when at least one item can be bought. The button is greyed
        // out otherwise.
        if (mDatas!!.purchase!!.purchaseItemList!!.size > 0) {
            (requireView().findViewById<View?>(R.id.tv_operate) as TextView).setBackgroundResource(R.drawable.inlife_btn_ee053d)
            (requireView().findViewById<View?>(R.id.tv_operate) as TextView).setEnabled(true)
        } else {
            (requireView().findViewById<View?>(R.id.tv_operate) as TextView).setBackgroundColor(this.getResources().getColor(R.color.cd2d2d2))
            (requireView().findViewById<View?>(R.id.tv_operate) as TextView).setEnabled(false)
        }
        // Passes the replaced lists, because the adapters still hold the lists from the earlier
        // mDatas.
        orderAdapter.refresh(mDatas!!.purchase!!.purchaseItemList!!)
        orderInvalidAdapter.refresh(mDatas!!.purchase!!.purchaseItemWarnList!!)
        // Hides the content block when nothing can be bought.
        if (mDatas!!.purchase!!.purchaseItemList!!.isEmpty()) {
            (requireView().findViewById<View?>(R.id.ll_content) as LinearLayout).setVisibility(View.GONE)
        } else {
            (requireView().findViewById<View?>(R.id.ll_content) as LinearLayout).setVisibility(View.VISIBLE)

        }
        // A non-empty warn list shows a notice dialog and the tv_invalid header. The nested block
        // repeats the ll_content visibility rule above.
        if (mDatas!!.purchase!!.purchaseItemWarnList!!.size > 0) {
           customDialog("提示","有商品不可购买")
            (requireView().findViewById<View?>(R.id.tv_invalid) as TextView).setVisibility(View.VISIBLE)
            if (mDatas!!.purchase!!.purchaseItemList!!.isEmpty()) {
                (requireView().findViewById<View?>(R.id.ll_content) as LinearLayout).setVisibility(View.GONE)
            } else {
                (requireView().findViewById<View?>(R.id.ll_content) as LinearLayout).setVisibility(View.VISIBLE)

            }
        } else {
            (requireView().findViewById<View?>(R.id.tv_invalid) as TextView).setVisibility(View.GONE)
        }

        (requireView().findViewById<View?>(R.id.tv_balance) as TextView).setText("购物卡（余额￥" + mDatas!!.purchase!!.giftCardAmount + "）")
        // A zero balance makes the checkbox unclickable, unchecked and not used. Tapping
        // ll_giftcard then still reaches widgetClick, which has no branch for it.
        if (mDatas!!.purchase!!.giftCardAmount == 0.0) {
            (requireView().findViewById<View?>(R.id.cb_gift) as CheckBox).setClickable(false)
            (requireView().findViewById<View?>(R.id.cb_gift) as CheckBox).setChecked(false)
            // Keeps cardUse in line with the unchecked box, so getPrice does not subtract a card
            // amount.
            mDatas!!.cardUse = false
        } else {
            (requireView().findViewById<View?>(R.id.ll_giftcard) as LinearLayout).setOnClickListener { v ->
                (requireView().findViewById<View?>(R.id.cb_gift) as CheckBox).setChecked(
                    !(requireView().findViewById<View?>(R.id.cb_gift) as CheckBox).isChecked()
                )
            }
            (requireView().findViewById<View?>(R.id.cb_gift) as CheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
                mDatas!!.cardUse = isChecked
                // Each toggle of the checkbox updates cardUse and then recomputes the total.
                getPrice();
            }
        }
        // Computes the initial total for the new data.
        getPrice();

    }


    /**
     * 获取优惠卷优惠
     */
    private fun getRedPrice(usingRange: Int, usingRangeIds: String, denomination: Double): String {
        // Sums salePrice times number over the eligible buyable items. Range 1 matches by
        // categoryIds, range 2 matches by itemId, and any other range takes every item. Matching
        // is a substring test on usingRangeIds. For items worth 5 x 2 and 3 x 1 under any other
        // range, the sum is 13.
        var redPrice = 0.0
        when (usingRange) {
            1 -> for (items in mDatas!!.purchase!!.purchaseItemList!!) {
                //按分类筛选商品
                if (usingRangeIds.contains(items.categoryIds.toString())) {
                    redPrice += items.salePrice * items.number
                }
            }
            2 -> for (items in mDatas!!.purchase!!.purchaseItemList!!) {
                //筛选商品
                if (usingRangeIds.contains(items.itemId.toString())) {
                    redPrice += items.salePrice * items.number
                }
            }
            else -> for (items in mDatas!!.purchase!!.purchaseItemList!!) {
                redPrice += items.salePrice * items.number
            }
        }
        // The discount never exceeds the bag's face value. A sum of 13 against a denomination of
        // 10 gives 10.
        if (redPrice > denomination) {
            redPrice = denomination
        }
        return redPrice.toString()
    }

    /**
     * 获取当前所需付款金额
     */
    private fun getPrice() {
        // Works in a fixed order: subtract the red bag from orderAmount (not below 0), add the
        // shipping fee, remember that figure, then subtract the gift card balance when it is used.
        // For an order of 50, a discount of "10.0", shipping of 5, a card of 60 and the card in
        // use: 40, then 45, then -15, clamped to 0. The card label then shows 45.
        var payMent = 0.0
        payMent =
            if (mDatas!!.radbagFree!!.length > 0) if (mDatas!!.purchase!!.orderAmount > mDatas!!.radbagFree.toDouble()) mDatas!!.purchase!!.orderAmount - mDatas!!.radbagFree.toDouble() else 0.0 else mDatas!!.purchase!!.orderAmount
        // Shipping is added after the red bag deduction, so the discount never reduces the
        // shipping fee.
        payMent = payMent + mDatas!!.purchase!!.shippingFee
        // 抵扣购物卡前的金额
        val totalPrice = payMent
        // Only cardUse decides the deduction. The label colour below follows the checkbox's
        // checked state.
        if (mDatas!!.cardUse) {
            payMent -= mDatas!!.purchase!!.giftCardAmount
        }
        // A card balance larger than the total would give a negative amount, so the amount is
        // clamped to 0.
        if (payMent < 0) {
            payMent = 0.0
        }
        // The gift card label shows the part actually deducted, totalPrice minus payMent, coloured
        // red while the box is checked.
        if ((requireView().findViewById<View?>(R.id.cb_gift) as CheckBox).isChecked) {
            (requireView().findViewById<View?>(R.id.tv_giftcard) as TextView).setTextColor(Color.parseColor("#F01400"))
        } else {
            (requireView().findViewById<View?>(R.id.tv_giftcard) as TextView).setTextColor(
                Color.parseColor(
                    "#DCDCDC"
                )
            )
        }
        (requireView().findViewById<View?>(R.id.tv_giftcard) as TextView).setText("-￥" + AndroidUtil.getDoublePrice(totalPrice - payMent))
        (requireView().findViewById<View?>(R.id.tv_bottom_total_price) as TextView).setText(
            AndroidUtil.toStringBuilder(
                "¥", AndroidUtil.getDoublePrice(payMent)
            )
        )
    }

    /**
     * 发票
     */
    private fun jumpInvocie() {
        // With a header already on the account, the invoice list screen opens; otherwise the add
        // screen opens. Both receive type 1.
        if (mDatas!!.purchase!!.hasInvoiceHeader) {
            val intent = Intent(getActivity(), InvoiceForShopActivity::class.java)
            intent.putExtra("type", 1)
            this.startActivity(intent)
        } else {
            val intent = Intent(getActivity(), InvoiceAddForShopActivity::class.java)
            intent.putExtra("type", 1)
            this.startActivity(intent)
        }
    }

    /**
     * 选择红包
     */
    private fun jumpSelectRedBag() {
        // Passes the combined usable-then-disabled list and the current redbagId to the chooser
        // before showing it.
        var inLifeChooseRedBagFragment = InLifeChooseRedBagFragment()
        // Uses the list that setData built, so the chooser shows the disabled bags after the
        // usable ones.
        inLifeChooseRedBagFragment.setmData(mDatas.radbagAllList!!, mDatas.redbagId)
        (activity as InLifeOrderActivity?)!!.changeFragment(inLifeChooseRedBagFragment, true)
    }

    /**
     * 订单备注
     */
    private fun jumpRemarks() {
        // The message screen starts with the current mDatas.message and writes the edited text
        // back through onFragmentBack.
        var orderMessageFragment = InLifeOrderMessageFragment()
        orderMessageFragment.setFragmentCallBack(object : InLifeOrderMessageFragment.Companion.FragmentCallBack {
            override fun onFragmentBack(message:String) {
                // Stored only on the current mDatas object.
                mDatas!!.message =message
            }
        },mDatas!!.message)
        (activity as InLifeOrderActivity?)!!.changeFragment(orderMessageFragment, true)

    }


    /**
     * 订单确认
     */
    private fun jumpOrderPay(v: View) {
        // No order is submitted without an address id.
        if (mDatas!!.addressId.length == 0) {
            ToastUtil.getInstance()!!.showToast("请添加收货地址")
            return
        }
        // The body sent is the postOrder string from the last purchaseOrder response.
        var s = mDatas!!.postOrder
        (activity as InLifeOrderActivity?)!!.showCustomDialog(R.string.loading)
        // A loading dialog is shown first, and every callback dismisses it.
        InLifeShopManager.INSTANCE.confirmOrder(s!!, object :
            HttpPostAdapterListener<InlifePayMentInfo>() {
            override fun onFailResult(
                statusCode: Int,
                result: HttpResult<InlifePayMentInfo>
            ) {
                // Failure and other results show the server's message in a dialog only when it is
                // non-empty.
                super.onFailResult(statusCode, result)
                (activity as InLifeOrderActivity?)!!.dismissCustomDialog()
                // An empty msg only closes the loading dialog.
                if (result.msg.length > 0) {
                   customDialog("提示",result.msg)
                }
            }

            // Handled the same way as a failure.
            override fun onOtherResult(result: HttpResult<InlifePayMentInfo>) {
                super.onOtherResult(result)
                (activity as InLifeOrderActivity?)!!.dismissCustomDialog()
                if (result.msg.length > 0) {
                    customDialog("提示",result.msg)
                }
            }

            // A success response carries the payment. Its orderNo is kept for the detail screen.
            override fun onResult(
                statusCode: Int,
                result: HttpResult<InlifePayMentInfo>?
            ) {

                (activity as InLifeOrderActivity?)!!.dismissCustomDialog()
                if (result != null) {
                    // The payment object is read from the response data and must be non-null.
                    var payment = result.getJsonResult().data!!.payment
                    // Saved on the fragment so giftPay and getCallCheck can open the detail screen
                    // for this order.
                    orderNo = payment!!.orderNo.toString()
                    // A payAmount of exactly 0.0 skips the pay popup and goes straight to giftPay.
                    if (payment.payAmount == 0.0) {
                        this@InLifeOrderConfirmFragment.giftPay(payment.paymentSn!!)
                    } else {
                        // The popup is built once and reused. Both of its callbacks open the
                        // detail screen with pay_go 1.
                        if (payPopupWindow == null) {
                            payPopupWindow = InLifePayPopupWindow(
                                activity as KJActivity, object : InLifePayPopupWindow.PopupClick {

                                    // Opens the detail screen for this order.
                                    override fun onClick() {
                                        (activity as InLifeOrderActivity?)!!.intent.putExtra(
                                            "order_no", payment.orderNo
                                        )
                                        (activity as InLifeOrderActivity?)!!.intent.putExtra(
                                            "pay_go",
                                            1
                                        )
                                        (activity as InLifeOrderActivity?)!!.changeFragment(
                                            InlifeOrderDetailFragment(),
                                            false
                                        )
                                    }

                                    // Does the same navigation as onClick, so the detail screen
                                    // opens whichever callback fires.
                                    override fun onFail() {
                                        (activity as InLifeOrderActivity?)!!.intent.putExtra(
                                            "order_no", payment.orderNo
                                        )
                                        (activity as InLifeOrderActivity?)!!.intent.putExtra(
                                            "pay_go",
                                            1
                                        )
                                        (activity as InLifeOrderActivity?)!!.changeFragment(
                                            InlifeOrderDetailFragment(),
                                            false
                                        )
                                    }
                                })
                        }
                        // The payment is handed to the popup before it is shown and animated from
                        // the bottom of the screen.
                        payPopupWindow!!.getPayMessage(result.getJsonResult().data!!.payment!!)
                        payPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)
                        payPopupWindow!!.startAnim()
                    }
                }
            }
        })
    }

    /**
     * Shows a one-message dialog whose button callbacks do nothing.
     */
    fun customDialog(title:String,string:String) {
        var customDialogView = CustomDialogView(context)
        customDialogView.setTitle(title)
        customDialogView.setMessgae(string)
        customDialogView.setOkStr("确认")
        customDialogView.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
            override fun cancel(v: View) {}
            override fun ok(v: View) {}
        })
        // Used for the unavailable-items notice and for server messages from confirmOrder.
        customDialogView.showDialogCustom()
    }


    /**
     * 礼品卡账户支付回调
     */
    private fun giftPay(sn: String) {
        // Checks the payment sn with pay type "5". Failure and success both open the detail screen
        // with order_no and pay_go 1.
        InLifeShopManager.INSTANCE.checkPay(sn, "5", false, object :
            HttpPostAdapterListener<Any>() {
            override fun onFailResult(
                statusCode: Int,
                result: HttpResult<Any>?
            ) {
                // Failure still navigates after the base handler runs.
                super.onFailResult(statusCode, result)
                (activity as InLifeOrderActivity?)!!.intent.putExtra(
                    "order_no",
                    orderNo
                )
                (activity as InLifeOrderActivity?)!!.intent.putExtra(
                    "pay_go",
                    1
                )
                (activity as InLifeOrderActivity?)!!.changeFragment(
                    InlifeOrderDetailFragment(),
                    false
                )
            }

            // Success opens the same detail screen as failure.
            override fun onResult(
                statusCode: Int,
                result: HttpResult<Any>?
            ) {
                (activity as InLifeOrderActivity?)!!.intent.putExtra(
                    "order_no",
                    orderNo
                )
                (activity as InLifeOrderActivity?)!!.intent.putExtra(
                    "pay_go",
                    1
                )
                (activity as InLifeOrderActivity?)!!.changeFragment(
                    InlifeOrderDetailFragment(),
                    false
                )
            }
        })
    }

    /**
     * 选择收货地址
     */
    private fun jumpSelectAdress() {
        // Passes the current address id, when there is one, so the list screen can mark it.
        val intent = Intent(context, InLifeConfirmOrderAddressActivity::class.java)
        if (mDatas.addressId.length > 0) {
            intent.putExtra("addressId", mDatas.addressId)
        }
        // Started on the host activity, so Android delivers the result to the activity's
        // onActivityResult and not directly to this fragment.
        requireActivity().startActivityForResult(
            intent,
            InLifeConfirmOrderAddressActivity.Companion.CONFIRM_ORDER_REQUEST_CODE
        )
    }

    /**
     * 添加收货地址
     */
    private fun jumpAddAddress() {
        // Uses the same request code as the address list, so both results take the same path in
        // onActivityResult.
        val intent = Intent(context, InLifePlusAddressActivity::class.java)
        requireActivity().startActivityForResult(
            intent,
            InLifeConfirmOrderAddressActivity.Companion.CONFIRM_ORDER_REQUEST_CODE
        )
    }


    /**
     * 设置缺货处理方式
     */
    private fun selectRefund(v: View) {
        // The option index plus 1 is stored as a string: the first option becomes "1" and the
        // second becomes "2".
        val values = ArrayList<String>()
        values.add("其他商品继续配送(缺货商品退款)")
        values.add("缺货时电话与我沟通")
        var orderDetailPopupWindow = OrderDetailPopupWindow(
            activity, values, null, "如遇缺货"
        ) { index ->
            mDatas.stockOutDisposeType = (index + 1).toString()
            (requireView().findViewById<View?>(R.id.tv_outdispose) as TextView).setText(values[index])
        }
        // Shown from the bottom, anchored on the tapped row.
        orderDetailPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)

    }


    /**
     * 点击事件处理
     */
    override fun widgetClick(v: View?) {
        // Each branch compares the clicked view with a fresh findViewById lookup. The tv_operate
        // and ll_outdispose branches can use v!! because equality with a found view means v is not
        // null.
        super.widgetClick(v)
        if (v == requireView().findViewById<View?>(R.id.ll_select_address)) {
            // The "select address" prompt is shown only when there is no address, so it opens the
            // add screen.
            jumpAddAddress()
        } else if (v == requireView().findViewById<View?>(R.id.rl_address)) {
            // The filled-in address block opens the list of saved addresses.
            jumpSelectAdress()
        } else if (v == requireView().findViewById<View?>(R.id.ll_redbag)) {
            jumpSelectRedBag()
        } else if (v == requireView().findViewById<View?>(R.id.ll_invoice)) {
            jumpInvocie()
        } else if (v == requireView().findViewById<View?>(R.id.ll_remarks)) {
            jumpRemarks()
        } else if (v == requireView().findViewById<View?>(R.id.tv_operate)) {
            jumpOrderPay(v!!)
        } else if (v == requireView().findViewById<View?>(R.id.ll_outdispose)) {
            selectRefund(v!!)
        }
    }


    override fun onFragmentKeyDown(
        keyCode: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        // For the back key: with no popup yet, or with the popup hidden, it returns true. While
        // the popup is showing, a normal press calls backPay and returns false. A fast repeated
        // press falls through to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (payPopupWindow == null) {
                return true
            }
            if (payPopupWindow!!.isShowing()) {
                // FastClickUtils filters out quick repeat presses.
                if (!FastClickUtils.isFastDoubleClick()) {
                    payPopupWindow!!.backPay()
                    return false
                }
            } else {
                return true
            }
        }
        // Other keys, and fast repeated back presses while the popup shows, go to the base
        // handler.
        return super.onFragmentKeyDown(keyCode, keyEvent)
    }
}
