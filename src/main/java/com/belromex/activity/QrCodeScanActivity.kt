/*
 * Runs a QR and barcode scanning screen. A camera preview on a SurfaceView feeds
 * CaptureActivityHandler, which hands each decoded Result to handleDecode; images picked from the
 * gallery are decoded with QrUtils and go through the same handleDecode. handleDecode routes by
 * content: custom-scheme links go to in-app screens, whitelisted http(s) links go to
 * openUrlActivity (prize-draw links first need a login), other http(s) links need a confirmation
 * dialog, and any other text goes to QrScanResultActivity. The camera and storage permission flows
 * share one needPermissions array, and the permission, settings and login round trips all come
 * back through onRequestPermissionsResult and onActivityResult. A light sensor and camera reports
 * together switch the viewfinder's dark-light hint.
 */
package com.belromex.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Vibrator
import android.provider.MediaStore
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.belromex.R
import com.belromex.tools.DataUtil
import com.belromex.tools.QrUtils
import com.belromex.tools.StringUtils
import com.belromex.view.TitleBar
import com.belromex.widget.CameraPermissionDialog
import com.belromex.zxing.camera.CameraManager
import com.belromex.zxing.decoding.CaptureActivityHandler
import com.belromex.zxing.decoding.InactivityTimer
import com.belromex.zxing.view.ViewfinderView

import java.io.IOException
import java.util.Vector
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_qr_code_scan.*

import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.utils.SystemTool

/**
 * Implements SurfaceHolder.Callback so the camera is opened only once the preview surface exists;
 * hasSurface carries that knowledge across pause and resume.
 */
@Suppress("DEPRECATION")
class QrCodeScanActivity : SwipeBackActivity(), SurfaceHolder.Callback {
    /**
     * Kept so onDestroy can unregister the light listener registered in initData.
     */
    private var sensorManager: SensorManager? = null

    /**
     * Told about each decode in handleDecode and shut down in onDestroy.
     */
    private var inactivityTimer: InactivityTimer? = null
    /**
     * Created lazily by initBeepSound, reused for every beep, and released and nulled in
     * onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Reset to true on each onResume, then cleared when the ringer is silent or vibrate-only, so
     * no beep plays in those modes.
     */
    private var playBeep: Boolean = false
    private var vibrate: Boolean = false
    /**
     * Created by initCamera only when null; onPause quits and nulls it so the next resume builds a
     * fresh one. It is also returned by getHandler.
     */
    private var handler: CaptureActivityHandler? = null
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the callback.
     */
    private var hasSurface: Boolean = false
    /**
     * Passed to CaptureActivityHandler; the code here only ever assigns null to it and
     * characterSet.
     */
    private var decodeFormats: Vector<BarcodeFormat>? = null
    private var characterSet: String? = null

    /**
     * The two light readings are ORed: the viewfinder shows the dark-light state if either source
     * reports weak light.
     */
    private var isWeakLightFromSensor: Boolean = false
    private var isWeakLightFromCamera: Boolean = false

    /**
     * Maps an anchored URL regex to a package name. It is filled in initData and searched by
     * openUrlActivity to hand matching links to an installed app.
     */
    val goodApps = HashMap<String, String>()
    /**
     * Request code for LoginActivity, also sent as its "form" extra; onActivityResult matches on
     * it to resume a prize-draw link.
     */
    val OPEN_LOGIN = 101

    /**
     * Single-element array whose slot 0 selects the active permission flow. It starts as CAMERA
     * and is switched to READ_EXTERNAL_STORAGE by openGallery, and nothing here switches it back.
     * onGrantedPermission, onDeniedPermission, requestRuntimePermission and onActivityResult all
     * read it to decide what to do.
     */
    private var needPermissions = arrayOf(Manifest.permission.CAMERA)
    private val REQUEST_CAMERA_PERMISSION_CODE = 101
    private val REQUEST_STORAGE_PERMISSION_CODE = 102
    private val OPEN_APP_DETAIL_CODE = 103
    private val OPEN_APP_GALLERY_CODE = 104

    /**
     * Each dialog is built on first need and reused, so its texts and listener are fixed when it
     * is first shown.
     */
    private var dialogRequestCameraAgain: CameraPermissionDialog? = null
    private var dialogRequestStorageAgain: CameraPermissionDialog? = null
    private var dialogOpenCameraSetting: CameraPermissionDialog? = null
    private var dialogOpenStorageSetting: CameraPermissionDialog? = null

    /** Vibrate duration in milliseconds */
    private val VIBRATE_DURATION = 200L
    /** Beep volume */
    private val BEEP_VOLUME = 0.30f
    /**
     * Reset to true in onResume so setWeakLight drops the first camera brightness report after
     * each resume.
     */
    private var isFirst = true

    /**
     * Holds a scanned prize-draw link while LoginActivity runs, so it can be opened once login
     * returns RESULT_OK.
     */
    private var openUrl = ""

    /**
     * Looked up with findViewById on every access rather than cached.
     */
    val viewfinderView: ViewfinderView?
        get() = findViewById(R.id.viewFinderView)

    override fun setRootView() {
        setContentView(R.layout.activity_qr_code_scan)
    }

    /**
     * Order matters here: CameraManager.init must run before any CameraManager.get(), which
     * initCamera and onActivityResult call later.
     */
    override fun initData() {
        // Each key is anchored at both ends, accepts http or https, an optional port and an
        // optional remainder starting with /, ? or #. For example, the host followed by
        // ":8080/a?b" matches, but the same host with an extra character glued on before the port
        // does not.
        goodApps["^https?://weixin\\.qq\\.com(?::\\d+)?(?:[/?#]\\S*)?$"] = "com.tencent.mm"
        goodApps["^https?://qm\\.qq\\.com(?::\\d+)?(?:[/?#]\\S*)?$"] = "com.tencent.mobileqq"
        goodApps["^https?://m\\.tb\\.cn(?::\\d+)?(?:[/?#]\\S*)?$"] = "com.taobao.taobao"

        // The left title image finishes the screen; the right one starts the gallery flow through
        // openGallery.
        titleBar.setBarRightTextColor(ContextCompat.getColor(this, R.color.text_3a))
        titleBar.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)
                finish()
            }

            override fun onRightImageClick(ivRight: ImageView?) {
                super.onRightImageClick(ivRight)
                openGallery()
            }
        })

        CameraManager.init(applicationContext)
        inactivityTimer = InactivityTimer(this)
        // The light listener is registered here once and unregistered only in onDestroy, so
        // readings keep arriving while paused.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        val lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        sensorManager?.registerListener(
            listener,
            lightSensor,
            SensorManager.SENSOR_DELAY_NORMAL
        )

        // Before Android M, permissions are granted at install, so the code goes straight to
        // onGrantedPermission. In camera mode that does nothing, because the preview is started
        // from onResume and surfaceCreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermission()
        } else {
            onGrantedPermission()
        }
    }

    /**
     * Returns -1 if any of the permissions is not granted, otherwise PERMISSION_GRANTED. For
     * example, CAMERA granted gives PERMISSION_GRANTED, and CAMERA denied gives -1.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun checkSelfPermissions(permissions: Array<String>): Int {
        val result = permissions.any {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        return if (result) -1 else PackageManager.PERMISSION_GRANTED
    }

    /**
     * True if Android asks for a rationale for any permission. After a denial, false means the
     * user chose not to be asked again, which sends the code to the settings dialog.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun shouldShowRequestPermissionRationales(permissions: Array<String>): Boolean {
        return permissions.any { shouldShowRequestPermissionRationale(it) }
    }

    /**
     * If everything is granted, it proceeds at once. Otherwise the request code records which flow
     * asked, so onRequestPermissionsResult knows which dialogs to show.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun requestRuntimePermission() {
        if (checkSelfPermissions(needPermissions) == PackageManager.PERMISSION_GRANTED) {
            onGrantedPermission()
        } else {
            if (needPermissions.contains(Manifest.permission.CAMERA)) {
                requestPermissions(needPermissions, REQUEST_CAMERA_PERMISSION_CODE)
            } else {
                requestPermissions(needPermissions, REQUEST_STORAGE_PERMISSION_CODE)
            }
        }
    }

    /**
     * Acts only in storage mode, where it opens the system image picker; the pick comes back in
     * onActivityResult under OPEN_APP_GALLERY_CODE.
     */
    private fun onGrantedPermission() {
        if (needPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val innerIntent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(innerIntent, OPEN_APP_GALLERY_CODE) // 打开系统图库
        }
    }

    /**
     * With no denial in grantResults, the llCallPhone banner is hidden and the granted path runs.
     * Otherwise the request code picks the camera or storage branch, and each branch shows either
     * a re-ask dialog or a go-to-settings dialog.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (!grantResults.contains(PackageManager.PERMISSION_DENIED)) {
            llCallPhone.visibility = View.GONE
            onGrantedPermission()
        } else {
            // Camera denied: if a rationale is allowed, the dialog's confirm button asks again;
            // otherwise the dialog offers app settings. Cancelling either one only shows a toast.
            if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
                if (shouldShowRequestPermissionRationales(permissions)) {
                    if (dialogRequestCameraAgain == null) {
                        dialogRequestCameraAgain = CameraPermissionDialog(
                            this, "“示例应用“想访问您的相机",
                            "示例应用需要访问相机，以便正常使用扫描",
                            "不允许", "确定",
                            object : CameraPermissionDialog.Companion.OnLeftRightListener {
                                override fun onLeftClick() {
                                    onDeniedPermission()
                                }

                                override fun onRightClick() {
                                    requestPermissions(
                                        needPermissions,
                                        REQUEST_CAMERA_PERMISSION_CODE
                                    )
                                }
                            })
                    }
                    dialogRequestCameraAgain?.show()
                } else {
                    //点击了必须提醒
                    if (dialogOpenCameraSetting == null) {
                        dialogOpenCameraSetting = CameraPermissionDialog(
                            this, "提示",
                            "该应用没有权限访问您的相机，去“设置＞示例应用“设置即可",
                            "取消", "去设置",
                            object : CameraPermissionDialog.Companion.OnLeftRightListener {
                                override fun onLeftClick() {
                                    onDeniedPermission()
                                }

                                override fun onRightClick() {
                                    //跳转应用设置
                                    val intent = Intent()
                                    // Opens this app's details page in system settings; the return
                                    // lands in onActivityResult under OPEN_APP_DETAIL_CODE, which
                                    // restarts the permission flow.
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivityForResult(intent, OPEN_APP_DETAIL_CODE)
                                }
                            })
                    }
                    dialogOpenCameraSetting?.show()
                }
            } else if (requestCode == REQUEST_STORAGE_PERMISSION_CODE) {
                // The storage branch hides the banner before showing dialogs, while the camera
                // branch leaves it as it was.
                llCallPhone.visibility = View.GONE
                if (shouldShowRequestPermissionRationales(permissions)) {
                    if (dialogRequestStorageAgain == null) {
                        dialogRequestStorageAgain = CameraPermissionDialog(this,
                                "“示例应用“想访问您的照片",
                                "示例应用需要访问照片，以便正常使用扫描二维码服务",
                                "不允许", "确定",
                                object : CameraPermissionDialog.Companion.OnLeftRightListener {
                                    override fun onLeftClick() {
                                        onDeniedPermission()
                                    }

                                    override fun onRightClick() {
                                        requestPermissions(
                                            needPermissions,
                                            REQUEST_STORAGE_PERMISSION_CODE
                                        )
                                    }
                                })
                    }
                    dialogRequestStorageAgain?.show()
                } else {
                    //点击了必须提醒
                    if (dialogOpenStorageSetting == null) {
                        dialogOpenStorageSetting = CameraPermissionDialog(this, "提示",
                                "该应用没有权限访问您的相册，去“设置＞示例应用“设置即可",
                                "取消", "去设置",
                                object : CameraPermissionDialog.Companion.OnLeftRightListener {
                                    override fun onLeftClick() {
                                        onDeniedPermission()
                                    }

                                    override fun onRightClick() {
                                        //跳转应用设置
                                        val intent = Intent()
                                        intent.action =
                                            "android.settings.APPLICATION_DETAILS_SETTINGS"
                                        val uri = Uri.fromParts("package", packageName, null)
                                        intent.data = uri
                                        startActivityForResult(intent, OPEN_APP_DETAIL_CODE)
                                    }
                                })
                    }
                    dialogOpenStorageSetting?.show()
                }
            }
        }
    }

    /**
     * The toast text follows the active flow in needPermissions, not the request code.
     */
    private fun onDeniedPermission() {
        if (needPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ToastUtil.getInstance().showToast("存储权限没有打开")
        } else {
            ToastUtil.getInstance().showToast("摄像头权限没有打开")
        }
    }

    /**
     * Switches slot 0 of the shared array to storage, so the following request, grant and deny
     * handling all run in gallery mode. The banner stays visible until the result arrives.
     */
    private fun openGallery() {
        needPermissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            llCallPhone.visibility = View.VISIBLE
            requestRuntimePermission()
        } else {
            onGrantedPermission()
        }
    }

    /**
     * If the surface survived the pause, the camera is reopened here; otherwise surfaceCreated
     * opens it once the callback is registered.
     */
    override fun onResume() {
        super.onResume()
        isFirst = true
        isWeakLightFromCamera = false
        val surfaceHolder = surfaceView.holder
        if (hasSurface) {
            initCamera(surfaceHolder)
        } else {
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        characterSet = null

        // The beep is enabled only in normal ringer mode; initBeepSound then builds the player
        // once, and later resumes reuse it.
        playBeep = true
        val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false
        }
        initBeepSound()
        vibrate = true
    }

    /**
     * Feeds the sensor side of the weak-light state and redraws the dark-light hint at once using
     * both sources.
     */
    val listener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }

        override fun onSensorChanged(event: SensorEvent?) {
            // Below 50 counts as weak light. For example, a reading of 30 sets the flag; a reading
            // of 120 clears it, but the viewfinder still shows dark if the camera flag is set.
            isWeakLightFromSensor = event!!.values[0] < 50
            viewFinderView.setSensationDarkLight(isWeakLightFromCamera || isWeakLightFromSensor)
        }
    }

    /**
     * Decoding is stopped before the camera driver is closed. Nulling handler lets initCamera
     * create a new one on the next resume.
     */
    override fun onPause() {
        super.onPause()
        handler?.quitSynchronously()
        handler = null
        CameraManager.get().closeDriver()
    }

    /**
     * Releases the timer, the light listener and the beep player that were acquired in initData
     * and initBeepSound.
     */
    override fun onDestroy() {
        inactivityTimer?.shutdown()
        sensorManager?.unregisterListener(listener)
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    /**
     * If the driver fails to open, a toast is shown and no handler is created, so no decoding
     * starts until a later resume opens the camera.
     */
    private fun initCamera(surfaceHolder: SurfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder)
        } catch (e: IOException) {
            ToastUtil.getInstance().showToast("相机打开失败")
            return
        } catch (e: RuntimeException) {
            ToastUtil.getInstance().showToast("相机打开失败")
            return
        }

        if (handler == null) {
            handler = CaptureActivityHandler(this, decodeFormats, characterSet)
        }
    }

    /**
     * Receives the camera's brightness verdict. The first call after each resume is dropped, and
     * later calls combine with the sensor flag, so either source can show the dark state.
     */
    public fun setWeakLight(isWeakLight: Boolean) {
        if (isFirst) {
            isFirst = false
            return
        }
        isWeakLightFromCamera = isWeakLight
        viewFinderView.setSensationDarkLight(isWeakLight || isWeakLightFromSensor)
    }

    fun drawViewfinder() {
        viewFinderView.drawViewfinder()
    }

    /**
     * Entry point for both camera and gallery decodes. Each path either starts another screen and
     * finishes, shows a dialog, or returns.
     */
    fun handleDecode(result: Result, barcode: Bitmap?) {
        inactivityTimer?.onActivity()
        playBeepSoundAndVibrate()
        val uri: Uri
        // Custom-scheme links use the linkType query parameter: 101, 102 and 103 each open their
        // own activity and finish. Any other value falls through; since such text is not http(s),
        // it ends in QrScanResultActivity.
        if (result.text.startsWith("ytx://")) {
            uri = Uri.parse(result.text)
            val params = uri.getQueryParameter("linkType")
            if (!params.isNullOrEmpty()) {
                when (params) {
                    "101" -> {
                        startActivity(Intent(this, CollectionMeetActivity::class.java))
                        finish()
                        return
                    }
                    "102" -> {
                        startActivity(Intent(this, YingPanicBuyingActivity::class.java))
                        finish()
                        return
                    }
                    "103" -> {
                        startActivity(Intent(this, WelcomeFansGroupActivity::class.java))
                        finish()
                        return
                    }
                }
            }
        }
        // Any http or https text takes the link path; everything else goes to the plain-result
        // screen.
        if (result.text.matches("^https?://\\S*".toRegex())) {
            //打开浏览器
            if (result.text.matches("^https?://(?:[\\w-]+\\.)*scanapp5?\\.example(?::\\d+)?(?:[/?#]\\S*)?$".toRegex())) {
                //判断该链接是否需要登录
                if (result.text.contains("type=PRIZE-DRAW")) {
                    // A status of 0 is treated as logged out. The link is saved and LoginActivity
                    // opens, unless SystemTool.aboutOnclick returns true, in which case the scan
                    // is dropped.
                    if (DataUtil.getLoginStatus() == 0) {
                        if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                            return
                        }
                        openUrl = result.text
                        intent = Intent(this, LoginActivity::class.java)
                        intent.putExtra("form", OPEN_LOGIN)
                        startActivityForResult(intent, OPEN_LOGIN)
                        overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup)
                    } else {
                        // When logged in, the link is rewritten by StringUtils.getActivityUrl; an
                        // empty result opens nothing.
                        val url = StringUtils.getActivityUrl(this, result.text)
                        if (url.isNotEmpty()) {
                            openUrlActivity(url)
                        }
                    }
                } else {
                    openUrlActivity(result.text)
                }
                // Whitelisted links return here, so they never reach the confirmation dialog
                // below.
                return
            }
            // For links outside the whitelist, confirming opens the link through openUrlActivity.
            // Cancelling restarts preview and decoding so scanning continues.
            CameraPermissionDialog(
                this, "跳转的链接非示例应用链接",
                "可能存在安全隐患，确认跳转？",
                "取消", "确认",
                object : CameraPermissionDialog.Companion.OnLeftRightListener {
                    override fun onLeftClick() {
                        if (handler != null) {
                            try {
                                // restartPreviewAndDecode is called by reflection; if it fails,
                                // the stack trace is printed and the preview stays stopped.
                                val method =
                                    CaptureActivityHandler::class.java.getDeclaredMethod("restartPreviewAndDecode")
                                method.isAccessible = true
                                method.invoke(handler)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onRightClick() {
                        openUrlActivity(result.text)
                    }
                }).show()
        } else {
            // Non-link text is passed on unchanged under the "result" extra, and this screen
            // closes.
            val intent = Intent(this, QrScanResultActivity::class.java)
            intent.putExtra("result", result.text)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Linear scan of the installed packages; a null name matches none and gives false.
     */
    fun isInstallApk(packageName: String?): Boolean {
        val pckInfos = packageManager.getInstalledPackages(0)
        for (pck in pckInfos) {
            if (pck.packageName == packageName) {
                return true
            }
        }
        return false
    }

    /**
     * The first goodApps key that matches wins. If its package is installed, the app's launch
     * intent starts, and the URL itself is not passed to it. Otherwise the URL opens with
     * ACTION_VIEW. Links with no match open in UrlActivity. Every path finishes this screen.
     */
    private fun openUrlActivity(url: String) {
        var flag = false
        for (key in goodApps.keys) {
            if (Pattern.matches(key, url)) {
                Toast.makeText(this, "正在跳转...", Toast.LENGTH_SHORT).show()
                //判断是否安装
                if (isInstallApk(goodApps[key])) {
                    startActivity(packageManager.getLaunchIntentForPackage(goodApps[key]!!))
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                flag = true
                finish()
                break
            }
        }
        if (!flag) {
            val intent = Intent(this, UrlActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Builds the player only once. On IOException the player is released and nulled, so later
     * beeps are skipped without error.
     */
    private fun initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            volumeControlStream = AudioManager.STREAM_MUSIC
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setOnCompletionListener(beepListener)
            val file = resources.openRawResourceFd(R.raw.beep)
            try {
                mediaPlayer?.setDataSource(file.fileDescriptor, file.startOffset, file.length)
                file.close()
                mediaPlayer?.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                mediaPlayer?.prepare()
            } catch (e: IOException) {
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private val beepListener = MediaPlayer.OnCompletionListener { mediaPlayer -> mediaPlayer.seekTo(0) }

    /**
     * The vibration always lasts VIBRATE_DURATION, 200 ms. The beep plays only if the player was
     * built.
     */
    private fun playBeepSoundAndVibrate() {
        if (playBeep) {
            mediaPlayer?.start()
        }
        if (vibrate) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION)
        }
    }

    /**
     * Handles three round trips: a gallery pick to decode, a login to resume a saved link, and a
     * return from settings to retry permissions.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null && requestCode == OPEN_APP_GALLERY_CODE) {
            val uri = data.data
            // File URLs give their path directly. Content URIs are queried for the DATA column; a
            // null cursor or an empty result leaves path null. The cursor is closed by use.
            val path = if (URLUtil.isFileUrl(uri.toString())) {
                uri!!.path
            } else {
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = contentResolver.query(uri!!, proj, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                        it.getString(columnIndex)
                    } else {
                        null
                    }
                }
            }

            // An unresolved path shows a toast and returns before decoding.
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(this, "图片路径未找到", Toast.LENGTH_SHORT).show()
                return
            }

            // A successful image decode goes through handleDecode like a camera scan, but with no
            // bitmap.
            val result = QrUtils.decodeImage(path)
            if (result != null) {
                handleDecode(result, null)
            } else {
                // Without a framing rectangle the failure is a toast; otherwise the viewfinder
                // shows its not-found state.
                if (CameraManager.get().framingRect == null) {
                    ToastUtil.getInstance().showToast("未发现二维码/条形码")
                } else {
                    viewFinderView.setNotFoundData(true)
                }
            }
        } else if (requestCode == OPEN_LOGIN && resultCode == RESULT_OK) {
            // Logged in now: the prize-draw link kept in openUrl opens as for a logged-in scan.
            val url = StringUtils.getActivityUrl(this, openUrl)
            if (url.isNotEmpty()) {
                openUrlActivity(url)
            }
        } else if (requestCode == OPEN_APP_DETAIL_CODE) {
            // Coming back from app settings restarts the flow of the permission that sent the
            // user there.
            if (needPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGallery()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestRuntimePermission()
            }
        }
    }

    /**
     * Returns the current capture handler, which is null while paused or when the camera failed to
     * open.
     */
    fun getHandler(): Handler? = handler

    /**
     * The guard opens the camera only on the first creation after hasSurface was cleared.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    /**
     * Cleared so the next onResume registers the callback again instead of opening the camera on a
     * surface that no longer exists.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }
}
