/*
 * Shows a refund request form for an order. It lists the purchased items passed in the host
 * activity's intent, shows the amount, loads refund reasons from the server, lets the user pick
 * one in a bottom popup and submits the request. onViewCreated calls initView, which reads the
 * intent extras, binds the list adapter and click listeners, then starts the reason request
 * through initHttp. The reason response fills mDatas and arrayList, and the popup writes the
 * chosen index into count. submit reads both by that index and, on success, stores the returned
 * journal id on the activity intent before switching to InLifeReturnDetailFragment.
 */
package com.belromex.inlife.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.inlife.activity.InLifeOrderActivity
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.InLifeRefuseListInfo
import com.belromex.inlife.model.OrderPurchaseInfo
import com.belromex.tools.ALiYunUtils
import com.belromex.view.TitleBar
import com.belromex.widget.MyListView
import com.belromex.widget.OrderDetailPopupWindow

import java.text.DecimalFormat

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToolImage
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.widget.AdapterHolder
import org.kymjs.kjframe.widget.KJAdapter

class InLifeOrderRefundFragment : SupportFragment() {
    /**
     * Created on the first tap of the reason row and reused after that. onFragmentKeyDown checks
     * it so that the back key can dismiss it.
     */
    private var popupWindow: OrderDetailPopupWindow? = null
    var amount = 0.0
    var mDatas = InLifeRefuseListInfo()
    /**
     * Reason texts shown in the popup. They are kept in the same order as mDatas.reasonList, so
     * one index selects the text and its id.
     */
    var arrayList = ArrayList<String>()
    /**
     * Index of the chosen reason, or -1 while none is chosen. widgetClick refuses to submit while
     * it is negative.
     */
    var count = -1
    var orderNo = ""
    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(getContext(), R.layout.fragment_inlife_refund, null)
    }

    fun initHttp() {
        InLifeShopManager.INSTANCE.reasonsList(object :
            HttpPostAdapterListener<InLifeRefuseListInfo>() {
            override fun onResult(
                statusCode: Int,
                result: HttpResult<InLifeRefuseListInfo>?
            ) {
                if (result != null) {
                    // Replaces the whole reason model. The text list is then cleared and rebuilt
                    // from the same data, so its positions match reasonList.
                    mDatas = result.jsonResult.data
                    if (arrayList.size > 0) {
                        arrayList.clear()
                    }
                    for (template in result.jsonResult.data.reasonList) {
                        arrayList.add(template.reason)
                    }
                }
            }
        })
    }

    fun initView() {
        requireView().findViewById<TitleBar>(R.id.title)
            .setBarClickListener(object : TitleBar.TitleBarClickListener() {
                override fun onLeftImageClick(ivLeft: ImageView?) {
                    super.onLeftImageClick(ivLeft)
                    fragmentBack(activity)
                }
            })
        val list =
            requireActivity().intent.getSerializableExtra("data") as ArrayList<OrderPurchaseInfo.PurchaseItem>
        // extras!! throws if the activity intent carries no extras.
        orderNo = requireActivity().intent.extras!!.getString("orderNo", "")
        amount = requireActivity().intent.extras!!.getDouble("amount")
        val myListView = requireView().findViewById<MyListView>(R.id.myListViewProduct) as MyListView
        myListView.adapter =
            object : KJAdapter<OrderPurchaseInfo.PurchaseItem>(myListView, list, R.layout.item_inlife_order) {
                override fun convert(
                    helper: AdapterHolder?,
                    item: OrderPurchaseInfo.PurchaseItem?,
                    isScrolling: Boolean,
                    position: Int
                ) {
                    super.convert(helper, item, isScrolling, position)
                    // Falls back to itemName when name is empty. The sku line below falls back to
                    // itemSkuName in the same way.
                    if (item!!.name.length > 0) {
                        helper!!.setText(R.id.tv_name, item.name)
                    } else {
                        helper!!.setText(R.id.tv_name, item.itemName)
                    }
                    if (item.skuDesc.length > 0) {
                        helper.setText(R.id.tv_sku, item.skuDesc)
                    } else {
                        helper.setText(R.id.tv_sku, item.itemSkuName)
                    }
                    helper.setText(R.id.tv_number, "X " + item.number)
                    val tvCapital =
                        helper.getView(R.id.tv_capital) as TextView
                    tvCapital.visibility = View.GONE
                    val image =
                        helper.getView(R.id.iv_image) as ImageView
                    // The image URL is built from the read base URL plus the item's image key,
                    // then resized to 200 by 200 before loading.
                    ToolImage.getImageLoader().displayImage(
                        ALiYunUtils.saleImageUrl(
                            UrlConstants.getImageUrlRead() + item.iconImageKey,
                            200,
                            200
                        ), image
                    )
                }
            }
        requireView().findViewById<LinearLayout>(R.id.lly_refund_type)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        // Rounds to cents before formatting. For example, 3.456 becomes Math.round(345.6) = 346,
        // so 3.46 is shown. The pattern keeps a leading zero and two decimals, so 0.5 shows as
        // "0.50".
        requireView().findViewById<TextView>(R.id.tv_price).text = DecimalFormat("#0.00").format(
            Math.round(amount * 100) / 100.0
        )
        // Reasons are requested only after the views are set up. Until the response arrives,
        // arrayList is empty and the popup has nothing to pick.
        initHttp()
    }

    override fun onFragmentKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Back key closes an open reason popup first, otherwise it is consumed here
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null) {
                if (popupWindow!!.isShowing()) {
                    popupWindow!!.dismiss()
                    return false
                }
            }
            return true
        }
        return super.onFragmentKeyDown(keyCode, keyEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun selectRefund(v: View) {
        if (popupWindow == null) {
            // The popup's callback receives the tapped position. It shows that reason in the row
            // and stores the position in count for submit.
            popupWindow =
                OrderDetailPopupWindow(getActivity(), arrayList, null, "请选择取消原因") { i ->
                    requireView().findViewById<TextView>(R.id.tv_refund_type)
                        .setText(arrayList[i])
                    count = i
                }
        }
        popupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        popupWindow!!.startAnim()
    }

    fun submit() {
        InLifeShopManager.INSTANCE.application(
            orderNo,
            amount,
            mDatas.reasonList[count].id,
            mDatas.reasonList[count].reason,
            object : HttpPostAdapterListener<Any>() {
                override fun onResult(
                    statusCode: Int,
                    result: HttpResult<Any>?
                ) {
                    // Reads the "data" object from the raw response JSON. If it is missing, a
                    // failure toast is shown and nothing else happens.
                    val jsonObject = result!!.jsonData.optJSONObject("data")
                    if (jsonObject == null) {
                        ToastUtil.getInstance().showToast("请求失败")
                        return
                    }
                    val disputeJournalId = jsonObject.optString("disputeJournalId")
                    val fragment = InLifeReturnDetailFragment()
                    // An empty disputeJournalId is treated as a failure, the same as a missing
                    // data object.
                    if (disputeJournalId.length > 0) {
                        // The journal id and the refund flag travel to the next fragment by being
                        // written into the host activity's intent before changeFragment is called.
                        requireActivity().intent.putExtra(
                            "disputeJournalId",
                            disputeJournalId
                        )
                        requireActivity().intent.putExtra("refund", 1)
                        (activity as InLifeOrderActivity?)!!.changeFragment(
                            fragment,
                            true
                        )
                    } else {
                        ToastUtil.getInstance().showToast("请求失败")
                    }
                }
            })
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        // Identifies the clicked view by comparing its identity with fresh lookups. Only these two
        // views were given this fragment as their click listener in initView.
        if (v === requireView().findViewById<LinearLayout>(R.id.lly_refund_type)) {
            selectRefund(v!!)
        } else if (v === requireView().findViewById<TextView>(R.id.tv_submit)) {
            if (count >= 0) {
                submit()
            } else {
                ToastUtil.getInstance().showToast("请选择退款原因")
            }
        }
    }
}
