/*
 * Shows a product's share card (name, square photo, price, group size and QR code) in a
 * full-screen bottom sheet, and lets the user send the card to WeChat or save it to the device
 * gallery. onCreateDialog inflates mRootView before calling initView, because initView and every
 * getView/setText lookup depend on it. initView fills the card from ProductDetail, picks a price
 * display, and asks ShopManager for a QR code that loads asynchronously into iv_twoCode. Both
 * actions snapshot rl_phone through createPhoto. Saving first passes through the storage
 * permission request in jurisdiction and then writes a JPEG with savePicture.
 */
package com.belromex.widget.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.belromex.R
import com.belromex.app.BaseApplication
import com.belromex.app.UrlConstants
import com.belromex.data.ProductDetail
import com.belromex.data.QrcodeInfo
import com.belromex.manager.ShopManager
import com.belromex.tools.ImageUtil
import com.belromex.wxapi.wxpay.Util
import com.belromex.zxing.PermissionSetting

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToolImage
import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.utils.LoggerUtil
import org.kymjs.kjframe.utils.StringUtils

@SuppressLint("ValidFragment")
class SharePhotoDialog(private val mActivity: KJActivity, private val data: ProductDetail) : BaseBottomSheet(),View.OnClickListener {
     /**
      * The card view that becomes the shared image; it stays null until initView runs, and
      * createPhoto returns null before then.
      */
     var rl_phone : View? =null
    private var bottomSheetDialog: Dialog? = null
    /**
     * Rebuilt on every jurisdiction call and used only when a denial is permanent, to offer the
     * system settings screen.
     */
    private var mSetting: PermissionSetting? = null

    /**
     * Makes a WeChat transaction tag by appending the current millisecond count to the type, so
     * "webpage" becomes "webpage" followed by that number; a null type yields the number alone.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Shows a loading dialog and dismisses it in the callback whatever the outcome. The QR image
     * is loaded only when a non-empty qrcode path comes back, and it is prefixed with the image
     * read base URL; otherwise the QR view is left untouched.
     */
    private fun getQsimageUrl(url: String, isDistribution:Boolean) {
        (activity as? KJActivity)?.showCustomDialog(R.string.loading)
        ShopManager.getInstance().getTwoCode(url,isDistribution,object : HttpPostAdapterListener<QrcodeInfo>(){
            override fun onResult(statusCode: Int, result: HttpResult<QrcodeInfo>?) {
                (activity as? KJActivity)?.dismissCustomDialog()
                if(result?.jsonResult?.data!=null &&result.jsonResult?.data?.getQrcode()!=null && result.jsonResult?.data?.getQrcode()!!.isNotEmpty()){
                    val imageUrl=UrlConstants.getImageUrlRead()+result.jsonResult?.data?.getQrcode()
                    LoggerUtil.e(imageUrl)
                    ToolImage.getImageLoader().displayImage(imageUrl,getView(R.id.iv_twoCode) as ImageView)
                }
            }

        })
    }


    /**
     * Sizes the image as a square whose side is the screen width minus 94dp, so a 1080px screen at
     * density 3 gives 1080 - 282 = 798px per side. The parent must be a RelativeLayout or the cast
     * throws.
     */
    private fun initWHImage(iv: ImageView): Int {
        val params = iv.layoutParams as RelativeLayout.LayoutParams
        val width = DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 94f)
        params.width = width
        params.height = width
        iv.layoutParams = params
        return width
    }

    // Renders rl_phone into a bitmap through its drawing cache
    fun createPhoto(): Bitmap? {
        // The returned bitmap belongs to the view's cache, which onDestroy releases.
        rl_phone?.isDrawingCacheEnabled = true
        rl_phone?.buildDrawingCache()
        return rl_phone?.drawingCache
    }

    fun gotoSave() {
        jurisdiction()
    }

    /**
     * The bitmap is captured on the calling thread. The new thread only posts the block to
     * mRootView, so the message is built and sent on the UI thread. A null snapshot makes bitmap!!
     * throw.
     */
    fun gotoWx() {
        val bitmap = createPhoto()
        Thread {
            mRootView!!.post {
                val imgObj = WXImageObject(bitmap)
                val msg = WXMediaMessage()
                msg.title = this.data.item.name
                msg.description = this.data.item.name
                msg.mediaObject = imgObj
                // The thumbnail is a 120×120 scaled copy of the snapshot, turned into bytes by
                // Util.bmpToByteArray2.
                msg.thumbData = Util.bmpToByteArray2(Bitmap.createScaledBitmap(bitmap!!, 120, 120, true), true)
                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("webpage")
                req.message = msg
                // WXSceneSession sends the image to a WeChat chat.
                req.scene = SendMessageToWX.Req.WXSceneSession
                BaseApplication.api.sendReq(req)
            }
        }.start()

    }

    override fun initView(content: View?) {
        rl_phone=mRootView?.findViewById(R.id.rl_phone)
        // All card filling runs only when the item name is non-null; the click handlers below are
        // registered in either case.
        data.item?.name?.let {
            setText(R.id.tv_name, data.item.name)
            val tvOriginal = mRootView?.findViewById<TextView>(R.id.tv_original_price)!!
            val tvPrice = mRootView?.findViewById<TextView>(R.id.tv_price)!!
            initWHImage(getView(R.id.iv_photo) as ImageView)
            ImageUtil.loader(data.item.iconImageKey).imageView(getView(R.id.iv_photo) as ImageView).into(context)
            // The group label shows the member count with the suffix 人团, e.g. 3 gives "3人团", and
            // it is hidden when the count is zero or less.
            if (data.collectiveItem.collectiveNum>0) {
                setVisibility(R.id.tv_spellNum, true)
                setText(R.id.tv_spellNum, data.collectiveItem.collectiveNum.toString() + "人团")
            }else{
                setVisibility(R.id.tv_spellNum, false)
            }
            // Replaces the paint flags with strike-through plus anti-aliasing so the original
            // price appears crossed out.
            tvOriginal.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            when (data.sellerType) {
                1 -> {
                    // Seller type 1 shows the sale price over a struck market price only when the
                    // sale price is positive and different, e.g. 80 over 100. A sale price of 0 or
                    // 100 shows the market price alone. Seller types other than 1, 2 and 3 set no
                    // price here.
                    if (data.item.salePrice > 0 && data.item.salePrice != data.item.marketPrice) {
                        setVisibility(R.id.tv_original, true)
                        tvOriginal.visibility = View.VISIBLE

                        tvPrice.text = StringUtils.formatIconSmallPrice(data.item.salePrice)
                        tvOriginal.text = StringUtils.formatPrice(data.item.marketPrice)
                    } else {
                        tvPrice.text = StringUtils.formatIconSmallPrice(data.item.marketPrice)
                        tvOriginal.visibility = View.GONE
                        setVisibility(R.id.tv_original, false)
                    }
                }
                2, 3 -> {
                    // For types 2 and 3, a null flag shows the minimum sale price alone. "member"
                    // and "discount" show the minimum member or discount price over the struck
                    // maximum sale price. Any other flag leaves the price text as it was.
                    val lessPriceFlag = data.lessPriceFlag
                    if (lessPriceFlag == null) {
                        setVisibility(R.id.tv_original, false)
                        tvOriginal.visibility = View.GONE
                        tvPrice.text = StringUtils.formatIconSmallPrice(data.saleMinPrice)
                    } else if ("member" == lessPriceFlag) {// 会员价格
                        setVisibility(R.id.tv_original, true)
                        tvOriginal.visibility = View.VISIBLE
                        tvPrice.text = StringUtils.formatIconSmallPrice(data.minMemberPrice)
                        tvOriginal.text = StringUtils.formatPrice(data.saleMaxPrice)
                    } else if ("discount" == data.lessPriceFlag) {// 折扣价格
                        setVisibility(R.id.tv_original, true)
                        tvOriginal.visibility = View.VISIBLE
                        tvPrice.text = StringUtils.formatIconSmallPrice(data.minDiscountPrice)
                        tvOriginal.text = StringUtils.formatPrice(data.saleMaxPrice)
                    }
                }
            }

            // This runs after the seller-type branch, so a positive activity price overrides
            // whatever was set there and strikes through the item's lowPrice instead.
            data.collectiveItem?.let {
                if (it.getActivityPrice()>0){
                    setVisibility(R.id.tv_original, true)
                    tvOriginal.visibility = View.VISIBLE
                    tvPrice.text = StringUtils.formatIconSmallPrice(data.collectiveItem.getActivityPrice())
                    tvOriginal.text = StringUtils.formatPrice(data.getItem().lowPrice)
                }
            }


            // A non-empty distribution URL is sent as is with isDistribution true. Otherwise the
            // item id is used, with the hosting activity's collectiveItemId extra appended when
            // present, e.g. id 42 and extra 7 give "42?collectiveItemId=7".
            if (!StringUtil.isEmpty(data.distributionUrl)) {
                val url=data.distributionUrl
                getQsimageUrl(url,true)
            } else {
                var url=""
                val collectiveItemId=activity?.intent?.getStringExtra("collectiveItemId")
                if(!StringUtil.isEmpty(collectiveItemId)){
                    url= "${data?.item?.id}?collectiveItemId=${collectiveItemId}"
                }else{
                    url= "${data?.item?.id}"
                }
                getQsimageUrl(url,false)
            }


        }
        setViewClick(R.id.iv_wx,this)
        setViewClick(R.id.tvCancel,this)
        setViewClick(R.id.iv_save,this)


    }
    /**
     * Requests read and write storage. When granted, it saves a timestamped snapshot and then
     * dismisses. When denied, it dismisses first, then offers settings for a permanent denial or
     * shows a toast otherwise.
     */
    fun  jurisdiction(){
        mSetting= PermissionSetting(context)
        AndPermission.with(context!!)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        // The snapshot is taken before dismiss so the card is captured while the
                        // dialog still exists.
                        savePicture(createPhoto(), "share_image" + System.currentTimeMillis() + ".jpg")
                        dismiss()

                    }
                })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        dismiss()
                        if (AndPermission.hasAlwaysDeniedPermission(context!!,permissions)) {
                            mSetting?.showSetting(permissions)
                        } else if(permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ||permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            ToastUtil.getInstance().showToast(getString(R.string.permission_read_storage))
                        }
                    }
                })
                .start()

    }

    override fun onClick(v: View?) {
       when(v?.id){
           R.id.tvCancel->{
              dismiss()
           }
           R.id.iv_wx->{
               gotoWx()
           }
           R.id.iv_save->{
              gotoSave()
           }
       }
    }

    /**
     * The window is centered, stripped of decor padding and stretched to match the parent in both
     * directions so the full-screen style covers the screen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mRootView = View.inflate(context, setContentViewLayout(), null)
        bottomSheetDialog = BottomSheetDialog(context!!,R.style.Dialog_FullScreen)
        bottomSheetDialog!!.setContentView(mRootView!!)
        initView(mRootView)
        val win = bottomSheetDialog!!.window
        win?.setGravity(Gravity.CENTER)
        win?.decorView?.setPadding(0, 0, 0, 0)
        val lp = win?.attributes
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        win?.attributes = lp
        return bottomSheetDialog!!
    }

    override fun onDestroy() {
        // Frees the cache bitmap built by createPhoto before the fragment is torn down.
        rl_phone?.destroyDrawingCache()
        super.onDestroy()
    }
    /**
     * A null bitmap, for example from a capture made before initView, returns silently with no
     * file and no toast.
     */
    fun savePicture(bm: Bitmap?, fileName: String) {

        if (bm == null) {
            return
        }

        // The target is DCIM/Camera under the external storage root.
        val foder = File(Environment.getExternalStorageDirectory().toString()
                + (File.separator + Environment.DIRECTORY_DCIM)
                + File.separator + "Camera" + File.separator)


        if (!foder.exists()) {
            foder.mkdirs()// mkdirs多层目录
        }
        var myCaptureFile: File? = null
        try {
            myCaptureFile = File(foder, fileName)
            // An existing file of the same name is not rejected; FileOutputStream truncates and
            // overwrites it.
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile()
            }
            // use closes the stream even if compress or flush throws; the JPEG is written at
            // quality 90.
            BufferedOutputStream(
                    FileOutputStream(myCaptureFile)).use { bos ->
            // 压缩格式为JPEG图像，压缩质量0-100

            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos)
            bos.flush()
            }

        } catch (e: IOException) {
            // On an IO failure the method returns here, so the image is never registered and no
            // success toast appears.
            e.printStackTrace()
            return
        }

        //保存路径，相册会及时更新

        val values = ContentValues()
        // Registers the file with the media store and broadcasts a scan of the returned URI so the
        // gallery picks it up. This runs only when the write succeeded.
        values.put(MediaStore.Images.Media.DATA, if (null != myCaptureFile) myCaptureFile.absolutePath else null)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val uri = mActivity.contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        mActivity.sendBroadcast(
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

        // The success toast is shown only after the media store insert and scan broadcast have
        // been issued.
        Toast.makeText(mActivity, "保存成功!", Toast.LENGTH_SHORT)
                .show()
    }

    /**
     * The layout that onCreateDialog inflates into mRootView.
     */
    override fun setContentViewLayout(): Int {
        return R.layout.dialog_share_photo
    }

}
