/*
 * Lets the user rate and review the items of one order: it loads the order's items from
 * ShopManager into commitEvas, shows them through CommitEvaAdapter and submits the rated ones as a
 * JSON list of CommentInfo. commitEvas is the shared state. The adapter renders it,
 * onActivityResult appends picked or cropped photos to the row at mPosition, and upLoadImage
 * writes each photo's server path back into it for submission to read. Gallery picks are uploaded
 * one after another by UpdateTextTask, while a camera shot goes through a crop screen first
 * (request 1, then REQUEST_CODE_CROP). A partial submission clears and reloads the list; a full
 * one opens OrderEvaluateActivity.
 */
package com.belromex.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.util.Base64
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.belromex.R
import com.belromex.adapter.CommitEvaAdapter
import com.belromex.bean.CommentInfo
import com.belromex.bean.CommitEavInfo
import com.belromex.bean.EvaluateMessageInfo
import com.belromex.bean.OrderItenInfo
import com.belromex.bean.PackCommonInfo
import com.belromex.data.ResultDate
import com.belromex.manager.ShopManager

import java.io.File
import java.util.Date

import kotlinx.android.synthetic.main.activity_commit_evaluate.*

import org.kymjs.kjframe.http.impl.HttpPostListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import com.nostra13.universalimageloader.core.DisplayImageOptions
import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.utils.FileUtils
import org.kymjs.kjframe.utils.ImageUtils

/**
 * @method 评论界面
 */
class CommitEvaluateActivity : SwipeBackActivity() {

    var mAdapter: CommitEvaAdapter? = null
    var mOptions: DisplayImageOptions? = null

    /**
     * Set by getEvaluateData: true when the server returned images for the order. That also puts
     * the extra row at the end of commitEvas instead of the front, and it picks the submit branch
     * in widgetClick.
     */
    var hasCommit = false

    /**
     * Index into commitEvas. It must point at the row being edited before a gallery or crop result
     * arrives, because onActivityResult appends photos to that row.
     */
    var mPosition = 0//当前进入拍照的位置
    /**
     * Crop output URI, parsed from cameraUrl after the crop screen returns.
     */
    var uritempFile: Uri? = null
    var commitEvas: ArrayList<OrderItenInfo> = ArrayList()

    var cameraUrl: String = ""
    /**
     * Request code for the crop screen; onActivityResult treats 2 as gallery and 1 as camera.
     */
    val REQUEST_CODE_CROP = 10
    /**
     * The camera capture is read from this name under FileUtils.getSysPath() before cropping.
     */
    val IMAGE_NAME = "photo.jpg"//生成图片名字的
    /**
     * Timestamp string set when the camera result arrives and reused when the crop result arrives,
     * so both build the same cameraUrl.
     */
    var currentMills: String = ""

    /**
     * Sent to getCommitEvaData on load and on reload after a partial submit; stays empty if the
     * intent has no evaluateId.
     */
    var mEvaluateId: String = ""//评价定单号，用来刷新界面

    /**
     * Filled from the server's images only when the order was already reviewed; getEvaluateData
     * appends without clearing.
     */
    var mFootImgs: ArrayList<String> = ArrayList()//已评价的晒图

    /**
     * Serial number from the server, passed to OrderEvaluateActivity after submission.
     */
    var mOrderNo: String = ""

    /**
     * Value 2 makes the service rating mandatory on a first review.
     */
    var mSellerType=1//商家类型

    /**
     * True means a submission may start. It is cleared before commitEva and set back when the
     * response arrives, so repeated taps do nothing meanwhile.
     */
    var isCommiting = true

    override fun setRootView() {
        setContentView(R.layout.activity_commit_evaluate)
        // Images are cached on disk and in memory and decoded as RGB_565.
        mOptions = DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build()
    }

    override fun initData() {
        super.initData()
        initTitleView()
        // Without the extra, mEvaluateId stays empty and the load still runs with it.
        if (intent.getStringExtra("evaluateId") != null) {
            mEvaluateId = intent.getStringExtra("evaluateId")
        }
        // false: a first load keeps whatever match levels the server sent.
        getEvaluateData(mEvaluateId, false)
    }

    fun initTitleView() {
        title_commit.setLeftClick(this)
        title_commit.setTitleText("评价")
    }

    override fun initWidget() {
        super.initWidget()
        tv_submit.setOnClickListener(this)
        recycler_evaluate.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same list object that getEvaluateData and onActivityResult mutate.
        mAdapter = CommitEvaAdapter(this, commitEvas)
        recycler_evaluate.adapter = mAdapter
    }

    override fun widgetClick(v: View?) {
        when (v!!.id) {
            R.id.titlebar_img_back -> {
                finish()
            }
            R.id.tv_submit -> {
                // Taps are ignored while a submission is in flight.
                if (isCommiting) {

                    //如果该订单已经评价了
                    if (hasCommit) {
                        var destination: ArrayList<Int> = ArrayList()
                        // matchCount counts rows with a product rating; at least one is needed.
                        var number = 0
                        var matchCount = 0
                        for (index in 0..commitEvas.size - 1) {
                            if (commitEvas[index].comment.matchLevel != 0) {
                                matchCount++
                            }
                        }
                        if (matchCount == 0) {
                            ToastUtils.showMessage(this, "请至少对一个商品评分")
                            return
                        }

                        // A row is flagged when it has text or pictures but matchLevel is 0. For
                        // example, content "ok" with level 0 is flagged, while empty content, no
                        // pictures and level 0 is skipped as not reviewed.
                        for (index in 0..commitEvas.size - 1) {
                            if ((commitEvas[index].comment.content == "" && commitEvas[index].comment.pictures.size == 0) || commitEvas[index].comment.matchLevel != 0) { //出现了，有图没字，以及没星的情况
                                continue
                            }
                            destination.add(index)
                        }
                        // number ends up equal to destination.size.
                        for (element in destination) {
                            number++
                        }
                        if (number != 0) {
                            ToastUtils.showMessage(this, "请对所评价商品评分")
                            return
                        }

                        // Only rated rows are sent. Each CommentInfo is filled with its row's
                        // order and item ids, and every item takes its delivery and service levels
                        // from row 0.
                        val newList: ArrayList<CommentInfo> = ArrayList()
                        for (index in 0..commitEvas.size - 1) {
                            if (commitEvas[index].comment.matchLevel == 0) {
                                continue
                            }
                            commitEvas[index].comment.orderNo = commitEvas[index].purchaseOrderSerialNumber
                            commitEvas[index].comment.itemId = commitEvas[index].itemId
                            commitEvas[index].comment.skuId = commitEvas[index].itemSkuId
                            commitEvas[index].comment.orderItemId = commitEvas[index].id
                            commitEvas[index].comment.itemName = commitEvas[index].itemName
                            // Row 0 carries the shop-level ratings that getEvaluateData copied
                            // from the server.
                            commitEvas[index].comment.deliveryLevel = commitEvas[0].comment.deliveryLevel
                            commitEvas[index].comment.serviceLevel = commitEvas[0].comment.serviceLevel

                            // Only photos whose upload succeeded have a netUrl, so pending or
                            // failed ones are left out; this list replaces comment.pictures.
                            var imgId: ArrayList<String> = ArrayList()
                            for (index1 in 0..commitEvas[index].EvaluateMessageInfos.size - 1) {
                                if (commitEvas[index].EvaluateMessageInfos[index1].netUrl.isNullOrEmpty()) continue
                                imgId.add(commitEvas[index].EvaluateMessageInfos[index1].netUrl)
                            }
                            commitEvas[index].comment.pictures = imgId
                            newList.add(commitEvas[index].comment)
                        }
                        val gson = Gson()
                        val commitJson = gson.toJson(newList)
                        // commitEvas has one extra row from getEvaluateData, so size - 1 is the
                        // order item count. If every item is rated, false is passed and
                        // OrderEvaluateActivity opens; otherwise the screen reloads for the rest.
                        // Example: 3 items plus the extra row with 2 rated gives 2 != 3, so true
                        // is passed.
                        if (matchCount == commitEvas.size - 1) {
                            isCommiting = false
                            commitEva(commitJson, false)
                        } else {
                            isCommiting = false
                            commitEva(commitJson, true)
                        }


                    } else {//该订单第一次进行评价
                        // Guards the commitEvas[0] reads below.
                        if (commitEvas.size == 0) {//数据为空
                            return
                        }
                        // On a first review the delivery rating from row 0 is always required.
                        if (commitEvas[0].comment.deliveryLevel == 0) {
                            ToastUtils.showMessage(this, "请对\"发货速度\"评分")
                            return
                        }


                        // The service rating is required only for seller type 2.
                        if (commitEvas[0].comment.serviceLevel == 0 && mSellerType==2) {
                            ToastUtils.showMessage(this, "请对\"服务态度\"评分")
                            return
                        }
                        var number = 0
                        var matchCount = 0
                        for (index in 0..commitEvas.size - 1) {
                            if (commitEvas[index].comment.matchLevel != 0) {
                                matchCount++
                            }
                        }
                        if (matchCount == 0) {
                            ToastUtils.showMessage(this, "请至少对一个商品评分")
                            return
                        }

                        // Same flagged-row rule as the reviewed branch, counted directly.
                        for (index in 0..commitEvas.size - 1) {
                            if ((commitEvas[index].comment.content == "" && commitEvas[index].comment.pictures.size == 0) || commitEvas[index].comment.matchLevel != 0) { //出现了，有图没字，以及没星的情况
                                continue
                            }
                            number++
                        }

                        if (number != 0) {
                            ToastUtils.showMessage(this, "请对所评价商品评分")
                            return
                        }

                        val newList: ArrayList<CommentInfo> = ArrayList()
                        for (index in 0..commitEvas.size - 1) {
                            if (commitEvas[index].comment.matchLevel == 0) {
                                continue
                            }
                            commitEvas[index].comment.orderNo = commitEvas[index].purchaseOrderSerialNumber
                            commitEvas[index].comment.itemId = commitEvas[index].itemId
                            commitEvas[index].comment.skuId = commitEvas[index].itemSkuId
                            commitEvas[index].comment.orderItemId = commitEvas[index].id
                            commitEvas[index].comment.itemName = commitEvas[index].itemName
                            commitEvas[index].comment.deliveryLevel = commitEvas[0].comment.deliveryLevel
                            commitEvas[index].comment.serviceLevel = commitEvas[0].comment.serviceLevel

                            var imgId: ArrayList<String> = ArrayList()
                            for (index1 in 0..commitEvas[index].EvaluateMessageInfos.size - 1) {
                                if (commitEvas[index].EvaluateMessageInfos[index1].netUrl.isNullOrEmpty()) continue
                                imgId.add(commitEvas[index].EvaluateMessageInfos[index1].netUrl)
                            }
                            commitEvas[index].comment.pictures = imgId
                            newList.add(commitEvas[index].comment)
                        }
                        val gson = Gson()
                        val commitJson = gson.toJson(newList)

                        // Same all-rated test as the reviewed branch.
                        if (matchCount == commitEvas.size - 1) {
                            isCommiting = false
                            commitEva(commitJson, false)
                        } else {
                            isCommiting = false
                            commitEva(commitJson, true)
                        }
                    }

                }

            }
        }
    }

    /**
     * 提交评价
     */
    fun commitEva(commitJson: String, isAnyOtherNoCommit: Boolean) {

        // The callback re-enables submission before anything else, whatever errNo is.
        ShopManager.getInstance().CommitEvaList(commitJson, object : HttpPostListener<PackCommonInfo> {
            override fun onResult(errNo: Int, result: HttpResult<PackCommonInfo>) {
                isCommiting = true
                when (errNo) {
                    200 -> {
                        //成功
                        if (result.data.packCommonVo!!.success) {

                            // Partial submit: the list must be cleared because getEvaluateData
                            // appends to it. The reload passes true, so every matchLevel is reset
                            // to 0.
                            if (isAnyOtherNoCommit) {
                                commitEvas.clear()
                                mAdapter!!.onRefresh(commitEvas)
                                ToastUtils.showMessage(this@CommitEvaluateActivity, "部分商品评价成功")
                                getEvaluateData(mEvaluateId, isAnyOtherNoCommit)
                            } else {
                                //跳转到相关的评论的页面
                                val bundle = Bundle()
                                // All items rated: open the order's review page by serial number.
                                bundle.putString("serialNumber", mOrderNo)
                                bundle.putBoolean("isCommitGo", true)
                                showActivity(this@CommitEvaluateActivity, OrderEvaluateActivity::class.java, bundle)
                            }

                        } else {
                            //失败
                            if (result.data.packCommonVo!!.messages[0].code == "Y35-200403") {//当前订单项状态，不允许评价或已经失效
                                ToastUtils.showMessage(this@CommitEvaluateActivity, "当前订单项状态，不允许评价或已经失效")
                                val bundle = Bundle()
                                bundle.putString("serialNumber", mOrderNo)
                                bundle.putBoolean("isCommitGo", true)
                                showActivity(this@CommitEvaluateActivity, OrderEvaluateActivity::class.java, bundle)
                            } else if (result.data.packCommonVo!!.messages[0].code == "Y35-001403") {//商品已评价过
                                ToastUtils.showMessage(this@CommitEvaluateActivity, "评价失败，商品已评价过")
                                val bundle = Bundle()
                                bundle.putString("serialNumber", mOrderNo)
                                bundle.putBoolean("isCommitGo", true)
                                showActivity(this@CommitEvaluateActivity, OrderEvaluateActivity::class.java, bundle)
                            } else {
                                ToastUtils.showMessage(this@CommitEvaluateActivity, "评价失败")
                            }
                        }
                    }
                    else -> {
                        ToastUtils.showMessage(this@CommitEvaluateActivity, "评价失败")

                    }
                }
            }
        })
    }

    /**
     * 获取评论的数据
     */
    fun getEvaluateData(orderNo: String, isCommit: Boolean) {

        // On 200 it fills commitEvas from the response; any other errNo leaves the list and
        // adapter untouched.
        ShopManager.getInstance().getCommitEvaData(orderNo, object : HttpPostListener<CommitEavInfo> {
            override fun onResult(errNo: Int, result: HttpResult<CommitEavInfo>) {

                when (errNo) {
                    200 -> {
                        // Seller type and serial number keep their earlier values when the server
                        // sends null.
                        if (result.data.packVo!!.vo.sellerType != null) {
                            mSellerType = result.data.packVo!!.vo.sellerType!!
                        }
                        if (result.data.packVo!!.vo.serialNumber != null) {
                            mOrderNo = result.data.packVo!!.vo.serialNumber!!
                        }

                        // Non-empty images marks an already reviewed order: items first, then a
                        // type 2 row at the end.
                        if (result.data.packVo!!.vo.images.size > 0) {
                            // 该订单已经填写过评论
                            hasCommit = true
                            commitEvas.addAll(result.data.packVo!!.vo.orderItems)
                            mFootImgs.addAll(result.data.packVo!!.vo.images)
                            val onderItem1 = OrderItenInfo()
                            onderItem1.type = 2
                            commitEvas.add(onderItem1)
                        } else {//访订单还未填写评论
                            hasCommit = false
                            // First review: a type 0 row goes first, then the items.
                            val onderItem = OrderItenInfo()
                            onderItem.type = 0
                            commitEvas.add(onderItem)
                            commitEvas.addAll(result.data.packVo!!.vo.orderItems)
                        }

                        // After a partial submit every row's matchLevel is cleared, the extra row
                        // included.
                        if (isCommit) {//如果有其他商品没评论，没点击评论的，全部置为0
                            for (i in 0..commitEvas.size - 1) {
                                commitEvas[i].comment.matchLevel = 0

                            }
                        }


                        // Shop-level ratings are stored on whatever row is first. That is the type
                        // 0 row on a first review and the first order item otherwise; widgetClick
                        // reads them back from index 0.
                        commitEvas[0].comment.serviceLevel = result.data.packVo!!.vo.serviceLevel
                        commitEvas[0].comment.deliveryLevel = result.data.packVo!!.vo.deliveryLevel
                        mAdapter!!.onRefresh(commitEvas)
                    }
                }
            }

        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and crops change nothing.
        if (resultCode == RESULT_OK) {//操作成功
            // Gallery: each returned path becomes a new EvaluateMessageInfo on row mPosition. It
            // is shown at once and then uploaded in the background.
            if (requestCode == 2) {//相册
                var imageUrlList: ArrayList<String>? = data!!.getStringArrayListExtra("imageUrlList")

                if (imageUrlList != null) {
                    for (i in 0..imageUrlList!!.size - 1) {
                        var evaluate = EvaluateMessageInfo()
                        evaluate.url = imageUrlList!![i]
                        commitEvas[mPosition].EvaluateMessageInfos.add(evaluate)
                    }
                    mAdapter!!.onRefresh(commitEvas)
                    if (imageUrlList.size > 0) {
                        // Passes the row's photo count after appending, so the task can find where
                        // the new entries begin.
                        val mTask = UpdateTextTask(this, imageUrlList,
                                commitEvas[mPosition].EvaluateMessageInfos.size, mPosition)
                        mTask.execute()
                    }
                }


            } else if (requestCode == 1) {//拍照

                // Camera: a new timestamp names the crop output, and photo.jpg under getSysPath()
                // is the crop input.
                currentMills = (Date().time).toString() + ""
                cameraUrl = "file:///" + FileUtils.getCameraImagesPath() + "/" + currentMills + "small.jpg"
                val uri: Uri
                uri = Uri.fromFile(File(FileUtils.getSysPath(), IMAGE_NAME))
                cropPhoto(uri)
            } else if (requestCode == REQUEST_CODE_CROP) {

                // Rebuilt with the same currentMills as before the crop, so it points at the file
                // the crop screen wrote.
                cameraUrl = "file:///" + FileUtils.getCameraImagesPath() + "/" + currentMills + "small.jpg"
                uritempFile = Uri.parse(cameraUrl)
                val dataUrl = ImageUtils.getImageAbsolutePath(this@CommitEvaluateActivity, uritempFile)
                //赋值照片的路径

                var evaluate = EvaluateMessageInfo()
                evaluate.url = dataUrl
                commitEvas[mPosition].EvaluateMessageInfos.add(evaluate)
                mAdapter!!.onRefresh(commitEvas)
                // The new photo is the last entry of the row, so its index is size - 1.
                upLoadImage(dataUrl, commitEvas[mPosition].EvaluateMessageInfos.size - 1, mPosition)
            }
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    fun cropPhoto(uri: Uri) {
        // Asks a crop activity for a 1:1 image, screen width on each side, saved as JPEG to
        // cameraUrl rather than returned as a bitmap. The result comes back under
        // REQUEST_CODE_CROP.
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")   //才能出现剪辑的小方框，不然没有剪辑功能，只能选取图片
        intent.putExtra("scale", true)   //黑边
        intent.putExtra("scaleUpIfNeeded", true)   //黑边
        intent.putExtra("aspectX", 1)  //裁剪框比例
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", DensityUtils.getScreenW(this@CommitEvaluateActivity))
        intent.putExtra("outputY", DensityUtils.getScreenW(this@CommitEvaluateActivity))
        intent.putExtra("noFaceDetection", true)
        intent.putExtra("return-data", false)  //是否将数据保留在Bitmap中返回
        intent.putExtra("output", Uri.parse(cameraUrl))
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())   //剪辑后，文件存储的格式
        startActivityForResult(intent, REQUEST_CODE_CROP)
    }


    /**
     * 这里其实有个异步
     * 上传图片
     */
    fun upLoadImage(url: String, position: Int, mPosition: Int) {
        // Does nothing once the activity is destroyed, so no upload result is recorded for that
        // photo.
        if (!this@CommitEvaluateActivity.isDestroyed) {
            // Target size is 600 by 600, shrunk to the screen: a 480-pixel-wide screen gives w =
            // 480, h = 600.
            var w = 600
            var h = 600
            var screenW = DensityUtils.getScreenW(this)
            var screenH = DensityUtils.getScreenH(this)
            if (w > screenW) {
                w = screenW
            }

            if (h > screenH) {
                h = screenH
            }
            var options = ImageUtils.setImageOptions(this@CommitEvaluateActivity, url, w, h)

            // Decoded with the options from setImageOptions, then compressed and turned into
            // bytes; both bitmaps are recycled once the bytes exist.
            val bitmap = BitmapFactory.decodeFile(url, options)

            var bitmap1 = ImageUtils.compressBitmap(bitmap, 100, options)

            var cameraImage = ImageUtils.bitmapToBytes(bitmap1)

            // 回收bitmap空间

            bitmap1.recycle()

            bitmap.recycle()


            val file = cameraImage
            // The bytes go up as a Base64 string under the key image. The logged size is
            // characters / 1024, so 204800 characters logs 200k.
            var picStr = Base64.encodeToString(file, Base64.DEFAULT)
            var size = picStr.length / 1024
            Log.e("imgBase64size", size.toString() + "k")
            val params = HashMap<String, String>()
            params.put("image", picStr)
            // The callback uses the mPosition parameter, not the field, so the result lands on the
            // row the photo was added to even if the field moves.
            ShopManager.getInstance().commitUpload(params, object : HttpPostListener<ResultDate> {
                override fun onResult(errNo: Int, result: HttpResult<ResultDate>) {
                    when (errNo) {
                        200 -> {
                            // Success stores the server path that submission reads and sets
                            // LoadingStatus to 2. Failure or a non-200 code sets 3 and leaves
                            // netUrl empty.
                            if (result.data.result) {

                                commitEvas[mPosition].EvaluateMessageInfos[position].netUrl = result.data.path
                                commitEvas[mPosition].EvaluateMessageInfos[position].LoadingStatus = 2
                                mAdapter!!.onRefresh(commitEvas)
                            } else {
                                commitEvas[mPosition].EvaluateMessageInfos[position].LoadingStatus = 3
                                mAdapter!!.onRefresh(commitEvas)
                            }

                        }
                        else -> {
                            commitEvas[mPosition].EvaluateMessageInfos[position].LoadingStatus = 3
                            mAdapter!!.onRefresh(commitEvas)
                        }
                    }
                }
            })
        }
    }

    /**
     * Uploads a batch of gallery photos off the main thread; childPosition is the row's photo
     * count after the batch was appended.
     */
    inner class UpdateTextTask(val context: Context, val images: ArrayList<String>, val childPosition: Int, val mPosition: Int) : AsyncTask<Void, Int, Int>() {


        override fun onPreExecute() {
        }

        /**
         * Image i goes to index childPosition - images.size + i. A row with 1 photo plus 2 picked
         * has size 3, so the new ones land at 1 and 2. Each upload is followed by a 2 second
         * pause, the last one included, and an interruption just skips the pause.
         */
        override fun doInBackground(vararg params: Void): Int? {
            for (i in 0..images.size - 1) {
                upLoadImage(images[i], childPosition - images.size + i, mPosition)

                try {
                    Thread.sleep(2000)
                } catch (e: InterruptedException) {
                }
            }
            return null
        }
    }

}
