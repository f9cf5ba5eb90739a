/*
 * Lets a merchant view, edit and submit company certification data: company name and address,
 * business licence, the legal representative's ID card, and a server-defined list of industry
 * qualifications. initData first loads the saved company record through getCompanyData. That call
 * seeds proofSelected and fills sendCompanyBaseAuth and sendCompanyCertAuth together with the
 * views. Clicks, date dialogs, and the gallery, camera and crop results all write into those same
 * three objects. Uploaded file names are appended to an entry's comma-separated pics through
 * upLoadImage. sendCompanyInfo validates the objects, converts dotted dates back to dashed ones,
 * serialises the result with Gson and posts it; the nested adapter draws one row per qualification
 * from proofSelected.
 */
package com.belromex.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.data.CompanyAuthQualification
import com.belromex.data.CompanyBaseAuth
import com.belromex.data.CompanyCertAuth
import com.belromex.data.CompanyData
import com.belromex.data.CompanyProofSelectedDataInfo
import com.belromex.data.CompanyUploadPicBack
import com.belromex.data.RegionInfo
import com.belromex.data.ResultDate
import com.belromex.data.SendCompanyAuthQualification
import com.belromex.data.SendCompanyData
import com.belromex.data.WheelViewShowData
import com.belromex.manager.ShopManager
import com.belromex.multiselect.BaseViewHolder
import com.belromex.multiselect.ImageFloderActivity
import com.belromex.tools.AddressManager
import com.belromex.tools.DensityUtil
import com.belromex.tools.ImageUtil
import com.belromex.tools.TimeUtils
import com.belromex.widget.dialog.CommonItemDialog
import com.belromex.widget.dialog.DateTimeSelectorDialog
import com.belromex.widget.dialog.ScrollSelectorDialog

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_merchant_enter_four.*

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.utils.ImageUtils
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils
import org.kymjs.kjframe.widget.SGridView

/**
 * Fixed proof entries use key -1 for the business licence and -2 for the ID card; qualification
 * rows use the server's credential ids. Request codes are 1 for the camera, 2 for the gallery
 * picker and REQUEST_CODE_CROP for cropping.
 */
@SuppressLint("SetTextI18n")
class MerchantEnterFourActivity : SwipeBackActivity() {
    /**
     * Must differ from the codes 1 and 2 used by toTakePic and toPick, because onActivityResult
     * dispatches on the code alone.
     */
    private val REQUEST_CODE_CROP = 10
    /**
     * The camera writes to this name inside FileUtils.getSysPath, and onActivityResult reads the
     * same file back before cropping; the pre-24 branch there spells the name as a literal, so
     * both must stay equal.
     */
    val IMAGE_NAME = "photo.jpg"
    /**
     * Replaced with the calendar's current year each time showChackDateDialog opens; the initial
     * value is only used until then.
     */
    var nowYear = 2023//当前年份
    /**
     * Maps item id to its entry, which holds the dates as a "yyyy.MM.dd" string plus split year,
     * month and day ints (0 means unset). It also holds dataType (0 = fixed term with an end date,
     * 1 = long-term) and pics, a comma-joined list of uploaded file names.
     */
    var proofSelected = HashMap<Int,CompanyProofSelectedDataInfo>()//需求证明选项

    /**
     * Two-level tree of province items, each with its city items as children, rebuilt by
     * getSSQdata and shown by the province-city picker.
     */
    var addressList = ArrayList<WheelViewShowData>()//省市区
    /**
     * Parsed region data; it stays null until getSSQdata finds a cached region string.
     */
    var regionInfo: RegionInfo? = null
    /**
     * Written by the picker listener together with selectSecondAddressId; the submitted codes go
     * through sendCompanyBaseAuth instead.
     */
    var selectFirstAddressId = "" //选中省ID
    var selectSecondAddressId = ""//选中市ID
    /**
     * Wheel positions handed back to the picker so it reopens at the last choice; they start at 0
     * and change only when the picker reports a selection.
     */
    var selectFirstAddressP = 0
    var selectSecondAddressP = 0
    /**
     * Built as "province-city" when loaded, with "-address" appended only if a province was
     * present; a new picker choice resets it to "province-city".
     */
    var selectAddressStr = ""//所在地址，以-分割：省-市-详细地址
    /**
     * Used to parse the cached region JSON in getSSQdata; sendCompanyInfo builds its own Gson
     * instance.
     */
    val gson = Gson()

    /**
     * Set by showChackPicDialog before the gallery or camera opens, and read when the result
     * arrives to know which proofSelected entry receives the upload. Key -100 is skipped on
     * submit, so this initial value never reaches the request.
     */
    var nowUploadPicItemId = -100
    var cameraSavePath = ""
    /**
     * Created in initData before getCompanyData so the response can hand it the qualification
     * list.
     */
    var adapter: IndustryCredentialMetaPropertiesAdapter? = null

    /**
     * Both objects are mutated in place by loading, clicks, dialogs and uploads, then attached to
     * the request as they stand.
     */
    var sendCompanyBaseAuth = CompanyBaseAuth()
    var sendCompanyCertAuth = CompanyCertAuth()

    /**
     * uploadAllNum is the size of the current batch. uploadSuccessedNum counts finished upload
     * callbacks, failed ones included, and the batch-end UI work runs when the two are equal.
     */
    var uploadAllNum = 0
    var uploadSuccessedNum = 0

    /**
     * Order matters: the RecyclerView adapter must exist before getCompanyData's callback calls
     * adapter?.setData, otherwise the qualification rows are never filled.
     */
    override fun initData() {
        rvData.layoutManager = LinearLayoutManager(this)
        adapter = IndustryCredentialMetaPropertiesAdapter(this)
        rvData.adapter = adapter



        getCompanyData()

        getSSQdata()
    }

    /**
     * Clearing and reseeding means every call starts with only the two fixed entries; their fourth
     * argument is the picture limit, matching the maxima 1 and 2 used by the picture dialogs.
     */
    private fun getCompanyData() {
        proofSelected.clear()
        var data1 = CompanyProofSelectedDataInfo(-1,true,"营业执照",1)
        proofSelected[-1] = data1
        data1 = CompanyProofSelectedDataInfo(-2,true,"法人身份证",2)
        proofSelected[-2] = data1

        // Offline, only a toast is shown: no request is made, so the form stays empty apart from
        // the seeded entries.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            ShopManager.getInstance().getCompany(object : HttpPostAdapterListener<CompanyData>() {
                // Failures dismiss the progress dialog without a message; onOtherResult also shows
                // the server's message text.
                override fun onFailResult(statusCode: Int, result: HttpResult<CompanyData>?) {
                    dismissCustomDialog()
                }

                override fun onOtherResult(result: HttpResult<CompanyData>?) {
                    dismissCustomDialog()
                    ToastUtils.showMessage(result?.msg)
                }

                override fun onResult(statusCode: Int, result: HttpResult<CompanyData>?) {
                    // Any other status or a missing data object leaves the form untouched.
                    if (statusCode == 200 && result != null && result.jsonResult != null && result.jsonResult.data != null) {
                        /*认证资质选项*/
                        val authQualifications = result.jsonResult.data.industryCredentialMetaProperties
                        // Each offered qualification gets a fresh entry keyed by its id, carrying
                        // required, name and picture count; the adapter renders rows from the same
                        // list.
                        if (authQualifications != null && authQualifications.size > 0) {
                            adapter?.setData(authQualifications)
                            for (qualification in authQualifications) {
                                proofSelected[qualification.id] = CompanyProofSelectedDataInfo(qualification.id,qualification.required,qualification.name,qualification.num)
                            }
                        }

                        /*认证资质已选信息*/
                        val companyAuthQualifications = result.jsonResult.data.companyAuthQualifications
                        // Saved qualification values are applied only when an entry with that
                        // industryCredentialId was created above; saved items with no matching
                        // option are ignored.
                        if (companyAuthQualifications != null && companyAuthQualifications.size > 0) {
                            for (qualification in companyAuthQualifications) {
                                val companyProofSelectedDataInfo = proofSelected[qualification.industryCredentialId]
                                if (companyProofSelectedDataInfo != null) {
                                    if (!qualification.startTime.isNullOrEmpty()) {
                                        // The converted string is expected to split on "." into at
                                        // least three parts. For a month part "03",
                                        // startsWith("0") is true and substring(1,2) gives "3", so
                                        // startMonth is 3; a part like "11" is parsed whole.
                                        companyProofSelectedDataInfo.startDate = TimeUtils.transferStringToDate("yyyy.MM.dd",qualification.startTime)
                                        val strings = companyProofSelectedDataInfo.startDate.split(".")
                                        companyProofSelectedDataInfo.startYear = strings[0].toInt()
                                        if (strings[1].startsWith("0")) {
                                            companyProofSelectedDataInfo.startMonth = strings[1].substring(1,2).toInt()
                                        } else {
                                            companyProofSelectedDataInfo.startMonth = strings[1].toInt()
                                        }

                                        if (strings[2].startsWith("0")) {
                                            companyProofSelectedDataInfo.startDay = strings[2].substring(1,2).toInt()
                                        } else {
                                            companyProofSelectedDataInfo.startDay = strings[2].toInt()
                                        }
                                    }

                                    // Same parsing as the start date, for the end fields; an empty
                                    // endTime leaves the end ints at their current values.
                                    if (!qualification.endTime.isNullOrEmpty()) {
                                        companyProofSelectedDataInfo.endDate = TimeUtils.transferStringToDate("yyyy.MM.dd",qualification.endTime)
                                        val strings = companyProofSelectedDataInfo.endDate.split(".")
                                        companyProofSelectedDataInfo.endYear = strings[0].toInt()
                                        if (strings[1].startsWith("0")) {
                                            companyProofSelectedDataInfo.endMonth = strings[1].substring(1,2).toInt()
                                        } else {
                                            companyProofSelectedDataInfo.endMonth = strings[1].toInt()
                                        }

                                        if (strings[2].startsWith("0")) {
                                            companyProofSelectedDataInfo.endDay = strings[2].substring(1,2).toInt()
                                        } else {
                                            companyProofSelectedDataInfo.endDay = strings[2].toInt()
                                        }
                                    }
                                    // timeType 0 means a fixed term, anything else long-term; the
                                    // adapter and sendCompanyInfo both branch on this value.
                                    companyProofSelectedDataInfo.dataType = qualification.timeType

                                    // material holds the comma-joined file names that the picture
                                    // grid splits on ",".
                                    if (!qualification.material.isNullOrEmpty()) {
                                        companyProofSelectedDataInfo.pics = qualification.material
                                    }
                                }
                            }
                        }

                        /*基础信息*/
                        val companyBaseAuth = result.jsonResult.data.companyBaseAuth
                        // Each field is copied into the send object and its EditText only when
                        // present, so absent fields keep the values the send object already had.
                        if (companyBaseAuth != null) {
                            if (companyBaseAuth.companyName != null) {
                                sendCompanyBaseAuth.companyName = companyBaseAuth.companyName
                                etCompanyName.text = Editable.Factory.getInstance().newEditable(sendCompanyBaseAuth.companyName)
                            }
                            // Province name and code, plus city name and code, are copied only
                            // when the province is non-null; the label shows them separated by a
                            // space.
                            if (companyBaseAuth.companyProvince != null) {
                                sendCompanyBaseAuth.companyProvince = companyBaseAuth.companyProvince
                                sendCompanyBaseAuth.companyProvinceCode = companyBaseAuth.companyProvinceCode
                                sendCompanyBaseAuth.companyCity = companyBaseAuth.companyCity
                                sendCompanyBaseAuth.companyCityCode = companyBaseAuth.companyCityCode
                                tvCompanyPT.text = sendCompanyBaseAuth.companyProvince + " " +sendCompanyBaseAuth.companyCity

                                selectAddressStr = sendCompanyBaseAuth.companyProvince + "-" + sendCompanyBaseAuth.companyCity
                            }
                            if (companyBaseAuth.companyAddress != null) {
                                sendCompanyBaseAuth.companyAddress = companyBaseAuth.companyAddress
                                etCompanyAddress.text = Editable.Factory.getInstance().newEditable(sendCompanyBaseAuth.companyAddress)
                                // The detail address is appended only if province and city already
                                // started the string.
                                if (selectAddressStr.isNotEmpty()) {
                                    selectAddressStr += "-" + sendCompanyBaseAuth.companyAddress
                                }
                            }
                            if (!companyBaseAuth.recruit.isNullOrEmpty()) {
                                sendCompanyBaseAuth.recruit = companyBaseAuth.recruit
                                etCompanyBaseAuthRecruit.text = Editable.Factory.getInstance().newEditable(sendCompanyBaseAuth.recruit)
                            }
                        }


                        /*证明信息*/
                        val companyCertAuth = result.jsonResult.data.companyCertAuth
                        // The server uses "-" between date parts while this screen stores and
                        // shows ".", so each date is converted here and converted back in
                        // sendCompanyInfo.
                        if (companyCertAuth != null) {
                            /*营业执照*/
                            if (!companyCertAuth.licRegNo.isNullOrEmpty()) {
                                sendCompanyCertAuth.licRegNo = companyCertAuth.licRegNo
                                etCompanyCode.text = Editable.Factory.getInstance().newEditable(sendCompanyCertAuth.licRegNo)
                            }

                            /*营业执照-需求证明-时间*/
                            val data1 = proofSelected[-1]
                            if (!companyCertAuth.licStartAt.isNullOrEmpty()) {
                                sendCompanyCertAuth.licStartAt = companyCertAuth.licStartAt.replace("-", ".")
                                tvCompanyLinStartAt.text = sendCompanyCertAuth.licStartAt
                                if (data1 != null) {
                                    val strings = sendCompanyCertAuth.licStartAt.split(".")
                                    data1.startYear = strings[0].toInt()
                                    if (strings[1].startsWith("0")) {
                                        data1.startMonth = strings[1].substring(1,2).toInt()
                                    } else {
                                        data1.startMonth = strings[1].toInt()
                                    }

                                    if (strings[2].startsWith("0")) {
                                        data1.startDay = strings[2].substring(1,2).toInt()
                                    } else {
                                        data1.startDay = strings[2].toInt()
                                    }
                                }
                            }

                            // Same as the start date; this value is cleared again below when the
                            // licence is long-term.
                            if (!companyCertAuth.licEndAt.isNullOrEmpty()) {
                                sendCompanyCertAuth.licEndAt = companyCertAuth.licEndAt.replace("-", ".")
                                tvCompanyLicEndAt.text = sendCompanyCertAuth.licEndAt
                                if (data1 != null) {
                                    val strings = sendCompanyCertAuth.licEndAt.split(".")
                                    data1.endYear = strings[0].toInt()
                                    if (strings[1].startsWith("0")) {
                                        data1.endMonth = strings[1].substring(1,2).toInt()
                                    } else {
                                        data1.endMonth = strings[1].toInt()
                                    }

                                    if (strings[2].startsWith("0")) {
                                        data1.endDay = strings[2].substring(1,2).toInt()
                                    } else {
                                        data1.endDay = strings[2].toInt()
                                    }
                                }
                            }
                            // A licTimeType of 0 shows the empty box; any other value shows the
                            // red tick and wipes the end date from the entry, the send object and
                            // the label, even if the server sent one.
                            sendCompanyCertAuth.licTimeType = companyCertAuth.licTimeType
                            if (sendCompanyCertAuth.licTimeType == 0) {
                                ivCompanyLinTimeType.setImageDrawable(getDrawable(R.drawable.bg_stroke_radius3_5_979797))
                            } else {
                                ivCompanyLinTimeType.setImageDrawable(getDrawable(R.mipmap.ic_selected_red))
                                if (data1 != null) {
                                    data1.endYear = 0
                                    data1.endMonth = 0
                                    data1.endDay = 0
                                    sendCompanyCertAuth.licEndAt = ""
                                    tvCompanyLicEndAt.text = ""
                                }
                            }

                            /*营业执照-需求证明-图片*/
                            if (companyCertAuth.licImg != null) {
                                sendCompanyCertAuth.licImg = companyCertAuth.licImg
                                ImageUtil.loader(UrlConstants.getImageUrlRead() + sendCompanyCertAuth.licImg)
                                    .imageView(ivCompanyLinImg)
                                    .imageRadius(DensityUtil.getInstance().dip2px(5F))
                                    .placeholder(R.mipmap.merchant_enter_chack_pic)
                                    .into(aty)
                                tvCompanyLinImg.visibility = View.GONE
                                rlDelCompanyLinImg.visibility = View.VISIBLE

                                data1?.pics = sendCompanyCertAuth.licImg

                            }

                            if (data1 != null) {
                                proofSelected[data1.id] = data1
                            }
                            /*法人身份证*/
                            val licImginfo = proofSelected[-2]
                            if (!companyCertAuth.legalCertStartAt.isNullOrEmpty()) {
                                sendCompanyCertAuth.legalCertStartAt = companyCertAuth.legalCertStartAt.replace("-", ".")
                                tvCompanyLegalCertStartAt.text = sendCompanyCertAuth.legalCertStartAt
                                if (licImginfo != null) {
                                    val strings = sendCompanyCertAuth.legalCertStartAt.split(".")
                                    licImginfo.startYear = strings[0].toInt()
                                    if (strings[1].startsWith("0")) {
                                        licImginfo.startMonth = strings[1].substring(1,2).toInt()
                                    } else {
                                        licImginfo.startMonth = strings[1].toInt()
                                    }

                                    if (strings[2].startsWith("0")) {
                                        licImginfo.startDay = strings[2].substring(1,2).toInt()
                                    } else {
                                        licImginfo.startDay = strings[2].toInt()
                                    }
                                }
                            }

                            if (!companyCertAuth.legalCertEndAt.isNullOrEmpty()) {
                                sendCompanyCertAuth.legalCertEndAt = companyCertAuth.legalCertEndAt.replace("-", ".")
                                tvCompanyLegalCertEndtAt.text = sendCompanyCertAuth.legalCertEndAt

                                if (licImginfo != null) {
                                    val strings = sendCompanyCertAuth.legalCertEndAt.split(".")
                                    licImginfo.endYear = strings[0].toInt()
                                    if (strings[1].startsWith("0")) {
                                        licImginfo.endMonth = strings[1].substring(1,2).toInt()
                                    } else {
                                        licImginfo.endMonth = strings[1].toInt()
                                    }

                                    if (strings[2].startsWith("0")) {
                                        licImginfo.endDay = strings[2].substring(1,2).toInt()
                                    } else {
                                        licImginfo.endDay = strings[2].toInt()
                                    }
                                }
                            }
                            // 0 shows the empty box; otherwise the red tick is shown and the ID
                            // card's end date is cleared, as for the licence.
                            sendCompanyCertAuth.legalCertTimeType = companyCertAuth.legalCertTimeType
                            if (sendCompanyCertAuth.legalCertTimeType == 0) {
                                ivCompanyLegalCertTimeType.setImageDrawable(getDrawable(R.drawable.bg_stroke_radius3_5_979797))
                            } else {
                                ivCompanyLegalCertTimeType.setImageDrawable(getDrawable(R.mipmap.ic_selected_red))
                                if (licImginfo != null) {
                                    licImginfo.endYear = 0
                                    licImginfo.endMonth = 0
                                    licImginfo.endDay = 0
                                    sendCompanyCertAuth.legalCertEndAt = ""
                                    tvCompanyLegalCertEndtAt.text = ""
                                }
                            }

                            // Without a comma there is one picture: only the front preview is
                            // shown, the upload tile stays for a second picture, and the counter
                            // reads (1/2). With "a.jpg,b.jpg", cps[0] becomes the front and cps[1]
                            // the back, and the upload tile is hidden.
                            if(companyCertAuth.legalCertImg != null) {
                                sendCompanyCertAuth.legalCertImg = companyCertAuth.legalCertImg
                                if (!sendCompanyCertAuth.legalCertImg.contains(",")) {
                                    ImageUtil.loader(UrlConstants.getImageUrlRead() + sendCompanyCertAuth.legalCertImg)
                                        .imageView(ivCompanyLegalCertImgA)
                                        .imageRadius(DensityUtil.getInstance().dip2px(5F))
                                        .placeholder(R.mipmap.merchant_enter_chack_pic)
                                        .into(aty)
                                    rlCompanyLegalCertImgA.visibility = View.VISIBLE
                                    rlCompanyLegalCertImgB.visibility = View.GONE
                                    rlCompanyLegalCertImg.visibility = View.VISIBLE
                                    tvCompanyLegalCertImgNum.text = "(1/2)"
                                } else {
                                    val cps = sendCompanyCertAuth.legalCertImg.split(",")
                                    ImageUtil.loader(UrlConstants.getImageUrlRead() + cps[0])
                                        .imageView(ivCompanyLegalCertImgA)
                                        .imageRadius(DensityUtil.getInstance().dip2px(5F))
                                        .placeholder(R.mipmap.merchant_enter_chack_pic)
                                        .into(aty)

                                    ImageUtil.loader(UrlConstants.getImageUrlRead() + cps[1])
                                        .imageView(ivCompanyLegalCertImgB)
                                        .imageRadius(DensityUtil.getInstance().dip2px(5F))
                                        .placeholder(R.mipmap.merchant_enter_chack_pic)
                                        .into(aty)

                                    rlCompanyLegalCertImgA.visibility = View.VISIBLE
                                    rlCompanyLegalCertImgB.visibility = View.VISIBLE
                                    rlCompanyLegalCertImg.visibility = View.GONE
                                }
                                // The entry mirrors legalCertImg so that the delete handlers and
                                // the picker limit in onClick work from the same comma list.
                                if (licImginfo != null) {
                                    licImginfo.pics = sendCompanyCertAuth.legalCertImg
                                }
                            }
                            if (licImginfo != null) {
                                proofSelected[licImginfo.id] = licImginfo
                            }

                            // The representative's name and ID number are filled only when
                            // non-null.
                            if (companyCertAuth.legal != null) {
                                sendCompanyCertAuth.legal = companyCertAuth.legal
                                etCompanyLegal.text = Editable.Factory.getInstance().newEditable(sendCompanyCertAuth.legal)
                            }

                            if (companyCertAuth.legalCert != null) {
                                sendCompanyCertAuth.legalCert = companyCertAuth.legalCert
                                etCompanyLegalCert.text = Editable.Factory.getInstance().newEditable(sendCompanyCertAuth.legalCert)
                            }
                        }
                    }
                }
            })
        } else {
            // The message is a user-facing offline notice.
            ToastUtils.showMessage(this, "网络好像有点问题\n    请检查后重试")
        }
    }

    /**
     * Resources.getColor(int, Theme) exists from API 23, hence the annotation. Each title is a red
     * "*" followed by its label in the text colour.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initWidget() {
        tvBusinessLicenseTitle.text = StringUtils.textChangeCorlor(resources.getColor(R.color.bg_full_discount,null),"*",resources.getColor(R.color.text_222,null),"经营执照")
        tvIdCatdTitle.text = StringUtils.textChangeCorlor(resources.getColor(R.color.bg_full_discount,null),"*",resources.getColor(R.color.text_222,null),"法人身份证明")

        // The activity is the listener for every control below; onClick dispatches by view id, so
        // a control that is not registered here never reaches it.
        ivBack.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        tvUp.setOnClickListener(this)
        tvSend.setOnClickListener(this)

        tvCompanyLinStartAt.setOnClickListener(this)
        tvCompanyLicEndAt.setOnClickListener(this)
        llCompanyLinTimeType.setOnClickListener(this)
        tvCompanyPT.setOnClickListener(this)
        tvCompanyLegalCertStartAt.setOnClickListener(this)
        tvCompanyLegalCertEndtAt.setOnClickListener(this)
        llCompanyLegalCertTimeType.setOnClickListener(this)
        rlCompanyLinImg.setOnClickListener(this)
        rlDelCompanyLinImg.setOnClickListener(this)

        rlCompanyLegalCertImg.setOnClickListener(this)
        rlCompanyLegalCertImgA.setOnClickListener(this)
        rlCompanyLegalCertImgB.setOnClickListener(this)

        rlDelCompanyLegalCertImgA.setOnClickListener(this)
        rlDelCompanyLegalCertImgB.setOnClickListener(this)
    }

    /**
     * The synthetic view references used throughout resolve against this layout.
     */
    override fun setRootView() {
        setContentView(R.layout.activity_merchant_enter_four)
    }

    /**
     * Requires API 24 because the save and next branches call sendCompanyInfo, which is annotated
     * that way.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivBack -> finish()
            // Draft 1 saves without validation; the next step passes 0, which enforces every
            // required field and finishes on success.
            R.id.tvSave -> {//保存
                sendCompanyInfo(1)
            }

            // Closes the screen without sending anything, so unsaved edits are lost.
            R.id.tvUp -> {//上一步
                finish()
            }

            R.id.tvSend -> {//下一步
                sendCompanyInfo(0)
            }

            // Start and end dates of the business licence both edit entry -1; the tapped label
            // receives the chosen date.
            R.id.tvCompanyLinStartAt -> {//营业执照-时间-开始
                showChackDateDialog(true,proofSelected[-1],-1,tvCompanyLinStartAt)
            }

            R.id.tvCompanyLicEndAt -> {//营业执照-时间-结束
                showChackDateDialog(false,proofSelected[-1],-1,tvCompanyLicEndAt)
            }

            // Toggles long-term for the licence. Switching to long-term (1) clears the end date
            // from the entry, label and send object. Switching back to 0 also leaves the end date
            // empty, so a fixed term needs an end date picked again before a non-draft submit
            // passes.
            R.id.llCompanyLinTimeType -> {//长期-营业执照
                val licImginfo = proofSelected[-1]
                if (licImginfo == null) {
                    val info= CompanyProofSelectedDataInfo()
                    info.id = -1
                    info.dataType = 1
                    proofSelected[info.id] = info

                    sendCompanyCertAuth.licEndAt = ""
                    sendCompanyCertAuth.licTimeType = 1
                } else {
                    if (licImginfo.dataType == 0) {
                        licImginfo.dataType = 1
                        tvCompanyLicEndAt.text = ""
                        licImginfo.endDate = ""
                        licImginfo.endYear = 0
                        licImginfo.endMonth = 0
                        licImginfo.endDay = 0
                        ivCompanyLinTimeType.setImageDrawable(getDrawable(R.mipmap.ic_selected_red))

                        sendCompanyCertAuth.licEndAt = ""
                        sendCompanyCertAuth.licTimeType = 1
                    } else {
                        licImginfo.dataType = 0
                        ivCompanyLinTimeType.setImageDrawable(getDrawable(R.drawable.bg_stroke_radius3_5_979797))

                        sendCompanyCertAuth.licEndAt = ""
                        sendCompanyCertAuth.licTimeType = 0
                    }
                    proofSelected[licImginfo.id] = licImginfo
                }
            }

            // Nothing opens until getSSQdata has filled addressList, so taps before the regions
            // load are ignored.
            R.id.tvCompanyPT -> {//选择省市
                if (addressList.size > 0) {
                    val addressDialog = ScrollSelectorDialog("选择省市",addressList,2)
                    addressDialog.setSelectP(selectFirstAddressP,selectSecondAddressP)
                    // The third level and its data are ignored because the picker was built with 2
                    // levels. Both names and codes go to sendCompanyBaseAuth, and any detail
                    // address previously appended to selectAddressStr is dropped.
                    addressDialog.setOnSelectListener { firstIndex, secondIndex, _, firstData, secondData, _ ->
                        selectFirstAddressId = firstData.id
                        selectSecondAddressId = secondData.id

                        selectFirstAddressP = firstIndex
                        selectSecondAddressP = secondIndex

                        tvCompanyPT.text = firstData.name + " " + secondData.name
                        selectAddressStr = firstData.name + "-" + secondData.name

                        sendCompanyBaseAuth.companyProvince = firstData.name
                        sendCompanyBaseAuth.companyProvinceCode = firstData.id
                        sendCompanyBaseAuth.companyCity = secondData.name
                        sendCompanyBaseAuth.companyCityCode = secondData.id

                    }
                    addressDialog.show(supportFragmentManager, "selectAddress")
                }
            }

            // The ID card's validity dates edit entry -2, mirroring the licence handlers.
            R.id.tvCompanyLegalCertStartAt -> {//法人身份证-时间-开始
                showChackDateDialog(true,proofSelected[-2],-2,tvCompanyLegalCertStartAt)
            }

            R.id.tvCompanyLegalCertEndtAt -> {//法人身份证-时间-结束
                showChackDateDialog(false,proofSelected[-2],-2,tvCompanyLegalCertEndtAt)
            }

            // Long-term toggle for the ID card, with the same clearing rules as the licence toggle
            // but writing legalCertEndAt and legalCertTimeType.
            R.id.llCompanyLegalCertTimeType -> {//法人身份证-长期
                val licImginfo = proofSelected[-2]
                if (licImginfo == null) {
                    val info= CompanyProofSelectedDataInfo()
                    info.id = -2
                    info.dataType = 1
                    proofSelected[info.id] = info

                    sendCompanyCertAuth.legalCertEndAt = ""
                    sendCompanyCertAuth.legalCertTimeType = 1
                } else {
                    if (licImginfo.dataType == 0) {
                        licImginfo.dataType = 1
                        licImginfo.endDate = ""
                        licImginfo.endYear = 0
                        licImginfo.endMonth = 0
                        licImginfo.endDay = 0
                        tvCompanyLegalCertEndtAt.text = ""
                        ivCompanyLegalCertTimeType.setImageDrawable(getDrawable(R.mipmap.ic_selected_red))

                        sendCompanyCertAuth.legalCertEndAt = ""
                        sendCompanyCertAuth.legalCertTimeType = 1
                    } else {
                        licImginfo.dataType = 0
                        ivCompanyLegalCertTimeType.setImageDrawable(getDrawable(R.drawable.bg_stroke_radius3_5_979797))

                        sendCompanyCertAuth.legalCertEndAt = ""
                        sendCompanyCertAuth.legalCertTimeType = 0
                    }
                    proofSelected[licImginfo.id] = licImginfo
                }
            }

            // With a picture present (delete control visible), the viewer opens on its single URL.
            // Otherwise the picker opens for entry -1 with 0 pictures held and a limit of 1.
            R.id.rlCompanyLinImg -> {//营业执照-图片
                if (rlDelCompanyLinImg.visibility == View.VISIBLE) {
                    val comLicImg = ArrayList<String>()
                    val imgCheck = proofSelected[-1]
                    if (imgCheck != null) {
                        comLicImg.add(imgCheck.pics)
                    }

                    val intent = Intent(this, ImagesActivity::class.java)
                    intent.putExtra("urls", comLicImg)
                    intent.putExtra("currentItem", 0)
                    startActivity(intent)
                } else {
                    showChackPicDialog(-1,0,1)
                }
            }

            // Clearing both pics and licImg keeps the entry and the send object consistent, so a
            // later upload starts a fresh list and a non-draft submit fails on the missing
            // licence.
            R.id.rlDelCompanyLinImg -> {// - 营业执照-图片
                val licImginfo = proofSelected[-1]
                if (licImginfo != null) {
                    licImginfo.pics = ""
                    proofSelected[licImginfo.id] = licImginfo
                    ivCompanyLinImg.setImageDrawable(getDrawable(R.mipmap.merchant_enter_chack_pic))
                    tvCompanyLinImg.visibility = View.VISIBLE
                    rlDelCompanyLinImg.visibility = View.GONE

                    sendCompanyCertAuth.licImg = ""
                }
            }

            // The count already held is 0 or 1, and the limit is 2. For example, after a front
            // picture "a.jpg" is stored, haveNum is 1, so the picker allows one more.
            R.id.rlCompanyLegalCertImg -> {//法人身份证-图片-上传
                val imgCheck = proofSelected[-2]
                showChackPicDialog(-2, if (imgCheck == null || imgCheck.pics.isEmpty()) 0 else 1, 2)
            }

            // The viewer receives every ID-card picture and opens at index 0, the front.
            R.id.rlCompanyLegalCertImgA ->{//法人身份证-图片-正面
                val comLicImg = ArrayList<String>()
                val imgCheck = proofSelected[-2]
                if (imgCheck != null) {
                    if (imgCheck.pics.contains(",")) {
                        val cps = imgCheck.pics.split(",")
                        for (cp in cps) {
                            comLicImg.add(cp)
                        }
                    } else {
                        comLicImg.add(imgCheck.pics)
                    }
                }
                val intent = Intent(this, ImagesActivity::class.java)
                intent.putExtra("urls", comLicImg)
                intent.putExtra("currentItem", 0)
                startActivity(intent)
            }

            // Opens at index 1 when two pictures exist, which is the back; with a single picture
            // it falls back to 0.
            R.id.rlCompanyLegalCertImgB -> {//法人身份证-图片-反面
                val comLicImg = ArrayList<String>()
                val imgCheck = proofSelected[-2]
                if (imgCheck != null) {
                    if (imgCheck.pics.contains(",")) {
                        val cps = imgCheck.pics.split(",")
                        for (cp in cps) {
                            comLicImg.add(cp)
                        }
                    } else {
                        comLicImg.add(imgCheck.pics)
                    }
                }
                val intent = Intent(this, ImagesActivity::class.java)
                intent.putExtra("urls", comLicImg)
                intent.putExtra("currentItem", if (comLicImg.size > 1) 1 else 0)
                startActivity(intent)
            }

            // Keeps the first name of a pair: "a.jpg,b.jpg" becomes "a.jpg" with counter (1/2),
            // and a single name becomes empty with (0/2). The upload tile is shown again so a
            // second picture can be appended.
            R.id.rlDelCompanyLegalCertImgB ->{//- 法人身份证-图片-反面
                val licImginfo = proofSelected[-2]
                if (licImginfo != null) {
                    if (licImginfo.pics.isNotEmpty()) {
                        if (!licImginfo.pics.contains(",")) {
                            licImginfo.pics = ""
                            tvCompanyLegalCertImgNum.text = "(0/2)"
                        } else {
                            licImginfo.pics = licImginfo.pics.split(",")[0]
                            tvCompanyLegalCertImgNum.text = "(1/2)"

                        }
                    }
                    sendCompanyCertAuth.legalCertImg =  licImginfo.pics
                    proofSelected[-2] = licImginfo
                }

                ivCompanyLegalCertImgB.setImageDrawable(getDrawable(R.mipmap.merchant_enter_chack_pic))
                rlCompanyLegalCertImgB.visibility = View.GONE
                rlCompanyLegalCertImg.visibility = View.VISIBLE
            }

            // Keeps the second name of a pair: "a.jpg,b.jpg" becomes "b.jpg". The survivor becomes
            // the first entry in the list, so a later upload is appended after it as the back.
            R.id.rlDelCompanyLegalCertImgA ->{//- 法人身份证-图片-正面
                val licImginfo = proofSelected[-2]
                if (licImginfo != null) {
                    if (licImginfo.pics.isNotEmpty()) {
                        if (!licImginfo.pics.contains(",")) {
                            licImginfo.pics = ""
                            tvCompanyLegalCertImgNum.text = "(0/2)"
                        } else {
                            licImginfo.pics = licImginfo.pics.split(",")[1]
                            tvCompanyLegalCertImgNum.text = "(1/2)"

                        }
                    }

                    sendCompanyCertAuth.legalCertImg =  licImginfo.pics
                    proofSelected[-2] = licImginfo
                }

                ivCompanyLegalCertImgA.setImageDrawable(getDrawable(R.mipmap.merchant_enter_chack_pic))
                rlCompanyLegalCertImgA.visibility = View.GONE
                rlCompanyLegalCertImg.visibility = View.VISIBLE
            }
        }
    }


    /**
     * draft 0 submits and runs every check, returning on the first missing field with a toast and
     * sending nothing; draft 1 skips the checks. A field that is empty on screen is not written,
     * so the send object keeps whatever value it held before.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun sendCompanyInfo(draft: Int) {
        /*添加基础信息*/
        var infoSend = SendCompanyData()
        infoSend.draft = draft

        if (etCompanyName.text.toString().isNotEmpty()) {
            sendCompanyBaseAuth.companyName = etCompanyName.text.toString()
        } else {
            if(draft == 0) {
                ToastUtils.showMessage("企业名称不能为空")
                return
            }
        }

        // The order of these checks decides which message the user sees first when several fields
        // are missing.
        if (etCompanyCode.text.toString().isNotEmpty()) {
            sendCompanyCertAuth.licRegNo = etCompanyCode.text.toString()
        } else {
            if(draft == 0) {
                ToastUtils.showMessage("统一信用代码不能为空")
                return
            }
        }

        // The dotted display format is converted to dashes in place, for example "….05.01" becomes
        // "….05-01"-style "-" separators throughout. The contains(".") guard makes repeat calls
        // harmless once the value is already dashed.
        if (sendCompanyCertAuth.licStartAt.isEmpty()) {
            if(draft == 0) {
                ToastUtils.showMessage("企业经营期限开始时间不能为空")
                return
            }
        } else {
            if (sendCompanyCertAuth.licStartAt.contains(".")) {
                sendCompanyCertAuth.licStartAt = sendCompanyCertAuth.licStartAt.replace(".","-")
            }
        }


        // An end date is required and converted only for a fixed term (0); a long-term licence
        // skips both steps.
        if (sendCompanyCertAuth.licTimeType == 0) {
            if (sendCompanyCertAuth.licEndAt.isEmpty()) {
                if(draft == 0) {
                    ToastUtils.showMessage("企业经营期限结束时间不能为空")
                    return
                }
            } else {
                if (sendCompanyCertAuth.licEndAt.contains(".")) {
                    sendCompanyCertAuth.licEndAt = sendCompanyCertAuth.licEndAt.replace(".","-")
                }
            }
        }

        if (sendCompanyCertAuth.licImg.isEmpty() && draft == 0) {
            ToastUtils.showMessage("企业经营执照不能为空")
            return
        }

        // Only the province is checked; the city is set in the same places, so it is present
        // whenever the province is.
        if (sendCompanyBaseAuth.companyProvince.isEmpty() && draft == 0) {
            ToastUtils.showMessage("注册地址不能为空")
            return
        }

        if (sendCompanyCertAuth.legalCertStartAt.isEmpty()) {
            if(draft == 0) {
                ToastUtils.showMessage("身份证有效期开始时间不能为空")
                return
            }
        } else {
            if (sendCompanyCertAuth.legalCertStartAt.contains(".")) {
                sendCompanyCertAuth.legalCertStartAt = sendCompanyCertAuth.legalCertStartAt.replace(".","-")
            }
        }

        // Same fixed-term rule as the licence, applied to the ID card's end date.
        if (sendCompanyCertAuth.legalCertTimeType == 0) {
            if (sendCompanyCertAuth.legalCertEndAt.isEmpty()) {
                if(draft == 0) {
                    ToastUtils.showMessage("身份证有效期结束时间不能为空")
                    return
                }
            } else {
                if (sendCompanyCertAuth.legalCertEndAt.contains(".")) {
                    sendCompanyCertAuth.legalCertEndAt = sendCompanyCertAuth.legalCertEndAt.replace(".","-")
                }
            }
        }

        if (sendCompanyCertAuth.legalCertImg.isEmpty() && draft == 0) {
            ToastUtils.showMessage("法人身份证图片不能为空")
            return
        }

        if (etCompanyAddress.text.toString().isNotEmpty()) {
            sendCompanyBaseAuth.companyAddress = etCompanyAddress.text.toString()
        } else {
            if(draft == 0) {
                ToastUtils.showMessage("详情地址不能为空")
                return
            }
        }


        if (etCompanyLegal.text.toString().isNotEmpty()) {
            sendCompanyCertAuth.legal = etCompanyLegal.text.toString()
        } else {
            if(draft == 0) {
                ToastUtils.showMessage("法人代表不能为空")
                return
            }
        }


        if (etCompanyLegalCert.text.toString().isNotEmpty()) {
            sendCompanyCertAuth.legalCert = etCompanyLegalCert.text.toString()
        } else {
            if(draft == 0) {
                ToastUtils.showMessage("法人身份证号不能为空")
                return
            }
        }

        // The recruit field is optional and never blocks a submit.
        if (etCompanyBaseAuthRecruit.text.toString().isNotEmpty()) {
            sendCompanyBaseAuth.recruit = etCompanyBaseAuthRecruit.text.toString()
        }

        infoSend.companyBaseAuth = sendCompanyBaseAuth
        infoSend.companyCertAuth = sendCompanyCertAuth

        /*认证资质-已选*/
        for ((key, value) in proofSelected) {
            if ((key != -1) && (key != -2) && (key != -100)) {
                val qualification = SendCompanyAuthQualification()
                qualification.industryCredentialId = value.id
                qualification.name = value.name
                qualification.num = value.num
                qualification.timeType = value.dataType
                qualification.required = value.required
                // Pictures, start date and, for a fixed term, end date are each required only for
                // non-draft submits of required items; optional items are sent with whatever they
                // have.
                if (value.pics.isNotEmpty()) {
                    qualification.material = value.pics
                } else {
                    if ((draft == 0) && value.required) {
                        ToastUtils.showMessage(value.name + "不能为空")
                        return
                    }
                }

                if (value.startDate.isNotEmpty()) {
                    qualification.startTime = value.startDate.replace(".","-")
                } else {
                    if ((draft == 0) && value.required) {
                        ToastUtils.showMessage(value.name + "开始时间不能为空")
                        return
                    }
                }

                if (value.dataType == 0) {
                    if (value.endDate.isNotEmpty()) {
                        qualification.endTime = value.endDate.replace(".","-")
                    } else {
                        if ((draft == 0) && value.required) {
                            ToastUtils.showMessage(value.name + "结束时间不能为空")
                            return

                        }
                    }
                }

                infoSend.authQualifications.add(qualification)
            }
        }

        // The callback casts result.data to ResultDate. On success, a submit returns RESULT_OK and
        // closes the screen, while a draft save stays open. A refused request shows the server's
        // message, and other failures show a retry toast, except status 403, which shows nothing
        // here.
        val company = Gson().toJson(infoSend)
        ShopManager.getInstance().createCompany(company) { statusCode, result ->
            dismissCustomDialog()
            if (statusCode == 200) {
                if (result != null) {
                    if ((result.data as ResultDate).succeed) {
                        if (draft == 0) {
                            ToastUtils.showMessage("创建成功")
                            setResult(RESULT_OK, Intent())
                            finish()
                        } else {
                            ToastUtils.showMessage("保存成功")
                        }
                    } else {
                        ToastUtils.showMessage((result.data as ResultDate).message)
                    }
                }
            } else if (statusCode != 403) {
                if (draft == 0) {
                    ToastUtils.showMessage("创建失败，请重试！")
                } else {
                    ToastUtils.showMessage("保存失败，请重试！")
                }
            }
        }
    }

    /**
     * 选择日期dialog
     * bStart true=开始日期 false=结束日期
     * */
    private fun showChackDateDialog(bStart:Boolean,selected:CompanyProofSelectedDataInfo?,selectId:Int,view:TextView){
        // The current year is passed to the dialog again on each opening.
        nowYear = Calendar.getInstance().get(Calendar.YEAR)
        val selectDateDialog = DateTimeSelectorDialog("选择日期",nowYear,3)
        // The year is preselected by its label text with the "年" suffix, while month and day are
        // passed as positions.
        var year = "$nowYear"+"年"
        // The dialog takes the month and day as positions (0-based), as with a stored date below.
        var month = Calendar.getInstance().get(Calendar.MONTH)
        // For example, on the 15th of the fourth month this yields month 3 and day 14.
        var day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1

        // A stored value of 0 means unset and keeps the calendar default; for example, a
        // startMonth of 3 becomes position 2.
        if (selected != null) {
            if (bStart) {
                if (selected.startYear != 0) {
                    year = "${selected.startYear}年"
                } else {
                    year = "$nowYear"+"年"
                }
                if (selected.startMonth != 0) {
                    month = selected.startMonth - 1
                }

                if (selected.startDay != 0) {
                    day = selected.startDay - 1
                }
            } else {
                if (selected.endYear != 0) {
                    year = "${selected.endYear}年"
                } else {
                    year = "$nowYear"+"年"
                }
                if (selected.endMonth != 0) {
                    month = selected.endMonth - 1
                }

                if (selected.endDay != 0) {
                    day = selected.endDay - 1
                }
            }
        }

        selectDateDialog.setSelectP(year,month,day)
        // The listener receives items whose id holds the number as text; that text is parsed back
        // into the entry's ints and joined with "." for the label and the stored string.
        selectDateDialog.setOnSelectListener { _, _, _, year, month, day ->
            if (selected != null) {
                // For -1 and -2 the start date is also written dashed into the cert object.
                // Qualification entries carry theirs only in proofSelected, and sendCompanyInfo
                // reads them from there.
                if (bStart) {
                    selected.startYear = year.id.toInt()
                    selected.startMonth = month.id.toInt()
                    selected.startDay = day.id.toInt()
                    selected.startDate = year.id + "." + StringUtils.toDateComplete(month.id) + "." + StringUtils.toDateComplete(day.id)
                    proofSelected[selected.id] = selected

                    if (selected.id == -1) {
                        sendCompanyCertAuth.licStartAt = selected.startDate.replace(".","-")
                    } else if (selected.id == -2) {
                        sendCompanyCertAuth.legalCertStartAt = selected.startDate.replace(".","-")
                    }
                    view.text = selected.startDate
                } else {
                    // Picking an end date forces a fixed term (dataType 0) and resets the
                    // long-term icon for -1 and -2; qualification rows instead rebind through
                    // notifyDataSetChanged, which redraws their icon.
                    selected.endYear = year.id.toInt()
                    selected.endMonth = month.id.toInt()
                    selected.endDay = day.id.toInt()
                    selected.endDate = year.id + "." + StringUtils.toDateComplete(month.id) + "." + StringUtils.toDateComplete(day.id)

                    selected.dataType = 0
                    proofSelected[selected.id] = selected

                    if (selected.id == -1) {
                        ivCompanyLinTimeType.setImageDrawable(getDrawable(R.drawable.bg_stroke_radius3_5_979797))
                        sendCompanyCertAuth.licEndAt = selected.endDate.replace(".","-")
                        sendCompanyCertAuth.licTimeType = 0
                    } else if (selected.id == -2) {
                        ivCompanyLegalCertTimeType.setImageDrawable(getDrawable(R.drawable.bg_stroke_radius3_5_979797))
                        sendCompanyCertAuth.legalCertEndAt = selected.endDate.replace(".","-")
                        sendCompanyCertAuth.legalCertTimeType = 0
                    } else {
                        adapter?.notifyDataSetChanged()
                    }
                    view.text = selected.endDate
                }
            } else {
                val info = CompanyProofSelectedDataInfo()
                info.id = selectId
                if (bStart) {
                    info.startYear = year.id.toInt()
                    info.startMonth = month.id.toInt()
                    info.startDay = day.id.toInt()
                    info.startDate = year.id + "." + StringUtils.toDateComplete(month.id) + "." + StringUtils.toDateComplete(day.id)
                    proofSelected[info.id] = info

                    if (info.id == -1) {
                        sendCompanyCertAuth.licStartAt = info.startDate.replace(".","-")
                    } else if (info.id == -2) {
                        sendCompanyCertAuth.legalCertStartAt = info.startDate.replace(".","-")
                    }

                    view.text = info.startDate
                } else {
                    info.endYear = year.id.toInt()
                    info.endMonth = month.id.toInt()
                    info.endDay = day.id.toInt()
                    info.endDate = year.id + "." + StringUtils.toDateComplete(month.id) + "." + StringUtils.toDateComplete(day.id)

                    info.dataType = 0
                    if (info.id == -1) {
                        ivCompanyLinTimeType.setImageDrawable(getDrawable(R.drawable.bg_stroke_radius3_5_979797))
                        sendCompanyCertAuth.licEndAt = info.endDate.replace(".","-")
                        sendCompanyCertAuth.licTimeType = 0
                    } else if (info.id == -2) {
                        ivCompanyLegalCertTimeType.setImageDrawable(getDrawable(R.drawable.bg_stroke_radius3_5_979797))
                        sendCompanyCertAuth.legalCertEndAt = info.endDate.replace(".","-")
                        sendCompanyCertAuth.legalCertTimeType = 0
                    } else {
                        adapter?.notifyDataSetChanged()
                    }

                    proofSelected[info.id] = info
                    view.text = info.endDate
                }
            }
        }
        selectDateDialog.show(supportFragmentManager, "selectDate")
    }



    /**
     * Both actions record itemId before leaving the screen so that the result handler knows which
     * entry to update. haveNum and maxNum only reach the gallery picker; the camera path always
     * yields one picture. Each item is given the permissions listed after its action.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun showChackPicDialog(itemId:Int,haveNum:Int,maxNum:Int) {
        CommonItemDialog.Builder().setItemText(getString(R.string.select_pic_photo), R.color.blue_phone, {
            nowUploadPicItemId = itemId
            toPick(maxNum,haveNum)
        }, *arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            .setItemText(getString(R.string.select_pic_camera), R.color.blue_phone, {
                nowUploadPicItemId = itemId
                requestRuntimePermission()
            }, *arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            .setCancleColor(R.color.blue_phone).show(supportFragmentManager)
    }
    /**
     * The picker gets the count already held and the limit, and returns chosen paths under
     * "imageUrlList" with request code 2.
     */
    private fun toPick(maxNum:Int,haveNum:Int) {
        val intent = Intent(aty, ImageFloderActivity::class.java)
        intent.putExtra("imageNum",haveNum)
        intent.putExtra("maxNum",maxNum)
        startActivityForResult(intent,2)
    }

    /**
     * Without the camera permission, the request is made with code 1 and this method returns
     * without opening the camera.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestRuntimePermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            requestPermissions(arrayOf(Manifest.permission.CAMERA),1)
        } else {
            toTakePic()
        }
    }

    private fun toTakePic() {
        val getImageByCamera = Intent("android.media.action.IMAGE_CAPTURE")
        getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        if (Build.VERSION.SDK_INT >= 24) {
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
            this,
            "com.belromex.fileprovider",
            File(org.kymjs.kjframe.utils.FileUtils.getSysPath(this), IMAGE_NAME)
        ))
        } else {
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(org.kymjs.kjframe.utils.FileUtils.getSysPath(this),
                IMAGE_NAME)))
        }
        startActivityForResult(getImageByCamera, 1)
    }

    /**
     * Cancelled or failed results are ignored. data!! assumes the picker always returns an intent
     * with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 2 ) {
                // Every chosen path starts its own upload at once against the same item, and the
                // counters let the callbacks detect when the whole batch has finished.
                val list = data!!.getStringArrayListExtra("imageUrlList")
                if(list != null && list.size > 0) {
                    if (list.size == 1) {
                        uploadSuccessedNum = 0
                        uploadAllNum = 1
                        showCustomDialog(getString(R.string.upload))
                        upLoadImage(list[0],nowUploadPicItemId)
                    } else {
                        uploadSuccessedNum = 0
                        uploadAllNum = list.size
                        showCustomDialog(getString(R.string.upload))
                        for (i in list.indices) {
                            upLoadImage(list[i],nowUploadPicItemId)
                        }
                    }
                }
            } else if (requestCode == 1) {//相机
                // When checkStoragePermission returns true, the photo is dropped. The timestamp
                // makes each crop target a new file name.
                if (checkStoragePermission()) return
                this.cameraSavePath = "file:///" + org.kymjs.kjframe.utils.FileUtils.getSysPath(this) + "/" + Date().time + "small.jpg"
                if (Build.VERSION.SDK_INT >= 24) {
                    val imgUri =  FileProvider.getUriForFile(aty, "com.belromex.fileprovider", File(org.kymjs.kjframe.utils.FileUtils.getSysPath(this), IMAGE_NAME))
                    cropPhoto(imgUri)
                } else {
                    val imgUri =  Uri.fromFile(File(org.kymjs.kjframe.utils.FileUtils.getSysPath(this), "photo.jpg"))
                    cropPhoto(imgUri)
                }
            }else if(requestCode == REQUEST_CODE_CROP){//截取完毕
                // The crop output is read from cameraSavePath, the same URI given to the crop
                // intent, and uploaded as a one-file batch.
                if (checkStoragePermission()) return
                kotlin.run {
                    val path = ImageUtils.getImageAbsolutePath(this, Uri.parse(cameraSavePath))
                    Log.e("url------>>>>", path)
                    uploadSuccessedNum = 0
                    uploadAllNum = 1
                    upLoadImage(path,nowUploadPicItemId)
                }
            }
        }
    }

    //裁剪图片
    fun cropPhoto(uri: Uri) {
        // From API 24 the source is a content URI, so the crop app needs the read grant.
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)

        // aspectX aspectY 是宽高的比例
        if(Build.BRAND.contains("HUAWEI") || Build.MODEL.contains("HUAWEI")){
            intent.putExtra("aspectX", 9998)
            intent.putExtra("aspectY", 9999)
        }else{
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
        }
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", DensityUtils.getScreenW(aty))
        intent.putExtra("outputY", DensityUtils.getScreenW(aty))
        intent.putExtra("noFaceDetection", true)
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(cameraSavePath))
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, REQUEST_CODE_CROP)
    }

    /**
     * With an empty cache, the regions are fetched, stored and this method is called again, this
     * time taking the parse branch; if the fetch does not return 200, addressList stays empty and
     * the picker never opens.
     */
    fun getSSQdata() {//得到省市区
        if (TextUtils.isEmpty(AddressManager.getAllRedion())) {
            ShopManager.getInstance().getAllRegion(HashMap()) { statusCode, result ->
                if (statusCode == 200) {
                    AddressManager.setAllRedion(result.data)
                    regionInfo = result.data
                    // Again, now from the filled cache, so addressList is built from the regions.
                    getSSQdata()
                }
            }
        } else {
            regionInfo = gson.fromJson(AddressManager.getAllRedion(), RegionInfo::class.java)
        }

        // The list is built from regionInfo as it stands now. In the fetch branch that is empty
        // until the callback runs this again.
        addressList.clear()
        // Each province becomes a picker item built from its code and name, with its cities as
        // children; a province with an empty city list is still added, with no children.
        if (regionInfo != null) {
            if (regionInfo?.region != null && regionInfo?.region!!.size > 0) {
                for (addressDate in regionInfo?.region!!) {
                    val addressItem = WheelViewShowData(addressDate.code, addressDate.name)
                    if (addressDate.regionVOList.size > 0) {
                        for (newAddressItem in addressDate.regionVOList) {
                            val vhd = WheelViewShowData(newAddressItem.code, newAddressItem.name)
                            addressItem.childDate.add(vhd)
                        }
                    }
                    addressList.add(addressItem)
                }
            }
        }
    }

    /**
     * 上传图片，得到图片文件名
     */
    fun upLoadImage(url: String,itemId:Int) {
        // A destroyed activity skips the upload entirely, and the counter for that file is never
        // incremented.
        if( isDestroyed) return
        val photoFile = File(url)
        // The file is sent in the form field "file" under its own name; the callback gets the
        // stored file name back.
        ShopManager.getInstance().companyUpload(photoFile,"file", photoFile.name
        ) { statusCode,result ->
            uploadSuccessedNum++
            if (statusCode == 200 && uploadSuccessedNum == uploadAllNum) {
                dismissCustomDialog()
                ToastUtils.showMessage("上传成功")
            }
            if (statusCode == 200) {
                val data = result.data as CompanyUploadPicBack
                val fileName = data.fileName
                // Names are appended in callback order, not selection order. For example, pics
                // goes from "" to "a" and then to "a,b", and for the ID card the first name
                // becomes the front.
                if (fileName != null && fileName.isNotEmpty()) {
                    val companyProofSelectedDataInfo = proofSelected[itemId]
                    if (companyProofSelectedDataInfo != null) {
                        if (companyProofSelectedDataInfo.pics.isNotEmpty()) {
                            companyProofSelectedDataInfo.pics += "," + fileName
                        } else {
                            companyProofSelectedDataInfo.pics = fileName
                        }
                        proofSelected[itemId] = companyProofSelectedDataInfo
                    } else {
                        val info = CompanyProofSelectedDataInfo()
                        info.id = itemId
                        info.pics = fileName
                        proofSelected[itemId] = info
                    }

                    // Views are refreshed once, on the final callback of the batch. Entry -1 shows
                    // this callback's name, and -2 redraws from the whole comma list.
                    if (uploadSuccessedNum == uploadAllNum) {
                        when(itemId) {
                            -1 -> {//营业执照
                                ImageUtil.loader(UrlConstants.getImageUrlRead() + fileName)
                                    .imageView(ivCompanyLinImg)
                                    .imageRadius(DensityUtil.getInstance().dip2px(5F))
                                    .placeholder(R.mipmap.merchant_enter_chack_pic)
                                    .into(aty)
                                tvCompanyLinImg.visibility = View.GONE
                                rlDelCompanyLinImg.visibility = View.VISIBLE
                                sendCompanyCertAuth.licImg = fileName

                            }
                            -2 -> {//法人身份证
                                // Two or more names fill the front and back previews from the
                                // first two parts and hide the upload tile; a single name shows
                                // only the front, with counter (1/2).
                                kotlin.run {
                                    val daata = proofSelected[itemId]
                                    if (daata != null) {
                                        if (daata.pics.contains(",")) {
                                            val cps = daata.pics.split(",")
                                            ImageUtil.loader(UrlConstants.getImageUrlRead() + cps[0])
                                                .imageView(ivCompanyLegalCertImgA)
                                                .imageRadius(DensityUtil.getInstance().dip2px(5F))
                                                .placeholder(R.mipmap.merchant_enter_chack_pic)
                                                .into(aty)

                                            ImageUtil.loader(UrlConstants.getImageUrlRead() + cps[1])
                                                .imageView(ivCompanyLegalCertImgB)
                                                .imageRadius(DensityUtil.getInstance().dip2px(5F))
                                                .placeholder(R.mipmap.merchant_enter_chack_pic)
                                                .into(aty)

                                            rlCompanyLegalCertImgA.visibility = View.VISIBLE
                                            rlCompanyLegalCertImgB.visibility = View.VISIBLE
                                            rlCompanyLegalCertImg.visibility = View.GONE
                                            sendCompanyCertAuth.legalCertImg = daata.pics
                                        } else {
                                            ImageUtil.loader(UrlConstants.getImageUrlRead() + daata.pics)
                                                .imageView(ivCompanyLegalCertImgA)
                                                .imageRadius(DensityUtil.getInstance().dip2px(5F))
                                                .placeholder(R.mipmap.merchant_enter_chack_pic)
                                                .into(aty)
                                            rlCompanyLegalCertImgA.visibility = View.VISIBLE
                                            rlCompanyLegalCertImgB.visibility = View.GONE
                                            rlCompanyLegalCertImg.visibility = View.VISIBLE
                                            tvCompanyLegalCertImgNum.text = "(1/2)"
                                            sendCompanyCertAuth.legalCertImg = daata.pics
                                        }
                                    }
                                }
                            }
                            else -> adapter?.notifyDataSetChanged()
                        }
                    }
                }
            } else {
                // A failed upload closes the progress dialog at once, even while other uploads in
                // the batch are still running.
                dismissCustomDialog()
            }
        }
    }


    /**
     * Lists the server's qualification options. Each row reads its saved dates, term type and
     * pictures from the activity's proofSelected, and its clicks write back there.
     */
    class IndustryCredentialMetaPropertiesAdapter(val mContext: MerchantEnterFourActivity):
        RecyclerView.Adapter<IndustryCredentialMetaPropertiesAdapter.MyHolder>() {
        var datas = ArrayList<CompanyAuthQualification>()
        val mInflater = LayoutInflater.from(mContext)!!

        override fun getItemCount(): Int {
            return datas.size
        }

        /**
         * Replaces the whole list, so each server response fully defines the rows.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setData(newDatas:List<CompanyAuthQualification>) {
            datas.clear()
            datas.addAll(newDatas)
            notifyDataSetChanged()
        }

        /**
         * Binding uses getDrawable and themed colours, both of which need API 23.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            holder.bindData(datas[position])
        }

        /**
         * Every row uses one layout and needs no view types.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val view = mInflater.inflate(R.layout.item_industry_credential_meta_properties,parent,false)
            return MyHolder(view)
        }


        /**
         * Rebinding reads proofSelected fresh, so the activity's notifyDataSetChanged after
         * uploads, deletions and end-date picks redraws rows from the current entries.
         */
        inner class MyHolder(itemView: View) :
            BaseViewHolder<CompanyAuthQualification>(itemView) {

            @RequiresApi(Build.VERSION_CODES.M)
            override fun bindData(data: CompanyAuthQualification?) {
                // Required rows get a red "*" before the title and show the tvMast marker; others
                // show the plain name.
                if (data != null && data.required) {
                    itemView.findViewById<TextView>(R.id.tvItemTitle).text = StringUtils.textChangeCorlor(itemView.context.resources.getColor(R.color.bg_full_discount,null),"*",itemView.context.resources.getColor(R.color.text_222,null), data.name)
                    itemView.findViewById<TextView>(R.id.tvMast).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tvItemTitle).text = data?.name
                    itemView.findViewById<TextView>(R.id.tvMast).visibility = View.GONE
                }


                // A new grid adapter is created on every bind with the row's picture limit and id,
                // so it holds no state across rebinds.
                val adapter = PicAdapter(mContext,data?.num!!,data.id)
                itemView.findViewById<SGridView>(R.id.gvPic).adapter = adapter
                // The "-1" marker appends an add tile while the limit is not reached. With num 3
                // and pics "a,b" the list is ["a","b","-1"]; with num 2 and pics "a,b" there is no
                // add tile.
                val imgs = ArrayList<String>()
                val imgCheck = mContext.proofSelected[data.id]
                if (imgCheck != null && imgCheck.pics.isNotEmpty()) {
                    if (imgCheck.pics.contains(",")) {
                        val cps = imgCheck.pics.split(",")
                        for (cp in cps) {
                            imgs.add(cp)
                        }
                    } else {
                        imgs.add(imgCheck.pics)
                    }
                }
                if (data.num > imgs.size) {
                    imgs.add("-1")
                }
                adapter.updateData(imgs)

                // The icon follows dataType: 0 shows the empty box, anything else the red tick;
                // date labels are set only when a date is stored.
                if (imgCheck != null) {
                    if (imgCheck.dataType == 0) {
                        itemView.findViewById<ImageView>(R.id.ivItmeTimeType).setImageDrawable(mContext.getDrawable(R.drawable.bg_stroke_radius3_5_979797))
                    } else {
                        itemView.findViewById<ImageView>(R.id.ivItmeTimeType).setImageDrawable(mContext.getDrawable(R.mipmap.ic_selected_red))
                    }
                    if (imgCheck.startDate.isNotEmpty()) {
                        itemView.findViewById<TextView>(R.id.etItmeStartAt).text = imgCheck.startDate
                    }
                    if (imgCheck.endDate.isNotEmpty()) {
                        itemView.findViewById<TextView>(R.id.etItemEndAt).text = imgCheck.endDate

                    }
                }
                // The entry is looked up at tap time rather than bind time, so the dialog sees
                // changes made since the row was drawn.
                itemView.findViewById<TextView>(R.id.etItmeStartAt).setOnClickListener {
                    val view1 = mContext.proofSelected[data.id]
                    mContext.showChackDateDialog(true,view1,data.id,itemView.findViewById(R.id.etItmeStartAt))
                }

                itemView.findViewById<TextView>(R.id.etItemEndAt).setOnClickListener {
                    val view1 = mContext.proofSelected[data.id]
                    mContext.showChackDateDialog(false,view1,data.id,itemView.findViewById(R.id.etItemEndAt))
                }

                // Toggles long-term for this row; switching to long-term clears the stored end
                // date. Only proofSelected changes, and sendCompanyInfo reads the term type from
                // there.
                itemView.findViewById<LinearLayout>(R.id.llItmeTimeType).setOnClickListener {
                    val comLicTimeTyeInfo = mContext.proofSelected[data.id]
                    if (comLicTimeTyeInfo == null) {
                        val info= CompanyProofSelectedDataInfo()
                        info.id = -1
                        info.dataType = 1
                        mContext.proofSelected[info.id] = info
                    } else {
                        if (comLicTimeTyeInfo.dataType == 0) {
                            comLicTimeTyeInfo.dataType = 1
                            itemView.findViewById<TextView>(R.id.etItemEndAt).text = ""
                            comLicTimeTyeInfo.endDate = ""
                            comLicTimeTyeInfo.endYear = 0
                            comLicTimeTyeInfo.endMonth = 0
                            comLicTimeTyeInfo.endDay = 0
                            itemView.findViewById<ImageView>(R.id.ivItmeTimeType).setImageDrawable(mContext.getDrawable(R.mipmap.ic_selected_red))
                        } else {
                            comLicTimeTyeInfo.dataType = 0
                            itemView.findViewById<ImageView>(R.id.ivItmeTimeType).setImageDrawable(mContext.getDrawable(R.drawable.bg_stroke_radius3_5_979797))
                        }
                        mContext.proofSelected[comLicTimeTyeInfo.id] = comLicTimeTyeInfo
                    }
                }
            }
        }

        /**
         * Grid of one row's pictures, with an optional trailing "-1" add tile; its positions match
         * the order of names in the entry's pics, which the delete handler relies on.
         */
        class PicAdapter(mContext: MerchantEnterFourActivity,havePicNum: Int,itemId: Int):BaseAdapter() {
            var mContext: MerchantEnterFourActivity? = null//上下文对象
            var havePicNum: Int = 1                 //最多上传图片张数
            var itemId: Int = -100                 //Item ID
            var picList:ArrayList<String>? = ArrayList()
            init {
                this.mContext = mContext
                this.havePicNum = havePicNum
                this.itemId = itemId
            }

            override fun getCount(): Int {
                return picList!!.size
            }

            @RequiresApi(Build.VERSION_CODES.M)
            @SuppressLint("NotifyDataSetChanged")
            override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup?): View? {
                // Views are recycled: a new view is inflated and its holder stored in the tag only
                // when no convertView is offered.
                var view: View? = convertView
                val holder: Holder
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_company_proof_pic, viewGroup, false)
                    holder = Holder()
                    holder.ivItmeImg = view!!.findViewById(R.id.ivItmeImg)
                    holder.tvItmeNum = view.findViewById(R.id.tvItmeNum)
                    holder.rlItmeImg = view.findViewById(R.id.rlItmeImg)
                    holder.rlShowItemImg = view.findViewById(R.id.rlShowItemImg)
                    holder.rlDelShowItemImg = view.findViewById(R.id.rlDelShowItemImg)
                    holder.ivShowItemImg = view.findViewById(R.id.ivShowItemImg)

                    view.tag = holder
                } else {
                    holder = view.tag as Holder
                }

                // On the add tile the counter is pictures held over the limit; for example,
                // ["a","-1"] with a limit of 3 shows (1/3).
                if (getItem(i) == "-1") {
                    holder.rlItmeImg?.visibility = View.VISIBLE
                    holder.rlShowItemImg?.visibility = View.GONE
                    holder.tvItmeNum?.text = "(" +  (picList?.size?.minus(1)) + "/" + havePicNum + ")"
                } else {
                    holder.rlItmeImg?.visibility = View.GONE
                    holder.rlShowItemImg?.visibility = View.VISIBLE
                    ImageUtil.loader(UrlConstants.getImageUrlRead() + getItem(i))
                        .imageView(holder.ivShowItemImg)
                        .imageRadius(DensityUtil.getInstance().dip2px(5F))
                        .placeholder(R.mipmap.merchant_enter_chack_pic)
                        .into(mContext)
                }

                // The count held is size-1 when the last item is the add marker; otherwise the
                // grid is full and the limit is passed.
                holder.rlItmeImg?.setOnClickListener {
                    val it = if (picList?.last() == "-1") {
                        picList!!.size - 1
                    } else {
                        havePicNum
                    }
                    mContext?.showChackPicDialog(itemId, it, havePicNum)
                }

                // The marker is always last, so position i in picList is also position i in the
                // filtered list given to the viewer.
                holder.rlShowItemImg?.setOnClickListener {
                    val comLicImg = ArrayList<String>()
                    for (pic in picList!!) {
                        if (pic != "-1") {
                            comLicImg.add(pic)
                        }
                    }

                    val intent = Intent(mContext, ImagesActivity::class.java)
                    intent.putExtra("urls", comLicImg)
                    intent.putExtra("currentItem", i)
                    mContext?.startActivity(intent)
                }

                // Removes the name at this tile's position from the comma list; for example,
                // "a,b,c" with i = 1 becomes "a,c". The activity adapter then rebinds the row,
                // which builds a new grid.
                holder.rlDelShowItemImg?.setOnClickListener {
                    /*删除资质图片*/
                    val imgCheck = mContext?.proofSelected?.get(itemId)
                    if (imgCheck != null) {
                        if (imgCheck.pics.isNotEmpty()) {
                            if (!imgCheck.pics.contains(",")) {
                                imgCheck.pics = ""
                            } else {
                                var cp = ""
                                val cs = imgCheck.pics.split(",")
                                for (i1 in cs.indices) {
                                    if (i1 != i) {
                                        if (cp.isEmpty()) {
                                            cp = cs[i1]
                                        } else {
                                            cp += "," + cs[i1]
                                        }
                                    }
                                }
                                imgCheck.pics = cp
                            }
                        }
                        mContext?.proofSelected?.put(itemId,imgCheck)
                        mContext?.adapter?.notifyDataSetChanged()

                    }
                }
                return view

            }

            /**
             * The item is a file name, or "-1" for the add tile.
             */
            override fun getItem(i: Int): String {
                return picList!![i]
            }

            override fun getItemId(i: Int): Long {
                return i.toLong()
            }

            /**
             * Stores the caller's list itself and redraws the grid.
             */
            fun updateData(picLists: ArrayList<String>?) {
                picList = picLists
                notifyDataSetChanged()
            }

            /**
             * Caches the tile's views so recycled views skip findViewById.
             */
            class Holder {
                var ivItmeImg: ImageView? = null
                var tvItmeNum: TextView? = null
                var rlItmeImg: RelativeLayout? = null
                var rlShowItemImg: RelativeLayout? = null
                var rlDelShowItemImg: RelativeLayout? = null
                var ivShowItemImg: ImageView? = null

            }
        }
    }

}
