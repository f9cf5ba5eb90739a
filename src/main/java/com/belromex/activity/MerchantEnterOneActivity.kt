/*
 * Displays an HTML agreement fetched by type: "6" shows the entry agreement with an agree/back
 * bar, and any other type shows the deposit rules without that bar. initData reads the type and id
 * extras, sets the title and the bar, then calls getData, which loads the content into tvAgreement
 * while a loading dialog is shown. Agreeing starts MerchantEnterThreeActivity for a result with
 * request code 1, and a RESULT_OK reply closes this screen and passes RESULT_OK on.
 */
package com.belromex.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.belromex.R
import com.belromex.data.MerchantEnterAgreementInfo
import com.belromex.manager.ShopManager

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

class MerchantEnterOneActivity : SwipeBackActivity() {
    /**
     * Set to -1 when the id extra is missing, and forwarded unchanged to the next step.
     */
    var id=-1
    var type = "6"

    private fun getData(){
        // The dialog is shown before the network check, so each of the three outcomes below
        // dismisses it.
        showCustomDialog(getString(R.string.loading))
        if (NetWorkUtils.isNetworkAvailable(this)) {
            ShopManager.getInstance().getEnterAgreement(type,object :HttpPostAdapterListener<MerchantEnterAgreementInfo>(){
                override fun onFailResult(statusCode: Int, result: HttpResult<MerchantEnterAgreementInfo>?) {
                    dismissCustomDialog()
                }

                // Html.fromHtml with a flags argument needs API 24.
                @RequiresApi(Build.VERSION_CODES.N)
                override fun onResult(statusCode: Int, result: HttpResult<MerchantEnterAgreementInfo>?) {
                    dismissCustomDialog()
                    // Any null along the response chain yields an empty string, so the view is set
                    // to empty text instead of throwing.
                    findViewById<TextView>(R.id.tvAgreement).text = Html.fromHtml(result?.jsonResult?.data?.agreement?.content ?: "",Html.FROM_HTML_MODE_LEGACY)
                }
            })
        }else{
            dismissCustomDialog()
            ToastUtils.showMessage("网络好像有点问题\n    请检查后重试")
        }
    }

    override fun initData() {
        val params = intent
        // getStringExtra gives null when the extra is absent, and null + "" becomes "null". A
        // missing extra therefore takes the deposit-rules branch below, and "null" is sent as the
        // request type.
        type = params.getStringExtra("type")+""
        id = params.getIntExtra("id",-1)

        if (type=="6"){
            findViewById<TextView>(R.id.tvTitle).text = "入驻协议"
            findViewById<LinearLayout>(R.id.llAction).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvTitle).text = "保证金管理规范"
            findViewById<LinearLayout>(R.id.llAction).visibility = View.GONE
        }
        // Called only after type is assigned, because getEnterAgreement sends type with the
        // request.
        getData()

    }

    override fun initWidget() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<TextView>(R.id.tvBack).setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<TextView>(R.id.tvAgree).setOnClickListener(View.OnClickListener {
            val intent = Intent(this,MerchantEnterThreeActivity::class.java)
            // The id extra is passed on under the key "type".
            intent.putExtra("type",id)
            startActivityForResult(intent,1)
        })
    }

    override fun setRootView() {
        setContentView(R.layout.activity_merchant_enter_one)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // Matches the request code used by the tvAgree click; any other result code leaves
            // this screen open.
            1->{
                when(resultCode){
                    // RESULT_OK from the next step closes this screen too, so going back does not
                    // return to the agreement, and is passed on to the store type list.
                    Activity.RESULT_OK-> {
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    }
                }
            }
        }
    }

}
