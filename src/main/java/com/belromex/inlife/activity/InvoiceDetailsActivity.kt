/*
 * Shows one order's invoice state and, when one has been issued, its header and invoice details.
 * Each time the screen resumes, initHttp fetches the details for the "orderNo" intent extra while
 * a loading dialog is shown. The success callback passes the result to initView, which picks a
 * status presentation from invoiceType, fills the order fields, lays out the items through
 * initAdapter and then fills the optional invoice section. From the uninvoiced state the bottom
 * button goes through applyInvoice to one of two screens that get the same order number, and the
 * fetch runs again when the user comes back.
 */
package com.belromex.inlife.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.Browser
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.ShopIcoAdapter
import com.belromex.inlife.manager.InvoiceManager
import com.belromex.inlife.model.InvoiceDetailsBean
import com.belromex.inlife.model.InvoiceListBean
import com.belromex.tools.ImgUrlUtils
import com.belromex.tools.StatusBarUtil

import java.text.SimpleDateFormat

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult

/**
 * The layout set in setRootView must contain every view id looked up below, because each
 * findViewById result is used without a null check.
 */
class InvoiceDetailsActivity : SwipeBackActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_invoice_details)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color);
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { v -> finish() }
    }

    /**
     * Fetching here rather than once at creation reloads the status after the user returns from
     * the screens that applyInvoice opens, so a request just submitted shows its new state.
     */
    override fun onResume() {
        super.onResume()
        initHttp()
    }

    fun initHttp() {
        val orderNo = intent.getStringExtra("orderNo")
        showCustomDialog(R.string.loading)
        // The "orderNo" extra is required, because !! throws if the launching intent lacks it. The
        // dialog shown above is dismissed in both the success and the other-result callbacks.
        InvoiceManager.INSTANCE.invoiceDetails(orderNo!!, object : HttpPostAdapterListener<InvoiceDetailsBean>() {
            override fun onResult(statusCode: Int, result: HttpResult<InvoiceDetailsBean>) {
                dismissCustomDialog()
                // The cast expects the parsed payload to be an InvoiceDetailsBean. initView then
                // rebinds the views from it, so each repeated resume overwrites the earlier
                // values.
                val bean = result.jsonResult.data as InvoiceDetailsBean
                initView(bean.result)
            }

            override fun onOtherResult(result: HttpResult<InvoiceDetailsBean>?) {
                super.onOtherResult(result)
                dismissCustomDialog()
            }
        })
    }

    private fun initView(result: InvoiceDetailsBean.Result) {
        // invoiceType 1 uses grey styling, shows the expected amount and shows the bottom bar.
        // Types 2 and 3 hide the bottom bar, and type 3 switches to red styling and clears the
        // time text. Any other value hides the status row and the bottom bar.
        when (result.invoiceType) {
            1 -> {
                findViewById<TextView>(R.id.tv_status).setText("未开发票")
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                findViewById<View>(R.id.line).setBackgroundColor(Color.parseColor("#999999"))
                findViewById<ImageView>(R.id.iv_status).setBackgroundResource(R.mipmap.invoice_status_gray)
                findViewById<TextView>(R.id.tv_time).setText("预计可开发票金额：¥" + result.payAmount)
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_status1).setTextColor(Color.parseColor("#999999"))
                // The listener captures this result, so the click uses hasInvoiceHeader from the
                // latest fetch. Each rebind replaces the listener.
                findViewById<TextView>(R.id.tv_ok).setOnClickListener { v -> applyInvoice(result.hasInvoiceHeader) }
            }
            2 -> {
                findViewById<TextView>(R.id.tv_status).setText("开票中...")
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                findViewById<View>(R.id.line).setBackgroundColor(Color.parseColor("#999999"))
                findViewById<ImageView>(R.id.iv_status).setBackgroundResource(R.mipmap.invoice_status_gray)
                findViewById<TextView>(R.id.tv_time).setText("预计24小时内完成开票")
                findViewById<TextView>(R.id.tv_status1).setTextColor(Color.parseColor("#999999"))
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.tv_status).setText("已开票")
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.VISIBLE
                findViewById<View>(R.id.line).setBackgroundColor(Color.parseColor("#E83224"))
                findViewById<ImageView>(R.id.iv_status).setBackgroundResource(R.mipmap.invoice_status_red)
                findViewById<TextView>(R.id.tv_time).setText("")
                findViewById<TextView>(R.id.tv_status1).setTextColor(Color.parseColor("#333333"))
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.tv_status).setText("不可开票")
                findViewById<RelativeLayout>(R.id.rl_status).visibility = View.GONE
                findViewById<TextView>(R.id.tv_time).setText("该订单无实际支付额,不可开具发票")
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
            }
        }

        // These order fields are filled for every invoiceType, including the else branch.
        findViewById<TextView>(R.id.tv_store).setText(result.sellerName)
        findViewById<TextView>(R.id.tv_money).setText("￥" + result.payAmount)
        // With a single item, initAdapter also writes tv_num, and the next line writes the same
        // count again, so both layout paths end up showing the item count.
        initAdapter(result.orderItemList)
        findViewById<TextView>(R.id.tv_num).setText("共" + result.orderItemList.size + "件")
        findViewById<TextView>(R.id.tv_order_number).setText(result.orderNo)
        findViewById<TextView>(R.id.tv_create_time).setText(getDate(result.createdAt))


        // For example, invoiceType 1 with a header, or type 3 with a null header, hides the
        // section and returns before any header or invoice row is touched. Only types 2 and 3 with
        // a non-null header continue.
        if (result.invoiceHeader == null || !((result.invoiceType == 2) || (result.invoiceType == 3))) {
            findViewById<RelativeLayout>(R.id.rl_invoice).visibility = View.GONE
            return
        }
        findViewById<RelativeLayout>(R.id.rl_invoice).visibility = View.VISIBLE
        val invoiceHeader = result.invoiceHeader

        //默认商品明细
        findViewById<TextView>(R.id.tv_des).setText("商品明细")
        // A headerType of 0 gets the personal label, and any other value, not only 1, gets the
        // organisation label.
        if (invoiceHeader.headerType == 0) {
            findViewById<TextView>(R.id.tv_type).setText("个人")
        } else {
            findViewById<TextView>(R.id.tv_type).setText("单位")
        }
        //发票金额
        findViewById<TextView>(R.id.tv_invoicemoney).setText("￥" + result.payAmount)
        //发票抬头
        findViewById<TextView>(R.id.tv_head).setText(invoiceHeader.invoiceTitle)
        // Each optional header field hides its whole row when it is null or empty, since
        // TextUtils.isEmpty covers both cases, so no row ever shows a blank value.
        if (TextUtils.isEmpty(invoiceHeader.taxCode)) {
            findViewById<LinearLayout>(R.id.ll_invoicenum).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_invoicenum).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_invoicenum).setText(invoiceHeader.taxCode)
        }
        if (TextUtils.isEmpty(invoiceHeader.bank)) {
            findViewById<LinearLayout>(R.id.ll_bank).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_bank).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bank).setText(invoiceHeader.bank)
        }
        if (TextUtils.isEmpty(invoiceHeader.bankNo)) {
            findViewById<LinearLayout>(R.id.ll_bankNo).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_bankNo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bankNo).setText(invoiceHeader.bankNo)
        }
        if (TextUtils.isEmpty(invoiceHeader.telephone)) {
            findViewById<LinearLayout>(R.id.ll_phone).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_phone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone).setText(invoiceHeader.telephone)
        }
        if (TextUtils.isEmpty(invoiceHeader.companyAddress)) {
            findViewById<LinearLayout>(R.id.ll_address).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_address).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_address).setText(invoiceHeader.companyAddress)
        }

        val invoice = result.invoice
        // A null invoice leaves the date and PDF rows as the layout or an earlier bind left them.
        // A timestamp of 0 counts as absent and hides its row.
        if (invoice != null) {
            //发票申请时间
            if (invoice.createdAt == 0L) {
                findViewById<LinearLayout>(R.id.ll_createdAt).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_createdAt).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_createdAt).setText(getDate(invoice.createdAt))
            }
            //发票开票时间
            if (invoice.invoiceAt == 0L) {
                findViewById<LinearLayout>(R.id.ll_invoiceAt).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_invoiceAt).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_invoiceAt).setText(getDate(invoice.invoiceAt))
            }
            //发票地址
            if (TextUtils.isEmpty(invoice.pdfUrl)) {
                findViewById<LinearLayout>(R.id.ll_pdf).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_pdf).visibility = View.VISIBLE
                val url = invoice.pdfUrl
                // The listener opens the captured URL through openPDFInBrowser, and the underline
                // flag marks the label as a link.
                findViewById<LinearLayout>(R.id.ll_pdf).setOnClickListener { v -> openPDFInBrowser(url) }
                findViewById<TextView>(R.id.tv_pdf).paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
            }
        }
    }

    /**
     * SimpleDateFormat.format accepts the Long as a Number and reads it as epoch milliseconds. It
     * renders year-month-day in the device's default time zone, so the same instant can show a
     * different day on devices set to different zones.
     */
    private fun getDate(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(time)
    }

    private fun openPDFInBrowser(pdfUrl: String) {

        // Get Uri from url
        val uri = Uri.parse(pdfUrl)

        // Create intent
        val intent = Intent(Intent.ACTION_VIEW, uri)

        // Passing the app's package as the application id lets a browser that honours this extra
        // reuse one window for links from this app, instead of opening a new window each time.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, packageName)

        // If no installed app handles ACTION_VIEW for the URI, the exception is swallowed and the
        // tap has no visible effect.
        try {
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            // No app can open the link; ignore
        }
    }

    /**
     * The layout depends on the item count. More than one item shows the horizontal RecyclerView
     * backed by ShopIcoAdapter and hides the single-item row. One item fills that row with its
     * image, name and count. An empty list also takes the single-row path but returns before
     * binding, so those views stay unfilled.
     */
    private fun initAdapter(orderItemList: List<InvoiceListBean.Page.Item.OrderItem>) {
        if (orderItemList.size > 1) {
            findViewById<RelativeLayout>(R.id.rl_more).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_only).visibility = View.GONE
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL;
            val adapter = ShopIcoAdapter(this, orderItemList)
            findViewById<RecyclerView>(R.id.rl_list).setLayoutManager(linearLayoutManager)
            findViewById<RecyclerView>(R.id.rl_list).setAdapter(adapter)
        } else {
            findViewById<RelativeLayout>(R.id.rl_more).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_only).visibility = View.VISIBLE
            if (orderItemList.isEmpty()) {
                return
            }
            //商品
            if (!TextUtils.isEmpty(orderItemList.get(0).iconImageKey)) {
                val url = ImgUrlUtils.saleImageUrl(orderItemList.get(0).iconImageKey)
                Glide.with(this).load(url).into(findViewById<ImageView>(R.id.iv_shop_img))
            }
            findViewById<TextView>(R.id.tv_shop_name).setText(orderItemList.get(0).itemName)
            findViewById<TextView>(R.id.tv_num).setText("共" + orderItemList.size + "件")
        }
    }

    /**
     * Forwards this screen's own "orderNo" extra unchanged under the same key. hasInvoiceHeader
     * true opens InvoiceForShopActivity, and false opens InvoiceAddForShopActivity.
     */
    private fun applyInvoice(hasInvoiceHeader: Boolean) {
        val orderNo = intent.getStringExtra("orderNo")
        if (hasInvoiceHeader) {
            //有发票信息
            //去选择
            val intent = Intent(this, InvoiceForShopActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            startActivity(intent)
        } else {
            //没有要去添加
            val intent = Intent(this, InvoiceAddForShopActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            startActivity(intent)
        }
    }
}
