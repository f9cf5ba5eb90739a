/*
 * Lets the user pick a delivery address while confirming an order. It loads the account's address
 * list and splits it by whether accountId is set: those with an accountId go to a selectable list,
 * and the rest go to a list that only shows a toast when tapped. A chosen address is handed back
 * twice, through setResult with code 4321 and by posting it on DNBus under
 * "inlife_choose_address", and then the screen closes. Editing an address returns through
 * CONFIRM_ORDER_REQUEST_CODE and is checked with verifyAddress before it is returned, while a new
 * address from CONFIRM_ORDER_ADD_REQUEST_CODE is returned at once.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.InLifeConfirmOrderAddressAdapter
import com.belromex.inlife.adapter.InLifeConfirmOrderNoAddressAdapter
import com.belromex.inlife.manager.InLifeAddressManager
import com.belromex.inlife.model.AddressListInfo
import com.belromex.inlife.model.VerifyAddressInfo
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.widget.SListView

class InLifeConfirmOrderAddressActivity : SwipeBackActivity() {
    /**
     * Holds the last fetched list. Each response replaces it by reference, so the clear() before
     * the assignment empties the previous response's list object.
     */
    private var datas = mutableListOf<AddressListInfo.AddressListModel>()
    /**
     * Addresses with a non-null accountId. The support adapter is given this same list, and item
     * clicks index into it by position, so its order must match what the list view shows.
     */
    private var supportAddresses = mutableListOf<AddressListInfo.AddressListModel>()
    /**
     * Addresses whose accountId is null. They are shown but cannot be chosen.
     */
    private var noSupportAddresses= mutableListOf<AddressListInfo.AddressListModel>()
    //智能选址adapter
    private var supportAdapter: InLifeConfirmOrderAddressAdapter? = null
    //自定义地址adapter
    private var noSupportAdapter: InLifeConfirmOrderNoAddressAdapter? = null

    /**
     * Request codes for the editor and the add-address screen. InLifeOrderActivity also compares
     * results against CONFIRM_ORDER_REQUEST_CODE.
     */
    companion object {
        /**
         * 地址编辑页返回码
         */
        val CONFIRM_ORDER_REQUEST_CODE = 6666
        val CONFIRM_ORDER_ADD_REQUEST_CODE = 7777
    }

    override fun initData() {
        super.initData()
        // The screen starts in the no-address state and only switches once a response holds at
        // least one address.
        setNOHaveAddressUI2()
        findViewById<ImageView>(R.id.ivBackFinish).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_address).setOnClickListener(this)

        // Without a network no request is made, and the empty state from above stays.
        if(NetWorkUtils.isNetworkAvailable(this)){
            InLifeAddressManager.getManager().getAddressList(object : HttpPostAdapterListener<AddressListInfo>() {

                override fun onResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                    if (null != result) {

                        datas.clear()
                        // The !! throws if the response carries no addressList.
                        datas = result.jsonResult.data.addressList!!

                        if (datas.size > 0) {
                            setHaveAddressUI1()
                            // Example: three addresses, two with an accountId, give
                            // supportAddresses size 2 and noSupportAddresses size 1.
                            datas.forEach {
                                if(it.accountId!=null){
                                   supportAddresses.add(it)
                                }else{
                                   noSupportAddresses.add(it)
                                }
                            }

                        } else {
                            setNOHaveAddressUI2()
                        }
                        if (supportAddresses.size > 0) {
                            supportAdapter!!.setData(supportAddresses)
                        }
                        if (noSupportAddresses.size > 0) {
                            noSupportAdapter!!.setData(noSupportAddresses)
                        }else{
                            // Hides the heading of the unsupported section when no address falls
                            // there.
                            findViewById<TextView>(R.id.tvNoSupport).visibility = View.GONE
                        }
                    }
                }
            })
        }

        // Opens the editor with the extra "is" = "confirmOrder". The unsupported-list callback
        // below opens the same editor without that extra. Both use CONFIRM_ORDER_REQUEST_CODE.
        supportAdapter = InLifeConfirmOrderAddressAdapter(this,object :InLifeConfirmOrderAddressAdapter.Companion.OnConfirmOrderEditAddressListener{
            override fun onConfirmOrderEditAddressListener(position: Int, addressListModel: AddressListInfo.AddressListModel) {
                val mIntent = Intent(this@InLifeConfirmOrderAddressActivity, InLifeAddressEditorActivity::class.java)
                mIntent.putExtra("addressObject",addressListModel)
                mIntent.putExtra("is","confirmOrder")
                startActivityForResult(mIntent, CONFIRM_ORDER_REQUEST_CODE)
            }
        })

        findViewById<SListView>(R.id.support_address).adapter = supportAdapter
        // Position maps straight into supportAddresses, which backs this adapter.
        findViewById<SListView>(R.id.support_address).setOnItemClickListener { _, _, position, _ ->
                val addressModel = supportAddresses.get(position)
                val mIntent =Intent()
                mIntent.putExtra("addressObject",addressModel)
                // 4321 is the result code that onActivityResult here also checks. The caller gets
                // the address both as a result and as a bus event.
                setResult(4321,mIntent)
                DNBus.getDefault().post("inlife_choose_address",addressModel)
                finish()
        }

        // Address id passed in by the caller, used by the adapter to mark the current choice. It
        // can be null when the extra is absent.
        val addressid = intent.getStringExtra("addressId")
        supportAdapter!!.isSlectedAddressId = addressid  //设置默认

        noSupportAdapter = InLifeConfirmOrderNoAddressAdapter(this,object : InLifeConfirmOrderNoAddressAdapter.Companion.OnConfirmOrderEditNoAddressListener {
            override fun onConfirmOrderEditNoAddressListener(position: Int, addressListModel: AddressListInfo.AddressListModel) {
                val mIntent = Intent(this@InLifeConfirmOrderAddressActivity, InLifeAddressEditorActivity::class.java)
                mIntent.putExtra("addressObject",addressListModel)
                startActivityForResult(mIntent, CONFIRM_ORDER_REQUEST_CODE)
            }
        })
        findViewById<SListView>(R.id.no_support_address).adapter = noSupportAdapter
        // Tapping an unsupported address only shows a toast and selects nothing.
        findViewById<SListView>(R.id.no_support_address).setOnItemClickListener { _, _, position, _ ->
            ToastUtil.getInstance().showToast("此地址不再配送范围内")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only editor returns that carry result code 4321 are handled. The !! below assumes such a
        // result always has data.
        if (requestCode == CONFIRM_ORDER_REQUEST_CODE && resultCode == 4321) {
            val intent =Intent()
            val address = data!!.getSerializableExtra("addressObject") as AddressListInfo.AddressListModel

            InLifeAddressManager.getManager().verifyAddress(address.longitude!!.toDouble(),address.latitude!!.toDouble(),address.cityCode!!,object : HttpPostAdapterListener<VerifyAddressInfo>(){
                override fun onResult(statusCode: Int, result: HttpResult<VerifyAddressInfo>?) {
                    // When the server reports isCreateAddress, the edited address is returned just
                    // like a tap in the supported list.
                    if (result != null && result.jsonResult.data.isCreateAddress){
                        intent.putExtra("addressObject",address )
                        setResult(4321,intent)
                        DNBus.getDefault().post("inlife_choose_address", address)
                        finish()
                    }else{
                        // Otherwise the lists are fetched again. All three lists are cleared
                        // first, so the reload does not append duplicates to the entries already
                        // shown.
                        if(NetWorkUtils.isNetworkAvailable(this@InLifeConfirmOrderAddressActivity)){
                            InLifeAddressManager.getManager().getAddressList(object : HttpPostAdapterListener<AddressListInfo>() {

                                override fun onResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                                    if (null != result) {
                                        datas.clear()
                                        supportAddresses.clear()
                                        noSupportAddresses.clear()
                                        datas = result.jsonResult.data.addressList!!
                                        data?.let { datas.forEach({
                                            if(it.accountId != null){
                                                supportAddresses.add(it)
                                            }else{
                                                noSupportAddresses.add(it)
                                            }
                                        }) }
                                        // Both adapters are refreshed, including when a list
                                        // comes back empty.
                                        if(supportAddresses != null){
                                            supportAdapter!!.setData(supportAddresses)
                                        }
                                        if(noSupportAddresses != null){
                                            noSupportAdapter!!.setData(noSupportAddresses)
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            })

        }
        // A newly added address is returned directly, without the verifyAddress check used after
        // editing.
        if(requestCode == CONFIRM_ORDER_ADD_REQUEST_CODE && resultCode == 4321){
            val intent =Intent()
            val address = data!!.getSerializableExtra("addressObject") as AddressListInfo.AddressListModel
            intent.putExtra("addressObject",address )
            setResult(4321,intent)
            DNBus.getDefault().post("inlife_choose_address", address)
            finish()
        }
    }

    //有地址UI
    fun setHaveAddressUI1(){
        // Shows the list container and hides the empty-state frame. setNOHaveAddressUI2 does the
        // reverse.
        findViewById<FrameLayout>(R.id.fl_no_address).visibility = View.GONE
        findViewById<ScrollView>(R.id.sl_hava_address).visibility = View.VISIBLE
    }

    //没有地址UI
    fun setNOHaveAddressUI2(){
        findViewById<FrameLayout>(R.id.fl_no_address).visibility = View.VISIBLE
        findViewById<ScrollView>(R.id.sl_hava_address).visibility = View.GONE
    }

    override fun setRootView() {
        setContentView(R.layout.activity_inlife_confirm_order_address)
    }

    /**
     * Matches the clicked view against views looked up by id. Back closes the screen, and "add
     * address" opens InLifePlusAddressActivity for CONFIRM_ORDER_ADD_REQUEST_CODE.
     */
    override fun widgetClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.ivBackFinish) -> finish()
            findViewById<TextView>(R.id.tv_add_address) -> {
                    val mIntent = Intent(this, InLifePlusAddressActivity::class.java)
                    startActivityForResult(mIntent, CONFIRM_ORDER_ADD_REQUEST_CODE)
            }

        }
    }
}
