/*
 * Collects invoice header details from a form and submits them with InvoiceManager. Two radio
 * buttons choose the header type. The first hides every company field. The second shows the tax
 * code section plus an optional-fields panel that tv_more toggles open and closed through isExpand
 * and expand(). On confirm, the form is validated into a string map, then initHttp shows a loading
 * dialog. A successful response closes the screen, and any other response shows the server message
 * and keeps the screen open.
 */
package com.belromex.inlife.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.manager.InvoiceManager
import com.belromex.inlife.model.InvoiceIdBean
import com.belromex.tools.StatusBarUtil

import java.util.HashMap

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

class InvoiceAddActivity : SwipeBackActivity() {
    /**
     * Whether the optional company fields are shown. It persists across radio switches, so
     * returning to the second type restores the panel as it was left.
     */
    private var isExpand = false
    /**
     * Reads isExpand rather than toggling it. Callers that want a toggle must flip the flag first,
     * as the tv_more listener does.
     */
    private fun expand() {
        if (!isExpand) {
            findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
            findViewById<TextView>(R.id.tv_more).text = "更多选填项"
            findViewById<TextView>(R.id.tv_more).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.invoice_more), null, null, null)

        } else {
            findViewById<LinearLayout>(R.id.ll_more).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_more).text = "收起"
            findViewById<TextView>(R.id.tv_more).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.invoice_more1), null, null, null)
        }
    }

    /**
     * true selects bottom_rb_1 and hides the company section. false selects bottom_rb_2, shows the
     * section and reapplies the saved expand state.
     */
    private fun setColorAndSelect(flag: Boolean) {
        findViewById<RadioButton>(R.id.bottom_rb_1).isChecked = flag
        findViewById<RadioButton>(R.id.bottom_rb_2).isChecked = !flag
        if (findViewById<RadioButton>(R.id.bottom_rb_1).isChecked) {
            findViewById<LinearLayout>(R.id.ll_more).visibility=View.GONE
            findViewById<TextView>(R.id.tv_more).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_company).visibility=View.GONE
            findViewById<View>(R.id.line).visibility=View.GONE
            findViewById<View>(R.id.line1).visibility=View.GONE
        } else {
            expand()
            findViewById<TextView>(R.id.tv_more).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_company).visibility=View.VISIBLE
            findViewById<View>(R.id.line).visibility=View.VISIBLE
            findViewById<View>(R.id.line1).visibility=View.VISIBLE
        }
    }

    fun initHttp(hashMap: HashMap<String, String>) {
        showCustomDialog(R.string.loading)
        InvoiceManager.INSTANCE.addHead(hashMap, object : HttpPostAdapterListener<InvoiceIdBean>() {
            // Any non-success result closes the dialog and shows the server's msg. The screen
            // stays open so the user can retry.
            override fun onOtherResult(result: HttpResult<InvoiceIdBean>?) {
                super.onOtherResult(result)
                dismissCustomDialog()
                ToastUtils.showMessage(result?.msg)
            }

            // Success ignores the returned id and simply closes the form.
            override fun onResult(statusCode: Int, result: HttpResult<InvoiceIdBean>) {
                dismissCustomDialog()
                finish()
            }
        })
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<RadioButton>(R.id.bottom_rb_1).setOnClickListener {
            setColorAndSelect(true)
        }
        findViewById<RadioButton>(R.id.bottom_rb_2).setOnClickListener {
            setColorAndSelect(false)
        }
        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            isExpand = !isExpand
            expand()
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            val hashMap=HashMap<String,String>()
            // invoiceType is always "0" here. Only headerType changes with the radio choice.
            hashMap["invoiceType"]="0"
            if (findViewById<EditText>(R.id.tv_head).text.toString().isBlank()){
                ToastUtils.showMessage("发票抬头不能为空")
                return@setOnClickListener
            }
            hashMap["invoiceTitle"]=findViewById<EditText>(R.id.tv_head).text.toString()
            // With bottom_rb_1 checked, only invoiceType, invoiceTitle and headerType "0" are
            // sent. Any text left in the hidden company fields is ignored.
            if (findViewById<RadioButton>(R.id.bottom_rb_1).isChecked){
                hashMap["headerType"]="0"
            } else{
                hashMap["headerType"]="1"
                if (findViewById<EditText>(R.id.tv_code).text.toString().isBlank()){
                    ToastUtils.showMessage("单位税号不能为空")
                    return@setOnClickListener
                }
                // Only the trimmed length is checked, and it must be from 10 to 20 inclusive. For
                // example, 9 characters is rejected and 20 is accepted. The untrimmed text is what
                // goes into taxCode.
                if (findViewById<EditText>(R.id.tv_code).text.toString().trim().length<10||findViewById<EditText>(R.id.tv_code).text.toString().trim().length>20){
                    ToastUtils.showMessage("单位税号为10到20位数字字母组合，请检查")
                    return@setOnClickListener
                }
                hashMap["taxCode"]=findViewById<EditText>(R.id.tv_code).text.toString()
                // Optional fields are added only when non-blank, so empty ones are left out of the
                // map entirely rather than sent as empty strings.
                if (!findViewById<EditText>(R.id.et_companyAddress).text.toString().isBlank()){
                    hashMap["companyAddress"]=findViewById<EditText>(R.id.et_companyAddress).text.toString()
                }
                if (!findViewById<EditText>(R.id.et_telephone).text.toString().isBlank()){
                    hashMap["telephone"]=findViewById<EditText>(R.id.et_telephone).text.toString()
                }
                if (!findViewById<EditText>(R.id.et_bank).text.toString().isBlank()){
                    hashMap["bank"]=findViewById<EditText>(R.id.et_bank).text.toString()
                }
                if (!findViewById<EditText>(R.id.et_bankNo).text.toString().isBlank()){
                    hashMap["bankNo"]=findViewById<EditText>(R.id.et_bankNo).text.toString()
                }
            }
            initHttp(hashMap)
        }
    }

    override fun setRootView() {
        setContentView(R.layout.activity_invoice_add)
    }
}
