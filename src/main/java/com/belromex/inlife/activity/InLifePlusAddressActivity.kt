/*
 * Collects a new pickup address for the caller. The user picks a location on a map screen, then
 * fills in a door number, phone and recipient name. The form is checked locally, the server is
 * asked whether the point can be used, and only then is the address created and handed back. The
 * map pick comes in through onActivityResult and replaces addressPramsInfo. That model is the
 * shared state that saving later fills with the form fields and posts. Leaving by the back key or
 * the back icon asks for confirmation first.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.manager.InLifeAddressManager
import com.belromex.inlife.model.AddressListInfo
import com.belromex.inlife.model.VerifyAddressInfo
import com.belromex.tools.AndroidUtil
import com.belromex.tools.GsonUtil
import com.belromex.widget.CustomDialogView
import kotlinx.android.synthetic.main.activity_inlife_plus_address.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.utils.StringUtils

class InLifePlusAddressActivity : SwipeBackActivity() {

    companion object {
        /**
         * Request code used both to launch the map picker and to match its reply in
         * onActivityResult.
         */
        val REQUEST_ADD_ADDRESS_CODE = 9999//要增加的地址信息
    }

    /**
     * Starts as an empty model, so longitude, latitude and cityCode are set only once the map
     * picker has returned a location.
     */
    var addressPramsInfo: AddressListInfo.AddressListModel = AddressListInfo.AddressListModel()

    /**
     * Both fields are filled from the verifyAddress response before the add request is made.
     */
    var isCreateAddress: Boolean = false
    var sellerAccountId: String? = null

    public override fun initData() {
        super.initData()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 4321 from the map picker is accepted; any other code leaves the
        // previous selection and label unchanged.
        if (requestCode == REQUEST_ADD_ADDRESS_CODE && resultCode == 4321) {
            addressPramsInfo = data!!.getSerializableExtra("addressObject") as AddressListInfo.AddressListModel
            // The label shows province, city, area and POI name joined by
            // AndroidUtil.toStringBuilder.
            tv_pickupGoods_address.text = AndroidUtil.toStringBuilder(addressPramsInfo.province, addressPramsInfo.city, addressPramsInfo.area, addressPramsInfo.poiName)
            tv_pickupGoods_address.setTextColor(Color.parseColor("#333333"))
        }
    }

    /**
     * The back key does not finish at once: finish runs only from the dialog's ok callback, and
     * cancel just closes the dialog.
     */
    override fun onBackPressed() {
        var dialogView: CustomDialogView = CustomDialogView(this@InLifePlusAddressActivity)
        dialogView.setTitle("退出编辑")
        dialogView.setMessgae("退出将不会保存你编辑的信息,确定要退出编辑吗?")
        dialogView.setOkStr("确定")
        dialogView.setCancelStr("取消")
        dialogView.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
            override fun ok(v: View?) {
                finish()
            }

            override fun cancel(v: View?) {
            }
        })
        dialogView.show(false)
    }

    override fun setRootView() {
        setContentView(R.layout.activity_inlife_plus_address)
    }

    public override fun widgetClick(v: View?) {
        when (v) {
            // The back icon shows the same confirmation dialog as onBackPressed, so both exits
            // behave alike.
            ivBack -> {
                var dialogView: CustomDialogView = CustomDialogView(this@InLifePlusAddressActivity)
                dialogView.setTitle("退出编辑")
                dialogView.setMessgae("退出将不会保存你编辑的信息,确定要退出编辑吗?")
                dialogView.setOkStr("确定")
                dialogView.setCancelStr("取消")
                dialogView.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
                    override fun ok(v: View?) {
                        finish()
                    }

                    override fun cancel(v: View?) {
                    }
                })
                dialogView.show(false)

            }
            // Opens the map picker; its reply arrives in onActivityResult under
            // REQUEST_ADD_ADDRESS_CODE.
            lySelectAddress -> {
                var intent = Intent(this@InLifePlusAddressActivity, InLifeOnMapChooseAddressActivity::class.java)
                startActivityForResult(intent, REQUEST_ADD_ADDRESS_CODE)
            }
            tv_saveAddress -> {

                // The checks run in order and the first failure shows a toast and returns, so no
                // request is sent. The rules are: a picked address, a door number of 1–20
                // characters, a phone accepted by StringUtils.isTelPhoneNumber, and a recipient of
                // 2–15 characters. For example, a one-character name passes the earlier checks and
                // stops at the last one.
                if (TextUtils.isEmpty(tv_pickupGoods_address.text)) {
                    ToastUtil.getInstance().showToast("请选择地址")
                    return
                }

                if (TextUtils.isEmpty(et_door_number.text)) {
                    ToastUtil.getInstance().showToast("请填写门牌号")
                    return
                }

                if (et_door_number.text.length > 20) {
                    ToastUtil.getInstance().showToast("门牌号最多20个字")
                    return
                }

                if (!StringUtils.isTelPhoneNumber(et_phone.text.toString())) {
                    ToastUtil.getInstance().showToast("请输入正确格式的11位手机号码")
                    return
                }

                if (TextUtils.isEmpty(et_receive_people.text) || et_receive_people.text.length < 2 || et_receive_people.text.length > 15) {
                    ToastUtil.getInstance().showToast("请输入2 - 15字之间的收件人姓名")
                    return
                }

                if (addressPramsInfo != null) {
                    // The !! conversions depend on the map pick having set longitude, latitude and
                    // cityCode, and on the coordinates parsing as doubles.
                    InLifeAddressManager.getManager().verifyAddress(addressPramsInfo.longitude!!.toDouble(), addressPramsInfo.latitude!!.toDouble(), addressPramsInfo.cityCode!!, object : HttpPostAdapterListener<VerifyAddressInfo>() {
                        override fun onResult(statusCode: Int, result: HttpResult<VerifyAddressInfo>?) {

                            isCreateAddress = result!!.jsonResult.data.isCreateAddress
                            sellerAccountId = result.jsonResult.data.sellerAccountId

                            // The address is created only when the verification response allows
                            // it; otherwise a toast reports it as invalid and nothing is saved.
                            if (isCreateAddress) {
                                // The form values are copied into the picked model, and the same
                                // phone text goes into both mobile and phone.
                                addressPramsInfo.consignee = et_receive_people.text.toString()
                                addressPramsInfo.doorNumber = et_door_number.text.toString()
                                addressPramsInfo.mobile = et_phone.text.toString()
                                addressPramsInfo.phone = et_phone.text.toString()
                                addressPramsInfo.sellerAccountId = sellerAccountId
                                // The whole model, including the sellerAccountId from
                                // verification, is serialized to JSON with GsonUtil and posted.
                                InLifeAddressManager.getManager().addAddress(GsonUtil.beanToJson(addressPramsInfo), object : HttpPostAdapterListener<AddressListInfo>() {
                                    override fun onFailResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                                        super.onFailResult(statusCode, result)
                                        ToastUtil.getInstance().showToast("请求失败")
                                    }

                                    override fun onOtherResult(result: HttpResult<AddressListInfo>?) {
                                        super.onOtherResult(result)
                                        ToastUtil.getInstance().showToast(result!!.jsonResult.message)
                                    }

                                    override fun onResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                                        ToastUtil.getInstance().showToast("此地址保存成功")
                                        // The id assigned by the server is copied into the model.
                                        // The model then returns on the activity's intent with
                                        // code 4321, the same code this screen accepts from the
                                        // map picker.
                                        addressPramsInfo.id = result!!.jsonResult.data!!.address!!.id
                                        intent.putExtra("addressObject", addressPramsInfo)
                                        setResult(4321, this@InLifePlusAddressActivity.intent)
                                        finish()

                                    }

                                })
                            } else {
                                ToastUtil.getInstance().showToast("此地址无效")
                            }
                        }
                    })

                }
            }
        }
    }
}
