/*
 * Edits or deletes one saved invoice header, for a person or for a company, chosen by the int
 * extra "type" (0 is a person, any other value a company). setRootView stores that type, and
 * initWidget uses it to decide which fields show and to prefill them from the intent: the
 * "invoiceTitle" string for a person, or the serialized "company" object for a company. The save
 * button checks the inputs, builds a string map and sends it through initHttp to
 * InvoiceManager.editHead. The delete button sends the "id" extra through delet to delHead. Both
 * requests show a loading dialog, then close the screen on success or show the returned message
 * otherwise.
 */
package com.belromex.inlife.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.manager.InvoiceManager
import com.belromex.inlife.model.InvoiceHeadListBean
import com.belromex.inlife.model.InvoiceItemBean
import com.belromex.tools.StatusBarUtil
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

class InvoiceEditActivity : SwipeBackActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_invoice_edit)
        // Stored here because initWidget branches on type, so this must run before initWidget; a
        // missing extra falls back to 0, the person layout.
        type = intent.getIntExtra("type", 0)
    }

    /**
     * Tracks whether the optional company fields are open; the tv_more click flips it before
     * calling expand, which then draws the matching state.
     */
    private var isExpand = false
    private var type = 0
    /**
     * Applies isExpand to the views. False hides ll_more and shows the expand label with the
     * invoice_more icon; true shows ll_more with the collapse label and the invoice_more1 icon. It
     * only reads the flag, so callers must toggle it first.
     */
    private fun expand() {

        if (!isExpand) {
            findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
            findViewById<TextView>(R.id.tv_more).text = "更多选填项"
            findViewById<TextView>(R.id.tv_more).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.invoice_more),
                null,
                null,
                null
            )
        } else {
            findViewById<LinearLayout>(R.id.ll_more).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_more).text = "收起"
            findViewById<TextView>(R.id.tv_more).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.invoice_more1),
                null,
                null,
                null
            )
        }
    }

    private fun initCompany() {


        // The cast assumes the caller put an InvoiceHeadListBean.Company under "company"; if that
        // extra is missing the non-null cast throws, so this is reached only for a non-zero type.
        val mData: InvoiceHeadListBean.Company =
            intent.getSerializableExtra("company") as InvoiceHeadListBean.Company
        //公司
        findViewById<EditText>(R.id.tv_head).setText(mData.invoiceTitle)
        findViewById<EditText>(R.id.tv_code).setText(mData.taxCode)
        findViewById<EditText>(R.id.ec_address).setText(mData.companyAddress)
        findViewById<EditText>(R.id.et_phone).setText(mData.telephone)
        findViewById<EditText>(R.id.et_bank).setText(mData.bank)
        findViewById<EditText>(R.id.et_bankNo).setText(mData.bankNo)
    }

    private fun initPepeo() {
        // Only the title is prefilled for a person, since the company fields stay hidden in that
        // layout.
        val str: String? = intent.getStringExtra("invoiceTitle")

        findViewById<EditText>(R.id.tv_head).setText(str)


    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // Type 0 hides the company block, both divider lines and the more toggle, so only the
        // title can be edited; any other value shows them and prefills them from the company
        // object.
        if (type == 0) {
            //个人
            findViewById<TextView>(R.id.tv_type).setText("个人")
            findViewById<LinearLayout>(R.id.ll_more).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_more).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_company).setVisibility(View.GONE)
            findViewById<View>(R.id.line).setVisibility(View.GONE)
            findViewById<View>(R.id.line1).setVisibility(View.GONE)
            initPepeo()
        } else {
            findViewById<TextView>(R.id.tv_type).setText("单位")
            findViewById<TextView>(R.id.tv_more).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_company).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.line).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.line1).setVisibility(View.VISIBLE)
            initCompany()

        }

        findViewById<TextView>(R.id.tv_more).setOnClickListener({


            // Flipped before expand so that expand draws the new state rather than the old one.
            isExpand = !isExpand
            expand()
        })
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            var params: HashMap<String, String> = HashMap()
            // A missing "id" extra is sent as "0"; the delete click uses the same default.
            params["id"] = intent.getLongExtra("id", 0).toString()
            // invoiceType is sent as "0" whichever header type is being edited.
            params["invoiceType"] = "0"
            // A blank title stops the save with a toast for both types, before any other check
            // runs.
            if (findViewById<EditText>(R.id.tv_head).getText().toString().isNullOrBlank()) {
                ToastUtils.showMessage("发票抬头不能为空")
                return@setOnClickListener
            }
            params["invoiceTitle"] = findViewById<EditText>(R.id.tv_head).getText().toString()
            // headerType mirrors type: "0" for a person, "1" for a company; only the company
            // branch validates and adds more fields.
            if (type == 0) {
                //个人

                params["headerType"] = "0"

            } else {
                //company
                params["headerType"] = "1"
                if (findViewById<EditText>(R.id.tv_code).getText().toString().isNullOrBlank()) {
                    ToastUtils.showMessage("单位税号不能为空")
                    return@setOnClickListener
                }
                // Length is measured after trimming and must lie between 10 and 20 inclusive: a
                // 9-character code is rejected, and a 20-character code passes.
                if (findViewById<EditText>(R.id.tv_code).getText()
                        .toString().trim().length < 10 ||
                    findViewById<EditText>(R.id.tv_code).getText()
                        .toString().trim().length > 20
                ) {

                    ToastUtils.showMessage("单位税号为10到20位数字字母组合，请检查")
                    return@setOnClickListener
                }
                params["taxCode"] = findViewById<EditText>(R.id.tv_code).getText().toString()
                // Each optional field goes into the map only when it is non-blank, so an empty
                // field is left out of the request rather than sent as an empty string.
                if (!findViewById<EditText>(R.id.ec_address).getText().toString()
                        .isNullOrBlank()
                ) {
                    params["companyAddress"] =
                        findViewById<EditText>(R.id.ec_address).getText().toString()
                }
                if (!findViewById<EditText>(R.id.et_phone).getText().toString().isNullOrBlank()) {
                    params["telephone"] =
                        findViewById<EditText>(R.id.et_phone).getText().toString()
                }
                if (!findViewById<EditText>(R.id.et_bank).getText().toString().isNullOrBlank()) {
                    params["bank"] = findViewById<EditText>(R.id.et_bank).getText().toString()
                }
                if (!findViewById<EditText>(R.id.et_bankNo).getText().toString().isNullOrBlank()) {
                    params["bankNo"] = findViewById<EditText>(R.id.et_bankNo).getText().toString()
                }


            }


            initHttp(params)


        }
        findViewById<TextView>(R.id.tv_del).setOnClickListener() {
            delet(intent.getLongExtra("id", 0))

        }
    }

    /**
     * Shows the loading dialog and asks delHead to remove the header with this id. Success closes
     * the screen; any other result hides the dialog and toasts the server message, keeping the
     * screen open.
     */
    fun delet(id: Long) {
        showCustomDialog(R.string.loading)
        InvoiceManager.INSTANCE.delHead(id, object : HttpPostAdapterListener<InvoiceItemBean>() {
            override fun onResult(
                statusCode: Int,
                result: HttpResult<InvoiceItemBean>
            ) {
                dismissCustomDialog()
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
     * Follows the same flow as delet, but through editHead with the map built by the save click;
     * the screen closes only after the request succeeds.
     */
    fun initHttp(params: HashMap<String, String>) {
        showCustomDialog(R.string.loading)
        InvoiceManager.INSTANCE.editHead(params, object : HttpPostAdapterListener<InvoiceItemBean>() {
            override fun onResult(
                statusCode: Int,
                result: HttpResult<InvoiceItemBean>
            ) {
                dismissCustomDialog()
                finish()

            }

            override fun onOtherResult(result: HttpResult<InvoiceItemBean>?) {
                super.onOtherResult(result)
                dismissCustomDialog()
                ToastUtils.showMessage(result?.msg)
            }


        })
    }

}
