/*
 * Shows an order's invoice details on a read-only screen. A caller first stores values through one
 * of the setData overloads. When the view is created, initView replaces those values with the
 * hosting activity's intent extras, where they exist. It then sets the row labels and shows or
 * hides rows. Personal invoices (type 1) hide the tax code, address and phone rows, while company
 * invoices show the address and phone rows only when they have text.
 */
package com.belromex.inlife.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belromex.R
import com.belromex.view.TitleBar

import org.kymjs.kjframe.ui.SupportFragment

class InLifeOrderInvoiceDetailFragment : SupportFragment() {


    /**
     * 纳税人识别号（编号）
     */
    var taxCode: String = ""
    /**
     * 发票抬头
     */
    var invoiceTile: String = ""
    /**
     * 发票类型（公司或个人）
     */
    var invoiceType: Int = 0
    /**
     * 发票提供者
     */
    var invoiceSupporter: Int? = null
    /**
     * 接收email
     */
    var receiverEmail: String? = ""
    /**
     * 移动手机
     */
    var receiverMobile: String? = ""
    /**
     * 注册地址
     */
    var companyAddress: String? = ""
    /**
     * 注册手机
     */
    var telephone: String? = ""



    private fun initView() {

        // The default of 1 means that when the intent has no "invoiceType" extra, the invoice is
        // treated as personal.
        val invoiceType1 = activity?.intent?.getIntExtra("invoiceType", 1)
        // This test uses the type that setData stored (0 if setData never set it), not the intent
        // value just read. The company branch differs only in also reading companyAddress and
        // telephone.
        if (invoiceType == 1) {
            // The string extras replace what setData stored. A missing extra or a missing activity
            // keeps the value that setData stored.
            taxCode = activity?.intent?.getStringExtra("taxCode") ?: taxCode
            invoiceTile = activity?.intent?.getStringExtra("invoiceTile") ?: invoiceTile
            invoiceType = invoiceType1!!
            receiverEmail = activity?.intent?.getStringExtra("receiverEmail") ?: receiverEmail
            receiverMobile = activity?.intent?.getStringExtra("receiverMobile") ?: receiverMobile
            // getIntExtra falls back to 1, so a supporter that setData stored is replaced whenever
            // the intent exists. For example, setData stores 2, but the intent has no extra, so
            // the value becomes 1 and the row shows the paper label.
            invoiceSupporter = activity?.intent?.getIntExtra("invoiceSupporter", 1)
        }
        else {
            taxCode = activity?.intent?.getStringExtra("taxCode") ?: taxCode
            invoiceTile = activity?.intent?.getStringExtra("invoiceTile") ?: invoiceTile
            invoiceType = invoiceType1!!
            receiverEmail = activity?.intent?.getStringExtra("receiverEmail") ?: receiverEmail
            receiverMobile = activity?.intent?.getStringExtra("receiverMobile") ?: receiverMobile
            companyAddress = activity?.intent?.getStringExtra("companyAddress") ?: companyAddress
            telephone = activity?.intent?.getStringExtra("telephone") ?: telephone
            invoiceSupporter = activity?.intent?.getIntExtra("invoiceSupporter", 1)
        }
        // Only 2 selects the electronic label. The values 1, null (no activity) and any other
        // number fall through to the paper label.
        if (invoiceSupporter == 2) {
            view!!.findViewById<TextView>(R.id.tv_invoice)?.text = "电子发票"

        } else {
            view!!.findViewById<TextView>(R.id.tv_invoice)?.text = "纸质发票"
        }
        // The intent value, or 1 by default, chooses the layout here. A personal invoice shows the
        // fixed personal label instead of invoiceTile.
        if (invoiceType == 1) {
            //个人
            view!!.findViewById<TextView>(R.id.tv_company)?.text = "个人"
            view!!.findViewById<TextView>(R.id.tv_type)?.text = "个人"
            view!!.findViewById<LinearLayout>(R.id.ll_code)?.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_address)?.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_phone)?.visibility = View.GONE

        } else  //公司
        {

            view!!.findViewById<TextView>(R.id.tv_type)?.text = "公司"
            view!!.findViewById<TextView>(R.id.tv_company)?.text = invoiceTile
            view!!.findViewById<TextView>(R.id.tv_code)?.text = taxCode
            // Unlike the email and mobile rows below, this test does not reject the text "null",
            // so that text would be displayed.
            if (!companyAddress.isNullOrEmpty()) {
                view!!.findViewById<LinearLayout>(R.id.ll_address)?.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_address)?.text = companyAddress
            } else
                view!!.findViewById<LinearLayout>(R.id.ll_address)?.visibility = View.GONE
            if (!telephone.isNullOrEmpty()) {
                view!!.findViewById<LinearLayout>(R.id.ll_phone)?.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_phone)?.text = telephone
            } else
                view!!.findViewById<LinearLayout>(R.id.ll_phone)?.visibility = View.GONE

        }
        // A null value or the "null" text is treated like an empty value, so the row is
        // hidden.
        if (!receiverEmail.isNullOrEmpty() && receiverEmail != "null") {
            view!!.findViewById<LinearLayout>(R.id.ll_email)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_email)?.text = receiverEmail
        } else
            view!!.findViewById<LinearLayout>(R.id.ll_email)?.visibility = View.GONE
        if (!receiverMobile.isNullOrEmpty() && receiverMobile != "null") {
            view!!.findViewById<LinearLayout>(R.id.ll_mobile)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_mobile)?.text = receiverMobile
        } else
            view!!.findViewById<LinearLayout>(R.id.ll_mobile)?.visibility = View.GONE




        // This header text is fixed and does not depend on any field.
        view!!.findViewById<TextView>(R.id.tv_message)?.text = "明细"

        // The title bar's back arrow pops this fragment through fragmentBack with the current
        // activity.
        view!!.findViewById<TitleBar>(R.id.titleBar).setBarClickListener(object :
                TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)
                fragmentBack(activity)

            }
        })

    }


    /**
     * Passing a null root means the layout root's own layout parameters from XML are not applied
     * here.
     */
    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context, R.layout.fragment_inlife_invoice_detail, null)
    }

    /**
     * initView runs here because it dereferences view with !!. Calling it before the view exists
     * would throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }
    /**
     * Every setData overload must run before onViewCreated, because initView reads the fields only
     * once. A later call changes the fields but not the screen.
     */
    fun setData(taxCode: String, invoiceTile: String, invoiceType: Int, invoiceSupporter: Int, receiverEmail: String?, receiverMobile: String?, telephone: String?, companyAddress: String?) {
        this.taxCode = taxCode
        this.invoiceTile = invoiceTile
        this.invoiceType = invoiceType
        this.receiverEmail = receiverEmail
        this.receiverMobile = receiverMobile
        this.companyAddress = companyAddress
        this.telephone = telephone
        this.invoiceSupporter = invoiceSupporter

    }


    /**
     * This overload leaves companyAddress and telephone as they were, which is empty text unless
     * set earlier.
     */
    fun setData(taxCode: String, invoiceTile: String, invoiceType: Int, invoiceSupporter: Int, receiverEmail: String?, receiverMobile: String?) {
        this.taxCode = taxCode
        this.invoiceTile = invoiceTile
        this.invoiceType = invoiceType
        this.receiverEmail = receiverEmail
        this.receiverMobile = receiverMobile
        this.invoiceSupporter = invoiceSupporter

    }

    /**
     * This overload leaves invoiceSupporter null and both receiver fields empty, unless intent
     * extras fill them in later.
     */
    fun setData(taxCode: String, invoiceTile: String, invoiceType: Int) {
        this.taxCode = taxCode
        this.invoiceTile = invoiceTile
        this.invoiceType = invoiceType

    }
}
