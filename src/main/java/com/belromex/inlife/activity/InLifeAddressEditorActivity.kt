/*
 * Edits an existing delivery address. The screen is filled from a serialized model passed in the
 * intent, and the user may pick a new location on a map screen. Saving runs local field checks
 * first, then a server check of the coordinates, then an add-address request. addressListModel is
 * the record that gets edited, sent and returned. addressMapInfo stays null until a map pick comes
 * back, and whether it is set decides which coordinates are checked and whether location fields
 * are copied over. Leaving by the back key or the back icon asks for confirmation, and a
 * successful save returns the model with result code 4321.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.manager.InLifeAddressManager
import com.belromex.inlife.model.AddressListInfo
import com.belromex.inlife.model.VerifyAddressInfo
import com.belromex.tools.GsonUtil
import com.belromex.widget.CustomDialogView
import kotlinx.android.synthetic.main.activity_inlife_address_editor.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.utils.StringUtils

class InLifeAddressEditorActivity : SwipeBackActivity() {

    /**
     * The record being edited, read from the "addressObject" extra. On save, the text inputs
     * overwrite its contact fields, and the whole record is serialized to JSON for addAddress.
     */
    private var addressListModel: AddressListInfo.AddressListModel? = null
    /**
     * Location picked on the map screen. It is null until onActivityResult accepts a result, and
     * while it is null, saving verifies the original record's own coordinates instead.
     */
    var addressMapInfo: AddressListInfo.AddressListModel? = null
    var jumpHereFromWhere: String? = null

    companion object {
        /**
         * Request code for the map-picker launch. onActivityResult also requires result code 4321,
         * the same code this screen returns after a successful save.
         */
        val EDITOR_ADDRESS_REQUEST_CODE = 2000
    }

    override fun initData() {
        super.initData()
        jumpHereFromWhere = intent.getStringExtra("is")
        // The cast assumes the extra is present, and every later read of the model uses !!.
        addressListModel = intent.getSerializableExtra("addressObject") as AddressListInfo.AddressListModel

        // The address text is a plain concatenation with no separators, e.g. "A"+"B"+"C"+"D" shows
        // "ABCD". The save check on tv_address tests this text.
        tv_address.text = addressListModel!!.province + addressListModel!!.city + addressListModel!!.area + addressListModel!!.poiName
        tv_address.setTextColor(resources.getColor(R.color.text_333))
        et_door_num.setText(addressListModel!!.doorNumber)
        // Shows phone, and falls back to mobile only when phone is null or empty. Saving later
        // writes the same input to both fields.
        if(TextUtils.isEmpty(addressListModel!!.phone))
            et_phone.setText(addressListModel!!.mobile)
        else
            et_phone.setText(addressListModel!!.phone)

        et_name.setText(addressListModel!!.consignee)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only accepts map results carrying 4321. A cancelled picker leaves addressMapInfo as it
        // was, so an earlier pick stays in force.
        if (requestCode == EDITOR_ADDRESS_REQUEST_CODE && resultCode == 4321) {
            // Kept apart from addressListModel so that location fields reach the record only after
            // the server accepts them.
            addressMapInfo = data?.getSerializableExtra("addressObject") as AddressListInfo.AddressListModel
            tv_address.text = addressMapInfo!!.province + addressMapInfo!!.city + addressMapInfo!!.area + addressMapInfo!!.poiName
            tv_address.setTextColor(resources.getColor(R.color.text_333))
        }
    }

    /**
     * Replaces the default back action with a confirmation dialog. Only its ok callback calls
     * finish, and cancel keeps the screen with the inputs intact.
     */
    override fun onBackPressed() {
        val customDialogView = CustomDialogView(this)
        customDialogView.title = "退出编辑"
        customDialogView.messgae = "退出将不会保存你编辑的信息,确定要退出编辑吗?"
        customDialogView.okStr = "确定"
        customDialogView.cancelStr = "取消"
        customDialogView.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
            override fun ok(v: View?) {
                finish()
            }

            override fun cancel(v: View?) {
            }

        })
        customDialogView.show(false)
    }

    override fun setRootView() {
        setContentView(R.layout.activity_inlife_address_editor)
    }

    override fun widgetClick(v: View?) {
        when (v) {
            // Same confirmation dialog as onBackPressed, so the back icon and the back key behave
            // alike.
            ivBack -> {
                val customDialogView = CustomDialogView(this)
                customDialogView.title = "退出编辑"
                customDialogView.messgae = "退出将不会保存你编辑的信息,确定要退出编辑吗?"
                customDialogView.okStr = "确定"
                customDialogView.cancelStr = "取消"
                customDialogView.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
                    override fun ok(v: View?) {
                        finish()
                    }

                    override fun cancel(v: View?) {
                    }

                })
                customDialogView.show(false)
            }
            ll_jump_onMapAddress -> {
                // Opens the map picker; its reply arrives in onActivityResult under
                // EDITOR_ADDRESS_REQUEST_CODE.
                startActivityForResult(Intent(this, InLifeOnMapChooseAddressActivity::class.java), EDITOR_ADDRESS_REQUEST_CODE)
            }
            tv_saveAddress -> {
                // The checks run in order and stop at the first failure with a single toast, so no
                // network request starts until all of them pass.
                if(TextUtils.isEmpty(tv_address.text)) {
                    ToastUtil.getInstance().showToast("请选择地址")
                    return
                }

                if(TextUtils.isEmpty(et_door_num.text)) {
                    ToastUtil.getInstance().showToast("请填写门牌号")
                    return
                }

                // The door number must be 1 to 20 characters: 20 passes and 21 is rejected.
                if (et_door_num.text.length > 20) {
                    ToastUtil.getInstance().showToast("门牌号最多20个字")
                    return
                }

                // The name length is checked inclusively: 1 character fails, 2 and 15 pass, 16
                // fails.
                if (TextUtils.isEmpty(et_name.text) || et_name.text.length < 2 || et_name.text.length > 15) {
                    ToastUtil.getInstance().showToast("请输入2 - 15字之间的收件人姓名")
                    return
                }

                // The phone format is whatever StringUtils.isTelPhoneNumber accepts.
                if (!StringUtils.isTelPhoneNumber(et_phone.text.toString())) {
                    ToastUtil.getInstance().showToast("请输入正确格式的11位手机号码")
                    return
                }

                // A non-null map pick means the location changed, so that point is verified and
                // copied into the record.
                if (addressMapInfo != null) {
                    InLifeAddressManager.getManager().verifyAddress(addressMapInfo!!.longitude!!.toDouble(), addressMapInfo!!.latitude!!.toDouble(), addressMapInfo!!.cityCode!!, object : HttpPostAdapterListener<VerifyAddressInfo>(){
                        override fun onResult(statusCode: Int, result: HttpResult<VerifyAddressInfo>?) {
                            if (result != null) {
                                // Proceeds only when the server sets isCreateAddress. A null
                                // result ends the flow with no message.
                                if (result.jsonResult.data!!.isCreateAddress) {
                                    // Copies the seller account and every location field from the
                                    // map pick, then the inputs, so the JSON sent matches the new
                                    // point.
                                    addressListModel!!.sellerAccountId = result.jsonResult.data!!.sellerAccountId
                                    val mapInfo = addressMapInfo!!
                                    addressListModel!!.province = mapInfo.province
                                    addressListModel!!.provinceCode = mapInfo.provinceCode
                                    addressListModel!!.city = mapInfo.city
                                    addressListModel!!.cityCode = mapInfo.cityCode
                                    addressListModel!!.country = mapInfo.country
                                    addressListModel!!.area = mapInfo.area
                                    addressListModel!!.areaCode = mapInfo.areaCode
                                    addressListModel!!.address = mapInfo.address
                                    addressListModel!!.latitude = mapInfo.latitude
                                    addressListModel!!.longitude = mapInfo.longitude
                                    addressListModel!!.poiName = mapInfo.poiName
                                    addressListModel!!.zip = mapInfo.zip
                                    addressListModel!!.consignee = et_name.text.toString()
                                    addressListModel!!.phone = et_phone.text.toString()
                                    addressListModel!!.mobile = et_phone.text.toString()
                                    addressListModel!!.doorNumber = et_door_num.text.toString()

                                    // Sends the full record as JSON. A failure shows a fixed
                                    // toast, and other outcomes show the server's message.
                                    InLifeAddressManager.getManager().addAddress(GsonUtil.beanToJson(addressListModel), object : HttpPostAdapterListener<AddressListInfo>(){
                                        override fun onFailResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                                            super.onFailResult(statusCode, result)
                                            ToastUtil.getInstance().showToast("请求失败")
                                        }

                                        override fun onOtherResult(result: HttpResult<AddressListInfo>?) {
                                            super.onOtherResult(result)
                                            ToastUtil.getInstance().showToast(result!!.jsonResult.message)
                                        }

                                        // Hands the edited record back to the caller with 4321 and
                                        // closes, skipping the exit dialog.
                                        override fun onResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                                            ToastUtil.getInstance().showToast("编辑成功")
                                            val intent = Intent()
                                            intent.putExtra("addressObject", addressListModel)
                                            setResult(4321, intent)
                                            finish()
                                        }

                                    })
                                } else {
                                    ToastUtil.getInstance().showToast("此地址为无效地址")
                                }
                            }
                        }

                    })
                } else {
                    InLifeAddressManager.getManager().verifyAddress(addressListModel!!.longitude!!.toDouble(), addressListModel!!.latitude!!.toDouble(), addressListModel!!.cityCode!!, object : HttpPostAdapterListener<VerifyAddressInfo>(){
                        override fun onResult(statusCode: Int, result: HttpResult<VerifyAddressInfo>?) {
                            // Unlike the map branch, the inputs are written into the record before
                            // the result is checked. They land in the model even when verification
                            // fails or returns null.
                            addressListModel!!.consignee = et_name.text.toString()
                            addressListModel!!.phone = et_phone.text.toString()
                            addressListModel!!.mobile = et_phone.text.toString()
                            addressListModel!!.doorNumber = et_door_num.text.toString()

                            if (result != null) {
                                // sellerAccountId is also set before isCreateAddress is checked,
                                // so a rejected address still updates it.
                                addressListModel!!.sellerAccountId = result.jsonResult.data!!.sellerAccountId

                                if (result.jsonResult.data!!.isCreateAddress) {
                                    // Same add request and callbacks as the map branch; only the
                                    // coordinates that were verified differ.
                                    InLifeAddressManager.getManager().addAddress(GsonUtil.beanToJson(addressListModel), object : HttpPostAdapterListener<AddressListInfo>(){
                                        override fun onFailResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                                            super.onFailResult(statusCode, result)
                                            ToastUtil.getInstance().showToast("请求失败")
                                        }

                                        override fun onOtherResult(result: HttpResult<AddressListInfo>?) {
                                            super.onOtherResult(result)
                                            ToastUtil.getInstance().showToast(result!!.jsonResult.message)
                                        }

                                        override fun onResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                                            ToastUtil.getInstance().showToast("编辑成功")
                                            val intent = Intent()
                                            intent.putExtra("addressObject", addressListModel)
                                            setResult(4321, intent)
                                            finish()
                                        }

                                    })
                                } else {
                                    // The server rejected the stored location, so the screen stays
                                    // open for the user to pick another point on the map.
                                    ToastUtil.getInstance().showToast("此地址为无效地址")
                                }
                            }
                        }
                    })
                }
            }
        }
    }
}
