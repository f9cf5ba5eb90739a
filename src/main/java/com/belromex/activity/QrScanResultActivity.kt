/*
 * Displays the goods that match a scanned code. The "result" extra is shown in tvScanResult, or a
 * fixed error text if it is missing. A two-column grid and adapter are set up, and then the result
 * is sent through ShopManager.getScanResult. Every callback ends in showScanResult, which hides
 * tvScanResult when the adapter has items and shows it otherwise. Tapping a good opens
 * SecondActivity for that product.
 */
package com.belromex.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.adapter.ScanResultAdapter
import com.belromex.data.ScanResultGoodList
import com.belromex.manager.ShopManager
import com.belromex.tools.DensityUtil
import com.belromex.tools.GsonUtil
import com.belromex.view.ScanResultGridItemDecoration
import com.belromex.view.TitleBar
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult

class QrScanResultActivity : SwipeBackActivity() {

    override fun setRootView() {
        setContentView(R.layout.activity_qr_scan_result)
    }
    /**
     * Stays null until initData creates it, which happens before the request, so the callbacks
     * find it set.
     */
    var adapter : ScanResultAdapter? = null

    /**
     * Does nothing while the adapter is null. With zero items, the text stays visible, showing
     * either the raw result or the error text.
     */
    private fun showScanResult() {
        if (adapter!=null ) {
            if (adapter!!.itemCount>0) {
                findViewById<TextView>(R.id.tvScanResult)?. let {
                    it.visibility = View.GONE
                }
            }else {
                findViewById<TextView>(R.id.tvScanResult)?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initData() {

        val result : String? = intent.getStringExtra("result")

        // TextUtils.isEmpty treats both a missing extra and an empty string as empty.
        if (TextUtils.isEmpty(result)) {
            findViewById<TextView>(R.id.tvScanResult).setText("\u9519\u8bef\uff1a\u6ca1\u6709\u5f97\u5230\u626b\u63cf\u7ed3\u679c")
        } else {
            findViewById<TextView>(R.id.tvScanResult).setText(result)
        }

        findViewById<TitleBar>(R.id.titleBar).setBarClickListener(object :
            TitleBar.TitleBarClickListener(){

            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)

                finish()
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this,2)
        // The decoration gets two spacings scaled by DensityUtil from 16 and 21.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            ScanResultGridItemDecoration(
                DensityUtil.getInstance().getRateHeight(16),
                DensityUtil.getInstance().getRateHeight(21)
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        adapter = ScanResultAdapter(this, object :
            ScanResultAdapter.Companion.GoodsClickListener {
            override fun onClickGoods(scanGood: ScanResultGoodList.ScanGood) {
                val intent = Intent(this@QrScanResultActivity, SecondActivity::class.java)
                // Passes 10 as "type" and the tapped good's id as "productId".
                intent.putExtra("type", 10)
                intent.putExtra("productId", scanGood.id)
                startActivity(intent)
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        val manager = ShopManager.getInstance()
        // The request is sent even when result is null or empty.
        manager.getScanResult(result, object : HttpPostAdapterListener<Any>() {
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {

                // Converts the response's jsonData to a string and maps it onto
                // ScanResultGoodList, whose itemList replaces the adapter's data.
                val data = GsonUtil.parseJsonWithGson(
                    result!!.jsonData.toString(),
                    ScanResultGoodList::class.java
                )
                if (adapter != null) {
                    adapter!!.updateData(data.itemList)
                }
                // Runs after updateData, so visibility reflects the new item count.
                showScanResult()
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                // On failure the adapter keeps its current items, which start empty, so the scan
                // text normally stays visible.
                showScanResult()
            }

            override fun onOtherResult(result: HttpResult<Any>?) {
                showScanResult()
            }
        })

    }

}
