/*
 * Lists the user's saved invoice headers in two sections, persons and companies, and lets one be
 * picked to either hand back to the caller or apply to an order. onResume reloads the list through
 * initHttp each time, so headers added or edited in the screens launched from here appear on
 * return. initAdapter binds both lists. Any item tap clears every selection in both lists and
 * records the chosen id and title in mId and name. The OK button then, depending on the "type"
 * extra, either posts the choice on the DNBus event "inlife_choose_Invoice" and closes, or calls
 * applyInvoice with the "orderNo" extra.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.InvoiceHead2ForShopAdapter
import com.belromex.inlife.adapter.InvoiceHeadForShopAdapter
import com.belromex.inlife.manager.InvoiceManager
import com.belromex.inlife.model.InvoiceHeadListBean
import com.belromex.inlife.model.InvoiceIdBean
import com.belromex.inlife.model.InvoiceItemBean
import com.belromex.tools.StatusBarUtil
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.LoggerUtil

class InvoiceForShopActivity : SwipeBackActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_invoice_shop)
    }

    /**
     * Id of the selected header; -1 means nothing is selected and blocks both OK paths. It is
     * reset together with name on every reload.
     */
    var mId: Long = -1
    /**
     * Title of the selected header, posted together with mId when the choice is returned to the
     * caller.
     */
    var name = ""
    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_add).setOnClickListener { startActivity(
            Intent(
                this,
                InvoiceAddActivity::class.java
            )
        ) }
        // Posts null on the same event the OK path uses, so a receiver can tell "no invoice" apart
        // from a chosen header.
        findViewById<TextView>(R.id.tv_no).setOnClickListener {
            finish()
            DNBus.getDefault().post("inlife_choose_Invoice", null)
        }
        val type = intent.getIntExtra("type", 0)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {

            // With type 1 the choice is returned to whoever listens for the event; any other value
            // applies it to the order directly.
            if (type == 1) {
                if (mId < 0) {
                    ToastUtils.showMessage("请选择抬头")
                    return@setOnClickListener
                }
                DNBus.getDefault().post(
                    "inlife_choose_Invoice",
                    InvoiceIdBean.Data.InvoiceHeader(mId, name)
                )
                finish()

            } else {
                applyInvoice()
            }

        }

    }

    private fun applyInvoice() {
        if (mId < 0) {
            ToastUtils.showMessage("请选择抬头")
            return
        }
        // The !! below throws if the intent carries no "orderNo".
        val value = intent.getStringExtra("orderNo")

        showCustomDialog(R.string.loading)
        // Success closes the screen. Failure hides the dialog and toasts the server message,
        // keeping the current selection so the user can retry.
        InvoiceManager.INSTANCE.applyInvoice(value!!, mId, object : HttpPostAdapterListener<InvoiceItemBean>() {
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


    private fun initAdapter(personList: List<InvoiceHeadListBean.Individual>,
                            companyList: List<InvoiceHeadListBean.Company>) {
        // Each section is hidden when its list is empty, so an empty company list leaves only the
        // person section on screen.
        if (personList.isEmpty()) {
            //没有人
            findViewById<LinearLayout>(R.id.ll_people).setVisibility(View.GONE)
        }else
        {
            findViewById<LinearLayout>(R.id.ll_people).setVisibility(View.VISIBLE)
        }
        if (companyList.isEmpty())
        {
            //没有单位
            findViewById<LinearLayout>(R.id.ll_company).setVisibility(View.GONE)
        }else{
            findViewById<LinearLayout>(R.id.ll_company).setVisibility(View.VISIBLE)
        }
        val adapter = InvoiceHeadForShopAdapter(this, personList)
        findViewById<RecyclerView>(R.id.rv_people)?.layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.rv_people)?.adapter = adapter
        findViewById<RecyclerView>(R.id.rv_people)?.isNestedScrollingEnabled = false
        val adapter1 = InvoiceHead2ForShopAdapter(this, companyList)
        findViewById<RecyclerView>(R.id.rv_company)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_company)?.adapter = adapter1
        findViewById<RecyclerView>(R.id.rv_company)?.isNestedScrollingEnabled = false
        // Selection is exclusive across both lists: every isSelect in both is cleared before the
        // tapped item is set, and both adapters are refreshed. For example, picking person 0 after
        // company 2 unselects company 2.
        adapter.setOnItemClickListener(object : InvoiceHeadForShopAdapter.Companion.OnItemClickListener {
            override fun onItemClick(position: Int) {
                LoggerUtil.i("点击了item" + position)

                for (x in personList) {
                    x.isSelect = false
                }
                for (x in companyList) {
                    x.isSelect = false
                }

                personList[position].isSelect = true
                mId = personList[position].id
                name = personList[position].invoiceTitle
                adapter?.notifyDataSetChanged()
                adapter1?.notifyDataSetChanged()

            }

            // Passes type 0, the id and the title, which is all InvoiceEditActivity reads for a
            // person.
            override fun onEditClick(position: Int) {
                LoggerUtil.i("点击了Edit" + position)
                val headerBean: InvoiceHeadListBean.Individual = personList[position]
                val intent = Intent(this@InvoiceForShopActivity, InvoiceEditActivity::class.java)
                intent.putExtra("type", 0)
                intent.putExtra("id", headerBean.id)
                intent.putExtra("invoiceTitle", headerBean.invoiceTitle)


                startActivity(intent)
            }
        })


        // Mirrors the person listener but records a company. Its edit click passes the whole
        // Company object, which the edit screen casts back from the "company" extra.
        adapter1.setOnItemClickListener(object : InvoiceHead2ForShopAdapter.Companion.OnItemClickListener {
            override fun onItemClick(position: Int) {
                LoggerUtil.i("点击了item" + position)
                for (x in personList) {
                    x.isSelect = false
                }
                for (x in companyList) {
                    x.isSelect = false
                }

                companyList[position].isSelect = true
                mId = companyList[position].id
                name = companyList[position].invoiceTitle
                adapter?.notifyDataSetChanged()
                adapter1?.notifyDataSetChanged()
            }

            override fun onEditClick(position: Int) {
                LoggerUtil.i("点击了Edit" + position)
                val company: InvoiceHeadListBean.Company = companyList[position]

                val intent = Intent(this@InvoiceForShopActivity, InvoiceEditActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("company", company)
                intent.putExtra("id", company.id)

                startActivity(intent)
            }
        })
    }

    fun initHttp() {
        InvoiceManager.INSTANCE.getHeadList(object : HttpPostAdapterListener<InvoiceHeadListBean>() {
            override fun onResult(
                statusCode: Int,
                result: HttpResult<InvoiceHeadListBean>
            ) {
                // Clears the old choice because the lists are rebuilt from this response, so an id
                // picked before an edit or delete is not submitted afterwards.
                mId = -1
                name = ""
                val data: InvoiceHeadListBean = result.jsonResult.data
                // The scroll view is made visible here, once a load has succeeded.
                findViewById<NestedScrollView>(R.id.pull_view_main).visibility = View.VISIBLE
                var person: MutableList<InvoiceHeadListBean.Individual>? = data.individualList
                var company: MutableList<InvoiceHeadListBean.Company>? = data.companyList
                // Null lists in the response become empty ones, so initAdapter can hide the
                // matching section instead of receiving null.
                person = if (person == null) ArrayList() else person
                company = if (company == null) ArrayList() else company

                initAdapter(person, company)


            }


        })
    }

    /**
     * Reloading on every resume, rather than once, covers returning from the add and edit screens.
     */
    override fun onResume() {
        super.onResume()
        initHttp()
    }

}
