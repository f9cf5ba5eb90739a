/*
 * Shows group-buy orders in a RecyclerView, where each row is a MiddleHolder inflated from
 * item_book_order. On each bind, the holder hides all three action sections, then fills in the
 * order text and image. It then shows the one section that matches the order's status. Every
 * tappable view sends its tap to the shared click callback with the row's layout position, so the
 * host tells buttons apart by view id.
 */
package com.belromex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.belromex.R
import com.belromex.bean.CollageOrderData
import com.belromex.listener.OnSingleClickListener
import com.belromex.multiselect.BaseViewHolder
import org.kymjs.kjframe.utils.StringUtils

@Suppress("Deprecation")
class BookOrderAdapter(
        val mData: List<CollageOrderData.CollageOrder>,
        val mTag: String) : RecyclerView.Adapter<BaseViewHolder<in CollageOrderData.CollageOrder>>() {

    /**
     * Declared inner so that bindData can read the adapter's states, mTag and click.
     */
    inner class MiddleHolder(mItemView: View) : BaseViewHolder<CollageOrderData.CollageOrder>(mItemView) {
        override fun bindData(data: CollageOrderData.CollageOrder?) {
            // Holders are reused, so every section is hidden first; otherwise a reused row would
            // keep the previous order's buttons.
            setVisible(R.id.lly_order_wait_pay, false)
            setVisible(R.id.lly_order_wait_receipt, false)
            setVisible(R.id.lly_delete_order, false)

            setText(R.id.tv_order_time, StringUtils.getDataFromLong(data?.createdAt))
            // Looks up the status label, for example status 2 gives "拼团中"; a null or unlisted
            // status has no entry.
            setText(R.id.tv_order_state, states[data?.status])
            // Red is the default and is reset on every bind; statuses 0 and 1 override it below.
            setTextColorRes(R.id.tv_order_state, R.color.colorF01400)

            displayImage(R.id.iv_product, data?.itemImg, mTag)
            setText(R.id.tv_brand_name, data?.sellerAccountName)
            setText(R.id.item_left_txt, data?.itemName)
            setText(R.id.tv_color, data?.itemSkuName)
            // A null price is shown as 0.0.
            setText(R.id.tv_product_price, "￥" + StringUtils.formatPrice(data?.itemPrice ?: 0.0))

            setText(R.id.tv_item_num, "x${data?.num}")
            setText(R.id.tv_product_num, "${data?.num}件")
            setText(R.id.tv_price_total, "￥" + StringUtils.formatPrice(data?.orderAmount ?: 0.0))


            // code 0为失败 1为成功  2.拼团中  3.为待付款
            val orderStatus = data?.status


            // A null status or one outside 0–3 matches no branch, so every action section stays
            // hidden.
            orderStatus.apply {
                when (this) {
                    0 -> {
                        // 失败
                        setVisible(R.id.lly_delete_order, true)
                        setTextColorRes(R.id.tv_order_state, R.color.text_75)
                    }
                    1 -> {
                        // 成功
                        setVisible(R.id.lly_delete_order, true)
                        setTextColorRes(R.id.tv_order_state, R.color.title_bg)
                    }
                    2 -> {
                        // 拼团中
                        setVisible(R.id.lly_order_wait_receipt, true)
                    }
                    3 -> {
                        // 待付款
                        setVisible(R.id.lly_order_wait_pay, true)
                    }
                }
            }

            // The whole-row tap uses the same callback as the buttons; the listener can check
            // view.id to tell them apart.
            setViewClick(R.id.ll_product_item, object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    // layoutPosition is read when the tap happens, so it stays correct after rows
                    // above are inserted or removed.
                    click?.onClick(view, this@MiddleHolder.layoutPosition)
                }

            })
            // orderStatus 为 0 或 1 时隐藏详情按钮
            if ((data?.orderStatus ?: -1) == 0 || (data?.orderStatus ?: -1) == 1) {
                // This visibility follows orderStatus, a field separate from status; when it is
                // null it counts as -1, so the buttons are shown.
                setVisible(R.id.tv_book_detail, false)
                setVisible(R.id.tv_order_detail, false)
            } else {
                setVisible(R.id.tv_book_detail, true)
                setVisible(R.id.tv_order_detail, true)

            }
            setViewClick(R.id.tv_book_detail, object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    click?.onClick(view, this@MiddleHolder.layoutPosition)
                }

            })
            setViewClick(R.id.tv_order_detail, object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    click?.onClick(view, this@MiddleHolder.layoutPosition)
                }

            })

            setViewClick(R.id.tv_share, object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    click?.onClick(view, this@MiddleHolder.layoutPosition)
                }

            })
            setViewClick(R.id.tv_cancel_order, object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    click?.onClick(view, this@MiddleHolder.layoutPosition)
                }

            })
            setViewClick(R.id.tv_delete_order, object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    click?.onClick(view, this@MiddleHolder.layoutPosition)
                }

            })

        }

    }

    /**
     * When no callback is set, taps do nothing because of the safe call.
     */
    var click: OnItemButtonClick? = null


    /**
     * Keys match the status branches in bindData.
     */
    private var states: HashMap<Int, String> = hashMapOf(
            3 to "待付款",
            2 to "拼团中",
            1 to "拼团成功",
            0 to "拼团失败"
    )

    private fun getItem(position: Int): CollageOrderData.CollageOrder {
        return mData[position]
    }


    /**
     * item布局
     */
    private fun inflate(parent: ViewGroup, @LayoutRes layout: Int): View {
        // Passing false lets the RecyclerView attach the row itself while still using the parent's
        // layout params.
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    // 获取集合的长度
    override fun getItemCount(): Int {
        return mData.size
    }

    // 填充视图内容，给item中的控件赋值
    override fun onBindViewHolder(holder: BaseViewHolder<in CollageOrderData.CollageOrder>, position: Int) {
        // The holder's type is declared with in, so it accepts an order even though the adapter
        // doesn't know the exact holder class.
        holder.bindData(data = getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CollageOrderData.CollageOrder> {
        // There is only one row type, so viewType is ignored.
        return MiddleHolder(inflate(parent, R.layout.item_book_order))
    }

    /**
     * Receives both the tapped view and its row position, because every button in a row shares
     * this one callback.
     */
    interface OnItemButtonClick {
        fun onClick(view: View, position: Int)
    }

}
