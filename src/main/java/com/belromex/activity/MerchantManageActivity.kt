/*
 * Account-management screen for a bound merchant. initWidget wires the title bar and buttons, then
 * getSeller loads the seller info into the mobile, sellerAccountId and sellerName fields. Click
 * handlers read those fields only when tapped and forward them as extras to the phone and password
 * update screens, so a tap before the response arrives sends the defaults "" and 0. Unbinding goes
 * through a confirmation dialog, a network check and then unbing, which on success sets RESULT_OK
 * and finishes.
 */
package com.belromex.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belromex.R
import com.belromex.data.MerchantInfo
import com.belromex.manager.ShopManager
import com.belromex.view.TitleBar
import com.belromex.widget.CustomDialogView
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

class MerchantManageActivity : SwipeBackActivity() {
    /**
     * Shown masked on screen, but the full number is what gets passed to the update screens.
     */
    var mobile: String = ""
    var sellerName: String = ""
    var sellerAccountId: Long = 0L;
    override fun setRootView() {
        setContentView(R.layout.activity_merchant_manage)
    }

    private fun getSeller() {
        ShopManager.getInstance().sellerInfo(object : HttpPostAdapterListener<MerchantInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<MerchantInfo>?) {
                // On status 200 all three fields are read from the response; any other status only
                // shows the server message.
                if (statusCode == 200) {
                    mobile = result?.getData()?.mobile!!
                    sellerAccountId = result?.getData()?.sellerAccountId!!
                    sellerName = result?.getData()?.sellerName!!
                    // replaceRange(3, 7) replaces indices 3 to 6, e.g. "13812345678" becomes
                    // "138****5678"; the length guard keeps index 7 in range with digits left
                    // after it, and shorter numbers leave tvPhone unchanged.
                    if (mobile.length >= 8) {
                        findViewById<TextView>(R.id.tvPhone)
                            .setText(
                                mobile.replaceRange(3, 7, "****")
                                    .toString()
                            )
                    }
                    // tvId displays the seller name, not the numeric sellerAccountId.
                    findViewById<TextView>(R.id.tvId).setText(sellerName)
                } else
                    ToastUtils.showMessage(result?.getMsg())

            }
        })
    }

    override fun initWidget() {
        findViewById<TitleBar>(R.id.titleBar).setBarTitleText("账号管理")
        findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tvUpdataPhone).setOnClickListener {
            val intent = Intent(this, UpdataMerchantPhoneActivity::class.java)
            intent.putExtra("phoneStr", mobile)
            intent.putExtra("sellerAccountId", sellerAccountId)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.llUpdataPsw).setOnClickListener {
            val intent = Intent(this, UpdataBusinessPswActivity::class.java)
            intent.putExtra("from", 1)
            intent.putExtra("phoneStr", mobile)
            intent.putExtra("sellerAccountId", sellerAccountId)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tvUnbind).setOnClickListener {
            dialog()
        }
        // Called after the listeners are set; they read the fields at click time, so they pick up
        // the values once this response lands.
        getSeller()
    }

    private fun unbing() {
        //解绑
        ShopManager.getInstance().unbindSeller(object : HttpPostAdapterListener<String>() {
            override fun onResult(statusCode: Int, result: HttpResult<String>?) {
                if (statusCode == 200) {
                    val string = result?.getJsonData()?.getString("success")
                    // Case-sensitive: only exactly "FALSE" counts as failure and shows the server
                    // message; any other value, including a missing one, takes the success branch.
                    if (string.equals("FALSE", false)) {
                        ToastUtils.showMessage(result?.getJsonData()?.getString("message"))
                    } else {
                        ToastUtils.showMessage(aty, "解除成功")
                        val intent = Intent()
                        // RESULT_OK tells the opening screen that the binding was removed.
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                } else
                    ToastUtils.showMessage(result?.getMsg())
            }
        })

    }

    fun dialog() {
        val dialog = CustomDialogView(aty)
        dialog.setTitle("")
        dialog.setMessgae("确定要解除当前商家账号的绑定吗？")
        dialog.setOkStr("解除绑定")
        dialog.setCancelStr("取消")
        dialog.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
            override fun ok(v: View) {
                // The network is checked when the user confirms, not when the dialog opens, so an
                // offline confirm only shows a toast and leaves the binding in place.
                if (!NetWorkUtils.isNetworkAvailable(aty)) {
                    ToastUtils.showMessage(aty, "网络出错")
                } else {
                    unbing()
                }
            }

            override fun cancel(v: View) {
            }
        })
        dialog.show(false)
    }
}
