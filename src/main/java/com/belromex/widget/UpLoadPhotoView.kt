/*
 * Shows a grid of photo tiles ending in an add tile, lets the user pick images by camera or album,
 * and starts an upload for each new image. The host activity must forward its results to
 * onActivityResult. Album results (code 2) become beans directly, and a camera result (code 1)
 * opens a crop whose result (code 10) becomes one bean. Each bean goes into a list that the view
 * and UpLoadAdapter share, and is handed to UploadManger. UploadCallback receives finished uploads
 * and writes each bean back at its stored position, so positions must stay in step with the list.
 */
package com.belromex.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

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
import java.util.ArrayList

import kotlin.math.ceil

import org.kymjs.kjframe.tools.KeyboardUtils
import org.kymjs.kjframe.tools.StringUtil
import com.nostra13.universalimageloader.core.assist.ImageSize
import org.kymjs.kjframe.utils.FileUtils
import org.kymjs.kjframe.utils.ImageUtils

/**
 * The context is cast to Activity and AppCompatActivity in several places, so this view only works
 * when inflated with such a context.
 */
class UpLoadPhotoView(private val mContext: Context, attrs: AttributeSet?) :
  FrameLayout(mContext, attrs) {

  private var mRootView: View? = null
  private val mAttrs: AttributeSet? = attrs
  private lateinit var mData: MutableList<UpLoadImageBean>
  /**
   * Set by releasePhoto. Once true, finished uploads no longer refresh tiles.
   */
  private var mStop = false
  /**
   * Side length in pixels of each square tile, filled by getItemImageWith before the adapter is
   * built.
   */
  private var mImageW: Int = 0
  /**
   * Must stay above mUpLoadmanger, because property initializers run top to bottom and the manager
   * receives this callback.
   */
  private val mHandler = UploadCallback(this)
  private var spanCount = 5
  private val mUpLoadmanger = UploadManger(mContext, mHandler)
  /**
   * The adapter copies this value when initView builds it, so a later assignment changes only the
   * album pick limit, not the adapter's full-list check.
   */
  var photoMaxSize = 10


  /**
   * Runs after the initializers above, so spanCount and photoMaxSize already hold their defaults
   * when the XML attributes are read.
   */
  init {
    initView()
  }

  /**
   * Opens a two-item dialog; each action is gated on the listed permissions. Results come back to
   * the host activity with request code 1 (camera) or 2 (album).
   */
  private fun addItemView() {
    KeyboardUtils.hideSoftInput(mContext as Activity)
    CommonItemDialog.Builder()
      .setNoRadius(true)
      .setItemText(
        mContext.getString(R.string.camera_take), R.color.c666666, {
          PhotoUtils.takePicture(mContext as Activity, 1)
        },
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
      )
      .setItemText(
        mContext.getString(R.string.mobile_album), R.color.c666666, {
          // Passes how many images are already held and the maximum, so the album pick knows the
          // current count.
          PhotoUtils.openPic(mContext as Activity, getNowListSize(), photoMaxSize, 2)
        },
        Manifest.permission.READ_EXTERNAL_STORAGE
      )
      .show((mContext as AppCompatActivity).supportFragmentManager)

  }

  private fun getItemImageWith() {

    // Screen width minus 30dp, minus a 5dp gap between each pair of columns, split evenly. Example
    // at 3x density with a 1080px screen and 5 columns: (1080 - 90 - 15*4) / 5 = 186px.
    mImageW = ((DensityUtil.getInstance().getScreenW() - DensityUtil.getInstance()
      .dip2px(30F)) - DensityUtil.getInstance()
      .dip2px(5F) * (spanCount - 1)) / spanCount

  }

  private fun initView() {
    if (mAttrs != null) {
      val ta = mContext.obtainStyledAttributes(mAttrs, R.styleable.UpLoadPhotoView)
      spanCount = ta.getInteger(R.styleable.UpLoadPhotoView_span_count, spanCount)
      photoMaxSize = ta.getInteger(R.styleable.UpLoadPhotoView_photoMaxSize, photoMaxSize)
      ta.recycle()
    }

    getItemImageWith()
    mRootView = View.inflate(mContext, R.layout.layout_upload_view, null)
    mData = ArrayList()
    // Seeds the list with the add tile (viewType 1). The adapter keeps it last until the list
    // reaches the maximum.
    mData.add(UpLoadImageBean().apply {
      viewType = 1
    })
    uploadRecyclerView = mRootView!!.findViewById(R.id.upload_RecyclerView)
    uploadRecyclerView.isNestedScrollingEnabled = false
    uploadRecyclerView.layoutManager = GridLayoutManager(mContext, spanCount)
    uploadRecyclerView.itemAnimator = DefaultItemAnimator()
    // Receives the same mData list, so both classes see every insert and removal.
    val adapter =
      UpLoadAdapter(
        mData, mUpLoadmanger, spanCount, photoMaxSize, mImageW
      )
    uploadRecyclerView.adapter = adapter
    addView(mRootView)
    adapter.setOnAddClick(object : OnAddButtonClickListener {
      override fun onAddClick() {
        addItemView()
      }
    })
  }

  private lateinit var uploadRecyclerView: RecyclerView

  private fun upDataUI(bean: UpLoadImageBean) {
    (uploadRecyclerView.adapter as UpLoadAdapter).upData(bean)
  }

  /**
   * Preloads remote images as state 4. No tag is set and no upload is started, and their tiles
   * show the remote URL.
   */
  fun addHttpImages(images: List<String>) {
    val adapter = uploadRecyclerView.adapter as UpLoadAdapter
    images.forEach { s ->
      adapter.add(UpLoadImageBean().apply {
        uploadState = 4
        httpUrl = s
      })
    }
  }

  /**
   * Inserts first so the adapter assigns bean.position before the manager can report back for it.
   */
  fun addImage(bean: UpLoadImageBean) {
    (uploadRecyclerView.adapter as UpLoadAdapter).add(bean)
    mUpLoadmanger.upLoadImage(bean)
  }

  fun addImage(images: List<UpLoadImageBean>) {
    images.forEach {
      addImage(it)
    }
  }

  fun getNowListSize(): Int {
    return (uploadRecyclerView.adapter as UpLoadAdapter).getRealSize()
  }

  /**
   * Keeps only entries whose httpUrl StringUtil.isNull does not reject, including images preloaded
   * through addHttpImages.
   */
  fun getUploadedImage(): List<UpLoadImageBean> {
    val adapter = uploadRecyclerView.adapter as UpLoadAdapter
    val mData = adapter.getMData()
    val list: MutableList<UpLoadImageBean> = ArrayList()
    for (bean in mData) {
      if (!StringUtil.isNull(bean.httpUrl)) {
        list.add(bean)
      }
    }
    return list
  }

  /**
   * State 1 is the state given to new and retried images, so this is true while any of them is
   * still pending.
   */
  fun isUploading(): Boolean {
    val adapter = uploadRecyclerView.adapter as UpLoadAdapter
    val mData = adapter.getMData()
    if (mData.isEmpty()) {
      return false
    } else {
      for (bean in mData) {
        if (bean.uploadState == 1) {
          return true
        }
      }
      return false
    }
  }

  /**
   * No result code is checked; any delivery with a matching request code is handled.
   */
  fun onActivityResult(requestCode: Int, data: Intent?) {
    var list: ArrayList<String>? = null
    if (requestCode == 2) {
      if (data != null) {
        list = data.getStringArrayListExtra("imageUrlList")
      }
      val list1: MutableList<UpLoadImageBean> = ArrayList()
      if (list != null) {
        var i = 0
        for (s in list) {
          val bean = UpLoadImageBean()
          bean.uploadState = 1
          // Prefixing the loop index keeps tags distinct within one pick even when the millisecond
          // value repeats, e.g. "image0;" and "image1;" followed by the same time.
          bean.tag = "image$i;" + System.currentTimeMillis()
          bean.url = s
          bean.showUrl = "file://$s"
          list1.add(bean)
          i++
        }
        addImage(list1)
      }
    } else if (requestCode == 1) {
      uritempFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val source = FileProvider.getUriForFile(
          mContext as Activity,
          "com.belromex.fileprovider",
          File(FileUtils.getSysPath(mContext), "photo.jpg")
        )
        PhotoUtils.cropPhoto(source, REQUEST_CODE_CROP, mContext as Activity)
      } else {
        val source = Uri.fromFile(
          File(
            FileUtils.getSysPath(mContext),
            "photo.jpg"
          )
        )
        PhotoUtils.cropPhoto(source, REQUEST_CODE_CROP, mContext as Activity)
      }
    } else if (requestCode == REQUEST_CODE_CROP) {
      // uritempFile is only assigned by the camera branch, so a crop result arriving without it in
      // this instance throws UninitializedPropertyAccessException.
      val path = ImageUtils.getImageAbsolutePath((mContext as Activity), uritempFile)
      val bean = UpLoadImageBean()
      bean.uploadState = 1
      bean.tag = "image" + System.currentTimeMillis()
      bean.url = path
      bean.showUrl = "file://$path"
      addImage(bean)
    }
  }

  private lateinit var uritempFile: Uri

  /**
   * Stops UI refreshes first, then calls the manager's showDownAll.
   */
  fun releasePhoto() {
    mStop = true
    mUpLoadmanger.showDownAll()

  }

  fun setSate(state: Int) {
    mUpLoadmanger.state = state
  }

  /**
   * Holds the view weakly so the manager's reference to this callback does not keep a detached
   * view alive.
   */
  private class UploadCallback(upLoadView: UpLoadPhotoView) : UploadManger.UploadCallback {

    private var mUpLoadView: WeakReference<UpLoadPhotoView>? = null

    init {
      mUpLoadView = WeakReference(upLoadView)
    }

    override fun onSuccess(imageBean: UpLoadImageBean) {
      if (StringUtil.isNull(mUpLoadView?.get())) {
        return
      }
      if (mUpLoadView?.get()?.mStop == true) {
        return
      }
      // Replaces the tile at the bean's stored position with the returned bean.
      mUpLoadView?.get()?.upDataUI(imageBean)
    }

  }

  companion object {
    /**
     * Chosen apart from 1 (camera) and 2 (album) so onActivityResult can tell the three results
     * apart.
     */
    private const val REQUEST_CODE_CROP = 10
  }

  /**
   * Forwarded to the adapter, which calls it when adding an image raises the row count.
   */
  var onRowsChanged: OnRowsChangedListener? = null
    set(value) {
      field = value
      (uploadRecyclerView.adapter as UpLoadAdapter).rowsChanged = value
    }

  /**
   * mData ends with the add tile unless isLast is true, in which case every slot holds an image
   * and maxSize items are shown.
   */
  class UpLoadAdapter(
    private val mData: MutableList<UpLoadImageBean>,
    val manger: UploadManger,
    val spanCount: Int,
    val maxSize: Int,
    val imageW: Int,
  ) :
    RecyclerView.Adapter<UpLoadAdapter.MyViewHolder>() {
    /**
     * Starts at 1 to match the single add tile that initView seeds.
     */
    private var lastRowSize: Int = 1
    var rowsChanged: OnRowsChangedListener? = null

    private var onAddClick: OnAddButtonClickListener? = null

    fun getOnAddClick(): OnAddButtonClickListener? {
      return onAddClick
    }

    fun setOnAddClick(onAddClick: OnAddButtonClickListener?) {
      this.onAddClick = onAddClick
    }

    private fun getItem(position: Int): UpLoadImageBean {
      return mData[position]
    }

    private var isLast = false
    /**
     * size - 1 is the index where the bean lands in both branches. Example: with two images and
     * the tile (size 3) the bean gets position 2, is inserted at 2, and the tile shifts to 3.
     */
    fun add(bean: UpLoadImageBean) {
      bean.position = mData.size - 1
      // When the list is full, the new image takes the place of the add button
      if (mData.size == maxSize) {
        isLast = true
        mData[mData.size - 1] = bean
        notifyItemChanged(mData.size - 1, "UpLoadAdapter")
      } else {
        mData.add(mData.size - 1, bean)
        notifyItemInserted(mData.size - 2)
      }
      countRowsChanged(true)
    }

    override fun getItemCount(): Int {
      return mData.size
    }

    override fun getItemViewType(position: Int): Int {
      return getItem(position).viewType
    }

    /**
     * Excludes the add tile unless it has been replaced.
     */
    fun getRealSize(): Int {
      return if (isLast) {
        itemCount;
      } else {
        itemCount - 1
      }

    }

    /**
     * Cancels the image's upload by tag, removes it, and has the manager renumber positions so
     * later callbacks hit the right index. When full, the add tile is appended again.
     */
    fun remove(position: Int) {
      val tag = mData[position].tag
      if (tag != null) {
        manger.removeImage(tag)
      }
      if (isLast) {
        isLast = false
        mData.removeAt(position)
        notifyItemRemoved(position)
        manger.reSetPosition(mData)
        mData.add(mData.size, UpLoadImageBean().apply {
          viewType = 1
        })
        notifyItemInserted(mData.size - 1)
      } else {
        mData.removeAt(position)
        notifyItemRemoved(position)
        manger.reSetPosition(mData)
      }
      countRowsChanged(false)
    }

    /**
     * Trusts bean.position to equal the current index, which remove keeps true through
     * reSetPosition.
     */
    fun upData(bean: UpLoadImageBean) {
      mData[bean.position] = bean
      notifyItemChanged(bean.position, "UpLoadAdapter")
    }

    fun getMData(): List<UpLoadImageBean> {
      return mData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
      val myViewHolder: MyViewHolder
      if (viewType == 0) {
        val view: View = View.inflate(parent.context, R.layout.item_upload_view, null)
        myViewHolder = MyViewHolder(view)
      } else {
        val view: View = View.inflate(parent.context, R.layout.item_upload_view, null)
        myViewHolder = MyViewHolder(view)
      }
      return myViewHolder
    }

    /**
     * All binding goes through this overload. RecyclerView's default payload overload forwards to
     * the two-argument one, and that one is left empty here.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
      holder.bindData(getItem(position))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

    }

    inner class MyViewHolder(view: View) : BaseViewHolder<UpLoadImageBean>(view) {
      override fun bindData(data: UpLoadImageBean?) {
        (getView(R.id.fly_image) as FrameLayout).layoutParams.apply {
          width = imageW
          height = imageW
        }.also {
          (getView(R.id.fly_image) as FrameLayout).layoutParams = it
        }
        // A null item or any viewType other than 0 is drawn as the add tile, which only opens the
        // picker dialog.
        if (data == null || data.viewType != 0) {
          setVisible(R.id.progressbar, false)
          setVisible(R.id.tv_retry, false)
          setVisible(R.id.iv_minus, false)
          setImageRes(R.id.iv_image, R.mipmap.add_image_icon)
          setViewClick(R.id.iv_image, object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
              onAddClick?.onAddClick()
            }
          })
        } else {
          // State 4 loads the remote URL; every other state loads the local showUrl at 100x100.
          if (4 == data.uploadState) {
            displayImage(R.id.iv_image, data.httpUrl?:"")
          } else {
            displayImageNot(
              R.id.iv_image,
              data.showUrl,
              ImageSize(100, 100)
            )
          }
          setViewClick(R.id.iv_image, object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
              intentToImageActivity()
            }
          })
          setViewClick(R.id.progressbar, object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
              intentToImageActivity()
            }
          })
          // Only state 1 shows progress and only state 3 shows retry. Any other value shows
          // progress without the remove button.
          when (data.uploadState) {
            4 -> {
              setVisible(R.id.iv_minus, true)
              setVisible(R.id.progressbar, false)
              setVisible(R.id.tv_retry, false)
            }
            1 -> {
              setVisible(R.id.iv_minus, true)
              setVisible(R.id.progressbar, true)
              setVisible(R.id.tv_retry, false)
            }
            2 -> {
              setVisible(R.id.iv_minus, true)
              setVisible(R.id.progressbar, false)
              setVisible(R.id.tv_retry, false)
            }
            3 -> {
              setVisible(R.id.iv_minus, true)
              setVisible(R.id.progressbar, false)
              setVisible(R.id.tv_retry, true)
            }
            else -> {
              setVisible(R.id.iv_minus, false)
              setVisible(R.id.progressbar, true)
              setVisible(R.id.tv_retry, false)
            }
          }
          setViewClick(R.id.iv_minus, object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
              this@UpLoadAdapter.remove(layoutPosition)
            }

          })
          // Sets the tile to the uploading look at once, then stores state 1 and the current
          // position before resubmitting, so the callback updates this tile.
          setViewClick(R.id.tv_retry, object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
              setVisible(R.id.iv_minus, false)
              setVisible(R.id.progressbar, true)
              setVisible(R.id.tv_retry, false)
              val bean = this@UpLoadAdapter.mData[layoutPosition]
              bean.position = layoutPosition
              bean.uploadState = 1
              this@UpLoadAdapter.upData(bean)
              this@UpLoadAdapter.manger.upLoadImage(bean)
            }

          })
        }
      }

      /**
       * Collects remote URLs, with the read prefix, when the tapped tile is state 4, or local
       * showUrl values otherwise, skipping null entries. current is the tapped item's index inside
       * that filtered list: with [A(null), B, C] and C tapped, list is [B, C] and current is 1.
       */
      private fun intentToImageActivity() {
        val intent = Intent(itemView.context, ImagesActivity::class.java);
        val list = ArrayList<String>()
        var current = 0
        if (4 == mData[layoutPosition].uploadState) {
          for ((i, bean) in mData.withIndex()) {
            bean.httpUrl?.let {
              if (i == layoutPosition) current = list.size
              list.add(UrlConstants.getImageUrlRead() + it )
            }
          }
        } else {
          for ((i, bean) in mData.withIndex()) {
            bean.showUrl?.let {
              if (i == layoutPosition) current = list.size
              list.add(it)
            }
          }
        }
        intent.putExtra("urls", list)
        intent.putExtra("currentItem", current)
        itemView.context.startActivity(intent)
      }

    }

    /**
     * Rows are ceil(size / spanCount). With 5 columns, going from 5 to 6 items moves from 1 to 2
     * rows and notifies. Removals only record the new count without notifying.
     */
    private fun countRowsChanged(isAdd: Boolean) {
      val newRows = ceil(mData.size.toDouble() / spanCount).toInt()
      if (lastRowSize != newRows && isAdd) {
        rowsChanged?.onRowsChanged()
      }
      lastRowSize = newRows
    }

  }

  interface OnAddButtonClickListener {
    fun onAddClick()
  }

  interface OnRowsChangedListener {
    fun onRowsChanged()
  }

}
