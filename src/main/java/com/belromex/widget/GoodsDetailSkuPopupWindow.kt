/*
 * A bottom popup where the user picks one value for each SKU property of an item. It shows the
 * matching price and the chosen values, and passes every change on to an outer listener. The
 * adapter calls back into onClickSkuItem whenever a choice changes. That method builds a
 * semicolon-joined key from the selected ids, in property order, and looks it up in
 * sellerItemSkuMap. It then shows either an exact price or a low–high range. show() dims the host
 * screen and onDismiss undoes it, so mContext must be an Activity.
 */
package com.belromex.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.activity.ImagesActivity
import com.belromex.app.UrlConstants
import com.belromex.inlife.activity.InlifeGoodsDetailActivity.Companion.OnClickSkuItemListener
import com.belromex.inlife.adapter.GoodsDetailSkuAdapter
import com.belromex.inlife.model.GoodDetailData
import com.belromex.inlife.model.SkuStatus
import com.belromex.tools.ALiYunUtils
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DensityUtil
import com.belromex.tools.GsonUtil
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToolImage

/**
 * The popup is also its own OnClickSkuItemListener, so the adapter reports selections back here.
 * Its onAddToCart does nothing.
 */
class GoodsDetailSkuPopupWindow(val mContext: Context, val parent: View, val response: GoodDetailData.ItemDetail, val listener: OnClickSkuItemListener?) : PopupWindow(mContext), PopupWindow.OnDismissListener,
        View.OnClickListener, OnClickSkuItemListener {

    var ivGood: ImageView? = null
    var ivClose: ImageView? = null
    var tvGoodPrice: TextView? = null
    var tvGoodOriginalPrice: TextView? = null
    var tvSelectSpecTip: TextView? = null
    var tvSpecValue: TextView? = null
    var recyclerViewSpec: RecyclerView? = null
    var btnGoNext: Button? = null
    var skuAdapter: GoodsDetailSkuAdapter? = null

    // 已经选择的Sku
    var alreadySelectSku: GoodDetailData.SkuMapItem? = null

    init {
        val mView = LayoutInflater.from(mContext).inflate(R.layout.layout_goods_detail_sku, null)
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isFocusable = true
        this.contentView = mView
        // A transparent background is set together with isOutsideTouchable, so that a tap outside
        // the window closes it.
        this.setBackgroundDrawable(ColorDrawable(0))
        this.animationStyle = R.style.popup_window_anim_style
        this.isOutsideTouchable = true
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        this.setOnDismissListener(this)
        /*******************************/
        /*****        各个控件           *****/
        /******************************/
        ivGood = mView.findViewById<View>(R.id.ivGood) as ImageView
        ivClose = mView.findViewById<View>(R.id.ivClose) as ImageView
        tvGoodPrice = mView.findViewById<View>(R.id.tvGoodPrice) as TextView
        tvGoodOriginalPrice = mView.findViewById<View>(R.id.tvGoodOriginalPrice) as TextView
        // Assigning the flags replaces the existing paint flags, so anti-aliasing is OR-ed back in
        // next to the strike-through.
        tvGoodOriginalPrice?.paint?.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)/** 中划线 */
        tvSelectSpecTip = mView.findViewById<View>(R.id.tvSelectSpecTip) as TextView
        tvSpecValue = mView.findViewById<View>(R.id.tvSpecValue) as TextView
        recyclerViewSpec = mView.findViewById<View>(R.id.recyclerViewSpec) as RecyclerView
        btnGoNext = mView.findViewById<View>(R.id.btnGoNext) as Button
        // The adapter receives this popup as its callback, so each tap on a property value ends up
        // in onClickSkuItem.
        skuAdapter = GoodsDetailSkuAdapter(mContext, this)
        recyclerViewSpec?.layoutManager = LinearLayoutManager(mContext)
        recyclerViewSpec?.adapter = skuAdapter
        ivClose?.setOnClickListener(this)
        ivGood?.setOnClickListener(this)
        btnGoNext?.setOnClickListener(this)
        /*******************************/
        /*****        赋值            *****/
        /*******************************/
        skuAdapter?.updateData(response)
        /** 初始化价格和规格 */
        onClickSkuItem(null, null)
        /** 加载图片 */
        if (response.itemImageList!!.size > 0) {
            // Only the first image is loaded into the thumbnail, sized to a 167-unit square
            // through the density helper.
            ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + response.itemImageList!![0].imageKey, DensityUtil.getInstance().getRateWidth(167), DensityUtil.getInstance().getRateWidth(167)), ivGood, ToolImage.getRoundedOptions(R.mipmap.pic_zhanwei, 0))
        }
        // With zero stock the button is relabelled, greyed and made non-clickable. A null
        // sellerItem leaves the button as it is.
        if (response.sellerItem != null && response.sellerItem!!.stockNum == 0) {
            btnGoNext?.text = "商品已售完"
            btnGoNext?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cc6c6c6))
            btnGoNext?.isClickable = false
        }
    }

    /**
     * The struck-through original price appears only when itemTagSeat is 32 and the caller asks
     * for it. In every other case it is hidden.
     */
    private fun displayDiscount(needToDisplay: Boolean, price: String) {
        if (response.sellerItem != null && response.sellerItem!!.itemTagSeat == 32) {
            if (needToDisplay) {
                tvGoodOriginalPrice?.visibility = View.VISIBLE
                tvGoodOriginalPrice?.text = price
            } else {
                tvGoodOriginalPrice?.visibility = View.GONE
            }
        } else {
            tvGoodOriginalPrice?.visibility = View.GONE
        }
    }

    /**
     * The handler tells the clicked view apart by comparing it with the stored view fields.
     */
    override fun onClick(v: View?) {
        when (v) {
            ivClose -> {
                dismiss()
            }
            ivGood -> {
                // Every item image is passed to the viewer as a full URL list, not just the first
                // one.
                mContext.startActivity(Intent(mContext, ImagesActivity::class.java).apply {
                    val urls = ArrayList<String>()
                    response.itemImageList!!.forEach {
                        urls.add(UrlConstants.getImageUrlRead() + it.imageKey!!)
                    }
                    putExtra("urls", urls)
                })
                (mContext as Activity).overridePendingTransition(R.anim.activity_scale_in, 0)
            }
            btnGoNext -> {
                // 判断选中的是否合法
                response.skuPropertyVOList!!.forEach {
                    // sel ends up as the name of the selected entry in this group, or stays null
                    // when nothing in the group is selected. The first empty group shows a toast
                    // naming that group, and the handler returns before the listener is called.
                    var sel: String? = null
                    it.skuPropertyList!!.forEach {
                        if (it.skuStatus == SkuStatus.SELECTED) {
                            sel = it.skuMetaPropertyName
                        }
                    }
                    if (sel == null) {
                        ToastUtil.getInstance().showToast("请选择 ${it.skuMetaPropertyName}")
                        return
                    }
                }
                // This is reached only when every property group has a selection.
                listener?.onAddToCart()
            }
        }
    }

    /**
     * Both arguments are ignored. The state is read from skuStatus flags that the adapter has
     * already set. For example, with groups [color, size] where only color id "a1" is selected,
     * the key becomes "a1;". If that key is missing, every map entry whose split key contains "a1"
     * is collected for a price range.
     */
    override fun onClickSkuItem(selectSkuByUser: GoodDetailData.SkuMapItem?, specTip: String?) {
        val sb = StringBuilder() // 已选
        var realSelectPo = ArrayList<String>()
        // Each group gets one slot, and an empty string stands for no selection. This keeps every
        // id at its group's position in the key.
        for (i in 0..(response.skuPropertyVOList!!.size - 1)) {
            realSelectPo.add("")
            for (property in response.skuPropertyVOList!![i].skuPropertyList!!) {
                if (property.skuStatus == SkuStatus.SELECTED) {
                    realSelectPo[i] = property.id
                    sb.append("${property.value}, ")
                    break
                }
            }
        }
        // The slots are joined with ";" and no separator after the last one, so two groups give
        // "id1;id2".
        val tempSb = StringBuilder()
        realSelectPo.forEachIndexed { index, it ->
            tempSb.append(it)
            if (index != realSelectPo.size - 1) {
                tempSb.append(";")
            }
        }
        // An exact hit here means the selected ids form a complete SKU key.
        if (response.sellerItemSkuMap!![tempSb.toString()] == null) {
            // 多个sku综合计算出来的价格
            val temp = ArrayList<GoodDetailData.SkuMapItem>()
            response.sellerItemSkuMap!!.keys.forEach {
                for (selectSku in realSelectPo) {
                    if (selectSku == "") {
                        continue
                    }
                    if (it.split(";").contains(selectSku)) {
                        // Each matching entry is serialized and parsed back into a SkuMapItem. An
                        // entry can be added once for every selected id it contains.
                        temp.add(GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(response.sellerItemSkuMap!![it]), GoodDetailData.SkuMapItem::class.java))
                    }
                }
            }

            if (temp.size > 0) {
                // 计算价格
                temp.sort()
                // After the sort, the salePrice of the first and last entries is displayed. If the
                // two are equal, a single price is shown, for example "¥10.00"; otherwise a range,
                // for example "¥10.00～¥12.50".
                if (temp[0].salePrice == temp.last().salePrice) {
                    tvGoodPrice?.text = "¥${String.format("%.2f", temp[0].salePrice)}"
                } else {
                    tvGoodPrice?.text = "¥${String.format("%.2f", temp[0].salePrice)}～¥${String.format("%.2f", temp.last().salePrice)}"
                }
                tvSelectSpecTip?.text = "已选："
                // sb ends with ", ". trim removes the trailing space and substring drops the final
                // comma, so "Red, L, " becomes "Red, L".
                tvSpecValue?.text = sb.toString().trim().let { it.substring(0, it.length - 1) }
                listener?.onClickSkuItem(null, sb.toString())
                displayDiscount(false, "")
            } else {
                // With nothing selected, no keys match. The item's own price string is then shown
                // without formatting, and the tip asks for a choice.
                tvGoodPrice?.text = response.sellerItem!!.price
                tvSelectSpecTip?.text = "请选择 规格"
                tvSpecValue?.text = ""
                listener?.onClickSkuItem(null, null)
                displayDiscount(false, "")
            }
        } else {
            // 能通过ID算出来
            val selItem = GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(response.sellerItemSkuMap!![tempSb.toString()]), GoodDetailData.SkuMapItem::class.java)
            tvGoodPrice?.text = "¥${String.format("%.2f", selItem.salePrice)}"
            tvSelectSpecTip?.text = "已选："
            tvSpecValue?.text = sb.toString().trim().let { it.substring(0, it.length - 1) }
            // The chosen SKU is recorded only here, on an exact key match.
            alreadySelectSku = selItem
            listener?.onClickSkuItem(selItem, sb.toString())
            // The market price of the exact SKU becomes the struck-through original price.
            // displayDiscount may still hide it, depending on the item tag.
            val originalPrice = "¥${String.format("%.2f", selItem.marketPrice)}"
            displayDiscount(true, originalPrice)
        }
    }

    override fun onDismiss() {
        // Dismissing the popup restores the dimmed background to full opacity.
        AndroidUtil.backgroundAlpha(mContext as Activity, 1f)
    }

    fun show() {
        // The isShowing guard stops a second showAtLocation call and a repeated dimming while the
        // popup is open.
        if (!this.isShowing) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
            AndroidUtil.backgroundAlpha(mContext as Activity, 0.7f)
        }
    }

    /**
     * This is empty because the popup only relays add-to-cart to the outer listener from onClick.
     */
    override fun onAddToCart() {
    }
}
