/*
 * Shows four invoice lists in the fl_content container and switches between them with four tab
 * rows. initWidget first builds all four fragments and shows the all-invoices one, then wires the
 * tabs. Tab handlers use safe calls, so they would do nothing if the fragments were not created
 * first. Each tab click recolors all four labels and underlines so that only the clicked tab is
 * highlighted. It then passes that tab's stored fragment instance to changeFragment.
 */
package com.belromex.inlife.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.fragment.AllInvoicesFragment
import com.belromex.inlife.fragment.AppliedInvoicesFragment
import com.belromex.inlife.fragment.CanApplyInvoicesFragment
import com.belromex.inlife.fragment.InvoicesHeadFragment
import com.belromex.tools.StatusBarUtil

import org.kymjs.kjframe.ui.SupportFragment

class InvoiceCenterActivity : SwipeBackActivity() {
    /**
     * These four fields stay null only until initFragment assigns them. The same instances are
     * reused for the life of the activity.
     */
    private var allInvoicesFragment: AllInvoicesFragment?=null

    private var canApplyInvoicesFragment: CanApplyInvoicesFragment?=null

    private var appliedInvoicesFragment: AppliedInvoicesFragment?=null

    private var invoicesHeadFragment: InvoicesHeadFragment ?=null

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        initFragment()
        initTab()
    }

    /**
     * Creates every tab's fragment up front and shows the all-invoices list as the starting
     * content.
     */
    private fun initFragment(){
        allInvoicesFragment= AllInvoicesFragment()
        canApplyInvoicesFragment= CanApplyInvoicesFragment()
        appliedInvoicesFragment= AppliedInvoicesFragment()
        invoicesHeadFragment= InvoicesHeadFragment()
        allInvoicesFragment?.apply {
            replaceFragment(this)
        }
    }

    /**
     * Each handler sets all four labels and underlines, not only the clicked one, so no earlier
     * highlight is left behind. The tabs map in order to all invoices, can-apply, applied and
     * headers. INVISIBLE keeps each underline's space, so the tab rows do not shift when the
     * highlight moves.
     */
    private fun initTab(){
        findViewById<LinearLayout>(R.id.ll_tab1).setOnClickListener({
            findViewById<TextView>(R.id.tv_tab1).setTextColor(Color.parseColor("#E83224"))
            findViewById<View>(R.id.v_line1).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_tab2).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line2).visibility=View.INVISIBLE
            findViewById<TextView>(R.id.tv_tab3).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line3).visibility=View.INVISIBLE
            findViewById<TextView>(R.id.tv_tab4).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line4).visibility=View.INVISIBLE
            allInvoicesFragment?.apply {
                replaceFragment(this)
            }
        })
        findViewById<LinearLayout>(R.id.ll_tab2).setOnClickListener({
            findViewById<TextView>(R.id.tv_tab1).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line1).visibility=View.INVISIBLE
            findViewById<TextView>(R.id.tv_tab2).setTextColor(Color.parseColor("#E83224"))
            findViewById<View>(R.id.v_line2).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_tab3).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line3).visibility=View.INVISIBLE
            findViewById<TextView>(R.id.tv_tab4).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line4).visibility=View.INVISIBLE
            canApplyInvoicesFragment?.apply {
                replaceFragment(this)
            }
        })
        findViewById<LinearLayout>(R.id.ll_tab3).setOnClickListener{
            findViewById<TextView>(R.id.tv_tab1).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line1).visibility=View.INVISIBLE
            findViewById<TextView>(R.id.tv_tab2).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line2).visibility=View.INVISIBLE
            findViewById<TextView>(R.id.tv_tab3).setTextColor(Color.parseColor("#E83224"))
            findViewById<View>(R.id.v_line3).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_tab4).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line4).visibility=View.INVISIBLE
            appliedInvoicesFragment?.apply {
                replaceFragment(this)
            }
        }
        findViewById<LinearLayout>(R.id.ll_tab4).setOnClickListener{
            findViewById<TextView>(R.id.tv_tab1).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line1).visibility=View.INVISIBLE
            findViewById<TextView>(R.id.tv_tab2).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line2).visibility=View.INVISIBLE
            findViewById<TextView>(R.id.tv_tab3).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line3).visibility=View.INVISIBLE
            findViewById<TextView>(R.id.tv_tab4).setTextColor(Color.parseColor("#E83224"))
            findViewById<View>(R.id.v_line4).visibility=View.VISIBLE
            invoicesHeadFragment?.apply {
                replaceFragment(this)
            }
        }
    }

    /**
     * Every tab switch goes through this one inherited changeFragment call on the same container.
     */
    private fun replaceFragment(fragment: SupportFragment) {
        changeFragment(R.id.fl_content, fragment)
    }

    override fun setRootView() {
        setContentView(R.layout.activity_invoice_center)
    }
}
