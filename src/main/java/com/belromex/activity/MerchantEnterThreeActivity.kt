/*
 * Collects the store's name, physical store and person in charge, checks the three required fields
 * and the network, then posts them as step 3 through ShopManager as JSON. A 200 reply opens step 4
 * for a result. When step 4 returns RESULT_OK, this screen passes RESULT_OK back and closes, so a
 * finished entry unwinds the whole chain of steps.
 */
package com.belromex.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.belromex.R
import com.belromex.data.SaveMerchantEnterData
import com.belromex.manager.ShopManager

import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * Step 3 of opening a store: the store's own details (name, physical store, its person in charge),
 * saved as step 3 of the entry; step 4 (the company) follows. The store type chosen in step 1
 * comes as the int extra "type".
 */
class MerchantEnterThreeActivity : SwipeBackActivity() {

    override fun setRootView() {
        setContentView(R.layout.activity_merchant_enter_three)
    }

    override fun initWidget() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvNext).setOnClickListener { save() }
    }

    /**
     * Reads an EditText by id and trims it, so a field holding only spaces counts as empty below.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun save() {
        val store = SaveMerchantEnterData.StoreInfo()
        // Defaults to 1 when the extra is missing.
        store.storeType = intent.getIntExtra("type", 1)
        store.shopName = text(R.id.etShopName)
        store.physicalStoresName = text(R.id.etPhysicalStoresName)
        store.physicalStoresAddress = text(R.id.etPhysicalStoresAddress)
        store.principal = text(R.id.etPrincipal)
        store.principalMobile = text(R.id.etPrincipalMobile)
        store.principalEmail = text(R.id.etPrincipalEmail)
        // Only the shop name, principal and principal mobile are required; the other three fields
        // may be sent empty.
        if (store.shopName.isEmpty() || store.principal.isEmpty() || store.principalMobile.isEmpty()) {
            ToastUtils.showMessage("请填写店铺名称、负责人和负责人电话")
            return
        }
        // The network is checked after the fields, so a form error is reported first, and before
        // the loading dialog, so an offline tap shows only the toast.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtils.showMessage("网络好像有点问题\n    请检查后重试")
            return
        }
        val data = SaveMerchantEnterData()
        data.step = 3
        // jsonStr is given the StoreInfo object itself, so Gson writes it as a nested object
        // inside the step-3 payload.
        data.jsonStr = store
        showCustomDialog(getString(R.string.loading))
        ShopManager.getInstance().saveEnterStore(Gson().toJson(data)) { statusCode, result ->
            dismissCustomDialog()
            if (statusCode == 200) {
                // Step 4 reports a finished entry with RESULT_OK, which closes this step too.
                startActivityForResult(Intent(this, MerchantEnterFourActivity::class.java), 1)
            } else {
                // The error text is message, falling back to msg.
                ToastUtils.showMessage(result?.message ?: result?.msg)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as pressing back from step 4, leaves this step open for editing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }
}
