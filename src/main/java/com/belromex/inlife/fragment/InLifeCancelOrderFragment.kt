/*
 * Drives one screen for filing or editing an after-sales request on an order. The CancleOrderInfo
 * passed through newInstance is the single mutable record that every step reads and writes.
 * onViewCreated sets up the layout according to mData.myState: states 1 and 3 create a request and
 * states 2 and 4 edit a saved one, while states 3 and 4 also show the refund type row and per-item
 * quantity controls. It then either asks the server for a refund price or loads the saved request.
 * Choices from the type dialog, the reason dialog and the product picker arrive as DNBus events in
 * the @Subscribe methods, which reset dependent fields and request the price again. submitAction
 * validates the form, copies it into mData and posts it to the edit or create call.
 */
package com.belromex.inlife.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.inlife.activity.InLifeOrderActivity
import com.belromex.inlife.manager.DisputeManager
import com.belromex.inlife.model.CancleOrderInfo
import com.belromex.inlife.model.ModificationInfo
import com.belromex.inlife.model.ReturnPriceInfo
import com.belromex.inlife.model.ReturnReasonsInfo
import com.belromex.inlife.model.SubmitSuccessInfo
import com.belromex.listener.OnSingleClickListener
import com.belromex.multiselect.BaseViewHolder
import com.belromex.view.TitleBar
import com.belromex.widget.AmountView
import com.belromex.widget.UpLoadPhotoView
import com.belromex.widget.dialog.CommonAlertDialog
import com.belromex.widget.dialog.ReturnReasonDialog
import com.belromex.widget.dialog.ReturnTypeDialog
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.KeyboardUtils
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.StringUtils

class InLifeCancelOrderFragment : SupportFragment() {

    /**
     * Reasons from the last getOrderReturnReason reply. reqReturnReason reuses them only while the
     * refund type is unchanged, and getReturnType clears them when the type label changes.
     */
    private var reasonList: ArrayList<ReturnReasonsInfo.ReasonListEntity>? = null
    private lateinit var mActivity: InLifeOrderActivity
    private lateinit var mData: CancleOrderInfo
    private var myTouchListener: KJActivity.MyTouchListener? = null
    /**
     * The refund type that the cached reasons belong to. It starts at -1, so in states 1 and 3 the
     * first checkDisputeJournalType call always reports a change, because every type it derives is
     * 0 or more, and the first reason request goes to the server.
     */
    private var lastDisputeJournalType = -1

    companion object {
        private val ARG_PARAM1 = "param1"

        /**
         * Stores the record as a Serializable under ARG_PARAM1, and onViewCreated casts it back.
         * The fragment therefore has to be built through this method so that the argument exists.
         */
        fun newInstance(param1: CancleOrderInfo): InLifeCancelOrderFragment {
            val fragment = InLifeCancelOrderFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context, R.layout.fragment_inlife_cancel_order, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mActivity and mData are lateinit and are assigned here before initView and setListener,
        // which both depend on them.
        mActivity = activity as InLifeOrderActivity
        mData = arguments?.getSerializable(ARG_PARAM1) as CancleOrderInfo
        initView()
        setListener()
    }


    private fun initView() {
        view?.findViewById<RecyclerView>(R.id.myListView)?.setNestedScrollingEnabled(false)
        view?.findViewById<RecyclerView>(R.id.myListView)?.layoutManager = GridLayoutManager(mActivity, 1)
        // When the photo grid gains or loses a row, the page scrolls to the bottom so the change
        // is in view.
        view?.findViewById<UpLoadPhotoView>(R.id.upload_photo_view)?.onRowsChanged = object : UpLoadPhotoView.OnRowsChangedListener {
            override fun onRowsChanged() {
                scrollBottom()
            }
        }
        // The branches differ in what they reveal. States 1 and 2 lock the amount field and show
        // the reason row and bottom bar at once. States 3 and 4 instead show the type row and the
        // add-product button, and state 3 leaves the reason row and bottom bar for the dialogs to
        // reveal later.
        when (mData.myState) {
            1 -> {      //申请售后
                initRecycleView()
                // With its key listener removed, the amount field cannot be typed into. It only
                // shows the value written by reqReturnPrice or initMyData.
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setKeyListener(null)
                setViewVisible(view?.findViewById<LinearLayout>(R.id.lly_refund_reason_root), true)
                setViewVisible(view?.findViewById<LinearLayout>(R.id.lly_bottom), true)
                reqReturnPrice()
            }
            2 -> {      //修改售后
                view?.findViewById<TitleBar>(R.id.my_title)?.setBarTitleText(getString(R.string.modify_application))
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setKeyListener(null)
                setViewVisible(view?.findViewById<LinearLayout>(R.id.lly_refund_reason_root), true)
                setViewVisible(view?.findViewById<LinearLayout>(R.id.lly_bottom), true)
                initMyData()
            }
            3 -> {
                view?.findViewById<TitleBar>(R.id.my_title)?.setBarTitleText(getString(R.string.ask_refund))
                initRecycleView()
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setBackgroundResource(R.drawable.shape_gray_b)
                setViewVisible(view?.findViewById<LinearLayout>(R.id.lly_refund_type), true)
                //商品+
                setViewVisible(view?.findViewById<TextView>(R.id.tv_add_delete), true)

                reqReturnPrice()
            }
            4 -> {
                view?.findViewById<TitleBar>(R.id.my_title)?.setBarTitleText(getString(R.string.modify_application))
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setBackgroundResource(R.drawable.shape_gray_b)
                setViewVisible(view?.findViewById<LinearLayout>(R.id.lly_refund_type), true)
                //商品+
                setViewVisible(view?.findViewById<TextView>(R.id.tv_add_delete), true)

                setViewVisible(view?.findViewById<LinearLayout>(R.id.lly_refund_reason_root), true)
                setViewVisible(view?.findViewById<LinearLayout>(R.id.lly_bottom), true)
                // Editing states do not call initRecycleView here. The list is built only once
                // initMyData receives the saved items.
                initMyData()
            }
        }

    }

    /**
     * Loads the saved request by mData.code and rebuilds mData from the reply. The saved amount
     * becomes both the field value and maxRefundAmount, so fomatePrice lets the user lower it but
     * never raise it above what was saved. Missing fields fall back to "", 0.0 or -1.
     */
    private fun initMyData() {
        mActivity.showCustomDialog(R.string.loading)
        DisputeManager.manager.getModification(mData.code, object : HttpPostAdapterListener<ModificationInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<ModificationInfo>?) {
                mActivity.dismissCustomDialog()
                val disputeJournalDetail = result?.jsonResult?.data?.disputeJournalDetail

                mData.orderNo = disputeJournalDetail?.orderNo ?: ""
                mData.amount = disputeJournalDetail?.amount ?: 0.0
                mData.returnPriceInfo = ReturnPriceInfo()
                mData.returnPriceInfo?.maxRefundAmount = disputeJournalDetail?.amount ?: 0.0
                mData.returnPriceInfo?.shippingFee = disputeJournalDetail?.disputeJournalOrder?.distributionAmount ?: 0.0

                view?.findViewById<TextView>(R.id.tv_refund_description)?.setText("最多" + StringUtils.formatPrice(mData.returnPriceInfo?.maxRefundAmount
                        ?: 0.0) + "元，含配送费" + StringUtils.formatPrice(mData.returnPriceInfo?.shippingFee ?: 0.0) + '元')

                // The watcher is detached around each programmatic setText so that the
                // decimal-trimming check does not run on the value written here. Every write to
                // this field in the fragment uses the same pattern.
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.removeTextChangedListener(textChanged)
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setText(StringUtils.formatPrice(mData.amount))
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.addTextChangedListener(textChanged)

                //退货退款类型
                mData.disputeJournalType = disputeJournalDetail?.type ?: 0
                // The loaded type is recorded as the one the reason cache belongs to, so
                // checkDisputeJournalType can tell whether the user later picks a different type.
                lastDisputeJournalType = mData.disputeJournalType
                // Types 1 and 2 map to the two labels. checkDisputeJournalType maps the same label
                // texts back to numbers, so the strings in both places must match exactly.
                view?.findViewById<TextView>(R.id.tv_refund_type)?.text = if (lastDisputeJournalType == 1) {
                    "仅退款"
                } else if (lastDisputeJournalType == 2) {
                    "退货退款"
                } else ""

                // The saved reason becomes the selected entity so the reason dialog can preselect
                // it by id. The id is -1 when no template id came back.
                val reasonEntity = ReturnReasonsInfo.ReasonListEntity()
                reasonEntity.id = disputeJournalDetail?.disputeJournalApplyReason?.applyReasonTemplateId ?: -1
                reasonEntity.reason = disputeJournalDetail?.disputeJournalApplyReason?.reason ?: ""
                mData.customerReasonListEntity = reasonEntity
                view?.findViewById<TextView>(R.id.tv_refund_reason)?.setText(mData.reason)


                mData.remarks = disputeJournalDetail?.disputeJournalApplyReason?.remarks ?: ""
                view?.findViewById<EditText>(R.id.edt_explain)?.setText(mData.remarks)

                // The saved items replace the list with a fresh copy and the adapter is rebuilt.
                // If the reply has no list, no adapter is ever set in states 2 and 4.
                disputeJournalDetail?.disputeJournalItemList?.let {
                    mData.disputeJournalItemList = ArrayList()
                    mData.disputeJournalItemList?.addAll(it)
                    initRecycleView()
                }
                mData.updatedAt = disputeJournalDetail?.updatedAt ?: 0
            }

            override fun onOtherResult(result: HttpResult<ModificationInfo>?) {
                mActivity.dismissCustomDialog()
                ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<ModificationInfo>?) {
                mActivity.dismissCustomDialog()
                ToastUtils.showMessage(mActivity, "售后详情请求失败")
            }
        })
    }

    /**
     * The adapter shares mData's item list itself, so quantities changed in rows are already in
     * mData when reqReturnPrice or submitAction join that list. A null list leaves the
     * RecyclerView without an adapter. Row callbacks reprice only while lly_bottom is visible.
     */
    private fun initRecycleView() {


        view?.findViewById<RecyclerView>(R.id.myListView)?.adapter = mData.disputeJournalItemList?.let {
            CancelOrderAdapter(it, mData.myState).setOnItemClickLitener(object : CancelOrderAdapter.OnItemClickLitener {
                override fun onItemClick(position: Int) {
                    if (view?.findViewById<LinearLayout>(R.id.lly_bottom)?.visibility == View.VISIBLE)
                        reqReturnPrice()
                }
            })
        }
    }

    /**
     * Runs the block only when both values are non-null, and hands them on as non-null types.
     */
    private fun <T1, T2> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
        if (value1 != null && value2 != null) {
            bothNotNull(value1, value2)
        }
    }

    private fun setListener() {
        view?.findViewById<TitleBar>(R.id.my_title)?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                fragmentBack(activity)
            }
        })
        // The fragment itself is the click listener for these two rows, and widgetClick tells them
        // apart.
        view?.findViewById<LinearLayout>(R.id.lly_refund_type)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.lly_refund_reason_root)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_submit)?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                submitAction()
            }
        })
        view?.findViewById<EditText>(R.id.edt_explain)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(e: CharSequence?, start: Int, before: Int, count: Int) {
                // The notice shows only when the length equals exactly 200. This watcher never
                // shortens the text.
                if (e?.length == 200) {
                    ToastUtils.showMessage(mActivity, "说明最多200字")
                }
            }
        })

        //“商品+”
        view?.findViewById<TextView>(R.id.tv_add_delete)?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // mData itself is handed to the picker fragment, so this flag travels with the
                // record.
                mData.myAddOrDelete = true
                (activity as InLifeOrderActivity).changeFragment(InLifeSelectProductFragment.newInstance(mData), true)
            }
        })

        // Keeps at most two digits after the dot. With more, one character at index dot+3 is
        // removed, so each change trims a single character. The watcher must be re-added on every
        // exit, including the early return when there is no dot, or the field stops being checked.
        textChanged = object : TextWatcher {
            override fun afterTextChanged(edt: Editable?) {
                // Removing the watcher first matters because edt.delete below changes the text,
                // which would call this method again.
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.removeTextChangedListener(textChanged)
                val ss = edt.toString()
                ss.indexOf(".").run {
                    if (this < 0) {
                        view?.findViewById<EditText>(R.id.tv_refund_total_price)?.addTextChangedListener(textChanged)
                        return
                    } else if (ss.length - 1 - this > 2 && edt != null) {
                        // Example: in "12.345" the dot is at index 2 with three digits after it,
                        // so delete(5, 6) leaves "12.34".
                        edt.delete(this + 3, this + 4)
                    }
                }
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.addTextChangedListener(textChanged)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        view?.findViewById<EditText>(R.id.tv_refund_total_price)?.addTextChangedListener(textChanged)


        // On each touch-down while some view holds focus with a window token, the keyboard is
        // closed and the amount is clamped by fomatePrice. The watcher is detached so the clamp's
        // own setText is not checked again. The listener is registered on the activity, so
        // onDestroyView must unregister it.
        myTouchListener = KJActivity.MyTouchListener { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                ifNotNull(activity?.currentFocus, activity?.currentFocus?.windowToken) { _, _ ->
                    KeyboardUtils.closeInputMethod(mActivity)
                    view?.findViewById<EditText>(R.id.tv_refund_total_price)?.removeTextChangedListener(textChanged)
                    fomatePrice(view?.findViewById<EditText>(R.id.tv_refund_total_price)?.text.toString())
                    view?.findViewById<EditText>(R.id.tv_refund_total_price)?.addTextChangedListener(textChanged)
                }
            }
        }
        mActivity.registerMyTouchListener(myTouchListener)
    }

    /**
     * States 1 and 2 always use type 0. States 3 and 4 read the type back from the label: 2 or 1
     * for the two known texts and 0 for anything else, including an empty label. The method
     * returns true and stores the new type only when it differs from lastDisputeJournalType, which
     * tells reqReturnReason that its cached reasons belong to another type.
     */
    private fun checkDisputeJournalType(): Boolean {
        if (mData.myState == 1 || mData.myState == 2)
            mData.disputeJournalType = 0
        else {
            view?.findViewById<TextView>(R.id.tv_refund_type)?.text.toString().run {
                if (this == "退货退款") {
                    mData.disputeJournalType = 2
                } else if (this == "仅退款") {
                    mData.disputeJournalType = 1
                } else {
                    mData.disputeJournalType = 0
                }
            }
        }
        return if (lastDisputeJournalType != mData.disputeJournalType) {
            lastDisputeJournalType = mData.disputeJournalType
            true
        } else {
            false
        }
    }

    /**
     * Clamps the typed amount and returns true when it rewrites the field, leaving the cursor at
     * the end. With a maximum of 80.0: "" becomes "0.01", "0" becomes "0.01" with a notice, "95"
     * and "abc" become the formatted 80.0, and "30.5" returns false unchanged. A negative number
     * is neither 0.0 nor above the maximum, so it is left as it is, and submitAction rejects it.
     */
    private fun fomatePrice(nowStr: String): Boolean {
        // The maximum is 0.0 until a price reply or the saved request sets returnPriceInfo. Until
        // then, any positive entry is replaced by a formatted 0.0.
        val maxPrice = mData.returnPriceInfo?.maxRefundAmount ?: 0.0
        if (StringUtil.isNull(nowStr)) {
            view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setText("0.01")
            view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setSelection(view?.findViewById<EditText>(R.id.tv_refund_total_price)?.text?.length
                    ?: 0)
            return true
        } else {
            try {
                val nowValue = nowStr.toDouble()
                if (0.0 == nowValue) {
                    view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setText("0.01")
                    view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setSelection(view?.findViewById<EditText>(R.id.tv_refund_total_price)?.text?.length
                            ?: 0)
                    ToastUtils.showMessage(mActivity, "金额须大于0")
                    return true
                } else if (nowValue > maxPrice) {
                    view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setText(StringUtils.formatPrice(maxPrice))
                    view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setSelection(view?.findViewById<EditText>(R.id.tv_refund_total_price)?.text?.length
                            ?: 0)
                    return true
                }
            } catch (e: Exception) {
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setText(StringUtils.formatPrice(maxPrice))
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setSelection(view?.findViewById<EditText>(R.id.tv_refund_total_price)?.text?.length
                        ?: 0)
                return true
            }
            return false
        }
    }

    /**
     * Assigned in setListener and also used by the reply callbacks in initMyData and
     * reqReturnPrice. It must be set before any of those run, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textChanged: TextWatcher


    override fun widgetClick(v: View?) {
        // Each branch compares v against a view looked up again at click time. The type row opens
        // ReturnTypeDialog, preselecting the current label.
        when (v) {
        //选择
            view?.findViewById<LinearLayout>(R.id.lly_refund_type) -> {
                ReturnTypeDialog(mActivity, view?.findViewById<TextView>(R.id.tv_refund_type)?.text.toString()).showDialog()
            }
        //选择原因
            view?.findViewById<LinearLayout>(R.id.lly_refund_reason_root) -> {
                reqReturnReason()
            }
        }
    }

    //选择退款原因
    private fun reqReturnReason() {
        // The selected item ids are joined with commas, e.g. items 7 and 9 give "7,9", and this
        // string is sent with the reason request.
        mData.disputeJournalItemList?.let {
            mData.itemIds = it.joinToString(separator = ",", transform = { it.itemId.toString() })
        }
        var isChange = checkDisputeJournalType()
        val reasons = reasonList
        // The cached list is reused only when it exists and the type has not changed. Otherwise
        // the spinner shows and the server is asked. A reply with no list clears the cache and
        // shows no dialog.
        if (reasons != null && !isChange) {
            ReturnReasonDialog(activity as KJActivity, reasons, mData.customerReasonListEntity?.id
                    ?: -1).showDialog()
        } else {
            lastDisputeJournalType = mData.disputeJournalType
            mActivity.showCustomDialog(R.string.loading)
            DisputeManager.manager.getOrderReturnReason(mData.itemIds, mData.disputeJournalType, object : HttpPostAdapterListener<ReturnReasonsInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<ReturnReasonsInfo>?) {
                    mActivity.dismissCustomDialog()
                    reasonList = result?.jsonResult?.data?.reasonList
                    reasonList?.let {
                        ReturnReasonDialog(activity as KJActivity, it, mData.customerReasonListEntity?.id
                                ?: -1).showDialog()
                    }
                }

                override fun onOtherResult(result: HttpResult<ReturnReasonsInfo>?) {
                    mActivity.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
                }

                override fun onFailResult(statusCode: Int, result: HttpResult<ReturnReasonsInfo>?) {
                    mActivity.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, "退款原因请求失败")
                }
            })
        }
    }


    //选择售后类型 后，重置退款原因
    @Subscribe("bus_return_type_dialog")
    fun getReturnType(type: String?) {
        // The chosen type arrives as its label text. The page scrolls only while the bottom bar is
        // still hidden. A different label clears the chosen reason, its text and the reason cache,
        // since reasons are fetched per type. The reason row is revealed with an animation only
        // the first time.
        if (view?.findViewById<LinearLayout>(R.id.lly_bottom)?.visibility == View.GONE) {
            scrollBottom()
        }
        if (view?.findViewById<TextView>(R.id.tv_refund_type)?.text != type) {
            view?.findViewById<TextView>(R.id.tv_refund_type)?.text = type
            mData.customerReasonListEntity = null
            view?.findViewById<TextView>(R.id.tv_refund_reason)?.text = ""
            reasonList = null
        }
        if (!isViewVisible(view?.findViewById<LinearLayout>(R.id.lly_refund_reason_root))) {
            setViewVisible(view?.findViewById<LinearLayout>(R.id.lly_refund_reason_root), true)
            view?.findViewById<LinearLayout>(R.id.lly_refund_reason_root)?.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.refund_right_in))
        }

    }


    /**
     * Stores the chosen reason, even when it is the same one. Only a change of id updates the
     * label and requests the price again. The bottom bar holding the amount and submit button is
     * revealed with an animation the first time a reason arrives.
     */
    @Subscribe("bus_return_reason_dialog")
    fun getReturnReason(reasonListEntity: ReturnReasonsInfo.ReasonListEntity?) {
        if (view?.findViewById<LinearLayout>(R.id.lly_bottom)?.visibility == View.GONE) {
            scrollBottom()
        }

        val temp = mData.customerReasonListEntity
        mData.customerReasonListEntity = reasonListEntity
        if (temp?.id != reasonListEntity?.id) {
            view?.findViewById<TextView>(R.id.tv_refund_reason)?.text = reasonListEntity?.reason
            reqReturnPrice()
        }
        if (!isViewVisible(view?.findViewById<LinearLayout>(R.id.lly_bottom))) {
            setViewVisible(view?.findViewById<LinearLayout>(R.id.lly_bottom), true)
            view?.findViewById<LinearLayout>(R.id.lly_bottom)?.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.refund_right_in))
        }
    }

    /**
     * Scrolls sc_root to the bottom 500 ms later. The view is looked up when the delay ends, so
     * nothing happens if the view is gone by then.
     */
    private fun scrollBottom() {
        Handler().postDelayed({
            view?.findViewById<NestedScrollView>(R.id.sc_root)?.fullScroll(View.FOCUS_DOWN)
        }, 500)
    }

    //商品+回流  重新计算金额
    @Subscribe("bus_select_product")
    fun getSelectProduct(data: CancleOrderInfo?) {
        // The returned record replaces mData entirely. The adapter's list is then cleared and
        // refilled from it, and the price is requested again. The cast expects the adapter set by
        // initRecycleView to be present.
        data?.let {
            mData = it
            it.disputeJournalItemList?.let { list ->
                (view?.findViewById<RecyclerView>(R.id.myListView)?.adapter as CancelOrderAdapter).setData(list)
                reqReturnPrice()
            }
        }
    }

    //重新计算退款金额
    private fun reqReturnPrice() {
        // Each item becomes "itemId_itemCount", joined with commas. For example, item 7 with count
        // 2 and item 9 with count 1 give "7_2,9_1".
        mData.disputeJournalItemList?.let {
            mData.disputeItemArgs = it.joinToString(separator = ",", transform = { it.itemId.toString() + "_" + it.itemCount.toString() })
        }
        DisputeManager.manager.getOrderReturnPrice(mData.orderNo, mData.disputeItemArgs, mData.applyReasonTemplateId.toString(), object : HttpPostAdapterListener<ReturnPriceInfo>() {
            // On success the maximum refund overwrites the amount field and replaces anything the
            // user typed, and the description text is refreshed with the maximum and the shipping
            // fee.
            override fun onResult(statusCode: Int, result: HttpResult<ReturnPriceInfo>?) {
                mData.returnPriceInfo = result?.jsonResult?.data
                view?.findViewById<TextView>(R.id.tv_refund_description)?.setText("最多" + StringUtils.formatPrice(mData.returnPriceInfo?.maxRefundAmount
                        ?: 0.0) + "元，含配送费" + StringUtils.formatPrice(mData.returnPriceInfo?.shippingFee ?: 0.0) + '元')
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.removeTextChangedListener(textChanged)
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.setText(StringUtils.formatPrice(mData.returnPriceInfo?.maxRefundAmount
                        ?: 0.0))
                view?.findViewById<EditText>(R.id.tv_refund_total_price)?.addTextChangedListener(textChanged)
            }

            override fun onOtherResult(result: HttpResult<ReturnPriceInfo>?) {
                mActivity.dismissCustomDialog()
                ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<ReturnPriceInfo>?) {
                mActivity.dismissCustomDialog()
                ToastUtils.showMessage(mActivity, "退款价格请求失败")
            }
        })
    }

    //上传的照片返回
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the photo view only when they are RESULT_OK and checkStoragePermission
        // returns false.
        if (resultCode == Activity.RESULT_OK) {
            if (mActivity.checkStoragePermission()) {
                return
            }
            view?.findViewById<UpLoadPhotoView>(R.id.upload_photo_view)?.onActivityResult(requestCode, data)
        }
    }


    /**
     * A modal message with an empty title and negative label. Confirming it leaves the fragment,
     * and submitAction uses it for non-success replies carrying a message.
     */
    private fun showMessageDailog(message: String): AppCompatDialogFragment {
        return CommonAlertDialog.Builder()
                .setTitle("").setMessage(message)
                .setPositiveClick { _ ->
                    fragmentBack(mActivity)
                }.setNegativeTxt("")
                .setCanceled(false, false)
                .show(mActivity.supportFragmentManager)
    }

    private var uritempFile: Uri? = null
    private fun submitAction() {
        // Checks run in a fixed order and stop at the first failure: type (states 3 and 4 only),
        // reason, remark, an amount above 0, and finally no photo still uploading.
        if (mData.myState == 3 || mData.myState == 4) {
            val tempType = view?.findViewById<TextView>(R.id.tv_refund_type)?.text?.toString()?.trim()
            if (StringUtil.isNull(tempType)) {
                ToastUtils.showMessage(mActivity, "请选择退款类型")
                return
            }
        }
        val tempReason = view?.findViewById<TextView>(R.id.tv_refund_reason)?.text?.toString()?.trim()
        if (StringUtil.isNull(tempReason)) {
            ToastUtils.showMessage(mActivity, "请选择退款原因")
            return
        }

        val tempRemark = view?.findViewById<EditText>(R.id.edt_explain)?.text?.toString()?.trim()
        if (StringUtil.isNull(tempRemark)) {
            ToastUtils.showMessage(mActivity, "请填写说明")
            return
        }

        val tempAmount = view?.findViewById<EditText>(R.id.tv_refund_total_price)?.text?.toString()?.trim()?.toDoubleOrNull()
        // An empty field, a value of 0 or below, and text that does not parse are all rejected,
        // because unparsable text gives null, which counts as 0.0.
        if (StringUtil.isNull(view?.findViewById<EditText>(R.id.tv_refund_total_price)?.text.toString().trim()) || (tempAmount ?: 0.0) <= 0.0) {
            ToastUtils.showMessage(mActivity, "退款金额必需大于0")
            return
        }
        if (view?.findViewById<UpLoadPhotoView>(R.id.upload_photo_view)?.isUploading() == true) {
            ToastUtils.showMessage(mActivity, "有图片正在上传，请稍后提交")
            return
        }
        mData.amount = tempAmount ?: 0.0
        mData.remarks = tempRemark ?: ""
        mData.disputeJournalItemList?.let {
            mData.disputeItemArgs = it.joinToString(separator = ",", transform = { it.itemId.toString() + "_" + it.itemCount.toString() })
        }
        val uploadedImage = view?.findViewById<UpLoadPhotoView>(R.id.upload_photo_view)?.getUploadedImage()
        mData.imageProofs = ""
        // Image URLs are joined with commas. An image with a null httpUrl adds an empty entry,
        // e.g. "a,,b".
        mData.imageProofs = uploadedImage?.joinToString(separator = ",", transform = { it.httpUrl ?: "" }) ?: ""

        // The edit path posts a plain marker object and leaves the fragment. The create path posts
        // the returned request code and stays on the screen.
        if (mData.myState == 2 || mData.myState == 4) {//修改售后
            mActivity.showCustomDialog(R.string.loading)
            DisputeManager.manager.submitEditCancelOrderAfterSales(mData, object : HttpPostAdapterListener<Any>() {
                override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                    mActivity.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, "提交成功")
                    DNBus.getDefault().post("bus_cancel_order_submit", Any())
                    fragmentBack(mActivity)
                }

                override fun onOtherResult(result: HttpResult<Any>?) {
                    mActivity.dismissCustomDialog()
                    result?.jsonResult?.message?.let { showMessageDailog(it) }
                }

                override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                    mActivity.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, "提交失败,请重试")
                }
            })

        } else if (mData.myState == 1 || mData.myState == 3) { //新售后
            mActivity.showCustomDialog(R.string.loading)
            DisputeManager.manager.submitCancelOrderAfterSales(mData, object : HttpPostAdapterListener<SubmitSuccessInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<SubmitSuccessInfo>?) {
                    mActivity.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, "提交成功")
                    DNBus.getDefault().post("bus_cancel_order_submit", result?.jsonResult?.data?.disputeJournalCode)
                }

                override fun onOtherResult(result: HttpResult<SubmitSuccessInfo>?) {
                    mActivity.dismissCustomDialog()
                    result?.jsonResult?.message?.let { showMessageDailog(it) }
                }

                override fun onFailResult(statusCode: Int, result: HttpResult<SubmitSuccessInfo>?) {
                    mActivity.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, "提交失败,请重试")
                }
            })
        }
    }


    override fun onDestroyView() {
        // Photos are released and the activity touch listener is removed before super, while the
        // view can still be found.
        view?.findViewById<UpLoadPhotoView>(R.id.upload_photo_view)?.releasePhoto()
        mActivity.unRegisterMyTouchListener(myTouchListener)
        super.onDestroyView()
    }

    /**
     * Holds the given list by reference, so rows and the fragment's mData see the same item
     * objects, and setData refills that same list in place.
     */
    class CancelOrderAdapter(val mData: ArrayList<CancleOrderInfo.DisputeJournalItemListEntity>, val state: Int) :
            RecyclerView.Adapter<CancelOrderAdapter.MyViewHolder>() {


        var mOnItemClickLitener: CancelOrderAdapter.OnItemClickLitener? = null

        private fun getItem(position: Int): CancleOrderInfo.DisputeJournalItemListEntity {
            return mData[position]
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        fun setData(data: ArrayList<CancleOrderInfo.DisputeJournalItemListEntity>) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.bindData(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(View.inflate(parent.context, R.layout.item_cancel_order, null))
        }


        inner class MyViewHolder(view: View) : BaseViewHolder<CancleOrderInfo.DisputeJournalItemListEntity>(view) {

            override fun bindData(item: CancleOrderInfo.DisputeJournalItemListEntity?) {
                // States 3 and 4 swap the count text for an AmountView capped at
                // actualReturnsCount. Its listener is cleared before the values are set, so
                // binding a recycled row cannot reach the listener of the previous item.
                if (state == 3 || state == 4) {
                    setVisible(R.id.amountView, true)
                    (getView(R.id.amountView) as AmountView).setOnChangeListener(null)
                    (getView(R.id.amountView) as AmountView).setMaxValue(item?.actualReturnsCount ?: 1)
                    (getView(R.id.amountView) as AmountView).setCurrentValue(item?.itemCount ?: 1)
                    (getView(R.id.amountView) as AmountView).setOnChangeListener { amount ->
                        mData[layoutPosition].itemCount = amount
                        // The new count is written into the shared list at layoutPosition, and the
                        // fragment is notified so it can reprice.
                        mOnItemClickLitener?.onItemClick(layoutPosition)
                    }
                    setVisible(R.id.tv_item_count, false)
                } else {
                    setText(R.id.tv_item_count, "x" + item?.itemCount)
                }
                item?.itemIconImageKey?.let {
                    displayImage(R.id.iv_product, it)
                }
                setText(R.id.tv_product_name, item?.itemName)
                setText(R.id.tv_sku, item?.skuPropertyNames)
                // The divider is hidden on the first row only, so dividers appear only between
                // items.
                if (layoutPosition == 0)
                    setVisible(R.id.line, false)
                else
                    setVisible(R.id.line, true)
            }
        }

        interface OnItemClickLitener {
            fun onItemClick(position: Int)
        }

        fun setOnItemClickLitener(click: OnItemClickLitener): CancelOrderAdapter {
            mOnItemClickLitener = click
            return this
        }
    }
}
