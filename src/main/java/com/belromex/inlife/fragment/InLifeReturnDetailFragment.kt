/*
 * Shows the return and dispute summary for one dispute id and lets the user withdraw it.
 * onViewCreated reads disputeJournalId from the activity intent, and initView then wires the title
 * bar and submit button, binds the adapter and calls initHttp. initHttp fetches the summary,
 * replaces mData and calls setView, which fills the texts, shows or hides the submit button and
 * refreshes the adapter list. A withdrawal goes through the confirmation dialog in widgetClick,
 * then cancel, which reloads through initHttp. When the intent carries refund=1, back navigation
 * pops two fragments instead of one.
 */
package com.belromex.inlife.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.belromex.R
import com.belromex.inlife.adapter.InlifeReturnDetailAdapter
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.DisputeJournalSummaryInfo
import com.belromex.view.TitleBar
import com.belromex.widget.InLifeCurrencyDialogView
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.inlife_fragment_customer.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.ui.SupportFragment

class InLifeReturnDetailFragment : SupportFragment() {


    private lateinit var adapter: InlifeReturnDetailAdapter
    /**
     * Starts as an empty summary so the adapter can be built before the first response arrives;
     * initHttp replaces it whole, so the list only updates through setView.
     */
    var mData = DisputeJournalSummaryInfo.DisputeJournalSummary()
    /**
     * Must be assigned in onViewCreated before initView runs, because initView triggers the first
     * request with this id.
     */
    var disputeJournalId = ""




    private fun initView() {
        title.setBarClickListener(object: TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)

                // Opened from the refund flow: close the preceding screen as well
                if (activity!!.intent.getIntExtra("refund", 0) == 1) {
                    // Two fragmentBack calls remove this screen and the one beneath it.
                    for (i in 1..2) {
                        fragmentBack(getActivity())
                    }
                } else {
                    fragmentBack(getActivity())
                }



            }

        })
        tv_submit.setOnClickListener(this)

        // The adapter gets the placeholder list here; later data reaches it through
        // adapter.refresh in setView.
        this.adapter = InlifeReturnDetailAdapter(myListViewProduct, mData.statusJournalSummaryList,  R.layout.item_inlife_customer)
        myListViewProduct.adapter = adapter
        initHttp()

    }

    fun cancel() {
        // Sends updatedAt as text along with the id. The listener ignores statusCode and result
        // and always reloads, so the screen shows the server state whether the cancel worked or
        // not.
        InLifeShopManager.INSTANCE.cancel(disputeJournalId, mData.updatedAt.toString(), object: HttpPostAdapterListener<Any>() {
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {

                initHttp()
            }
        })
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {

        return View.inflate(getContext(), R.layout.inlife_fragment_customer, null)
    }

    fun initHttp(){
        InLifeShopManager.INSTANCE.returnDisputes(disputeJournalId, object: HttpPostAdapterListener<DisputeJournalSummaryInfo>(){
            override fun onResult(statusCode: Int, result: HttpResult<DisputeJournalSummaryInfo>?) {
                // A null result leaves mData and the views as they were.
                if (result != null) {
                    mData = result.jsonResult.data.disputeJournalSummary
                    setView()
                }
            }
        })
    }
    override fun onFragmentKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity!!.intent.getIntExtra("refund", 0) == 1) {
                for (i in 1..2) {
                    fragmentBack(getActivity())
                }
                // After the double pop this returns false; every other key, and back without
                // refund=1, goes to the superclass.
                return false
            }
        }

        return super.onFragmentKeyDown(keyCode, keyEvent)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "1008" default applies only when the key is absent; extras!! throws if the intent
        // has no extras at all.
        disputeJournalId = activity!!.intent.extras!!.getString("disputeJournalId", "1008")
        initView()
    }

    fun setView() {

        // split always returns at least one element, so index 0 exists; only the first two lines
        // are shown and any further lines are dropped.
        val OrderTitle = mData.operateTitle.split("\n")
        if (OrderTitle.size > 1) {
            tv_customer.text = OrderTitle[0]
            tv_message.text = OrderTitle[1]
            tv_message.visibility = View.VISIBLE
        } else {
            tv_customer.text = OrderTitle[0]
            tv_message.visibility = View.GONE

        }
        // The withdraw button appears only for status 1.
        if (mData.status == 1) {
            tv_submit.visibility = View.VISIBLE
        } else {
            tv_submit.visibility = View.GONE
        }
        var df = DecimalFormat("#0.00")
        // Rounds to two decimals, for example 3.456 becomes 345.6, which rounds to 346 and gives
        // 3.46. The "#0.00" pattern then keeps two digits, so 0.5 shows as "0.50".
        val priceFinalCash = Math.round(mData.amount * 100) / 100.0
        tv_price.text = df.format(priceFinalCash)
        adapter.refresh(mData.statusJournalSummaryList)
    }
    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        when (v) {
            tv_submit -> {
                // Only the ok callback calls cancel(); the dialog's cancel callback does nothing.
                val  view = InLifeCurrencyDialogView(context!!, "撤销后，不可再次取消申请，确认撤销吗？", "", "确认", "取消", false, R.mipmap.inlife_pay_cancal)
                view.setDialogClickCallBack(object : InLifeCurrencyDialogView.DialogClickCallBack {
                    override fun ok(v: View) {
                        cancel()
                    }
                    override fun cancel(v: View) {
                    }
                })
                view.showDialogCustom()
                // fl_image is hidden after showDialogCustom, so the dialog is built before this is
                // touched.
                view.fl_image!!.visibility = View.INVISIBLE

            }
        }
    }



}
