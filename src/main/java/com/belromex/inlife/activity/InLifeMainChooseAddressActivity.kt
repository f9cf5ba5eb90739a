/*
 * Lets the user choose a delivery address from three sources and returns the chosen one as an
 * AddressListModel under the "addressObject" extra with result code 4321. initData loads the saved
 * address list, shows the current destination and starts location permission checks that end in
 * onGrantedPermission, which fills addressListModel from a one-shot location fix. Tapping the
 * current location, a saved address or an address picked on the map first runs verifyAddress, and
 * the result is returned only when the server reports isCreateAddress. A newly added address is
 * returned without that check.
 */
package com.belromex.inlife.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.InLifeMainChooseAddressAdapter
import com.belromex.inlife.manager.InLifeAddressManager
import com.belromex.inlife.model.AddressListInfo
import com.belromex.inlife.model.AddressListInfo.AddressListModel
import com.belromex.inlife.model.VerifyAddressInfo
import com.belromex.tools.AMapLocationUtil
import com.belromex.tools.InLifeAddressCacheUtil
import com.belromex.widget.LocationPermissionDialog
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_in_life_order_choose_address.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil

/**
 * 首页选择地址activity
 */

class InLifeMainChooseAddressActivity : SwipeBackActivity() {
    /**
     * Guards against starting a second location request while one is still pending; it is cleared
     * inside the location callback.
     */
    var isLocationing = false
    /**
     * Created in initData before the list is bound, and filled later when the address list request
     * answers.
     */
    var supportAddressAdapter: InLifeMainChooseAddressAdapter? = null

    /**
     * 需要进行检测的权限数组
     */
    private val needPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * 请求码
     */
    private val REQUEST_LOCATION_PERMISSION_CODE = 1
    /**
     * Request codes passed to startActivityForResult for the system settings pages;
     * onActivityResult reacts only to OPEN_GPS_SERVICE.
     */
    private val OPEN_APP_DETAIL_CODE = 1
    private val OPEN_GPS_SERVICE = 2


    /**
     * Both dialogs are built on the first refusal and reused on later ones, so each listener is
     * set up once.
     */
    var dialogRequestAgain: LocationPermissionDialog? = null
    var dialogOpenSetting: LocationPermissionDialog? = null

    /**
     * Raw address list from the server, replaced on each successful load.
     */
    var datas: MutableList<AddressListModel> = mutableListOf()

    /**
     * Only the entries of datas that have an accountId; list item positions index into this list,
     * not datas.
     */
    var supportAddressData: MutableList<AddressListModel> = mutableListOf()

    /**
     * Filled by the location callback and sent back when the current location is tapped;
     * onActivityResult may also replace it with a newly added address.
     */
    var addressListModel: AddressListModel = AddressListModel()

    /***
     * Description: 定位未开启时更新提示
     */
    private fun onDeniedPermission() {
        // Shown whenever the user declines a permission or GPS dialog, so the start-location label
        // offers a retry.
        tvCurrentLocation?.text = "定位服务未开启"
        tvStartLocation?.text = "重新定位"
    }

    /***
     * Description: 同意地图权限获取当前地理位置
     */
    private fun onGrantedPermission() {
        // With the GPS provider off, no location request is made; the dialog sends the user to
        // location settings, and the return lands in onActivityResult under OPEN_GPS_SERVICE,
        // which calls this method again.
        val locationManager = getSystemService(
                Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            tvCurrentLocation?.text="请开启GPS"
            LocationPermissionDialog(this, "定位服务未开启", "请进入系统 [设置] 中打开开关，并允许示例生活使用定位服务",
                    object : LocationPermissionDialog.Companion.OnLeftRightListener {
                        override fun onLeftClick() {
                            onDeniedPermission()
                        }

                        override fun onRightClick() {
                            val goPermission = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            startActivityForResult(goPermission, OPEN_GPS_SERVICE)
                        }
                    }).show()

        } else {

            // A tap or settings return during a running request is ignored instead of queuing
            // another callback.
            if (isLocationing) return
            isLocationing = true
            tvCurrentLocation.text = "正在获取您的位置"
            tvStartLocation.text = "正在定位"
            // The callback gets null on failure, and the tag of tvCurrentLocation is reset so a
            // later tap is rejected.
            AMapLocationUtil.getInstance().getCurrentLocation {
                isLocationing = false
                if (it == null) {
                    tvCurrentLocation.text = "定位失败"
                    tvStartLocation?.text = "重新定位"
                    tvCurrentLocation?.tag = null
                    ToastUtil.getInstance().showToast("请检查网络并移步到视野开阔的地方")
                } else {
                    // Without a street the label is district plus POI name; otherwise street and
                    // street number sit between them.
                    if (it.street == null) {
                        tvCurrentLocation.text = it.district + it.poiName
                    } else {
                        tvCurrentLocation.text = it.district + it.street + it.streetNum + it.poiName
                    }
                    tvStartLocation.text = "重新定位"

                    addressListModel.latitude = "${it.latitude}"
                    addressListModel.longitude = "${it.longitude}"
                    addressListModel.cityCode = it.cityCode
                    addressListModel.address = it.poiName
                    addressListModel.poiName = it.poiName
                    addressListModel.city = it.city
                    addressListModel.province = it.province
                    addressListModel.area = it.street

                    // A non-null tag marks that addressListModel now holds a usable fix;
                    // widgetClick checks it before verifying.
                    tvCurrentLocation?.tag = 0
                }
            }
        }


    }

    /**
     * 检查权限是否都已授予
     * @param permissions
     * @return 全部已授予返回0，否则返回-1
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun checkSelfPermissions(permissions: Array<String>): Int {
        // Returns -1 as soon as any listed permission is not granted. For example, coarse granted
        // and fine denied gives -1. The all-granted value 0 equals PERMISSION_GRANTED, which is
        // what requestRuntimePermission compares against.
        return if (permissions.any { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }) -1 else 0
    }

    override fun initData() {
        super.initData()
        // Routes taps on the current-location label and on the map-choice row to widgetClick.
        tvCurrentLocation.setOnClickListener(this)
        lyChooseAddress.setOnClickListener(this)
        supportAddressAdapter = InLifeMainChooseAddressAdapter(this@InLifeMainChooseAddressActivity)

        /**
         * 拉取最近获取的使用过的地址列表
         */
        InLifeAddressManager.getManager().getAddressList(
                object : HttpPostAdapterListener<AddressListInfo>() {
                    override fun onResult(statusCode: Int, result: HttpResult<AddressListInfo>?) {
                        // Both the result and its addressList are force-unwrapped, so a null
                        // response throws here.
                        datas = result!!.jsonResult.data.addressList!!

                        // Keeps only addresses with a non-null accountId. For example, three
                        // entries where the second lacks one leave two rows, and row 1 then maps
                        // to the server's third entry.
                        for (j in datas.indices) {
                            if (datas.get(j).accountId != null) {
                                supportAddressData.add(datas.get(j))
                            }
                        }

                        // Each response appends to supportAddressData rather than replacing it.
                        supportAddressAdapter?.setData(supportAddressData)
                    }
                }
        )
        // The adapter is bound right away; its rows appear once setData runs in the callback
        // above.
        support_address_listView.adapter = supportAddressAdapter
        // Verifies the tapped saved address by longitude, latitude and cityCode before returning
        // it. Any of these being null throws on the force-unwrap.
        support_address_listView.setOnItemClickListener() { parent, view, position, id ->

            InLifeAddressManager.getManager().verifyAddress(supportAddressData.get(position).longitude!!.toDouble(), supportAddressData.get(position).latitude!!.toDouble(),
                    supportAddressData.get(position).cityCode!!, object : HttpPostAdapterListener<VerifyAddressInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<VerifyAddressInfo>?) {
                    Log.e("*****", supportAddressData.get(position).toString())
                    if (result != null) {
                        // A null result does nothing, so the screen stays open with no message.
                        if (result.jsonResult.data.isCreateAddress) {

                            val intent = Intent()
                            intent?.putExtra("addressObject", supportAddressData.get(position) as Serializable)
                            setResult(4321, intent)
                            finish()
                        }else{
                            ToastUtil.getInstance().showToast("该地址已失效")
                        }
                    }
                }
            })

        }

        // The header shows the cached takeAddress, or a fallback text when there is no cached
        // address or it is empty.
        if (TextUtils.isEmpty(InLifeAddressCacheUtil.instance.getCurrentCacheAddress()?.takeAddress)) {
            tvDestination?.text="送至：暂无"
        } else {
            tvDestination?.text="送至：" +  InLifeAddressCacheUtil.instance.getCurrentCacheAddress()?.takeAddress
        }

        // Runtime permission requests exist only from API 23; older versions go straight to
        // locating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断Android 版本是否不低于23
            requestRuntimePermission()
        } else {
            onGrantedPermission()
        }


    }

    /**
     * Android 6.0 以上版本处理权限申请的逻辑
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun requestRuntimePermission() {
        // Already-granted permissions skip the system prompt; otherwise the answer arrives in
        // onRequestPermissionsResult.
        if (checkSelfPermissions(needPermissions) == PackageManager.PERMISSION_GRANTED) {
            onGrantedPermission()
        } else {
            requestPermissions(needPermissions, REQUEST_LOCATION_PERMISSION_CODE)
        }
    }

    override fun setRootView() {
        setContentView(R.layout.activity_in_life_order_choose_address)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An address picked on the map is verified before it is returned, as with the
        // saved-address list.
        if (requestCode == MAIN_ADDRESS_REQUEST_CODE && resultCode == 4321) {
            // This local shadows the addressListModel field, so the current-location fix is left
            // untouched.
            val addressListModel = data!!.getSerializableExtra("addressObject") as AddressListModel

            InLifeAddressManager.getManager().verifyAddress(addressListModel!!.longitude!!.toDouble(), addressListModel.latitude!!.toDouble(),
                    addressListModel.cityCode!!, object : HttpPostAdapterListener<VerifyAddressInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<VerifyAddressInfo>?) {
                    if (result != null) {
                        if (result.jsonResult.data.isCreateAddress) {
                            // The model is put on the screen's own launching intent, and that
                            // intent is handed back as the result.
                            this@InLifeMainChooseAddressActivity.intent.putExtra("addressObject", addressListModel)
                            setResult(4321,intent)
                            finish()
                        }else{
                            ToastUtil.getInstance().showToast("该地址无效")
                        }
                    }
                }
            })

        }

        // A newly added address is returned directly without a verifyAddress call, and it also
        // replaces the field.
        if (requestCode == MAIN_ADD_ADDRESS_REQUEST_CODE && resultCode == 4321) {
            var addressListModel: AddressListModel = data!!.getSerializableExtra("addressObject") as AddressListModel
            this.addressListModel = addressListModel
            var intent = intent
            intent?.putExtra("addressObject", addressListModel)
            setResult(4321, intent)
            finish()
        } else if (requestCode == OPEN_GPS_SERVICE) {
            onGrantedPermission()
        }
    }

    /**
     * A denial takes one of two paths. If the system still allows a rationale, the reused dialog
     * asks again. Otherwise the dialog opens this app's details page in system settings.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE) {
            // A single denied entry among the coarse and fine results counts as a refusal.
            if (!grantResults.contains(PackageManager.PERMISSION_DENIED)) {
                onGrantedPermission()
            } else {
                // No rationale is due after the user chose not to be asked again, so asking again
                // would fail and only the settings route is left.
                if (shouldShowRequestPermissionRationales(permissions)) { // 再次请求
                    if (dialogRequestAgain == null) {
                        dialogRequestAgain = LocationPermissionDialog(this, "定位服务未开启", "请进入系统 [设置] 中打开开关，并允许示例生活使用定位服务", object : LocationPermissionDialog.Companion.OnLeftRightListener {
                            override fun onLeftClick() {
                                onDeniedPermission()
                            }

                            override fun onRightClick() {
                                requestPermissions(needPermissions, REQUEST_LOCATION_PERMISSION_CODE)
                            }
                        })
                    }
                    dialogRequestAgain?.show()
                } else {
                    if (dialogOpenSetting == null) {
                        dialogOpenSetting = LocationPermissionDialog(this, "定位服务未开启", "请进入系统 [设置] 中打开开关，并允许示例生活使用定位服务", object : LocationPermissionDialog.Companion.OnLeftRightListener {
                            override fun onLeftClick() {
                                onDeniedPermission()
                            }

                            override fun onRightClick() {
                                // Opens the app details page for this package; its return comes
                                // back under request code 1, which onActivityResult does not
                                // handle.
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivityForResult(intent, OPEN_APP_DETAIL_CODE)
                            }
                        })
                    }
                    dialogOpenSetting?.show()
                }
            }
        }

    }

    /**
     * True when at least one of the permissions still warrants a rationale; the loop stops at the
     * first such permission.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun shouldShowRequestPermissionRationales(permissions: Array<out String>): Boolean {
        for (permission in permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true
            }
        }
        return false
    }

    /***
     * Description: 处理控件点击事件
     */

    override fun widgetClick(v: View?) {
        // Dispatches clicks by matching the view against the layout's widgets.
        when (v) {
            ivBack ->
                finish()
            tvStartLocation -> {
                //判断Android 版本是否不低于23
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestRuntimePermission()
                } else {
                    onGrantedPermission()
                }
            }
            tv_add_address -> {
                /**
                 * 首页新增常用地址
                 */
                startActivityForResult(Intent(this, InLifePlusAddressActivity::class.java), MAIN_ADD_ADDRESS_REQUEST_CODE)
            }
            tvCurrentLocation -> {

                // Ignores the tap until a location fix has succeeded and set the tag.
                if (tvCurrentLocation.tag == null) return

                InLifeAddressManager.getManager().verifyAddress(addressListModel!!.longitude!!.toDouble(), addressListModel.latitude!!.toDouble(),
                        addressListModel.cityCode!!, object : HttpPostAdapterListener<VerifyAddressInfo>() {
                    override fun onResult(statusCode: Int, result: HttpResult<VerifyAddressInfo>?) {
                        if (result != null) {
                            if (result.jsonResult.data.isCreateAddress) {
                                // Of the three verified paths, only this one copies
                                // sellerAccountId from the verification result into the returned
                                // model.
                                addressListModel.sellerAccountId = result.jsonResult.data.sellerAccountId
                                val intent = Intent()
                                intent.putExtra("addressObject", addressListModel)
                                setResult(4321, intent)
                                finish()
                            }else{
                                ToastUtil.getInstance().showToast("该地址无效")
                            }
                        }
                    }
                })

            }
            //跳转地图选择地址
            lyChooseAddress -> startActivityForResult(Intent(this, InLifeOnMapChooseAddressActivity::class.java), MAIN_ADDRESS_REQUEST_CODE)
        }
    }

    /**
     * Request codes for the map-picker and add-address screens, checked against requestCode in
     * onActivityResult.
     */
    companion object {
        val MAIN_ADDRESS_REQUEST_CODE = 6666
        val MAIN_ADD_ADDRESS_REQUEST_CODE = 7777
    }

}
