/*
 * Shows a grid of photo tiles for upload, ending in an "add" tile, and drives each photo from
 * picking to upload to display. Tapping the add tile opens a camera/album dialog. The host
 * activity must pass the results to onActivityResult, which builds beans and calls addImage.
 * addImage puts each bean in the adapter, which sets its position, and then hands it to
 * UploadManger. When the manager reports a bean through onSuccess, the weakly held callback writes
 * it back to its stored position. The view and UpLoadAdapter share one mData list, so both see
 * every insert, remove and replace.
 */
package com.belromex.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.activity.ImagesActivity
import com.belromex.app.UrlConstants
import com.belromex.bean.UpLoadImageBean
import com.belromex.listener.OnSingleClickListener
import com.belromex.manager.UploadManger
import com.belromex.multiselect.BaseViewHolder
import com.belromex.tools.DensityUtil
import com.belromex.tools.PhotoUtils
import com.belromex.widget.dialog.CommonItemDialog

import java.io.File
import java.lang.ref.WeakReference

import kotlin.math.ceil

import org.kymjs.kjframe.tools.KeyboardUtils
import org.kymjs.kjframe.tools.StringUtil
import com.nostra13.universalimageloader.core.assist.ImageSize
import org.kymjs.kjframe.utils.FileUtils
import org.kymjs.kjframe.utils.ImageUtils

class UpLoadRefundPhotoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * Set once by releasePhoto and never cleared; after that, success callbacks no longer touch
     * the grid.
     */
    private var mStop = false

    /**
     * Property initializers run in declaration order before the init block, so this callback
     * exists when init passes it to UploadManger.
     */
    private val mHandler = UploadCallback(this)
    private val mUpLoadmanger: UploadManger
    /**
     * The same list instance is handed to UpLoadAdapter, which adds, replaces and removes entries
     * in it directly.
     */
    private lateinit var mData: MutableList<UpLoadImageBean>
    private lateinit var uploadRecyclerView: RecyclerView
    private var spanCount = 5
    /**
     * The adapter copies this value once in initView, so a later assignment changes only the limit
     * passed to the album picker in addItemView.
     */
    var photoMaxSize = 10
    private var mImageW = 0
    private lateinit var mContext: Context
    private var mAttrs: AttributeSet? = null
    private var mRootView: View? = null

    interface OnRowsChangedListener {
        fun onRowsChanged()
    }

    /**
     * 当行数变化时
     */
    var onRowsChanged: OnRowsChangedListener? = null
        set(value) {
            field = value
            // The adapter is created in init, so it exists here; the listener is stored on the
            // adapter because only the adapter detects row changes.
            val adapter = uploadRecyclerView.adapter as UpLoadAdapter?
            adapter!!.rowsChanged = value
        }

    /**
     * Written by the camera branch of onActivityResult and read back when the crop result
     * (REQUEST_CODE_CROP) arrives.
     */
    private var uritempFile: Uri? = null// 要保存的小图片文件

    private fun initView() {
        if (mAttrs != null) {
            // Values are read by index within the UpLoadPhotoView styleable: index 1 is the column
            // count and index 0 is the maximum number of photos.
            val array: TypedArray = mContext.obtainStyledAttributes(mAttrs, R.styleable.UpLoadPhotoView)
            spanCount = array.getInteger(1, spanCount)
            photoMaxSize = array.getInteger(0, photoMaxSize)
            array.recycle()
        }
        // Must run after spanCount is read, because the tile width divides the row width by it.
        getItemImageWith()
        mRootView = View.inflate(mContext, R.layout.layout_upload_view, null)
        mData = ArrayList()
        // 添加一个空item 占位
        val upItemBean = UpLoadImageBean()
        // viewType 1 marks the add tile; it stays last while the list is below its maximum.
        upItemBean.viewType = 1
        mData.add(upItemBean)
        uploadRecyclerView = mRootView!!.findViewById(R.id.upload_RecyclerView)
        uploadRecyclerView.isNestedScrollingEnabled = false
        uploadRecyclerView.layoutManager = GridLayoutManager(mContext, spanCount)
        uploadRecyclerView.itemAnimator = DefaultItemAnimator()

        // The grid values are passed by value, so the adapter keeps the ones that were current at
        // this point.
        val adapter = UpLoadAdapter(mData, mUpLoadmanger, spanCount, photoMaxSize, mImageW)
        uploadRecyclerView.adapter = adapter
        addView(mRootView)

        // Binding happens only after layout, so the listener is already set when the add tile is
        // first bound.
        adapter.onAddClick = object : OnAddButtonClickListener {
            override fun onAddClick() {
                addItemView()
            }
        }
    }

    companion object {
        /**
         * 请求裁剪图片
         */
        private const val REQUEST_CODE_CROP = 10
    }

    interface OnAddButtonClickListener {
        fun onAddClick()
    }


    private fun addItemView() {
        // The context must be an Activity, and for show() an AppCompatActivity; otherwise these
        // casts throw.
        KeyboardUtils.hideSoftInput(mContext as Activity)
        CommonItemDialog.Builder()
                .setNoRadius(true)
                .setItemText(mContext.getString(R.string.camera_take), R.color.c666666, {
                    // 拍照
                    PhotoUtils.takePicture(mContext as Activity, 1)
                }, *arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .setItemText(mContext.getString(R.string.mobile_album), R.color.c666666, {
                    // 相册
                    PhotoUtils.openPic(mContext as Activity, nowListSize, photoMaxSize, 2)

                }, *arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                .show((mContext as AppCompatActivity).supportFragmentManager)
    }


    /**
     * 获取 ITEM 图片 宽度
     */
    private fun getItemImageWith() {
        // Row width is the screen width minus 40dp, and the columns are separated by 5dp gaps;
        // e.g. 1080px at density 3 with 5 columns gives (960 - 4*15) / 5 = 180px per tile, using
        // integer division.
        val hei = DensityUtil.getInstance().screenW - DensityUtil.getInstance().dip2px(40f)
        val ft = DensityUtil.getInstance().dip2px(5f)
        mImageW = (hei - ft * (spanCount - 1)) / spanCount
    }

    /**
     * 更新UI 列表
     *
     * @param bean image item bean
     */
    private fun upDataUI(bean: UpLoadImageBean) {
        val adapter = uploadRecyclerView.adapter as UpLoadAdapter
        // Relies on bean.position having been set by UpLoadAdapter.add and kept current after
        // removals.
        adapter.upData(bean)
    }

    /**
     * 回显已经上传的图片
     *
     * @param images 网络图片
     */
    fun addHttpImages(images: List<String>) {
        val adapter = uploadRecyclerView.adapter as UpLoadAdapter
        for (bean in images) {
            val bean1 = UpLoadImageBean()
            // State 4 marks an image that is already on the server; these beans go to the adapter
            // but are never sent to the upload manager.
            bean1.uploadState = 4
            bean1.httpUrl = bean
            adapter.add(bean1)
        }
    }

    /**
     * 添加上传
     *
     * @param bean image item bean
     */
    fun addImage(bean: UpLoadImageBean) {
        val adapter = uploadRecyclerView.adapter as UpLoadAdapter
        // Adding first sets bean.position, which the manager's callback later uses to find the
        // tile.
        adapter.add(bean)
        mUpLoadmanger.upLoadImage(bean)
    }

    /**
     * 私有回调 更新UI
     */
    private class UploadCallback(upLoadView: UpLoadRefundPhotoView) : UploadManger.UploadCallback {
        /**
         * A weak reference keeps the upload manager, which holds this callback, from keeping the
         * view alive.
         */
        private var mUpLoadView: WeakReference<UpLoadRefundPhotoView>? = WeakReference(upLoadView)
        override fun onSuccess(imageBean: UpLoadImageBean) {
            if (StringUtil.isNull(mUpLoadView?.get())) {
                return
            }
            // The later ?. calls skip a cleared reference; this check drops results that arrive
            // after releasePhoto.
            if (mUpLoadView?.get()?.mStop == true) { //已经停止上传
                return
            }
            mUpLoadView?.get()?.upDataUI(imageBean)
        }

    }

    /**
     * 获取当前list大小
     *
     * @return int size
     */
    val nowListSize: Int
        get() {
            // Excludes the add tile unless the list is full.
            val adapter = uploadRecyclerView.adapter as UpLoadAdapter?
            return adapter!!.realSize
        }

    /**
     * 获取已经全部上传的图片
     *
     * @return 已经全部上传的图片
     */
    val uploadedImage: List<UpLoadImageBean>
        get() {
            val adapter = uploadRecyclerView.adapter as UpLoadAdapter
            val list = adapter.mData
            val endList: MutableList<UpLoadImageBean> = ArrayList()
            // Keeps every bean that carries an httpUrl, whether it was echoed back through
            // addHttpImages or set by the upload result.
            list.forEach { upLoadImageBean -> //已经上传
                if (!StringUtil.isNull(upLoadImageBean.httpUrl)) {
                    endList.add(upLoadImageBean)
                }
            }
            return endList
        }

    val isUploading: Boolean
        get() {
            val adapter = uploadRecyclerView.adapter as UpLoadAdapter
            val list = adapter.mData
            // The return inside the inline forEach leaves the getter at the first bean in state 1.
            list.forEach { upLoadImageBean -> //正在上传
                if (upLoadImageBean.uploadState == 1) {
                    return true
                }
            }
            return false
        }

    class UpLoadAdapter(val mData: MutableList<UpLoadImageBean>, val manger: UploadManger, val spanCount: Int, val maxSize: Int, val imageW: Int) : RecyclerView.Adapter<UpLoadAdapter.MyViewHolder>() {
        /**
         * True once a photo has taken the add tile's slot, meaning the list is full and has no add
         * tile.
         */
        private var isLast = false//是否是最后一个
        /**
         * Starts at 1 because the list begins with only the add tile.
         */
        private var lastRowSize = 1//最后一行行数
        var onAddClick: OnAddButtonClickListener? = null
        private fun countRowsChanged(isAdd: Boolean) {
            // Counts the add tile as an item; e.g. 6 items with 5 columns gives ceil(1.2) = 2
            // rows. Listeners hear only about increases caused by add, while remove just records
            // the new count.
            val rowSize = ceil((mData.size.toDouble()) / spanCount).toInt()
            if (lastRowSize != rowSize && isAdd) {
                rowsChanged?.onRowsChanged()
            }
            lastRowSize = rowSize
        }

        var rowsChanged: OnRowsChangedListener? = null

        private fun getItem(position: Int): UpLoadImageBean {
            return mData[position]
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        /**
         * 返回真实数据
         *
         * @return real size
         */
        val realSize: Int
            get() = if (isLast) {
                // When full, every item is a photo; otherwise the last item is the add tile and is
                // not counted.
                itemCount
            } else {
                itemCount - 1
            }

        /**
         * 更新单个
         *
         * @param bean image item bean
         */
        fun upData(bean: UpLoadImageBean) {
            // Throws if position was never set; the payload makes RecyclerView rebind through the
            // three-argument onBindViewHolder.
            mData[bean.position!!] = bean
            notifyItemChanged(bean.position!!, "UpLoadAdapter")
        }

        fun add(bean: UpLoadImageBean) {
            // The new bean takes the add tile's current index in both branches; e.g. 3 photos plus
            // the add tile (size 4) gives position 3.
            bean.position = mData.size - 1
            // With maxSize 10, nine photos plus the add tile make size 10, so the tenth photo
            // overwrites the add tile instead of being inserted before it.
            if (mData.size == maxSize) {//达到最大个数
                isLast = true
                mData[mData.size - 1] = bean
                notifyItemChanged(mData.size - 1, "UpLoadAdapter")
            } else {
                // Inserting before the last index pushes the add tile one slot to the right.
                mData.add(mData.size - 1, bean)
                notifyItemInserted(mData.size - 2)
            }
            countRowsChanged(true)
        }

        fun remove(position: Int) {//移除position对应的Item
            // The tag identifies the upload job, so a photo still uploading is cancelled through
            // the manager.
            val uuid = mData[position].tag //取消上传
            if (uuid != null) {
                manger.removeImage(uuid)
            }
            // When full, no add tile is present, so one is appended after the removal to restore
            // it.
            if (isLast) {//列表满了
                isLast = false
                // reSetPosition receives the list after removal because the indexes after the
                // removed item shift down by one.
                mData.removeAt(position)
                notifyItemRemoved(position)
                // 刷新position
                manger.reSetPosition(mData)
                // add the add button
                val upItemBean = UpLoadImageBean()
                upItemBean.viewType = 1
                mData.add(mData.size, upItemBean)
                notifyItemInserted(mData.size - 1)
            } else {//列表没满
                mData.removeAt(position)
                notifyItemRemoved(position)
                // 刷新position
                manger.reSetPosition(mData)
            }
            // Passing false records the new row count without calling the listener.
            countRowsChanged(false)
        }

        override fun getItemViewType(position: Int): Int {
            return getItem(position).viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            // Both view types inflate the same layout; bindData tells them apart by viewType.
            val holder: MyViewHolder = if (viewType == 0) {
                val view = View.inflate(parent.context, R.layout.item_upload_refund_view, null)
                MyViewHolder(view)
            } else {
                val view = View.inflate(parent.context, R.layout.item_upload_refund_view, null)
                MyViewHolder(view)
            }
            return holder
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
            // RecyclerView calls this overload, so all binding happens here.
            holder.bindData(getItem(position))
        }

        /**
         * Left empty only because the two-argument override is abstract; the payload overload does
         * the binding.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {}

        inner class MyViewHolder(view: View) : BaseViewHolder<UpLoadImageBean>(view) {

            private fun intentToImageActivity() {
                val intent = Intent(itemView.context, ImagesActivity::class.java)
                val list = ArrayList<String>()
                // The tapped tile's state picks the source: network URLs under the read prefix for
                // state 4, local showUrl otherwise.
                if (4 == mData[layoutPosition]?.uploadState) {//读取本网络上读取
                    mData.forEach { upLoadImageBean -> if (upLoadImageBean.httpUrl != null) list.add(UrlConstants.getImageUrlRead() + upLoadImageBean.httpUrl) }
                } else {//读取本地
                    mData.forEach { upLoadImageBean -> if (upLoadImageBean.showUrl != null) list.add(upLoadImageBean.showUrl!!) }
                }
                intent.putExtra("urls", list)
                // The adapter position indexes the built list correctly only while every earlier
                // bean has the chosen URL field.
                intent.putExtra("currentItem", layoutPosition)
                itemView.context.startActivity(intent)
            }

            override fun bindData(data: UpLoadImageBean?) {
                /**设置宽高*/
                val flyLp = getView<FrameLayout>(R.id.flyView).layoutParams
                // Each tile is a square of imageW; the image is 12dp smaller, e.g. 180px tiles at
                // density 3 give 144px images.
                flyLp.width = imageW
                flyLp.height = imageW
                getView<FrameLayout>(R.id.flyView).layoutParams = flyLp
                /**设置宽高*/
                val imageLp = getView<ImageView>(R.id.iv_image).layoutParams
                imageLp.width = imageW - DensityUtil.getInstance().dip2px(12f)
                imageLp.height = imageW - DensityUtil.getInstance().dip2px(12f)
                getView<ImageView>(R.id.iv_image).layoutParams = imageLp


                // viewType 0 is a photo tile; anything else, including null data, is bound as the
                // add tile.
                if (data != null && data.viewType == 0) {
                    /**
                     * 添加展示
                     * 已上传或者未上传
                     */
                    if (4 == data.uploadState) {
                        displayImage(R.id.iv_image,
                                data.httpUrl ?: "")
                    } else {
                        // Local images are decoded at a 100x100 target size.
                        displayImageNot(R.id.iv_image,//id
                                data.showUrl,
                                ImageSize(100, 100))
                    }
                    setViewClick(R.id.iv_image, object : OnSingleClickListener() {
                        override fun onSingleClick(v: View?) {
                            intentToImageActivity()
                        }
                    })
                    setViewClick(R.id.progressbar, object : OnSingleClickListener() {
                        override fun onSingleClick(v: View?) {
                            intentToImageActivity()
                        }
                    })
                    //根据条件判断
                    when (data.uploadState) {
                        1 -> { //正在上传
                            setVisible(R.id.iv_minus, true)
                            setVisible(R.id.progressbar, true)
                            setVisible(R.id.tv_retry, false)
                        }
                        2 -> { //成功
                            setVisible(R.id.iv_minus, true)
                            setVisible(R.id.progressbar, false)
                            setVisible(R.id.tv_retry, false)
                        }
                        3 -> { //失败
                            setVisible(R.id.iv_minus, true)
                            setVisible(R.id.progressbar, false)
                            setVisible(R.id.tv_retry, true)
                        }
                        4-> {//已经上传
                            setVisible(R.id.iv_minus, true)
                            setVisible(R.id.progressbar, false)
                            setVisible(R.id.tv_retry, false)
                        }
                        else -> {
                            // Any other state shows progress and hides the remove button, so such
                            // a tile cannot be removed.
                            setVisible(R.id.iv_minus, false)
                            setVisible(R.id.progressbar, true)
                            setVisible(R.id.tv_retry, false)
                        }
                    }
                    setViewClick(R.id.iv_minus, object : OnSingleClickListener() {
                        override fun onSingleClick(v: View?) { //移除当前数据
                            // layoutPosition is read at click time, so it stays correct after
                            // earlier tiles have been removed.
                            remove(layoutPosition)
                        }
                    })

                    setViewClick(R.id.tv_retry, object : OnSingleClickListener() {
                        override fun onSingleClick(v: View?) {
                            // The views change at once, then state 1 and a fresh position are
                            // written so that the rebind from upData shows the same uploading look
                            // before the upload restarts.
                            setVisible(R.id.iv_minus, false)
                            setVisible(R.id.progressbar, true)
                            setVisible(R.id.tv_retry, false)
                            val upLoadImageBean = mData[layoutPosition]
                            upLoadImageBean.position = layoutPosition
                            upLoadImageBean.uploadState = 1
                            upData(upLoadImageBean)
                            manger.upLoadImage(upLoadImageBean)
                        }
                    })
                } else { //其它的
                    setVisible(R.id.progressbar, false)
                    setVisible(R.id.tv_retry, false)
                    setVisible(R.id.iv_minus, false)
                    // The add tile hides all status views and shows only the add icon.
                    setImageRes(R.id.iv_image, R.mipmap.add_image_icon)
                    setViewClick(R.id.iv_image, object : OnSingleClickListener() {
                        override fun onSingleClick(v: View?) { //添加
                            if (onAddClick != null) {
                                onAddClick!!.onAddClick()
                            }
                        }
                    })
                }
            }
        }

    }

    //-----流程：1. 调用addImage(bean) 添加到列表里并开始上传;
    //        2. 根据回调的状态更新列表
    init {
        // Runs after the property initializers above; the manager must be assigned before
        // initView, which passes it to the adapter.
        mContext = context
        mAttrs = attrs
        mUpLoadmanger = UploadManger(context, mHandler)
        initView()
    }


    /**
     * 添加多个上传图片
     *
     * @param images 图片list
     */
    fun addImage(images: List<UpLoadImageBean>) {
        for (bean in images) {
            // Each bean goes through the single-bean addImage, so each is added to the grid and
            // then uploaded in list order.
            addImage(bean)
        }
    }

    /**
     * 释放已获取的图片
     */
    fun releasePhoto() {
        // The flag is set before the manager call so that callbacks arriving during shutdown are
        // ignored.
        mStop = true
        mUpLoadmanger.showDownAll()
    }

    /**
     * 设置上传状态
     */
    fun setSate(state: Int) {
        mUpLoadmanger.state = state
    }

    /**
     * 处理从相册回来的数据
     *
     * @param requestCode requestcode
     * @param data        intent 数据
     */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        // Only the request code is taken, so the caller decides which results reach this method.
        when (requestCode) {
            2 -> {//相册
                var imageList: ArrayList<String>? = null
                if (data != null) {
                    // The album result carries local file paths under "imageUrlList"; a null
                    // intent or list adds nothing.
                    imageList = data.getStringArrayListExtra("imageUrlList")
                }
                val imageUploadList = ArrayList<UpLoadImageBean>()
                if (imageList != null) {
                    var i = 0
                    for (url in imageList) {
                        val bean = UpLoadImageBean().apply {
                            uploadState = 1
                            // The index and the time combined give each bean in one batch a
                            // distinct tag, e.g. "image0;" and "image1;" followed by the same
                            // millis.
                            tag = "image" + i + ";" + System.currentTimeMillis()
                            this.url = url
                            showUrl = "file://$url"
                        }
                        imageUploadList.add(bean)
                        i++
                    }
                    addImage(imageUploadList)
                }
            }
            1 -> {//拍照
                // The camera photo is "photo.jpg" in FileUtils.getSysPath; from API 24 it is
                // shared as a content Uri through the FileProvider authority, below that as a file
                // Uri. The Uri that cropPhoto returns is kept for the crop branch.
                uritempFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val file = File(FileUtils.getSysPath(mContext), "photo.jpg")
                    //通过FileProvider创建一个content类型的Uri
                    val photoURI: Uri = FileProvider.getUriForFile(mContext as Activity, "com.belromex.fileprovider", file)
                    PhotoUtils.cropPhoto(photoURI, REQUEST_CODE_CROP, mContext as Activity)
                } else {
                    PhotoUtils.cropPhoto(Uri.fromFile(File(FileUtils.getSysPath(mContext), "photo.jpg")), REQUEST_CODE_CROP, mContext as Activity)
                }

            }
            REQUEST_CODE_CROP -> {//图片裁剪
                // uritempFile is set only by the camera branch. A crop result that reaches an
                // instance that never ran branch 1 (the host was recreated) has no file to add.
                val pickPath = ImageUtils.getImageAbsolutePath(mContext as Activity?, uritempFile ?: return)
                // A crop result is a single image, so the time alone forms its tag.
                val bean = UpLoadImageBean().apply {
                    uploadState = 1
                    tag = "image" + System.currentTimeMillis()
                    url = pickPath
                    showUrl = "file://$pickPath"
                }
                addImage(bean)
            }
        }
    }
}
