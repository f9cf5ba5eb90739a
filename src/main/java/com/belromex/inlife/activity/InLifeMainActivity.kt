/*
 * Hosts a four-tab shopping screen on a pager whose swiping is turned off, with four bottom bar
 * layouts that match four fragments by index. initData drives startup: it fetches captcha
 * settings, resets a stored popup flag, colors the status bar, loads the user's tags, gathers
 * device details and uploads them, wires the tabs, selects the tab named by the launching intent
 * and checks a pending payment. The cart and mine tabs need a login; without one a login screen
 * opens, and onActivityResult switches to the requested tab when it returns OK. Adding an item
 * animates toward the cart badge, posts the item and then refreshes the badge count.
 */
package com.belromex.inlife.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.ArraySet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.yanzhenjie.permission.AndPermission
import com.belromex.R
import com.belromex.activity.LoginActivity
import com.belromex.activity.SwipeBackActivity
import com.belromex.bean.TankuangBean
import com.belromex.compontlib.utils.DeviceUtils
import com.belromex.data.CaptchaInfo
import com.belromex.data.MobileInfo
import com.belromex.data.UserAccountInfo
import com.belromex.fragment.MallMarketFragment
import com.belromex.inlife.InLifeFragmentAdapter
import com.belromex.inlife.fragment.InLifeCartFragment
import com.belromex.inlife.fragment.InLifeCategoryFragment
import com.belromex.inlife.fragment.InLifeIndexFragment
import com.belromex.inlife.fragment.InLifeMineFragment
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.CartSizeData
import com.belromex.listener.AddToCartListener
import com.belromex.manager.UserManager
import com.belromex.tools.AddShoppingAnimUtil
import com.belromex.tools.DataSaveUtil
import com.belromex.tools.DataUtil
import com.belromex.tools.GsonUtil
import com.belromex.tools.InLifeAddressCacheUtil
import com.belromex.tools.StatusBarUtil
import com.belromex.tools.UserData
import com.belromex.view.CornerMarkView
import com.belromex.widget.NoScrollViewPager

import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat

import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.tools.YTXStorage
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.utils.FileUtils
import org.kymjs.kjframe.utils.LoggerUtil
import org.kymjs.kjframe.utils.SystemTool

class InLifeMainActivity : SwipeBackActivity(), AddToCartListener {
    /**
     * Tab indices shared by fragments, lyBottoms and the pager; they hold only while both lists
     * are filled in the order index, category, cart, mine, as initData does.
     */
    companion object {
        val INLIFE_CART = 2
        val INLIFE_MY = 3
    }
    var adapter: InLifeFragmentAdapter? = null
    /**
     * Reused scale animator for a tapped tab icon; startIconAnimal replaces its listener on each
     * tap.
     */
    var animator: ValueAnimator? = null
    /**
     * Reused pulse animator for the cart badge and cart icon, started after an item is added.
     */
    var addBuyAnimator: ValueAnimator? = null
    /**
     * Bottom tab layouts, filled in initData; position i selects page i, so their order must match
     * fragments.
     */
    val lyBottoms = mutableListOf<LinearLayout>()
    val fragments = mutableListOf<Fragment>()
    var firstTime = 0L // 记录第一次点击时间
    /**
     * Tab index taken from the intent's state extra, read with default 0 in initData and default
     * -1 in onResume.
     */
    var state = 0

    override fun setRootView() {
        setContentView(R.layout.inlife_activity_main)
        initapp()
    }

    private fun initapp() {

    }

    ////////////////////////////////四大组件广播定义///////////////////////////////
    class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {}
    }

    private var mMessageReceiver: MessageReceiver? = null
    /**
     * Action the receiver listens for; registerMessageReceiver repeats the same literal rather
     * than reading this field.
     */
    val MESSAGE_RECEIVED_ACTION = "com.belromex.MESSAGE_RECEIVED_ACTION"
    val KEY_TITLE = "title"
    val KEY_MESSAGE = "message"
    val KEY_EXTRAS = "extras"
    private val notificationType = 1
    /**
     * Loads the user's tags. With a stored cookie and login status 1 it fetches account info, and
     * on status 200 with a true result flag it stores the tags and the account. In every other
     * case the tags become the single entry SYSTEM1. It then removes a camera image file; a
     * failure there only prints a stack trace, so startup goes on.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun appInit() {

        //登录
        if (DataUtil.getCookie() != null && DataUtil.getLoginStatus() == 1) {
            UserManager.getInstance().getUserInfo(HashMap<String, String>()) { statusCode: Int, result: HttpResult<UserAccountInfo> ->
                if (statusCode == 200) {
                    val data = result.data
                    if (data.result) {
                        UserData.setTags(data.tags)
                        UserData.setAccountInfo(data.account)
                    }
                }
            }
        } else {
            val tags = ArraySet<String>()
            tags.add("SYSTEM1")
            UserData.setTags(tags)
        }
        try {
            FileUtils.deleteCameraImage(this@InLifeMainActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Subscribed to the inlife_get_cart_size bus event and also called after an item is added. It
     * asks for the cart count only when the user is logged in and the cached address has a seller
     * account id, then writes the returned size onto the badge.
     */
    @Subscribe("inlife_get_cart_size")
    private fun getCartSize() {

        if (DataUtil.getLoginStatus() == 1) {
            if (InLifeAddressCacheUtil.getInstance().currentCacheAddress?.sellerAccountId != null) {
                LoggerUtil.w("INLIFE_GET_CART_SIZE")
                InLifeShopManager.INSTANCE.getCartSize(InLifeAddressCacheUtil.getInstance().currentCacheAddress!!.sellerAccountId!!, object : HttpPostAdapterListener<CartSizeData>() {
                    override fun onResult(statusCode: Int, result: HttpResult<CartSizeData>?) {
                        findViewById<CornerMarkView>(R.id.ivCornerMark)?.setNum(result!!.jsonResult.data.size)
                    }
                })
            }
        }
    }

    /**
     * Completes a pending payment check: when the stored syn value is not the empty string, it is
     * sent with the stored pay type to checkPay. A normal result clears both values, so a later
     * start does not repeat the check, while an other-result leaves them stored.
     */
    private fun getCallCheck() {
        val syn = DataUtil.getSyn()
        val payType = DataUtil.getPayType()
        if ("" != syn) { //支付回调接口
            InLifeShopManager.INSTANCE.checkPay(syn.toString(), payType.toString(), false, object : HttpPostAdapterListener<Any>() {
                override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                    DataUtil.setSyn("")
                    DataUtil.setPayType(0)
                }

                override fun onOtherResult(result: HttpResult<Any>?) {
                    super.onOtherResult(result)
                }
            })
        }
    }


    /**
     * On Android M and later, device info is read at once only if phone state permission is
     * already held; otherwise that permission is queued. Missing write storage permission queues
     * both read and write storage, and one request covers everything queued. Below M, permissions
     * come with the install, so device info is read directly.
     */
    private fun getDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val read_phone = ContextCompat.checkSelfPermission(this@InLifeMainActivity, READ_PHONE_STATE)
            val write = ContextCompat.checkSelfPermission(this@InLifeMainActivity, WRITE_EXTERNAL_STORAGE)
            val permiions: MutableList<String> = ArrayList()
            if (read_phone != PackageManager.PERMISSION_GRANTED) {
                permiions.add(READ_PHONE_STATE)
            } else {
                getDeviceInfo(aty)
            }
            if (write != PackageManager.PERMISSION_GRANTED) {
                permiions.add(READ_EXTERNAL_STORAGE)
                permiions.add(WRITE_EXTERNAL_STORAGE)
            }
            if (permiions.isNotEmpty()) {
                requestPermission(permiions.toTypedArray())
            }
        } else {
            getDeviceInfo(aty)
        }
    }

    /**
     * Stores the server's captcha settings. When the response carries no data, a default
     * CaptchaInfo with captchaType 0 is stored instead, so readers find an object once a response
     * has arrived.
     */
    private fun httpCaptcha() {
        UserManager.getInstance().getCaptchaType(object : HttpPostAdapterListener<CaptchaInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<CaptchaInfo>?) {
                if (result!!.jsonResult.data != null) {
                    DataSaveUtil.getInstance().setData(result.jsonResult.data)
                } else {
                    val captchaInfo = CaptchaInfo()
                    captchaInfo.captchaType = "0"
                    DataSaveUtil.getInstance().setData(captchaInfo)
                }
            }
        })
    }

    /**
     * 将ip的整数形式转换成ip形式
     */
    private fun intToIp(ipInt: Int): String {
        // Takes bytes from the lowest first, the order in which WifiInfo reports the address:
        // 0x0100A8C0 gives 192.168.0.1.
        return "${ipInt and 0xFF}.${ipInt shr 8 and 0xFF}.${ipInt shr 16 and 0xFF}.${ipInt shr 24 and 0xFF}"
    }


    /**
     * Device info is gathered after the grant only when phone state is among the granted
     * permissions; a grant of the storage permissions alone triggers nothing.
     */
    private fun requestPermission(permissions: Array<String>) {
        AndPermission.with(this).permission(*permissions).onGranted { per: List<String> ->
            if (per.contains(READ_PHONE_STATE)) {
                getDeviceInfo(aty)
            }
        }.start()
    }

    /**
     * Listeners are removed and the run is cancelled before a new listener is added, so rapid adds
     * restart the pulse instead of stacking listeners on the shared animator. The value goes from
     * 1.0 to 1.2 and back over 200 ms and scales both the badge and the first child of the cart
     * tab.
     */
    private fun startAddBuyAnimal() {
        addBuyAnimator?.removeAllUpdateListeners()
        addBuyAnimator?.cancel()
        if (addBuyAnimator == null) {
            addBuyAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f)
            addBuyAnimator?.setDuration(200)
        }
        addBuyAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            findViewById<CornerMarkView>(R.id.ivCornerMark)?.setScaleX(animation.animatedValue as Float)
            findViewById<CornerMarkView>(R.id.ivCornerMark)?.setScaleY(animation.animatedValue as Float)
            findViewById<LinearLayout>(R.id.lyBottomCart)?.getChildAt(0)?.setScaleX(animation.animatedValue as Float)
            findViewById<LinearLayout>(R.id.lyBottomCart)?.getChildAt(0)?.setScaleY(animation.animatedValue as Float)
        })
        addBuyAnimator?.start()
    }

    /**
     * Same restart pattern as startAddBuyAnimal, shrinking the given view to half size and back
     * over 200 ms. The child is captured per call, so a new tap moves the animation to the newly
     * tapped icon.
     */
    private fun startIconAnimal(child: View?) {
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1.0f, 0.5f, 1.0f)
            animator?.setDuration(200)
        }
        animator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            child?.setScaleX(animation.animatedValue as Float)
            child?.setScaleY(animation.animatedValue as Float)
        })
        animator?.start()
    }

    /**
     * Gathers build, locale and screen values and logs them, then saves the unique id through
     * DataUtil.setMobileIMEI. It fills a MobileInfo, serializes it with Gson and hands it to
     * saveMobileInfo, ignoring the reply.
     */
    fun getDeviceInfo(context: Context) {
        val manufacturer = Build.MANUFACTURER //设备厂商
        val brand = Build.BRAND //硬件名称
        val board = Build.BOARD //获取硬件的名字
        val model = Build.MODEL //获取手机型号 ,如MI 2SC
        val display = Build.DISPLAY //开发版本 信息
        val release = Build.VERSION.RELEASE //手机版本 4.1
        val sdkInt = Build.VERSION.SDK_INT //手机版本 17
        val locale = context.resources.configuration.locale
        val country = locale.country //返回值为CN
        val displayLanguage = locale.displayLanguage //返回值为中文
        val displayName = locale.displayName //返回值为中文（中国）
        val displayVariant = locale.displayVariant
        val mnc = context.resources.configuration.mnc
        val mcc = context.resources.configuration.mcc
        val orientation = context.resources.configuration.orientation //返回值1为竖屏，2为横屏
        var densityDpi = 0
        // Configuration.densityDpi exists from API 17; older systems read the value from the
        // default display's metrics.
        densityDpi = if (sdkInt >= 17) {
            context.resources.configuration.densityDpi
        } else {
            val dm = DisplayMetrics()
            val mWindowManager = this@InLifeMainActivity.getSystemService(WINDOW_SERVICE) as WindowManager
            val display1 = mWindowManager.defaultDisplay
            display1.getMetrics(dm)
            dm.densityDpi
        }
        val fontScale = context.resources.configuration.fontScale
        val IMEI = DeviceUtils.getUniqueId(context)
        Log.i("Tag", "manufacturer = $manufacturer")
        Log.i("Tag", "brand = $brand")
        Log.i("Tag", "board = $board")
        Log.i("Tag", "model = $model")
        Log.i("Tag", "display = $display")
        Log.i("Tag", "release = $release")
        Log.i("Tag", "sdkInt = $sdkInt")
        Log.i("Tag", "country = $country")
        Log.i("Tag", "displayLanguage = $displayLanguage")
        Log.i("Tag", "displayName = $displayName")
        Log.i("Tag", "displayVariant = $displayVariant")
        Log.i("Tag", "displayName = $displayName")
        Log.i("Tag", "szImei = $IMEI")
        Log.i("Tag", "mcc = $mcc")
        Log.i("Tag", "orientation = $orientation")
        Log.i("Tag", "densityDpi = $densityDpi")
        Log.i("Tag", "device = " + Build.DEVICE)
        Log.i("Tag", "fontScale = $fontScale")
        DataUtil.setMobileIMEI(IMEI)
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        var ip = ""
        // With Wi-Fi off, the address comes from the network interfaces; with it on, it comes from
        // the Wi-Fi connection's integer address via intToIp.
        if (!wifiManager.isWifiEnabled) {
            ip = getLocalIpAddress()
        } else {
            val wifiInfo = wifiManager.connectionInfo
            val ipAddress = wifiInfo.ipAddress
            ip = intToIp(ipAddress)
            Log.e("Tag", "Ip=$ip")
            Log.i("Tag", "screenszie = " + DensityUtils.getScreenW(aty) + "*" + DensityUtils.getScreenH(aty))
        }
        val info = MobileInfo()
        info.uniqueKey = IMEI
        info.name = manufacturer
        info.model = model
        info.osName = "Android"
        // Removes any Android prefix from the release string; a plain value such as 9 passes
        // through unchanged.
        info.osVersion = ("" + release).replace("Android", "")
        info.appVersion = "1.4.3"
        info.screenResolution = "" + DensityUtils.getScreenW(aty) + "*" + DensityUtils.getScreenH(aty)
        // Formats the physical screen size with one decimal, so 5.46 becomes 5.5.
        info.screenSize = "" + DecimalFormat(".0").format(DensityUtils.getScreenPhysicalSize(aty))
        info.screenDpi = "" + densityDpi
        info.systemLanguage = displayLanguage
        info.operator = SystemTool.getSimOperatorInfo(aty)
        info.ip = ip
        info.memory = "" + SystemTool.getTotalMemorySize(aty)
        // Default channel, kept when the metadata lookup throws, for instance when the activity
        // has no metadata bundle; a missing key yields the text null instead.
        var channelSource = "YTX"
        try {
            val info2 = aty.packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            val appChannelList = info2.metaData.getString("LOACL_CHANNEL")
            channelSource = appChannelList.toString()
        } catch (e: Exception) {
        }
        info.channelSource = channelSource
        val gson = Gson()
        val data = gson.toJson(info)
        UserManager.getInstance().saveMobileInfo(data) { _, _ -> }
    }

    /**
     * Returns the first non-loopback address across all interfaces in enumeration order, which may
     * be IPv4 or IPv6. It returns an empty string when there is none or when enumeration fails.
     */
    fun getLocalIpAddress(): String {
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                val enumIpAddr = intf.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress) {
                        return inetAddress.hostAddress ?: ""
                    }
                }
            }
        } catch (e: SocketException) {
            Log.e("localip", e.toString())
        }
        return ""
    }

    /**
     * Runs the login tag setup and then the device info collection; initData calls it before the
     * tabs are built.
     */
    fun init() {
        appInit()
        getDevice() // 获取设备信息
    }

    override fun initData() {
        super.initData()
        httpCaptcha()
        // Marks the stored popup bean as not yet shown, so the popup saved under
        // MallMarketFragment's key can appear again after this screen starts.
        val objectValue = YTXStorage.getObjectValue(this@InLifeMainActivity, MallMarketFragment.STORAGE_INDEX_TANKUANG)
        if (objectValue != null) {
            val bean = GsonUtil.parseJsonWithGson(objectValue.toString(), TankuangBean::class.java)
            bean.isAlreadyShow = false
            YTXStorage.setObjectValue(this@InLifeMainActivity, MallMarketFragment.STORAGE_INDEX_TANKUANG, GsonUtil.beanToJson(bean))
        } //判断设备型号，vivo不需要改状态栏
        val model = Build.MODEL
        // Models whose name contains a particular substring, and systems up to KitKat, get a black
        // status bar; all others get the red theme color.
        if (model.contains("vivo")) {
            StatusBarUtil.setStatusBarColor(this@InLifeMainActivity, R.color.black)
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                StatusBarUtil.setStatusBarColor(this@InLifeMainActivity, R.color.black)
                StatusBarUtil.setColor(this@InLifeMainActivity, ContextCompat.getColor(this@InLifeMainActivity, R.color.black))
            } else {
                StatusBarUtil.setStatusBarColor(this@InLifeMainActivity, R.color.life_red)
            }
        }
        init()
        // The order here fixes the tab indices: 0 index, 1 category, 2 cart, 3 mine.
        fragments.add(InLifeIndexFragment().newInstance(this))
        fragments.add(InLifeCategoryFragment())
        fragments.add(InLifeCartFragment())
        fragments.add(InLifeMineFragment())
        adapter = InLifeFragmentAdapter(supportFragmentManager, fragments)
        val viewPager = findViewById<NoScrollViewPager>(R.id.viewPager)
        viewPager.setNoScroll(true)
        // A limit of 3 with four pages keeps every fragment alive, so switching tabs does not
        // rebuild them.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = adapter
        lyBottoms.add(findViewById<LinearLayout>(R.id.lyBottomIndex))
        lyBottoms.add(findViewById<LinearLayout>(R.id.lyBottomCategory))
        lyBottoms.add(findViewById<LinearLayout>(R.id.lyBottomCart))
        lyBottoms.add(findViewById<LinearLayout>(R.id.lyBottomMine))
        for ((i, ly) in lyBottoms.withIndex()) {
            // The cart and mine tabs require login status 1. Without it, a login screen opens with
            // form 1 or 2 and the same request code, which onActivityResult uses to pick the tab.
            // Selecting the cart calls its onResume by hand to refresh it. The icon animation
            // plays on every tap, whether the tab switches or the login screen opens.
            ly.setOnClickListener { v: View? ->
                if (i == INLIFE_CART || i == INLIFE_MY) {
                    if (DataUtil.getLoginStatus() == 1) {
                        if (i == INLIFE_CART) { //购物车
                            (fragments[INLIFE_CART] as SupportFragment).onResume()
                        }
                        setTabSelectIds(i)
                    } else {
                        val intent = Intent(this@InLifeMainActivity, LoginActivity::class.java)
                        if (i == INLIFE_CART) { //购物车
                            intent.putExtra("form", 1)
                            startActivityForResult(intent, 1)
                        } else {
                            intent.putExtra("form", 2)
                            startActivityForResult(intent, 2)
                        }
                    }
                } else {
                    setTabSelectIds(i)
                }
                startIconAnimal(lyBottoms[i].getChildAt(0))
            }
        }
        // The state extra chooses the first tab, defaulting to index 0; starting on the cart also
        // refreshes the cart fragment.
        state = intent.getIntExtra("state", 0)
        setTabSelectIds(state)
        if (state == INLIFE_CART) { //购物车
            (fragments[INLIFE_CART] as SupportFragment).onResume()
        }
        getCallCheck()
    }

    /**
     * Only an OK result switches tabs: request 1 opens the cart and refreshes it, and request 2
     * opens mine, matching the codes used when the login screen was launched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            for (ly in lyBottoms) {
                ly.setSelected(false)
            }
            when (requestCode) {
                1 -> {
                    findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = INLIFE_CART
                    lyBottoms[INLIFE_CART].setSelected(true)
                    (fragments[INLIFE_CART] as SupportFragment).onResume()
                }
                2 -> {
                    findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = INLIFE_MY
                    lyBottoms[INLIFE_MY].setSelected(true)
                }
            }
        }
    }

    /**
     * After the flying animation from startView to the badge ends, an empty key stops here.
     * Otherwise the badge pulses and the item is posted with the cached seller account id, which
     * must be present. Success reloads the count through getCartSize, a failure shows a fixed
     * toast, and an other-result shows the server message.
     */
    override fun onAdd(key: String?, startView: View?) {
        AddShoppingAnimUtil.startAnim(this, startView, findViewById<CornerMarkView>(R.id.ivCornerMark), 680) {
            if (TextUtils.isEmpty(key)) return@startAnim
            startAddBuyAnimal()
            InLifeShopManager.INSTANCE.shopCart2(key!!, InLifeAddressCacheUtil.getInstance().currentCacheAddress!!.sellerAccountId!!, object : HttpPostAdapterListener<Any>() {
                override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                    getCartSize()
                }

                override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                    super.onFailResult(statusCode, result)
                    ToastUtils.showMessage("加入购物车失败")
                }

                override fun onOtherResult(result: HttpResult<Any>?) {
                    super.onOtherResult(result)
                    ToastUtils.showMessage(result?.msg)
                }
            })
        }
    }

    /**
     * Stops the flying animation and both animators before super.onDestroy, so their listeners no
     * longer update this activity's views.
     */
    override fun onDestroy() {
        AddShoppingAnimUtil.stopAnim()
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        addBuyAnimator?.removeAllUpdateListeners()
        addBuyAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * setIntent makes later getIntent calls, including the state check in onResume, see this
     * intent; a go_main value of inlife_go_main returns to the first tab.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        val go_main = intent!!.getStringExtra("go_main")
        if (go_main != null && go_main == "inlife_go_main") {
            setTabSelectIds(0)
        }
    }

    /**
     * A non-negative state extra switches tabs once; writing -1 back keeps later resumes from
     * switching again. Because onNewIntent runs before onResume, a new intent's state is applied
     * here.
     */
    override fun onResume() {
        super.onResume()
        state = intent.getIntExtra("state", -1)
        if (state >= 0) {
            setTabSelectIds(state)
            intent.putExtra("state", -1)
        }
    }

    // 注册自定义消息广播
    fun registerMessageReceiver() {
        // Registers the empty MessageReceiver for the message action with priority 1000.
        mMessageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = 1000
        filter.addAction("com.belromex.MESSAGE_RECEIVED_ACTION")
        registerReceiver(mMessageReceiver, filter)
    }

    /**
     * ids must be 0 to 3, or indexing lyBottoms throws. Every tab is deselected first, so exactly
     * one is marked before the pager moves.
     */
    fun setTabSelectIds(ids: Int) {
        for (ly in lyBottoms) {
            ly.setSelected(false)
        }
        lyBottoms[ids].setSelected(true)
        findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(ids)
    }

}
