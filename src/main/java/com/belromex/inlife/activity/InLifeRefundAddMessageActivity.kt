package com.belromex.inlife.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import android.content.Intent

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.belromex.R
import com.belromex.activity.ImagesActivity
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.InLifeChoosePicListAdapter
import com.belromex.inlife.adapter.InLifeChoosePicListAdapter.Companion.SelectImageUploadListener
import com.belromex.inlife.manager.DisputeManager
import com.belromex.inlife.model.NewImageMessage
import com.belromex.inlife.model.UpLoadImageInfo
import com.belromex.multiselect.ImageFloderActivity
import com.belromex.widget.CustomDialogView
import com.belromex.widget.dialog.CommonItemDialog
import com.belromex.zxing.PermissionSetting

import java.io.File

import kotlinx.android.synthetic.main.activity_in_life_refund_add_message.*

import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.KeyboardUtils
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.utils.FileUtils
import org.kymjs.kjframe.utils.ImageUtils

/**
 * The adapter calls back into this class through SelectImageUploadListener when the add tile is
 * tapped, an image is removed, a failed upload is retried or an image is viewed.
 */
class InLifeRefundAddMessageActivity : SwipeBackActivity(), SelectImageUploadListener {

    var adapter: InLifeChoosePicListAdapter? = null

    /**
     * Passed to the gallery picker as "maxNum", together with the current image count.
     */
    private val maxNun = 5 // 图片最大张数
    /**
     * Points at the crop output file and is parsed again from smallImagePath once the crop
     * returns.
     */
    private var uriTempFile: Uri? = null
    private var mSetting: PermissionSetting? = null
    /**
     * The camera always writes to this one name, so each new shot overwrites the previous one; the
     * crop step copies it to a uniquely named file.
     */
    private val imageName = "photo.jpg"//拍照获取图片
    private var currentMills = ""
    private var cameraUrl = "" //拍照后图片的地址
    private var smallImagePath = "" //图片裁剪后的地址
    /**
     * Kept apart from request code 1 (camera) and 2 (gallery), which are plain literals.
     */
    private val REQUEST_CODE_CROP = 10
    private var disputeNo = ""
    /**
     * Sent to the server as a decimal string on submit; it is 0 when the launching intent has no
     * such extra.
     */
    private var updatedAt: Long = 0
    /**
     * Parallel to scanUrls: index i in both lists refers to the same image, so every add and
     * remove must touch both.
     */
    private val uploadImages = arrayListOf<NewImageMessage>()
    /**
     * Set by a removal and consumed by the next startUpLoadImage call, which then re-runs the
     * queue instead of uploading.
     */
    var isUserCancel = false
    /**
     * Gets each server path in the order uploads succeed.
     */
    val upLoadSuccessImages = arrayListOf<String>()//已经上传成功的图片地址列表
    var scanUrls = arrayListOf<String>()
    /**
     * True while a request is in flight; it keeps the queue to one upload at a time.
     */
    private var isUploading = false


    private fun cropPhoto(uri: Uri?) {
        val intent = Intent("com.android.camera.action.CROP")
        // From N onward the source is a FileProvider content URI, so the crop activity must be
        // granted read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")// crop=true 才会出现裁剪页面
        intent.putExtra("scale", true)// 去黑边
        intent.putExtra("scaleUpIfNeeded", true)// 去黑边
        intent.putExtra("aspectX", 1)// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1)
        // Output width and height are both the screen width, which matches the 1:1 aspect ratio
        // requested above.
        intent.putExtra("outputX", DensityUtils.getScreenW(this))// outputX outputY 是裁剪图片宽高
        intent.putExtra("outputY", DensityUtils.getScreenW(this))
        intent.putExtra("noFaceDetection", true)
        // With return-data false, the cropped image is written to the "output" URI instead of
        // being returned in the result intent.
        intent.putExtra("return-data", false)

        // 裁剪结果写入 smallImagePath 指向的文件
        smallImagePath = "file://${FileUtils.getSysPath(this)}/${System.currentTimeMillis()}small.jpg"
        // The millisecond prefix gives each crop its own file, for example
        // "<sysPath>/<millis>small.jpg".
        uriTempFile = Uri.parse(smallImagePath)

        intent.putExtra("output", uriTempFile)

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        // 裁剪结果在 onActivityResult 中处理
        startActivityForResult(intent, REQUEST_CODE_CROP)
    }

    /**
     * android 6.0 之后需要动态获取权限
     */
    private fun requestPermission() {
        // Created here so that onRequestPermissionsResult can open the settings prompt; if this
        // has not run, the ?. call there does nothing.
        mSetting = PermissionSetting(this)
        // 判断安卓版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On versions below M, permissions are granted at install time, so the camera opens
            // directly.
            requestRuntimePermission()
        } else {
            toTakePic()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestRuntimePermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is matched in onRequestPermissionsResult, which opens the camera once
            // the permission is granted.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
        } else {

            toTakePic()
        }
    }


    /**
     * Confirms leaving when there is unsaved text or images: OK finishes the screen and cancel
     * leaves everything as it was.
     */
    private fun showNoticeDialog() {
        val view = CustomDialogView(this)
        view.setTitle("退出编辑")
        view.setMessgae("退出将不会保存你编辑的信息,确定要退出编辑吗?")
        view.setOkStr("确定")
        view.setCancelStr("取消")
        view.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
            override fun ok(v: View?) {
                finish()
            }

            override fun cancel(v: View?) {

            }


        })
        view.show(false)
    }

    /**
     * 上传图片
     */
    private fun startUpLoadImage(upLoadImageMessage: NewImageMessage) {
        // The removal flag is cleared and the queue re-runs. This entry still has status 0, so the
        // next pass can pick it again, now with the flag cleared.
        if (isUserCancel) {
            isUserCancel = false
            //如果取消的话那么直接返回继续执行下一个
            startUploadImageQueue()
            return
        }
        // Decode bounds are capped at 600. A 1080-wide screen gives 600, while a 480-wide screen
        // gives 480.
        val scW = if (600 > DensityUtils.getScreenW(this)) DensityUtils.getScreenW(this) else 600
        val scH = if (600 > DensityUtils.getScreenH(this)) DensityUtils.getScreenH(this) else 600
        val options =
                ImageUtils.setImageOptions(this, upLoadImageMessage.imageUrl, scW, scH)
        val bitmap = BitmapFactory.decodeFile(upLoadImageMessage.imageUrl, options)

        // 解码失败时标记为失败并继续下一个
        if (bitmap == null) {
            // Setting status 1 before re-running the queue keeps the queue from picking this entry
            // again straight away; only onRetryClickListener puts it back to 0.
            upLoadImageMessage.upLoadStatus = 1
            startUploadImageQueue()
            return
        }

        val compressBitmap = ImageUtils.compressBitmap(bitmap, 100, options)

        val bytes = ImageUtils.bitmapToBytes(compressBitmap)

        // The bytes are already extracted, so both bitmaps can be released before the network
        // call.
        compressBitmap.recycle()
        bitmap.recycle()
        System.gc()

        // Base64.DEFAULT wraps its output with line breaks; the server receives this wrapped text.
        val imgBase64 = Base64.encodeToString(bytes, Base64.DEFAULT)

        upLoadImageMessage.upLoadStatus = 0

        if (isUserCancel) {
            isUserCancel = false
            //如果取消的话那么直接返回继续执行下一个
            startUploadImageQueue()
            return
        }

        // Set before the request so that a startUploadImageQueue call made while it runs, for
        // example after new picks, only refreshes the list.
        isUploading = true
        DisputeManager.getManager()
            .upLoadImage(imgBase64, object : HttpPostAdapterListener<UpLoadImageInfo>() {
                // On every outcome, isUploading is cleared before the queue runs so that the next
                // pending image can start; status 1 keeps failed images out of the automatic
                // queue.
                override fun onFailResult(statusCode: Int, result: HttpResult<UpLoadImageInfo>?) {
                    super.onFailResult(statusCode, result)
                    upLoadImageMessage.upLoadStatus = 1
                    isUploading = false
                    startUploadImageQueue()
                }

                override fun onOtherResult(result: HttpResult<UpLoadImageInfo>?) {
                    super.onOtherResult(result)
                    upLoadImageMessage.upLoadStatus = 1
                    isUploading = false
                    startUploadImageQueue()
                }

                override fun onResult(statusCode: Int, result: HttpResult<UpLoadImageInfo>?) {
                    Log.e("UpLoadImageInfo", result!!.jsonResult.data.imagePath)
                    upLoadImageMessage.upLoadStatus = 2
                    isUploading = false
                    // The local path is replaced by the server path, which is the value the submit
                    // action joins.
                    upLoadImageMessage.imageUrl = result.jsonResult.data.imagePath
                    upLoadSuccessImages.add(result.jsonResult.data.imagePath)
                    startUploadImageQueue()
                }
            })
    }


    /**
     * 图片上传队列的统一调度
     * 每次只上传第一个待上传的图片，上传结束后再调度下一个
     */
    internal fun startUploadImageQueue() {
        // The adapter is refreshed on every call, even while an upload is running, so status
        // changes show at once.
        adapter?.setData(uploadImages)
        if (isUploading) {
            return
        }
        // Only the first status-0 entry in list order is started, and break stops the loop. When
        // no entry has status 0, the queue stays idle until the next call.
        for (upLoadImage in uploadImages) {
            if (upLoadImage.upLoadStatus == 0) {
                startUpLoadImage(upLoadImage)
                break
            }
        }
    }

    /**
     * The position indexes scanUrls, which stays aligned with the adapter's uploadImages.
     */
    private fun toImagesViewActivity(position: Int, scanUrls: java.util.ArrayList<String>?) {
        val intent = Intent(this, ImagesActivity::class.java)
        intent.putExtra("urls", scanUrls)
        intent.putExtra("currentItem", position)
        startActivity(intent)
    }

    /**
     * 跳转到图库选择界面
     */
    private fun toPick() {
        val intent = Intent(this@InLifeRefundAddMessageActivity, ImageFloderActivity::class.java)
        // The picker receives the current count and the maximum; for example, with 3 images
        // already chosen it gets 3 and 5.
        intent.putExtra("imageNum", uploadImages.size)
        intent.putExtra("maxNum", maxNun)
        startActivityForResult(intent, 2)
    }

    /**
     * 到拍照
     */
    private fun toTakePic() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    this,
                    "com.belromex.fileprovider",
                    File(FileUtils.getSysPath(this), imageName)
                )
            )
        } else {
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(
                    File(
                        FileUtils.getSysPath(this),
                        imageName
                    )
                )
            )
        }
        startActivityForResult(intent, 1)
    }

    override fun setRootView() {
        setContentView(R.layout.activity_in_life_refund_add_message)
    }

    override fun initData() {
        super.initData()
        // A missing extra yields null, and Kotlin's toString() turns that into the text "null".
        disputeNo = intent.getStringExtra("disputeNo").toString()
        updatedAt = intent.getLongExtra("disputeUpdatedAt", 0L)
        //说明的字数监听事件
        edt_explain.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter only updates while the length is at most 200. A longer paste shows
                // the toast; afterTextChanged then trims it, which fires this again with 200, so
                // the counter ends at 200/200.
                if ((s?.length ?: 0) <= 200) {
                    tv_explain_num.text = "${edt_explain.text.length}/200"
                } else {
                    ToastUtils.showMessage(this@InLifeRefundAddMessageActivity, "说明内容最多200字")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length > 200) {
                    // Deleting in place on the Editable triggers the watcher again with the
                    // trimmed text.
                    s.delete(200, s.length)
                }
            }

        })
        adapter = InLifeChoosePicListAdapter(this, this)
        // The grid uses five columns, the same number as maxNun.
        val manager = GridLayoutManager(this, 5)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        when (v) {
            iv_back -> {
                // Leaving without a prompt happens only when there is no text and no image.
                if (TextUtils.isEmpty(edt_explain.text.toString()) && uploadImages.size <= 0) {
                    finish()
                } else {
                    showNoticeDialog()
                }
            }
            tv_submit -> {
                val message = edt_explain.text.toString()
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(this, "请添加留言", Toast.LENGTH_SHORT).show()
                    return
                }

                // Only uploaded (status 2) entries are included, using their server paths.
                // Statuses [2, 1, 2] with paths a, b, c give "a,c", and no uploaded image gives an
                // empty string.
                val images = uploadImages.filter {
                    it.upLoadStatus == 2
                }.joinToString(",") {
                    it.imageUrl ?: ""
                }

                Log.e("images****",images)

                // The loading dialog is dismissed in each of the three callbacks.
                showCustomDialog(resources.getString(R.string.loading))
                DisputeManager.getManager().commitDisputeMessage(disputeNo, message, images, updatedAt.toString(), object : HttpPostAdapterListener<Any>() {
                    override fun onOtherResult(result: HttpResult<Any>?) {
                        super.onOtherResult(result)
                        dismissCustomDialog()
                    }

                    override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                        dismissCustomDialog()
                        // The "bus_cancel_order_submit" event is posted on DNBus so that its
                        // subscribers can react to the new message before this screen closes.
                        DNBus.getDefault().post("bus_cancel_order_submit", Any())
                        Toast.makeText(this@InLifeRefundAddMessageActivity, "提交成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }

                    // A failed submit also closes the screen, after showing a generic toast and
                    // the server's message.
                    override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                        super.onFailResult(statusCode, result)
                        dismissCustomDialog()
                        Toast.makeText(this@InLifeRefundAddMessageActivity,"提交失败",Toast.LENGTH_SHORT).show()
                        ToastUtils.showMessage(this@InLifeRefundAddMessageActivity, result!!.jsonResult.message)
                        finish()
                    }

                })
            }
        }
    }

    override fun onAddClickListener2(position: Int) {
        // The keyboard is hidden first so that the bottom dialog is not covered. Each dialog item
        // carries its own permission list; the camera item then also runs requestPermission.
        KeyboardUtils.hideSoftInput(this)
        CommonItemDialog
                .Builder()
                .setNoRadius(true)
                .setItemText(
                        getString(R.string.camera_take), R.color.c666666,
                        { v ->
                            requestPermission()
                        }, *arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
                .setItemText(
                        getString(R.string.mobile_album), R.color.c666666,
                        { v ->
                            toPick()
                        },
                        *arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                )
                .show(supportFragmentManager)
    }

    override fun onBackPressed() {
        // Same rule as the back arrow in widgetClick.
        if (TextUtils.isEmpty(edt_explain.text.toString()) && uploadImages.size <= 0) {
            finish()
        } else {
            showNoticeDialog()
        }
    }

    override fun onRemoveClickListener(position: Int, imgUrls: ArrayList<NewImageMessage>) {
        // The entry is removed from both parallel lists at the same index so they stay aligned,
        // and the flag tells the next startUpLoadImage call to skip.
        uploadImages.removeAt(position)
        scanUrls.removeAt(position)
        adapter?.setData(uploadImages)
        adapter?.notifyItemChanged(position)
        isUserCancel = true
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The results array can be empty when the permission request is interrupted, so there is
        // nothing to read.
        if (grantResults.isEmpty()) return
        when (requestCode) {
            1 -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toTakePic()
            } else {
                //判断是否弹出了对话框
                val requestCamera = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                // A true rationale means the user declined without blocking further prompts, so
                // the request is shown again; otherwise the settings prompt from PermissionSetting
                // is shown.
                if (requestCamera) {
                    //再次请求单个权限
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
                } else {
                    val permissions = ArrayList<String>()
                    permissions.add(Manifest.permission.CAMERA)
                    //调用弹出框
                    mSetting?.showSetting(permissions)
                }
            }
        }
    }

    override fun onRetryClickListener(position: Int, data: ArrayList<NewImageMessage>) {
        // The entry is reset to pending and queued. If another upload is in flight, this one waits
        // for its turn.
        uploadImages[position].upLoadStatus = 0
        startUploadImageQueue()
    }

    override fun onScanImageListener(position: Int) {
        toImagesViewActivity(position, scanUrls)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery results are handled whatever the resultCode is; a null intent adds nothing.
        if (requestCode == 2) {//图库选择的请求码
            if (data == null) {
                return
            }
            val list = data.getStringArrayListExtra("imageUrlList")
            Log.e("list**",list.toString())
            if (list != null) {
                for (i in 0 until list.size) {
                    val upLoadImageMessage = NewImageMessage()
                    upLoadImageMessage.imageUrl = list[i]
                    uploadImages.add(upLoadImageMessage)
                    scanUrls.add("file://" + list[i])
                }
            }
            startUploadImageQueue()
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//拍照
            // The URI is rebuilt the same way toTakePic built it, because the camera wrote the
            // shot to that file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uriForFile = FileProvider.getUriForFile(this, "com.belromex.fileprovider", File(FileUtils.getSysPath(this), imageName))
                cropPhoto(uriForFile)
            } else {
                val uriForFile = Uri.fromFile(File(FileUtils.getSysPath(this), imageName))
                cropPhoto(uriForFile)
            }
        } else if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {//拍照剪裁后的请求码
            // The crop output URI is turned into an absolute file path, because both the decoder
            // and the viewer need a plain path.
            uriTempFile = Uri.parse(smallImagePath)
            val imageAbsolutePath = ImageUtils.getImageAbsolutePath(this, uriTempFile)
            val upLoadImageMessage = NewImageMessage()
            upLoadImageMessage.imageUrl = imageAbsolutePath
            uploadImages.add(upLoadImageMessage)
            scanUrls.add("file://" + imageAbsolutePath)
            startUploadImageQueue()
        }
    }

}
