/*
 * Runs the delivery-address list screen and keeps it in step with the server through
 * InLifeAddressManager. initData builds the adapter with an edit listener and a delete listener,
 * adds a header row and makes the first fetch. Each fetch replaces data11 and passes it to the
 * adapter. Three UI methods show exactly one of three views: the no-network layout, the address
 * list, or the empty-address layout. An edit or add screen opened for result triggers a reload
 * only when it returns code 4321, and a confirmed delete reloads the list straight away.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.InLifeAddressManagerListAdapter
import com.belromex.inlife.manager.InLifeAddressManager
import com.belromex.inlife.model.AddressListInfo
import com.belromex.widget.CustomDialogView

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.utils.NetWorkUtils

class InLifeAddressManagerActivity : SwipeBackActivity() {

    /**
     * This is created only in initData, and every adapter!! call in the callbacks relies on
     * initData having run before any fetch returns.
     */
    internal var adapter: InLifeAddressManagerListAdapter? = null
    /**
     * Holds the latest address list from the server. A successful fetch points this at the
     * server's list instead of copying into it, so clear() empties only the previous list object.
     */
    internal var data11: MutableList<AddressListInfo.AddressListModel> = ArrayList<AddressListInfo.AddressListModel>()


    override fun setRootView() {
        setContentView(R.layout.activity_inlife_address_manager)
    }

    override fun initWidget() {
        super.initWidget()
    }

    /**
     * Shown when no network is found at startup: the empty-page layout is visible and both the
     * list and the empty-address layout are hidden.
     */
    private fun setNoNetworkUi() {
        findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.empty_address_list_layout).visibility = View.GONE
        findViewById<ListView>(R.id.inLife_list).visibility = View.GONE
    }

    /**
     * List state, used when a fetch returns at least one address.
     */
    fun setNetworkUi1() {
        findViewById<View>(R.id.layout_empty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.empty_address_list_layout).visibility = View.GONE
        findViewById<ListView>(R.id.inLife_list).visibility = View.VISIBLE
    }

    /**
     * Empty-address state, used when a fetch returns a list of size zero.
     */
    fun setNetworkUi2() {
        findViewById<View>(R.id.layout_empty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.empty_address_list_layout).visibility = View.VISIBLE
        findViewById<ListView>(R.id.inLife_list).visibility = View.GONE
    }

    override fun initData() {
        adapter = InLifeAddressManagerListAdapter(this,
                object : InLifeAddressManagerListAdapter.Companion.OnEditAddressListener {
                    // Opens the editor with the tapped address under "addressObject" and the
                    // marker "addressManger" under "is". The reply comes back to onActivityResult
                    // with EDIT_ADDRESS_REQUEST_CODE.
                    override fun onEditAddressListener(position: Int, addressListModel: AddressListInfo.AddressListModel) {
                        val intent = Intent(this@InLifeAddressManagerActivity, InLifeAddressEditorActivity::class.java)
                        intent.putExtra("addressObject", addressListModel)
                        intent.putExtra("is", "addressManger")
                        startActivityForResult(intent, EDIT_ADDRESS_REQUEST_CODE)
                    }
                }, object : InLifeAddressManagerListAdapter.Companion.DelAddressListener {
            override fun onDelAddressListener(position: Int, addressListModel: AddressListInfo.AddressListModel) {
                // Deletion waits for confirmation in this dialog. Cancel does nothing, and OK
                // sends no request when no network is available.
                val view = CustomDialogView(this@InLifeAddressManagerActivity)
                view.title = "确认删除"
                view.messgae = "确认删除此收货地址吗?"
                view.okStr = "确定"
                view.cancelStr = "取消"
                view.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
                    override fun ok(v: View?) {
                        if (NetWorkUtils.isNetworkAvailable(this@InLifeAddressManagerActivity)) {
                            // The delete needs a non-null address id, because !! throws before the
                            // request is made.
                            InLifeAddressManager.manager.delectAddress(addressListModel.id!!, object : HttpPostAdapterListener<Any>() {
                                override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                                    super.onFailResult(statusCode, result)
                                    ToastUtil.getInstance().showToast("删除失败")
                                }

                                // After a delete the list is fetched again so the rows match the
                                // server. The list or the empty-address layout is shown to
                                // match the new rows.
                                override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                                    ToastUtil.getInstance().showToast("删除成功")
                                    if (NetWorkUtils.isNetworkAvailable(this@InLifeAddressManagerActivity)) {
                                        InLifeAddressManager.manager.getAddressList(object : HttpPostAdapterListener<AddressListInfo>() {
                                            override fun onFailResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                                                super.onFailResult(statusCode, result)
                                                ToastUtil.getInstance().showToast("请求失败")
                                            }

                                            override fun onOtherResult(result: HttpResult<AddressListInfo>?) {
                                                super.onOtherResult(result)
                                                // A non-success reply shows the server's own message
                                                // in a toast.
                                                ToastUtil.getInstance().showToast(result!!.jsonResult.message)
                                            }

                                            override fun onResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                                                if (result != null) {
                                                    // If the list field is null, both the rows and the
                                                    // visible layout stay as they were.
                                                    if (result!!.jsonResult.data.addressList != null) {
                                                        data11.clear()
                                                        data11 = result!!.jsonResult.data.addressList!!
                                                        // For example, deleting the last address returns
                                                        // size 0, which switches to the empty-address
                                                        // layout. Unlike the first load, setData still runs
                                                        // here, so the adapter gets the empty list.
                                                        if (data11.size > 0) {
                                                            setNetworkUi1()
                                                        } else {
                                                            setNetworkUi2()
                                                        }
                                                        adapter!!.setData(data11)
                                                    }
                                                }
                                            }
                                        })
                                    }
                                }
                            })
                        }
                    }

                    override fun cancel(v: View?) {

                    }
                })
                view.show(false)
            }
        })
        findViewById<ListView>(R.id.inLife_list).adapter = adapter
        val layoutTop = layoutInflater.inflate(R.layout.listview_head_layout, null, false)
        // The header inflated from listview_head_layout sits above the address rows in the same
        // ListView.
        findViewById<ListView>(R.id.inLife_list).addHeaderView(layoutTop)
        // On the first load, an empty list switches to the empty-address layout without calling
        // setData. With no network, only the no-network layout is shown and no request is made.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            InLifeAddressManager.manager.getAddressList(object : HttpPostAdapterListener<AddressListInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                    if (result != null) {
                        if (result!!.jsonResult.data.addressList != null) {
                            data11 = result!!.jsonResult.data.addressList!!
                            if (data11 != null && data11!!.size > 0) {
                                setNetworkUi1()
                                adapter!!.setData(data11)
                            } else {
                                setNetworkUi2()
                            }
                        }
                    }
                }
            })
        } else {
            setNoNetworkUi()
        }
    }

    override fun widgetClick(v: View?) {
        // Clicks are matched by view identity: the back icon closes the screen and the add row
        // opens the add screen for result.
        if (v == findViewById<ImageView>(R.id.ivBack)) {
            finish()
        } else if (v == findViewById<LinearLayout>(R.id.layout_address_add)) {
            var intent = Intent(this, InLifePlusAddressActivity::class.java)
            startActivityForResult(intent, ADD_ADDRESS_REQUEST_CODE)
        }
    }


    companion object {
        /**
         * The two request codes tell apart returns from the editor and from the add screen, though
         * both are handled the same way below.
         */
        val EDIT_ADDRESS_REQUEST_CODE = 7777
        val ADD_ADDRESS_REQUEST_CODE = 8888
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_ADDRESS_REQUEST_CODE || requestCode == ADD_ADDRESS_REQUEST_CODE) {
            // Only result code 4321 reloads the list, so any other result, such as the user
            // backing out, leaves the rows as they were.
            if (resultCode == 4321) {
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    InLifeAddressManager.manager.getAddressList(object : HttpPostAdapterListener<AddressListInfo>() {
                        override fun onResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                            if (result != null) {
                                if (result.jsonResult.data.addressList != null) {
                                    data11.clear()
                                    data11 = result.jsonResult.data.addressList!!
                                    Log.e("data11**", data11.toString())
                                    if (data11 != null && data11!!.size > 0) {
                                        setNetworkUi1()
                                        adapter!!.setData(data11)
                                    } else {
                                        setNetworkUi2()
                                    }
                                }
                            } else {
                                setNetworkUi2()
                            }
                        }
                    })
                } else {
                    // Without a network the old rows stay on screen and only this toast is shown.
                    ToastUtil.getInstance().showToast("网络异常")
                }
            }

        }
    }

}
