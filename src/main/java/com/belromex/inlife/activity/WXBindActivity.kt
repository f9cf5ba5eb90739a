/*
 * Asks for a wx value in a text field and sends it through UserManager.updateWx. On status 200 it
 * returns the sent value to the caller as the "wx" extra with RESULT_OK and closes. Any other
 * status shows a toast and keeps the screen open.
 */
package com.belromex.inlife.activity

import android.app.Activity
import android.content.Intent
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.manager.UserManager
import com.belromex.tools.StatusBarUtil
import org.kymjs.kjframe.tools.ToastUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

class WXBindActivity : SwipeBackActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_wx_bind)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        // Input made only of whitespace, such as "   ", is stopped here before any request. Other
        // text is sent exactly as typed, without trimming.
        if (findViewById<EditText>(R.id.et_wx).text.toString().isBlank()) {
            ToastUtils.showMessage("微信号不能为空")
            return
        }
        val wx = findViewById<EditText>(R.id.et_wx).text.toString()
        UserManager.getInstance().updateWx(wx) { statusCode, desc ->
            if (statusCode == 200) {
                val intent = Intent()
                // The returned value is the one that was sent in the request.
                intent.putExtra("wx", wx)
                setResult(Activity.RESULT_OK, intent)
                ToastUtils.showMessage("微信号设置成功")
                finish()
            } else {
                ToastUtils.showMessage("微信号设置失败")
            }
        }
    }
}
