/*
 * Binds a merchant account: the user enters an id and a password, and the bind button turns red
 * and clickable only while both are non-empty. A click posts them as JSON through
 * ShopManager.bindSeller. On acceptance the form is swapped for a success panel, and any other
 * outcome toasts a message. idStr and psw are shared by both text watchers and the click handler,
 * and both exits that report RESULT_OK to this activity's caller also finish it.
 */
package com.belromex.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.belromex.R
import com.belromex.manager.ShopManager
import com.belromex.view.TitleBar
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

/**
 * 商家绑定
 */
class BusinessBingActivity: SwipeBackActivity() {
    /**
     * Holds the password field's current text, so each watcher can check both fields without
     * reading the other EditText.
     */
    var psw = ""
    var idStr = ""

    /**
     * Sends a JSON object with keys "userName" and "password", for example
     * {"userName":"a","password":"b"}.
     */
    private fun bing(userName: String, password: String){
        val map = HashMap<String, Any>()
        map.put("userName", userName)
        map.put("password", password)
        val param = Gson().toJson(map)
        ShopManager.getInstance().bindSeller(param, object: HttpPostAdapterListener<String>() {
            override fun onResult(resultCode: Int, result: HttpResult<String>?) {
                if (resultCode == 200){
                    val flag = result?.jsonData?.getString("success")
                    // Any value except the exact string "FALSE" counts as success, including a
                    // missing field or a null result.
                    if (flag != "FALSE") {
                        findViewById<LinearLayout>(R.id.llBing).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llBingSussess).visibility = View.VISIBLE
                    } else {
                        ToastUtils.showMessage(result?.jsonData?.getString("message"))
                    }
                } else {
                    // Non-200 codes toast the response's msg instead of the JSON body's message.
                    ToastUtils.showMessage(result?.msg)
                }
            }

        })
    }

    override fun initData() {
        findViewById<TitleBar>(R.id.titleBar).setBarTitleText("商家账号绑定")
        findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tvActionBing).isClickable = false
        findViewById<TextView>(R.id.tvActionBing).setOnClickListener {
            bing(idStr, psw)
        }
        findViewById<TextView>(R.id.tvForgotPsw).setOnClickListener {
            var intent = Intent(this, UpdataBusinessPswActivity::class.java)
            // "from" = 0 is passed to the password screen, and request code 1 is matched in
            // onActivityResult.
            intent.putExtra("from", 0)
            startActivityForResult(intent, 1)
        }
        findViewById<TextView>(R.id.tvGoBusinessHome).setOnClickListener {
            val intent = Intent(this, MerchantManageActivity::class.java)
            startActivity(intent)
            // The caller sees success while the merchant centre opens.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<EditText>(R.id.etBusinessId).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher stores its own field and then tests both values, so typing the
                // password first still enables the button once an id is entered.
                idStr = s.toString()
                if (idStr.isNotEmpty() && psw.isNotEmpty()) {
                    findViewById<TextView>(R.id.tvActionBing).setBackgroundResource(R.drawable.bg_radius_confirm_red)
                    findViewById<TextView>(R.id.tvActionBing).isClickable = true
                } else {
                    findViewById<TextView>(R.id.tvActionBing).setBackgroundResource(R.drawable.bg_radius_confirm_red_off)
                    findViewById<TextView>(R.id.tvActionBing).isClickable = false
                }
            }

        })
        findViewById<EditText>(R.id.etBusinessPsw).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                psw = s.toString()
                if (idStr.isNotEmpty() && psw.isNotEmpty()) {
                    findViewById<TextView>(R.id.tvActionBing).setBackgroundResource(R.drawable.bg_radius_confirm_red)
                    findViewById<TextView>(R.id.tvActionBing).isClickable = true
                } else {
                    findViewById<TextView>(R.id.tvActionBing).setBackgroundResource(R.drawable.bg_radius_confirm_red_off)
                    findViewById<TextView>(R.id.tvActionBing).isClickable = false
                }
            }

        })
    }

    override fun setRootView() {
        setContentView(R.layout.activity_business_bing)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 returning RESULT_OK closes this screen, and it passes RESULT_OK
        // onward with an empty Intent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }
}
