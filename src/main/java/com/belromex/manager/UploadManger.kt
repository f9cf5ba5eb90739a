/*
 * Compresses local image files to Base64 on a fixed thread pool, uploads them to one of two
 * backends chosen by state, and reports each outcome through UploadCallback. upLoadImage decides
 * whether a bean needs sending, upLoadsync registers it by tag in a concurrent map and does the
 * work, and the result handlers and failAction update the stored bean's uploadState (1 when
 * started, 2 on success, 3 on failure) before calling onSuccess. That map and isShutDown are the
 * shared state: removeImage and showDownAll take entries out or raise the flag, so later results
 * are dropped. After showDownAll the pool cannot take new uploads.
 */
package com.belromex.manager

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.belromex.bean.UpLoadImageBean
import com.belromex.data.ResultDate
import com.belromex.inlife.manager.DisputeManager
import com.belromex.inlife.model.UpLoadImageInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.utils.ImageUtils

/**
 * Holds one callback for its whole life; failures are reported through the same onSuccess call as
 * successes, told apart only by uploadState.
 */
class UploadManger(private val mActivity: Context, private val callback: UploadCallback) {

    /**
     * Called with the stored bean after an upload ends, whether it succeeded (uploadState 2) or
     * failed (uploadState 3).
     */
    interface UploadCallback{
        fun onSuccess(imageBean: UpLoadImageBean)
    }

    /**
     * Values for state: YTX routes uploads to UserManager.uploadDisputeImage, and any other value
     * to DisputeManager.
     */
    companion object {
        val YTX=1
        val INLIFE=2
    }

    /**
     * 上传类型:YTX 或 INLIFE
     * 默认 INLIFE
     */
    var state =INLIFE

    /**
     * Set only by showDownAll; checked before each task starts and again in every result handler,
     * so no callback fires once it is true.
     */
    var isShutDown: Boolean = false
    /**
     * 可重用固定线程数的线程池
     */
    private val fixedThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
    /**
     * 已加入上传的图片,按 tag 保存
     */
    private val upLoadImages = ConcurrentHashMap<String, UpLoadImageBean>()

    /**
     * Passes 600 px per side, or the screen size if that is smaller, to
     * ImageUtils.setImageOptions; a 480x800 screen gives 480x600. A file that cannot be decoded
     * throws IllegalStateException, which upLoadsync reports as a failure. The result uses
     * Base64.DEFAULT, which inserts line breaks and makes the text about 4/3 the byte size, so 300
     * KB of bytes becomes about 400 KB.
     */
    private fun compressImages(image: UpLoadImageBean): String {
        var width = 600
        if (width > DensityUtils.getScreenW(mActivity)) {
            width = DensityUtils.getScreenW(mActivity)
        }
        var height = 600
        if (height > DensityUtils.getScreenH(mActivity)) {
            height = DensityUtils.getScreenH(mActivity)
        }

        val options = ImageUtils.setImageOptions(mActivity, image.url, width, height)
        val bitmap = BitmapFactory.decodeFile(image.url, options)
            ?: throw IllegalStateException("Image could not be decoded: " + image.url)
        val compressBitmap = ImageUtils.compressBitmap(bitmap, 100, options)
        val bytes = ImageUtils.bitmapToBytes(compressBitmap)
        Log.e("compressImages", "" + DensityUtils.getScreenW(mActivity))
        Log.e("imgBytesize", (bytes.size / 1024).toString() + "k")
        // Both bitmaps are recycled only after their bytes have been copied out, so the encoding
        // below does not touch a recycled bitmap.
        compressBitmap.recycle()
        bitmap.recycle()
        System.gc()

        val str64 = Base64.encodeToString(bytes, Base64.DEFAULT)
        Log.e("imgBase64size", (str64.length / 1024).toString() + "k")

        return str64
    }

    /**
     * Runs entirely on a pool thread: compression and the network call never block the caller.
     */
    private fun upLoadsync(image: UpLoadImageBean) {
        fixedThreadPool.execute {
            if (isShutDown) {
                return@execute
            }
            // Registering under the tag replaces any earlier bean with that tag, so results are
            // applied to whichever bean is stored when they arrive.
            image.uploadState = 1
            image.tag?.let {
                upLoadImages.put(it, image)
            }
            val str64 = try {
                compressImages(image)
            } catch (e: IllegalStateException) {
                // Reported on the main thread, as the upload results are, since the callback
                // updates the views.
                Handler(Looper.getMainLooper()).post { failAction(image) }
                return@execute
            }

            if(state!=YTX){
                DisputeManager.getManager().upLoadImage(str64, object : HttpPostAdapterListener<UpLoadImageInfo>() {
                    override fun onResult(statusCode: Int, result: HttpResult<UpLoadImageInfo>?) {
                        // Drops results for beans without a tag and for stored entries flagged as
                        // deleted.
                        if (image.tag == null || upLoadImages[image.tag] != null && upLoadImages[image.tag]?.isDelete ?: false) {
                            return
                        }
                        if (isShutDown) {
                            return
                        }

                        // Writes go to the stored bean, not to image, so a newer bean registered
                        // under the same tag receives the result; if removeImage took the tag out,
                        // nothing is reported.
                        if (upLoadImages[image.tag] != null) {
                            upLoadImages[image.tag]?.uploadState=2
                            // The path is null when the result or its data is missing or is not an
                            // UpLoadImageInfo.
                            upLoadImages[image.tag]?.httpUrl=  (result?.jsonResult?.data as? UpLoadImageInfo)?.imagePath
                            callback.onSuccess(upLoadImages[image.tag]!!)
                        }
                    }

                    override fun onFailResult(statusCode: Int, result: HttpResult<UpLoadImageInfo>?) {
                        failAction(image)
                    }

                    override fun onOtherResult(result: HttpResult<UpLoadImageInfo>?) {
                        failAction(image)
                    }
                })
            }else{
                val mapParams = HashMap<String, String>()
                mapParams["image"] = str64
                UserManager.getInstance().uploadDisputeImage(mapParams) { code, result ->
                    if (image.tag == null || upLoadImages[image.tag] != null && upLoadImages[image.tag]?.isDelete ?: false) {
                        return@uploadDisputeImage
                    }
                    if (isShutDown) {
                        return@uploadDisputeImage
                    }

                    // Success needs both HTTP 200 and a true result flag in the ResultDate;
                    // anything else counts as a failure.
                    if (code==200&&(result.data as ResultDate).result) {
                        if (upLoadImages[image.tag] != null) {
                            upLoadImages[image.tag]?.uploadState=2
                            upLoadImages[image.tag]?.httpUrl= (result.data as ResultDate).path
                            callback.onSuccess(upLoadImages[image.tag]!!)
                        }
                    }
                    else {
                        failAction(image)
                    }
                }
            }
        }
    }

     /**
      * Uses the same guards as the result handlers, then marks the stored bean with uploadState 3
      * and reports it through onSuccess.
      */
     fun failAction(image:UpLoadImageBean) {
        if (image.tag == null || upLoadImages[image.tag] != null && upLoadImages[image.tag]!!.isDelete ?: false) {
            return
        }
        if (isShutDown) {
            return
        }
        if (upLoadImages[image.tag] != null) {
            upLoadImages[image.tag]?.uploadState=3
            callback.onSuccess(upLoadImages[image.tag]!!)
        }
    }

    /**
     * Gives each tagged bean that is still stored its index in datas as its position; for datas
     * [a, b, c] with only b stored, b's entry gets position 1. The labelled return only moves on
     * to the next element.
     */
    fun reSetPosition(datas: List<UpLoadImageBean>){
        datas.forEachIndexed { index, upLoadImageBean ->
            upLoadImageBean.tag?.let {
                if(upLoadImages[it] != null ){
                    upLoadImages[it]?.position=index
                    return@forEachIndexed
                }

            }
        }
    }

    /**
     * Once the tag is gone from the map, a result that arrives later finds no entry and is not
     * reported.
     */
    fun removeImage(tag: String){
        upLoadImages[tag]?.isDelete=true
        upLoadImages.remove(tag)
    }

    /**
     * The flag stops queued tasks and pending results. shutdownNow interrupts running workers and
     * discards queued tasks, and the pool cannot be restarted, so a later upLoadImage throws
     * RejectedExecutionException.
     */
    fun showDownAll() {
        isShutDown = true
        upLoadImages.clear()
        fixedThreadPool.shutdownNow()
    }

    // 上传图片
    fun upLoadImage(images: List<UpLoadImageBean>) {
        images.forEach {
            upLoadImage(it)
        }
    }

    /**
     * Uploads when the bean has no tag or StringUtil.isNull finds no stored entry. A tag whose
     * stored entry already has uploadState 2 is reported back at once with the given bean and
     * nothing is sent; uploadState 1 or 3 uploads again.
     */
    fun upLoadImage(images: UpLoadImageBean) {
        if (images.tag == null || StringUtil.isNull(upLoadImages[images.tag])) {
            upLoadsync(images)
        } else {
            if ((upLoadImages[images.tag]?.uploadState?:0) != 2) {
                upLoadsync(images)
            }else{
                callback.onSuccess(images)
            }
        }
    }
}
