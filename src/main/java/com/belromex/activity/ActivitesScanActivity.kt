/*
 * Shows the QR code for one prize draw, fetched from the server. initWidget reads the title and
 * prizeDrawId from the launching Intent, wires the title bar, records link and refresh button,
 * then calls getData once. getData opens a loading dialog, checks the network and asks
 * ShopManager.grantQrCode for the draw's data, and each callback closes the dialog. On a 200
 * result the Base64 qrCode text becomes a Bitmap that Glide puts into ivQR, and the seller
 * nickname is shown.
 */
package com.belromex.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.belromex.R
import com.belromex.data.ActivitiesInfoData
import com.belromex.manager.ShopManager
import com.belromex.view.TitleBar

import kotlinx.android.synthetic.main.activity_activities_scan.*

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * 活动二维码
 */
class ActivitesScanActivity : SwipeBackActivity() {
    var activitiesInfo: ActivitiesInfoData.ActivitiesInfo? = null
    /**
     * Defaults to 0 when the extra is absent; it is sent as a string to grantQrCode and passed on
     * to DistributionRecordsActivity.
     */
    var prizeDrawId = 0
    override fun setRootView() {
        setContentView(R.layout.activity_activities_scan)
    }

    override fun initWidget() {
        val title = intent.getStringExtra("title")
        prizeDrawId = intent.getIntExtra("prizeDrawId", 0)
        titleBar.setBarTitleText(title)
        titleBar?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }

        })
        // Opens the distribution records for the same draw id.
        tvRecords.setOnClickListener {
            startActivity(Intent(this, DistributionRecordsActivity::class.java).putExtra("prizeDrawId", prizeDrawId))
        }
        // Refresh repeats the whole request, reopening the loading dialog.
        tvRefresh.setOnClickListener {
            getData()
        }
        getData()
    }

    private fun getData() {
        showCustomDialog(getString(R.string.loading))
        if (NetWorkUtils.isNetworkAvailable(this)) {
            ShopManager.getInstance()
                    .grantQrCode(prizeDrawId.toString(), object : HttpPostAdapterListener<ActivitiesInfoData>() {
                        override fun onFailResult(statusCode: Int, result: HttpResult<ActivitiesInfoData>?) {
                            dismissCustomDialog()
                        }

                        // Other results show the server's msg as a toast, while onFailResult only
                        // closes the dialog.
                        override fun onOtherResult(result: HttpResult<ActivitiesInfoData>?) {
                            dismissCustomDialog()
                            ToastUtils.showMessage(result?.msg)
                        }

                        override fun onResult(statusCode: Int, result: HttpResult<ActivitiesInfoData>?) {
                            dismissCustomDialog()
                            // Only status 200 updates the screen; any other code leaves the
                            // previous QR image and nickname in place.
                            if (statusCode == 200) {
                                activitiesInfo = result?.jsonResult?.data?.grantQrCode
                                tvSellerNickName.text = result?.jsonResult?.data?.sellerNickName
                                // qrCode holds the image as Base64 text, so it is decoded to raw
                                // bytes and then to a Bitmap before Glide loads it.
                                val bitmapArray = Base64.decode(activitiesInfo?.qrCode, Base64.DEFAULT)
                                val bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
                                Glide.with(this@ActivitesScanActivity).load(bitmap).into(ivQR)
                            }
                        }
                    })
        } else {
            // Without a network no request is made; the dialog is closed and a retry hint is
            // shown.
            dismissCustomDialog()
            ToastUtils.showMessage(this@ActivitesScanActivity, "网络好像有点问题\n    请检查后重试")
        }
    }
}
