/*
 * Shows cart items in a RecyclerView using two row layouts: a normal row and an invalid row,
 * chosen by each item's invalid flag. onCreateViewHolder inflates the layout for the view type,
 * and onBindViewHolder passes the row to displayModelCart or displayModelCartInvalid. Those
 * methods fill in text, price and image, then attach one click listener per row that sends each
 * tap to jumpDetail, select, plus, minus or invalidEmpty. Quantity and selection changes write
 * directly into the InLifeCartItem objects in mDatas and are reported through
 * InLifeCartClickListener. plus and minus never call a notify method, so the row shows the new
 * number only after a later rebind, such as onRefresh.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.inlife.activity.InlifeGoodsDetailActivity
import com.belromex.inlife.model.InLifeCartInfo.InLifeCartItem
import com.belromex.tools.AndroidUtil
import com.belromex.tools.ImageUtil

import java.text.DecimalFormat

import org.kymjs.kjframe.tools.FastClickUtils
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils

/**
 * mDatas is kept by reference and changed in place by plus, minus and select. onRefresh replaces
 * it, so callers holding the old list stop seeing updates.
 */
class InLifeCartAdapter(
    val context: Context,
    var mDatas: ArrayList<InLifeCartItem>,
    val listener: InLifeCartClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        /**
         * 正常
         */
        val MODEL_CART = 1

        /**
         * 失效
         */
        val MODEL_INVALID_CART = 2

        /**
         * Looks up and caches the views of item_inlife_cart once per holder. Each cast throws if
         * an id is missing or has a different view type.
         */
        class CartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iv_product = itemView.findViewById<View>(R.id.iv_product) as ImageView
            val ll_left = itemView.findViewById<View>(R.id.ll_left) as LinearLayout

            val fl_cbx = itemView.findViewById<View>(R.id.fl_cbx) as FrameLayout
            val cbx_item = itemView.findViewById<View>(R.id.cbx_item) as CheckBox
            val item_left_txt = itemView.findViewById<View>(R.id.item_left_txt) as TextView
            val tv_color = itemView.findViewById<View>(R.id.tv_color) as TextView
            val tv_price_origin = itemView.findViewById<View>(R.id.tv_price_origin) as TextView
            val tv_price = itemView.findViewById<View>(R.id.tv_price) as TextView
            val tv_minus = itemView.findViewById<View>(R.id.tv_minus) as ImageView
            val tv_num = itemView.findViewById<View>(R.id.tv_num) as TextView
            val tv_plus = itemView.findViewById<View>(R.id.tv_plus) as ImageView
            val tv_invalid = itemView.findViewById<View>(R.id.tv_invalid) as TextView
        }

        /**
         * Holder for item_inlife_cart_invalid. ll_invalid is a section header that is shown only
         * on rows whose item has isFirst set.
         */
        class CartInvalidHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ll_invalid = itemView.findViewById<View>(R.id.ll_invalid) as LinearLayout
            val tv_invalid_all = itemView.findViewById<View>(R.id.tv_invalid_all) as TextView

            val iv_product = itemView.findViewById<View>(R.id.iv_product) as ImageView
            val tv_num = itemView.findViewById<View>(R.id.tv_num) as TextView
            val tv_price = itemView.findViewById<View>(R.id.tv_price) as TextView

            val item_left_txt = itemView.findViewById<View>(R.id.item_left_txt) as TextView
            val tv_color = itemView.findViewById<View>(R.id.tv_color) as TextView
            val ll_left = itemView.findViewById<View>(R.id.ll_left) as LinearLayout
        }

        /**
         * onItemListener gets both checkbox taps and the clear-invalid tap, so the receiver has to
         * tell them apart by view id. onNumberClick gets the item id, the old quantity and the new
         * one.
         */
        interface InLifeCartClickListener {
            fun onItemListener(position: Int, view: View)
            fun onNumberClick(ids: Long, oldNumber: Int, number: Int, position: Int)
        }
    }

    private fun displayModelCart(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as CartHolder
        val item = mDatas[position]

        // A new listener is built on each bind and captures the position of that bind. All six
        // views share it and branch on the clicked view's id.
        val onClick = View.OnClickListener { v ->
            when (v.id) {
                R.id.iv_product -> jumpDetail(position)
                R.id.ll_left -> jumpDetail(position)
                R.id.fl_cbx -> select(position, v, itemHolder)
                R.id.cbx_item -> select(position, v, itemHolder)
                R.id.tv_minus -> {
                    // Rapid repeat taps are dropped. When no network is available the tap does
                    // nothing and shows no message.
                    if (FastClickUtils.isFastDoubleClick()) {
                        return@OnClickListener
                    }

                    if (NetWorkUtils.isNetworkAvailable()) {
                        minus(position)
                    }
                }
                R.id.tv_plus -> {
                    if (FastClickUtils.isFastDoubleClick()) {
                        return@OnClickListener
                    }
                    if (NetWorkUtils.isNetworkAvailable()) {
                        plus(position)
                    }
                }
            }
        }

        itemHolder.tv_minus.setOnClickListener(onClick)
        itemHolder.tv_plus.setOnClickListener(onClick)
        itemHolder.iv_product.setOnClickListener(onClick)
        itemHolder.ll_left.setOnClickListener(onClick)
        itemHolder.fl_cbx.setOnClickListener(onClick)
        itemHolder.cbx_item.setOnClickListener(onClick)

        // Set on every bind because recycled holders still carry the checked state of the item
        // they showed before.
        itemHolder.cbx_item.isChecked = mDatas[position].isChecked

        // Text, price, image and button icons are updated only when the item has a name.
        if (item.name != null) {
            itemHolder.item_left_txt.text = item.name
            itemHolder.tv_color.text = item.skuDesc
            // Math.round(salePrice * 100) / 100.0 rounds to two decimals before formatting. For
            // example, 19.996 becomes 1999.6, then 2000, then 20.0, and "#0.00" turns that into
            // "20.00" before it goes to StringUtils.addComma.
            itemHolder.tv_price_origin.text = AndroidUtil.toStringBuilder(
                "¥ ",
                StringUtils.addComma(DecimalFormat("#0.00").format(Math.round(item.salePrice * 100) / 100.0))
            )
            // Assigning flags replaces the whole set, so no strike-through flag stays on this
            // view.
            itemHolder.tv_price_origin.paint.flags = Paint.SUBPIXEL_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            itemHolder.tv_price.text = AndroidUtil.toStringBuilder(
                "¥ ",
                StringUtils.addComma(DecimalFormat("#0.00").format(Math.round(item.salePrice * 100) / 100.0))
            )
            itemHolder.tv_num.text = AndroidUtil.toStringBuilder(item.number.toString())
            itemHolder.tv_price_origin.visibility = View.GONE
            ImageUtil.loader(item.iconImageKey).imageView(itemHolder.iv_product).into(context)
            // A non-null warnMessage is shown under the item. Otherwise the label is hidden so a
            // recycled row does not keep an old warning.
            if (mDatas[position].warnMessage != null) {
                itemHolder.tv_invalid.visibility = View.VISIBLE
                itemHolder.tv_invalid.text = mDatas[position].warnMessage
            } else {
                itemHolder.tv_invalid.visibility = View.GONE
            }

            // The active minus icon appears only above 1, which matches minus refusing to go below
            // 1.
            if (item.number > 1) {
                itemHolder.tv_minus.setImageResource(R.mipmap.inlife_cart_minus_true)
            } else {
                itemHolder.tv_minus.setImageResource(R.mipmap.inlife_cart_minus)
            }

            // This icon looks only at stockNum. The purchase limit saleMaxNum is enforced only
            // inside plus.
            if (item.number >= item.stockNum) {
                itemHolder.tv_plus.setImageResource(R.mipmap.inlife_cart_plus)
            } else {
                itemHolder.tv_plus.setImageResource(R.mipmap.inlife_cart_plus_true)
            }
        }
    }

    /**
     * Invalid rows only show the item and allow opening its detail page or tapping the clear-all
     * label. They have no quantity or selection controls.
     */
    private fun displayModelCartInvalid(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as CartInvalidHolder
        val item = mDatas[position]
        val onClick = View.OnClickListener { v ->
            when (v.id) {
                R.id.iv_product -> jumpDetail(position)
                R.id.tv_invalid_all -> invalidEmpty(position, v)
                R.id.ll_left -> jumpDetail(position)
            }
        }
        itemHolder.tv_invalid_all.setOnClickListener(onClick)
        itemHolder.iv_product.setOnClickListener(onClick)
        itemHolder.ll_left.setOnClickListener(onClick)

        if (item.name != null) {
            itemHolder.item_left_txt.text = item.name
            itemHolder.tv_color.text = item.skuDesc
            itemHolder.tv_price.text = AndroidUtil.toStringBuilder(
                "¥ ",
                StringUtils.addComma(DecimalFormat("#0.00").format(Math.round(item.salePrice * 100) / 100.0))
            )
            itemHolder.tv_num.text = AndroidUtil.toStringBuilder("x ", item.number.toString())
            ImageUtil.loader(item.iconImageKey).imageView(itemHolder.iv_product).into(context)
        }

        // Only the item flagged isFirst shows the invalid-items header with the clear-all label.
        if (item.isFirst) {
            itemHolder.ll_invalid.visibility = View.VISIBLE
        } else {
            itemHolder.ll_invalid.visibility = View.GONE
        }
    }

    private fun invalidEmpty(position: Int, v: View) {
        listener.onItemListener(position, v)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * The type comes only from the item's invalid flag.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDatas[position].invalid) {
            MODEL_INVALID_CART
        } else {
            MODEL_CART
        }
    }

    /**
     * Opens the detail screen and passes itemId as a String extra under the key "item_id".
     */
    fun jumpDetail(position: Int) {
        val intent = Intent(context, InlifeGoodsDetailActivity::class.java)
        intent.putExtra("item_id", mDatas[position].itemId.toString())
        context.startActivity(intent)
    }

    /**
     * num keeps the old quantity for the callback. If the quantity is above stock, it drops
     * straight to stockNum: number 5 with stockNum 3 reports 5 to 3. Otherwise it goes down by
     * one: 2 becomes 1. At 1 it only shows a toast and the listener is not called.
     */
    fun minus(position: Int) {
        val num = mDatas[position].number
        if (mDatas[position].number > 1) {
            if (mDatas[position].number > mDatas[position].stockNum) {
                mDatas[position].number = mDatas[position].stockNum
            } else {
                mDatas[position].number--
            }
            listener.onNumberClick(
                mDatas[position].itemId, num, mDatas[position].number, position
            )
        } else {
            ToastUtil.getInstance().showToast("不能再少啦")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            MODEL_CART -> {
                displayModelCart(holder, position)
            }
            MODEL_INVALID_CART -> {
                displayModelCartInvalid(holder, position)
            }
        }
    }

    /**
     * Any unknown view type falls back to the normal cart layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == MODEL_CART) {
            CartHolder(LayoutInflater.from(context).inflate(R.layout.item_inlife_cart, parent, false))
        } else if (viewType == MODEL_INVALID_CART) {
            CartInvalidHolder(LayoutInflater.from(context).inflate(R.layout.item_inlife_cart_invalid, parent, false))
        } else {
            CartHolder(LayoutInflater.from(context).inflate(R.layout.item_inlife_cart, parent, false))
        }
    }

    /**
     * Replaces the list and redraws every row.
     */
    fun onRefresh(data: java.util.ArrayList<InLifeCartItem>) {
        mDatas = data
        this.notifyDataSetChanged()
    }

    /**
     * A saleMaxNum of 0 means no purchase limit. With number 2, stockNum 5 and saleMaxNum 2, it
     * shows the limit toast. With saleMaxNum 0, the number becomes 3 and the listener gets 2 and
     * 3. Stock is checked first, so at stockNum the stock toast wins.
     */
    fun plus(position: Int) {
        var num = mDatas[position].number
        val maxBuyNum = mDatas[position].saleMaxNum
        if (mDatas[position].number < mDatas[position].stockNum) {
            if (maxBuyNum != 0) {
                if (num < maxBuyNum) {
                    mDatas[position].number++
                    listener.onNumberClick(
                        mDatas[position].itemId, num, mDatas[position].number, position
                    )
                } else {
                    ToastUtils.showMessage("限购商品已达到限购数量,无法购买")
                }
            } else {
                mDatas[position].number++
                listener.onNumberClick(
                    mDatas[position].itemId, num, mDatas[position].number, position
                )
            }
        } else {
            ToastUtils.showMessage("已经达到最大购买数")
        }
    }

    /**
     * The CheckBox has already toggled itself when tapped, so its state is copied into the item. A
     * tap on the surrounding fl_cbx flips the item's flag instead, and notifyItemChanged rebinds
     * the row so the CheckBox shows the new value. In both cases the listener is told afterwards.
     */
    fun select(position: Int, view: View, holder: CartHolder) {
        if (view.id == R.id.fl_cbx) {
            mDatas[position].isChecked = !mDatas[position].isChecked
            this.notifyItemChanged(position)
        } else {
            mDatas[position].isChecked = holder.cbx_item.isChecked
        }
        listener.onItemListener(position, view)
    }
}
