/*
 * Binds a list of shop orders into RecyclerView rows, each with a nested ListView of the order's
 * items, a price and shop header, and a set of action buttons whose visibility depends on the
 * order's status code. Every action button in a row reports to the caller's OnClickListener with
 * the row position and the tapped view. Tapping a nested item puts the order number on the
 * activity's intent and opens a detail fragment. Unpaid orders get a per-row CountDownTimer kept
 * on the holder, which is cancelled on each rebind so a recycled row never keeps ticking for
 * another order. onReresh swaps in a new list and redraws everything.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.activity.InLifeOrderActivity
import com.belromex.inlife.fragment.InlifeOrderDetailFragment
import com.belromex.inlife.model.InLifeOrderDetailInfo
import com.belromex.inlife.model.OrderPurchaseInfo
import com.belromex.tools.AndroidUtil

import org.kymjs.kjframe.utils.StringUtils

/**
 * context must be an InLifeOrderActivity, because the nested item click casts it; itemLayoutId
 * must be a layout containing every view id the holder looks up.
 */
class InLifeOrderItemAdapter(val context: Context, var mDatas: ArrayList<InLifeOrderDetailInfo.OrderDetailInfo>,
                             val itemLayoutId: Int, val listener: Companion.OnClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        /**
         * Looks each view up once per inflated row; the !! makes construction throw if the layout
         * lacks any of these ids.
         */
        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val lly_order_wait_pay = itemView.findViewById<LinearLayout>(R.id.lly_order_wait_pay)!!
            val lly_order_wait_receipt = itemView.findViewById<LinearLayout>(R.id.lly_order_wait_receipt)!!
            val lly_again_buy = itemView.findViewById<LinearLayout>(R.id.lly_again_buy)!!
            val lly_delete_order = itemView.findViewById<LinearLayout>(R.id.lly_delete_order)!!

            val tv_order_state = itemView.findViewById<TextView>(R.id.tv_order_state)!!
            val tv_pay_money = itemView.findViewById<TextView>(R.id.tv_pay_money)!!
            val tv_cancel_order = itemView.findViewById<TextView>(R.id.tv_cancel_order)!!
            val tv_see_logistics = itemView.findViewById<TextView>(R.id.tv_see_logistics)!!
            val tv_confirm_receipt = itemView.findViewById<TextView>(R.id.tv_confirm_receipt)!!
            val tv_again_buy = itemView.findViewById<TextView>(R.id.tv_again_buy)!!
            val tv_delete_order = itemView.findViewById<TextView>(R.id.tv_delete_order)!!
            val tv_see_evaluate = itemView.findViewById<TextView>(R.id.tv_see_evaluate)!!
            val tv_add_evaluate = itemView.findViewById<TextView>(R.id.tv_add_evaluate)!!  /*去评价*/
            val tv_ytx_head = itemView.findViewById<TextView>(R.id.tv_ytx_head)!!  /*店铺标题*/
            val tv_price_total = itemView.findViewById<TextView>(R.id.tv_price_total)!!

            val myListView = itemView.findViewById<ListView>(R.id.myListView)!!

            /**
             * The countdown running for the order this holder currently shows; kept here so the
             * next bind can cancel it.
             */
            var timer: CountDownTimer? = null

        }


        /**
         * Callback the adapter reports row-level actions to.
         */
        interface OnClickListener {
            /**
             * 可以查看物流以及评价等
             */
            fun onClick(position: Int, v: View)

            /**
             * 去付款的动态时钟
             */
            fun onDate(time: Long, position: Int)
        }
    }

    /**
     * Reassigned on every bind, so after a bind these hold that row's item list and nested
     * adapter.
     */
    lateinit var adapter: InLifeOrderConfirmAdapter
    lateinit var list: ArrayList<OrderPurchaseInfo.PurchaseItem>


    override fun getItemCount(): Int {

        return mDatas.size
    }

    /**
     * Resets the timer first, builds the nested list, then fills the header and picks which action
     * sections to show from info.status.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe because onCreateViewHolder only ever creates ItemViewHolder.
        holder as ItemViewHolder
        // Without this cancel, a recycled holder's old timer would keep rewriting tv_pay_money
        // with another order's remaining time.
        holder.timer?.cancel()
        holder.timer = null
        val info = mDatas[position]

        // One listener is shared by all action buttons in the row, so the receiver must tell them
        // apart by the view it is passed; position is the one captured at bind time.
        val clickListener = View.OnClickListener {
            v ->
            listener.onClick(position, v)

        }
        // Each row gets a fresh nested adapter over its own orderItemList, inflated with
        // R.layout.item_inlife_order.
        list = mDatas[position].orderItemList
        adapter = InLifeOrderConfirmAdapter(holder.myListView, list, R.layout.item_inlife_order)
        // Tapping any nested item opens the detail fragment for the whole order; the order number
        // is passed on the hosting activity's intent under "order_no", not as fragment arguments,
        // and is written before changeFragment is called.
        holder.myListView.adapter = adapter


// 监听 listView item
        holder.myListView.setOnItemClickListener { _, _, _, _ ->
            //订单次条目被点击则进入多重商品详情界面

            val fragment = InlifeOrderDetailFragment()
            //传递数据
            (context as InLifeOrderActivity).intent.putExtra("order_no", mDatas[position].serialNumber)
            //显示新的fragment
            context.changeFragment(fragment, true)

        }


        // Everything below runs only when serialNumber is non-empty; otherwise the holder keeps
        // whatever it showed before.
        if (info.serialNumber.length > 0) {
            holder.tv_price_total.setText(info.statusName)
            // Shown as "¥" followed by totalAmount formatted by StringUtils.formatPrice.
            holder.tv_price_total.setText(AndroidUtil.toStringBuilder("¥", StringUtils.formatPrice(info.totalAmount)))
            holder.tv_ytx_head.setText(info.shopName)
            /*取消订单，查看物流，确认收货，再次购买，去支付，删除订单，查看评价，去评价*/

            //取消订单
            holder.tv_cancel_order.setOnClickListener(clickListener)
            // 查看物流
            holder.tv_see_logistics.setOnClickListener(clickListener)
            // 确认收货
            holder.tv_confirm_receipt.setOnClickListener(clickListener)
            // 再次购买
            holder.tv_again_buy.setOnClickListener(clickListener)
            // 删除订单
            holder.tv_delete_order.setOnClickListener(clickListener)

            // The state label always comes from statusName; the branches below only choose which
            // action sections are visible.
            holder.tv_order_state.setText(info.statusName)
            // Status 10 shows the pay section and cancel button with a countdown; 21 and 31 show
            // the logistics/receipt section; every other code hides all sections.
            if (info.status == 10) {
                //待付款状态
                holder.lly_order_wait_pay.visibility = View.VISIBLE  //购买去付款部分
                holder.tv_cancel_order.visibility = View.VISIBLE
                holder.lly_order_wait_receipt.visibility = View.GONE //物流、收货部分
                holder.lly_again_buy.visibility = View.GONE  //再次购买去评价
                holder.lly_delete_order.visibility = View.GONE  //删除
                // 立即支付
                holder.tv_pay_money.setOnClickListener(clickListener)
                // Remaining payment time is a 15-minute window from creation: e.g. an order
                // created 10 minutes ago gives 900000 - 600000 = 300000 ms, i.e. five minutes
                // left.
                val createTime = info.createdAt + 15 * 60 * 1000L - System.currentTimeMillis()

                // Ticks once per second, rewriting the pay button as "付款(" + formatted remaining
                // time + ")".
                holder.timer = object : CountDownTimer(createTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {

                        val string = AndroidUtil.convertTimeDian(millisUntilFinished)
                        holder.tv_pay_money.text = AndroidUtil.toStringBuilder("付款(", string, ")")
                    }

                    override fun onFinish() {
                    }

                }.start()

            } else if (info.status == 30) {
                //配送中
                holder.lly_order_wait_pay.visibility = View.GONE  //购买去付款部分
                holder.tv_cancel_order.visibility = View.GONE
                holder.lly_order_wait_receipt.visibility = View.GONE  //  查看物流、收货部分
                holder.lly_again_buy.visibility = View.GONE  //再次购买去评价部分
                holder.lly_delete_order.visibility = View.GONE  // 删除

            } else if (info.status == 51) {
                //待评审
                holder.lly_order_wait_pay.visibility = View.GONE  //购买 去付款部分
                holder.tv_cancel_order.visibility = View.GONE
                holder.lly_order_wait_receipt.visibility = View.GONE   // 查看物流、收货部分
                holder.lly_again_buy.visibility = View.GONE

            } else if (info.status == 20) {
                // 已确认
                holder.lly_order_wait_pay.visibility = View.GONE  //购买去付款部分
                holder.tv_cancel_order.visibility = View.GONE
                holder.lly_order_wait_receipt.visibility = View.GONE  //  查看物流、收货部分
                holder.lly_again_buy.visibility = View.GONE  //再次购买去评价
                holder.lly_delete_order.visibility = View.GONE  // 删除

            } else if (info.status == 50 || info.status == 51 || info.status == 52) {
                //已完成,已关闭，已取消
                holder.lly_order_wait_pay.visibility = View.GONE  //购买去付款部分
                holder.tv_cancel_order.visibility = View.GONE
                holder.lly_order_wait_receipt.visibility = View.GONE  //  查看物流、收货部分
                holder.lly_again_buy.visibility = View.GONE  //再次购买去评价
                holder.lly_delete_order.visibility = View.GONE  // 删除

            } else if (info.status == 21) {
                //待配送待揽收
                holder.lly_order_wait_pay.visibility = View.GONE  //购买去付款部分
                holder.tv_cancel_order.visibility = View.GONE
                holder.lly_order_wait_receipt.visibility = View.VISIBLE   //  查看物流、收货部分
                holder.lly_again_buy.visibility = View.GONE
                holder.lly_delete_order.visibility = View.GONE  // 删除


            } else if (info.status == 31) {
                //配送中待揽收
                holder.lly_order_wait_pay.visibility = View.GONE  //购买去付款部分
                holder.tv_cancel_order.visibility = View.GONE
                holder.lly_order_wait_receipt.visibility = View.VISIBLE   //  查看物流、收货部分
                holder.lly_again_buy.visibility = View.GONE
                holder.lly_delete_order.visibility = View.GONE  // 删除

            } else {
                holder.lly_order_wait_pay.visibility = View.GONE
                holder.tv_cancel_order.visibility = View.GONE
                holder.lly_order_wait_receipt.visibility = View.GONE
                holder.lly_again_buy.visibility = View.GONE
                holder.lly_delete_order.visibility = View.GONE

            }

        }
    }

    /**
     * Inflates without a parent, so the row view has no layout params from the RecyclerView when
     * it is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context, itemLayoutId, null)
        return ItemViewHolder(view)
    }

    /**
     * 更新数据
     */
    fun onReresh(mData: ArrayList<InLifeOrderDetailInfo.OrderDetailInfo>) {
        // Replaces the list reference rather than copying it, and notifyDataSetChanged rebinds
        // every visible row, which also cancels and restarts their timers.
        mDatas = mData
        notifyDataSetChanged()
    }
}
