/*
 * Collects a merchant invoice header from a form, checks it and sends it through
 * InvoiceManager.addHead. Two radio buttons pick the header type. Type "0" needs only a title.
 * Type "1" also needs a tax code and may carry optional company fields, which isExpand shows or
 * hides. When the server returns a header, an intent extra "type" of 1 posts it on DNBus and
 * closes the screen. Otherwise applyInvoice requests an invoice for the intent's "orderNo" with
 * the new header id. Both requests show a loading dialog, dismiss it in either callback and toast
 * the server message when the result is not a success.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.google.gson.Gson
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.manager.InvoiceManager
import com.belromex.inlife.model.InvoiceIdBean
import com.belromex.inlife.model.InvoiceItemBean
import com.belromex.tools.StatusBarUtil

import java.util.HashMap

import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

/**
 * 增加发票抬头和地址 针对商家
 */

class InvoiceAddForShopActivity : SwipeBackActivity() {
    /**
     * The tv_more click flips this flag before expand() reads it. True shows ll_more, false hides
     * it. It starts false, so the first tap expands the optional fields.
     */
    private var isExpand = false

    /**
     * Reached only from initHttp's success path when the "type" extra is not 1. The `!!` throws if
     * the intent has no "orderNo" string.
     */
    private fun applyInvoice(id: Long) {
        val orderStr = intent.getStringExtra("orderNo")
        showCustomDialog(R.string.loading)
        InvoiceManager.INSTANCE.applyInvoice(orderStr!!, id,
                object : HttpPostAdapterListener<InvoiceItemBean>() {
                    override fun onResult(statusCode: Int, result: HttpResult<InvoiceItemBean>) {
                        dismissCustomDialog()
                        // On success the screen closes without any message.
                        finish()
                    }

                    override fun onOtherResult(result: HttpResult<InvoiceItemBean>?) {
                        super.onOtherResult(result)
                        dismissCustomDialog()
                        ToastUtils.showMessage(result?.msg)
                    }
                })

    }

    /**
     * Only draws the state already held in isExpand and never changes it. setColorAndSelect(false)
     * calls it too, so switching back to the company type restores ll_more to whatever the user
     * last chose.
     */
    private fun expand() {
        if (!isExpand) {
            findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
            findViewById<TextView>(R.id.tv_more).text = "更多选填项"
            findViewById<TextView>(R.id.tv_more)
                    .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.invoice_more),
                            null,
                            null,
                            null
                    )
        } else {
            findViewById<LinearLayout>(R.id.ll_more).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_more).text = "收起"
            findViewById<TextView>(R.id.tv_more)
                    .setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.invoice_more1),
                            null,
                            null,
                            null
                    )
        }
    }

    override fun setRootView() {
        setContentView(R.layout.activity_invoice_add_shop)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<RadioButton>(R.id.bottom_rb_1).setOnClickListener({
            setColorAndSelect(true)
        })
        findViewById<RadioButton>(R.id.bottom_rb_2).setOnClickListener({
            setColorAndSelect(false)

        })
        // The flag is flipped first, so expand() draws the new state rather than the old one.
        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            isExpand = !isExpand
            expand()
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            startActivity(Intent(this,InvoiceForShopActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_no).setOnClickListener {
            finish()
        }
        // Tapping tv_ok runs initView, which sends a request only after every check passes.
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            initView()
        }
    }

    /**
     * Builds the addHead request map, with invoiceType always "0". Each failed check shows a toast
     * and returns before initHttp, so invalid input never reaches the server.
     */
    private fun initView() {
        val map = HashMap<String, String>()
        map.put("invoiceType", "0")
        if (findViewById<EditText>(R.id.tv_head).text.toString().isBlank()) {
            ToastUtils.showMessage("发票抬头不能为空")
            return
        } else map.put("invoiceTitle", findViewById<EditText>(R.id.tv_head).text.toString())

        // With bottom_rb_1 checked, the tax code and company fields are not read, even if they
        // hold text.
        if (findViewById<RadioButton>(R.id.bottom_rb_1).isChecked) {
            map.put("headerType", "0")
        } else {
            map.put("headerType", "1")
            if (findViewById<EditText>(R.id.tv_code).text.toString().isBlank()) {
                ToastUtils.showMessage("单位税号不能为空")
                return
            } else {
                // The length test uses the trimmed text, but the map gets the text as typed. For
                // example, " ABC1234567 " trims to 10 characters, passes, and is sent with its
                // spaces.
                if (findViewById<EditText>(R.id.tv_code).text.toString().trim().length >=
                        10 &&
                        findViewById<EditText>(R.id.tv_code).text.toString().trim().length <=
                        20) {
                    map.put("taxCode", findViewById<EditText>(R.id.tv_code).text.toString())
                } else {
                    ToastUtils.showMessage("单位税号为10到20位数字字母组合，请检查")
                    return
                }
            }
            // Optional fields are added only when not blank, so empty ones are missing keys rather
            // than empty strings.
            if (!findViewById<EditText>(R.id.et_companyAddress).text.toString().isBlank())
                map.put("companyAddress",
                        findViewById<EditText>(R.id.et_companyAddress).text.toString())

            if (!findViewById<EditText>(R.id.et_telephone).text.toString().isBlank())
                map.put("telephone", findViewById<EditText>(R.id.et_telephone).text.toString())

            if (!findViewById<EditText>(R.id.et_bank).text.toString().isBlank())
                map.put("bank", findViewById<EditText>(R.id.et_bank).text.toString())
            if (!findViewById<EditText>(R.id.et_bankNo).text.toString().isBlank())
                map.put("bankNo", findViewById<EditText>(R.id.et_bankNo).text.toString())
        }
        initHttp(map)
    }

    /**
     * Checks the two radio buttons by hand so only one stays checked. The first type hides the
     * company block, the more toggle and both divider lines. The second type shows them again.
     */
    private fun setColorAndSelect(select: Boolean) {
        findViewById<RadioButton>(R.id.bottom_rb_1).isChecked = select
        findViewById<RadioButton>(R.id.bottom_rb_2).isChecked = !select
        if (findViewById<RadioButton>(R.id.bottom_rb_1).isChecked) {
            findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
            findViewById<TextView>(R.id.tv_more).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_company).visibility = View.GONE
            findViewById<View>(R.id.line).visibility = View.GONE
            findViewById<View>(R.id.line1).visibility = View.GONE

        } else {
            expand()
            findViewById<TextView>(R.id.tv_more).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_company).visibility = View.VISIBLE
            findViewById<View>(R.id.line).visibility = View.VISIBLE
            findViewById<View>(R.id.line1).visibility = View.VISIBLE
        }
    }

    /**
     * Dismisses the dialog first, then parses result.jsonData again with Gson into InvoiceIdBean.
     * If the bean, its data or its invoiceHeader is null, nothing more happens and the screen
     * stays open.
     */
    fun initHttp(hashMap: HashMap<String, String>) {
        showCustomDialog(R.string.loading)
        InvoiceManager.INSTANCE.addHead(hashMap, object : HttpPostAdapterListener<InvoiceIdBean>() {
            override fun onResult(statusCode: Int, result: HttpResult<InvoiceIdBean>) {
                dismissCustomDialog()
                val json = result.jsonData
                val invoiceIdBean = Gson().fromJson(json.toString(),InvoiceIdBean::class.java)
                invoiceIdBean?.let {
                    it.data?.let {
                        it.invoiceHeader?.let {
                            // When the "type" extra is missing it reads as 0, which leads to the
                            // applyInvoice path.
                            if (intent.getIntExtra("type",0)==1){
                                DNBus.getDefault().post("inlife_choose_Invoice", it)
                                this@InvoiceAddForShopActivity.finish()
                            } else {
                                applyInvoice(it.id)
                            }
                        }
                    }
                }
            }

            override fun onOtherResult(result: HttpResult<InvoiceIdBean>?) {
                super.onOtherResult(result)
                dismissCustomDialog()
                ToastUtils.showMessage(result?.msg)
            }

        })
    }

}
