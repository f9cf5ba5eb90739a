/*
 * Renders a list of order beans in three row kinds: a top row with status, date and seller,
 * product rows with image, prices and quantity, and a bottom row with totals and action buttons.
 * Each bean's viewType picks the holder (0 top, 1 product, 2 bottom), and that holder's bindData
 * receives the bean as its own bean subclass. All holders extend BaseViewHolder, which caches view
 * lookups and offers chainable setters. Because holders are recycled, each bind sets text, color
 * and visibility on every branch instead of relying on layout defaults.
 */
package com.belromex.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.belromex.R
import com.belromex.activity.SecondActivity
import com.belromex.app.UrlConstants
import com.belromex.fragment.OrderDetailFragment
import com.belromex.testData.OrderItemBean
import com.belromex.testData.OrderItemBottomBean
import com.belromex.testData.OrderItemMiddleBean
import com.belromex.testData.OrderItemTopBean
import com.belromex.tools.ALiYunUtils

import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.utils.StringUtils
import org.kymjs.kjframe.utils.SystemTool

@Deprecated(message = "BookOrderAdapter2")
class BookOrderAdapter2(private val mContext: Context, private val mData: MutableList<OrderItemBean>, private val mTag : String)
    : RecyclerView.Adapter<BookOrderAdapter2.BaseViewHolder<in OrderItemBean>>() {

    private fun getItem(position: Int): OrderItemBean {
        return mData[position]
    }

    private fun inflate(parent: ViewGroup, layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Besides returning the viewType that drives onCreateViewHolder, this writes the current
     * adapter index back into the bean, so each bean carries its position once RecyclerView has
     * asked for its type.
     */
    override fun getItemViewType(position: Int): Int {
        getItem(position).position = position
        return getItem(position).viewType
    }

    /**
     * The bean is passed as plain OrderItemBean and the holder's bindData casts it to its own
     * subclass, so an item whose viewType does not match its bean class fails here with a
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<in OrderItemBean>, position: Int) {
        holder.bindData(getItem(position))
    }

    /**
     * The cast widens each concrete holder to BaseViewHolder<OrderItemBean> to fit the adapter's
     * holder type. Any viewType other than 0, 1 or 2 falls back to a top-row holder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OrderItemBean> {
        return when (viewType) {
            0 -> TopHolder(inflate(parent, R.layout.item_order_top))
            1 -> MiddleHolder(inflate(parent, R.layout.item_order_middle))
            2 -> BottomHolder(inflate(parent, R.layout.item_order_bottom))
            else -> TopHolder(inflate(parent, R.layout.item_order_top)) // 兜底
        } as BaseViewHolder<OrderItemBean>
    }

    /**
     * Inner so that the setters can reach mContext for color lookups. Every setter returns the
     * holder for chaining.
     */
    abstract inner class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Per-holder cache of views by id, filled lazily by getView, so findViewById runs once per
         * id while the lookup succeeds.
         */
        private var mViews: MutableMap<Int, View?> = mutableMapOf()

        abstract fun bindData(data: T?)

        @Suppress("UNCHECKED_CAST")
        fun <T : View> getView(viewId: Int): T {
            var view = mViews[viewId]
            if (view == null) {
                view = itemView.findViewById<T>(viewId)
                mViews[viewId] = view
            }
            return view as T
        }

        fun setInVisible(viewId: Int, visible: Boolean): BaseViewHolder<T> {
            // INVISIBLE keeps the view's space in the layout, unlike setVisible, which uses GONE.
            getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE
            return this
        }

        fun setText(viewId: Int, text: String?): BaseViewHolder<T> {
            getView<TextView>(viewId).text = text
            return this
        }

        fun setTextColorRes(viewId: Int, @ColorRes textColorRes: Int): BaseViewHolder<T> {
            val view = getView<TextView>(viewId)
            // The color resource is resolved through ContextCompat.getColor before it is applied.
            view.setTextColor(ContextCompat.getColor(mContext, textColorRes))
            return this
        }

        fun setVisible(viewId: Int, visible: Boolean): BaseViewHolder<T> {
            getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
            return this
        }
    }

    inner class TopHolder(itemView: View) : BaseViewHolder<OrderItemTopBean>(itemView) {

        override fun bindData(data: OrderItemTopBean?) {
            setText(R.id.tv_order_state_date, SystemTool.getDataTime(data?.createdAt ?: 0L))
            // Codes 1 to 4, 0 and 6 map to fixed labels, and 21 and 31 show the bean's statusName.
            // Any other code, or a null bean, clears the label so a recycled row shows no stale
            // text.
            when (data?.status23) {
                1 -> setText(R.id.tv_order_state, "待付款")
                2 -> setText(R.id.tv_order_state, "待发货")
                3 -> setText(R.id.tv_order_state, "待收货")
                4 -> setText(R.id.tv_order_state, "已完成")
                0, 6 -> setText(R.id.tv_order_state, "已关闭")
                21 -> setText(R.id.tv_order_state, data?.statusName)
                31 -> setText(R.id.tv_order_state, data?.statusName)
                else -> setText(R.id.tv_order_state, "")
            }
            setText(R.id.tv_brand_name, data?.sellerNickName)
            // Shown before the switch so that a row recycled from the else branch gets its title
            // back for sellerType 1 or 2.
            setVisible(R.id.lly_title, true)
            // With sellerType 1 the row gets a fixed head label, the brand row is disabled and its
            // arrow is hidden. With 2 it gets another label, the brand row is enabled and the
            // arrow is shown. Any other value hides the whole title row.
            when (data?.sellerType) {
                1 -> {
                    setText(R.id.tv_ytx_head, "迎天下")
                    getView<View>(R.id.lly_brand).isEnabled = false
                    setVisible(R.id.iv_brand_arrow, false)
                }
                2 -> {
                    setText(R.id.tv_ytx_head, "商城")
                    getView<View>(R.id.lly_brand).isEnabled = true
                    setVisible(R.id.iv_brand_arrow, true)
                }
                else -> {
                    setVisible(R.id.lly_title, false)
                    getView<View>(R.id.lly_brand).isEnabled = false
                    setVisible(R.id.iv_brand_arrow, false)
                }
            }
        }
    }

    inner class MiddleHolder(mItemView: View) : BaseViewHolder<OrderItemMiddleBean>(mItemView) {

        override fun bindData(data: OrderItemMiddleBean?) {
            val orderProduct = data?.orderProduct
            // The separator is hidden only when listOfIndex is 0. A null bean yields true here,
            // since null != 0.
            setVisible(R.id.product_line, data?.listOfIndex != 0)
            // Requests an 85dp square image from the read base URL plus itemImageKey. RGB_565 uses
            // 2 bytes per pixel instead of ARGB_8888's 4, and fit() scales to the ImageView's
            // bounds. Tagging with mTag lets requests from this adapter be paused or cancelled
            // together by that tag.
            Picasso.with(mContext).load(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + orderProduct?.itemImageKey.toString(),
                    DensityUtils.dip2px(mContext, 85f), DensityUtils.dip2px(mContext, 85f)))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pic_zhanwei)
                    .error(R.mipmap.pic_zhanwei).fit()
                    .tag(mTag)
                    .into(getView<ImageView>(R.id.iv_product))
            setText(R.id.item_left_txt, orderProduct?.itemName)
            setText(R.id.tv_color, orderProduct?.itemSkuName)
            setText(R.id.tv_sale, "¥" + StringUtils.formatPrice(orderProduct?.itemUnitPrice ?: 0.0))
            // 原价展示
            if (orderProduct?.itemUnitPrice != orderProduct?.itemOriginalPrice) {
                // Reached whenever unit and original price differ, including when only one is
                // null. For example, a unit price of 59.0 and an original of 79.0 show the
                // original struck through next to the sale price.
                setInVisible(R.id.tv_price_origin, true)
                setText(R.id.tv_price_origin, "¥" + StringUtils.formatPrice(orderProduct?.itemOriginalPrice
                        ?: 0.0))
                // Assigning flags replaces any existing paint flags with just strike-through and
                // anti-aliasing.
                getView<TextView>(R.id.tv_price_origin).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            } else {
                // INVISIBLE keeps the original-price slot's space while hiding it.
                setInVisible(R.id.tv_price_origin, false)
            }
            // 数量 和 状态
            if (orderProduct?.customerServiceFlag == 1) {
                // With customerServiceFlag 1, the quantity moves into the anomaly-state view in
                // text_75 color and the separate quantity view is removed. Otherwise the quantity
                // has its own view and the anomaly view shows disputeStateName in red. Both
                // branches set the color because a recycled holder keeps the previous one.
                setVisible(R.id.tv_product_num_with_refund, false)
                setText(R.id.tv_anomaly_state, "x " + orderProduct.number)
                setTextColorRes(R.id.tv_anomaly_state, R.color.text_75)
            } else {
                setVisible(R.id.tv_product_num_with_refund, true)
                setText(R.id.tv_product_num_with_refund, "x " + orderProduct?.number)
                setTextColorRes(R.id.tv_anomaly_state, R.color.red)
                setText(R.id.tv_anomaly_state, orderProduct?.disputeStateName)
            }
            // 跳转订单详情
            getView<View>(R.id.ll_product_item).setOnClickListener { _ ->
                if (SystemTool.aboutOnclick(System.currentTimeMillis())) {
                    // The click is dropped whenever SystemTool.aboutOnclick returns true for the
                    // current time.
                    return@setOnClickListener
                }
                (mContext as SecondActivity).intent.putExtra("orderId", "" + data?.orderId)
                // The context must be a SecondActivity. The orderId is turned into a string, so a
                // null id becomes "null", and put on that activity's intent before
                // OrderDetailFragment is shown through changeFragment.
                val ft = OrderDetailFragment()
                mContext.changeFragment(ft, true)
            }
        }
    }


    inner class BottomHolder(itemView: View) : BaseViewHolder<OrderItemBottomBean>(itemView) {
        override fun bindData(data: OrderItemBottomBean?) {
            // On a null bean, totalNum.toString() gives "null" before the unit suffix, and a null
            // amount formats as 0.0.
            setText(R.id.tv_product_num, data?.totalNum.toString() + "件")
            setText(R.id.tv_price_total, "¥ " + StringUtils.formatPrice(data?.orderAmount ?: 0.0))

            // Status 1 shows the wait-pay group with cancel, 3, 21 and 31 the wait-receipt group,
            // 0 and 6 the delete option, and 4 delete only when the order is not in dispute.
            // Status 2 and any other code show none. Every branch sets all five views, and
            // lly_again_buy stays hidden in each.
            when (data?.status23) {
                1 -> {
                    setVisible(R.id.lly_order_wait_pay, true)
                    setVisible(R.id.tv_cancel_order, true)
                    setVisible(R.id.lly_order_wait_receipt, false)
                    setVisible(R.id.lly_again_buy, false)
                    setVisible(R.id.lly_delete_order, false)
                }
                3, 21, 31 -> {
                    setVisible(R.id.lly_order_wait_pay, false)
                    setVisible(R.id.tv_cancel_order, false)
                    setVisible(R.id.lly_order_wait_receipt, true)
                    setVisible(R.id.lly_again_buy, false)
                    setVisible(R.id.lly_delete_order, false)
                }
                0, 6 -> {
                    setVisible(R.id.lly_order_wait_pay, false)
                    setVisible(R.id.tv_cancel_order, false)
                    setVisible(R.id.lly_order_wait_receipt, false)
                    setVisible(R.id.lly_again_buy, false)
                    setVisible(R.id.lly_delete_order, true)
                }
                2 -> {
                    setVisible(R.id.lly_order_wait_pay, false)
                    setVisible(R.id.tv_cancel_order, false)
                    setVisible(R.id.lly_order_wait_receipt, false)
                    setVisible(R.id.lly_again_buy, false)
                    setVisible(R.id.lly_delete_order, false)
                }
                4 -> {
                    setVisible(R.id.lly_order_wait_pay, false)
                    setVisible(R.id.tv_cancel_order, false)
                    setVisible(R.id.lly_order_wait_receipt, false)
                    setVisible(R.id.lly_again_buy, false)
                    // data is non-null here because status23 matched 4.
                    setVisible(R.id.lly_delete_order, !data.isDispute)
                }
                else -> {
                    setVisible(R.id.lly_order_wait_pay, false)
                    setVisible(R.id.tv_cancel_order, false)
                    setVisible(R.id.lly_order_wait_receipt, false)
                    setVisible(R.id.lly_again_buy, false)
                    setVisible(R.id.lly_delete_order, false)
                }
            }

            when {
                // This second pass always sets lly_delete_order again, overriding the first. A
                // comment button or an existing comment forces delete visible alongside the
                // matching evaluate view. Otherwise delete is hidden, then restored only for
                // status 4 without dispute or for 0 and 6. For example, status 1 with
                // isShowCommentButton true shows both the wait-pay group and delete.
                data?.isShowCommentButton == true -> {
                    setVisible(R.id.lly_delete_order, true)
                    setVisible(R.id.tv_see_evaluate, false)
                    setVisible(R.id.tv_add_evaluate, true)
                }
                data?.isAlreadyComment == true -> {
                    setVisible(R.id.lly_delete_order, true)
                    setVisible(R.id.tv_see_evaluate, true)
                    setVisible(R.id.tv_add_evaluate, false)
                }
                else -> {
                    setVisible(R.id.lly_delete_order, false)
                    setVisible(R.id.tv_see_evaluate, false)
                    setVisible(R.id.tv_add_evaluate, false)
                    if (data?.status23 == 4) {
                        setVisible(R.id.lly_delete_order, !data.isDispute)
                    } else if (data?.status23 == 0 || data?.status23 == 6) {
                        setVisible(R.id.lly_delete_order, true)
                    }
                }
            }
        }
    }

}
