/*
 * A service screen with a description field capped at 200 characters and a live counter, a phone
 * button that opens a call dialog, and a button that closes the screen. initWidget wires the title
 * bar and every listener. cusdialog builds a confirm dialog whose OK button opens the dialer with
 * the number filled in, without placing the call. getSeller asks ShopManager to check a seller by
 * user name and shows the server's message when the status is not 200.
 */
package com.belromex.activity

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.belromex.R
import com.belromex.data.BusinessIdAndPhone
import com.belromex.manager.ShopManager
import com.belromex.view.TitleBar
import com.belromex.widget.CustomDialogView
import kotlinx.android.synthetic.main.activity_platform_service.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

class PlatformServiceActivity : SwipeBackActivity() {

    private fun getSeller(userName:String) {
        ShopManager.getInstance().checkSeller(userName, object : HttpPostAdapterListener<BusinessIdAndPhone>() {
            override fun onResult(statusCode: Int, result: HttpResult<BusinessIdAndPhone>?) {
                // Only non-200 replies reach the user; a 200 result is not used here.
                if (statusCode!=200){
                    ToastUtils.showMessage(result?.message)
                }
            }
        })
    }
    fun cusdialog(phone:String){
        val cusdialog = CustomDialogView(this)
        cusdialog.title = "联系平台客服\n\n$phone"
        cusdialog.setMessgae("工作时间:周一至周五 9:00-18:00\n法定节假日除外")
        cusdialog.okStr = "立即拨打"
        cusdialog.cancelStr = "取消"
        cusdialog.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
            override fun ok(v: View) {
                // ACTION_DIAL only opens the dialer with the number entered, so the user still has
                // to press call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                startActivity(intent)
            }

            override fun cancel(v: View) {}
        })
        cusdialog.showDialogCustom()
    }
    override fun initWidget() {
        titleBar.setBarTitleText("商家中心")
        titleBar?.setBarClickListener(object : TitleBar.TitleBarClickListener(){
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
        etExplain.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The check uses the total length of the text. Going past 200, whether by typing
                // or pasting, shows the toast, and afterTextChanged cuts the text back to 200.
                if ((s?.length ?: 0)<=200){
                    // The counter reads the field's current text, so 150 characters show
                    // "150/200". When the text goes over 200, this branch is skipped. The cut in
                    // afterTextChanged then runs the watcher again at length 200, which shows
                    // "200/200".
                    tvExplainNum.text=etExplain.text.toString().length.toString()+"/200"
                }else{
                    ToastUtils.showMessage("说明内容最多200字")
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // The delete fires the watcher again. On that second pass the length is exactly
                // 200, so nothing more is deleted and the chain stops.
                if (s != null && s.length > 200) {
                    s.delete(200, s.length)
                }
            }
        })
        tvSend.setOnClickListener {

        }
        tvPhone.setOnClickListener{
            // The number passed here appears in the dialog title and fills the dialer.
            cusdialog("4000000000")
        }
        tvFinish.setOnClickListener { finish() }
    }
    override fun initData() {

    }

    override fun setRootView() {
        setContentView(R.layout.activity_platform_service)
    }
}
