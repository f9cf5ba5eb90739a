/*
 * Shows the shopping cart for the seller tied to the cached delivery address. On resume or
 * pull-down refresh it fetches the cart and merges valid and disabled items into one list, with
 * disabled items flagged invalid, then hands that list to the adapter. The adapter reports
 * quantity changes and checkbox taps back through the listener interface, and each one recomputes
 * the selected total and asks for a shipping fee. An edit toggle switches the bottom button
 * between checkout and delete; both build a comma-separated id string from the checked items.
 * Without a network, an offline layout replaces the bottom bar.
 */
package com.belromex.inlife.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.inlife.activity.InLifeMainActivity
import com.belromex.inlife.activity.InLifeOrderActivity
import com.belromex.inlife.adapter.InLifeCartAdapter
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.InLifeCartInfo
import com.belromex.inlife.view.InLifeCartDecoration
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DataUtil
import com.belromex.tools.InLifeAddressCacheUtil
import com.belromex.widget.CustomDialogView

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.inlife_fragment_cart.*

import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.LoggerUtil
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils

/**
 * Class: [购物车]
 */
class InLifeCartFragment : SupportFragment(), InLifeCartAdapter.Companion.InLifeCartClickListener {

    /**
     * One list shared with the adapter and rebuilt in getDataProcess: valid items come first, then
     * disabled ones with invalid set to true.
     */
    private val mDatas = ArrayList<InLifeCartInfo.InLifeCartItem>()
    /**
     * When true, the price row is hidden, the bottom button deletes, and most callbacks skip
     * getSumPrice.
     */
    private var isEdit = false
    /**
     * Only read in widgetClick as a gate for the edit toggle; nothing in this class sets it to
     * false.
     */
    private var isRefresh = true
    /**
     * Seller account id of the cached address, reread on every shopUpData; checkout parses it with
     * toLong, so it must then be non-null and numeric.
     */
    private var shopId: String? = null
    private var isOperate = true

    /**
     * Assigned in initView, so adapter callbacks and fetch results that touch it must come after
     * onViewCreated.
     */
    private lateinit var cartAdapter: InLifeCartAdapter


    /**
     * Inflated without a parent; the synthetic view references used below resolve against this
     * view.
     */
    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(context, R.layout.inlife_fragment_cart, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than earlier because the synthetic ids need the inflated view.
        initView()
    }

    fun initView() {
        // The fragment handles all five clicks; widgetClick matches the clicked view against these
        // references.
        cbx_all.setOnClickListener(this)
        tv_operate.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_edit.setOnClickListener(this)
        tv_refresh.setOnClickListener(this)


        tv_title.text = "购物车"
        tv_edit.text = "编辑"

        val manager = LinearLayoutManager(context)
        // The adapter gets the same mDatas instance and this fragment as its listener, so item
        // edits show up directly in mDatas.
        cartAdapter = InLifeCartAdapter(context!!, mDatas, this)
        recycler.layoutManager = manager
        recycler.addItemDecoration(InLifeCartDecoration())
        recycler.adapter = cartAdapter


        // Auto refresh is off; the first load comes from onResume.
        pull_view_main.setAutoRefresh(false)
        pull_view_main.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                // Without a network, a pull-down stops the spinner at once and shows the offline
                // layout instead of sending a request.
                if (!NetWorkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showMessage(activity, "网络出错")
                    pull_view_main.stopRefresh()
                    changeNetwork()
                } else {
                    shopUpData()
                }
            }
        })
        // The empty template appears only after enableEmptyView(true), which happens on an empty
        // or failed fetch.
        pull_view_main.setEmptyView(R.layout.inlife_empty_list_layout)
        setEmptyView()
    }

    fun setEmptyView() {
        val emptyView = pull_view_main.emptyView
        val iv_empty = emptyView.findViewById<ImageView>(R.id.img_icon)
        val tv_text_one = emptyView.findViewById<TextView>(R.id.tv_text_one)
        val tv_go = emptyView.findViewById<TextView>(R.id.tv_go)
        val tv_text_two = emptyView.findViewById<TextView>(R.id.tv_text_two)

        iv_empty.setImageResource(R.mipmap.inlife_empty_layout)
        tv_text_one.text = "购物车里还没有商品"
        tv_go.visibility = TextView.VISIBLE
        tv_text_two.visibility = TextView.GONE
        // The empty cart's only action leads back to the home tab.
        tv_go.setOnClickListener { goHome() }
    }

    /**
     * Method: [数据请求入口]
     */
    fun shopUpData() {
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity, "网络出错")
            changeNetwork()
        } else {
            // Posted before the login check, so it fires even when no request follows.
            DNBus.getDefault().post("inlife_get_cart_size")
            shopId = InLifeAddressCacheUtil.getInstance().getCurrentCacheAddress()?.sellerAccountId
            // A request is sent only with a cookie, login status 1 and a seller id; otherwise only
            // the spinner stops and the list is unchanged.
            if (DataUtil.getCookie() != null && DataUtil.getLoginStatus() == 1 && shopId != null) {
                InLifeShopManager.INSTANCE.shopCart(shopId!!, object : HttpPostAdapterListener<InLifeCartInfo>() {
                    override fun onResult(statusCode: Int, result: HttpResult<InLifeCartInfo>?) {
                        // The reply may arrive after the fragment is detached; with no activity,
                        // the synthetic views must not be touched.
                        if (activity == null) {
                            return
                        }
                        layout_empty.visibility = View.GONE
                        pull_view_main.stopRefresh()
                        if (result != null) {
                            // If both lists are empty, the bottom bar and edit button are hidden
                            // and the empty view is shown; a null result only stops the spinner.
                            if (result.jsonResult.data.disabled.size <= 0 && result.jsonResult.data.valid.size <= 0) {
                                rl_bottom.visibility = View.GONE
                                tv_edit.visibility = View.GONE
                                pull_view_main.enableEmptyView(true)
                            } else {
                                pull_view_main.enableEmptyView(false)
                                getDataProcess(result.jsonResult.data)
                            }
                        }
                    }

                    override fun onFailResult(statusCode: Int, result: HttpResult<InLifeCartInfo>?) {
                        super.onFailResult(statusCode, result)
                        if (activity == null) {
                            return
                        }
                        // A failed fetch gets the same screen as an empty cart.
                        layout_empty.visibility = View.GONE
                        pull_view_main.stopRefresh()
                        rl_bottom.visibility = View.GONE
                        tv_edit.visibility = View.GONE
                        pull_view_main.enableEmptyView(true)
                    }
                })
            } else {
                pull_view_main.stopRefresh()
            }
        }
    }

    /**
     * Method: [购物车json数据处理]
     */
    private fun getDataProcess(cartBean: InLifeCartInfo) {
        rl_bottom.visibility = View.VISIBLE
        tv_edit.visibility = View.VISIBLE
        layout_empty.visibility = View.GONE
        // Example: valid [A,B] and disabled [C,D] give mDatas [A,B,C,D], with C and D marked
        // invalid and C marked isFirst.
        mDatas.clear()
        cartBean.valid.forEach { mDatas.add(it) }
        cartBean.disabled.forEach {
            it.invalid = true
            mDatas.add(it)
        }

        // num counts invalid entries, so this code sets isFirst only on the first of them.
        var num = 0
        mDatas.forEach {
            if (it.invalid) {
                if (num == 0) {
                    it.isFirst = true
                }
                num++
            }
        }
        // Checked flags come from the item data, so the select-all box is synced after every
        // reload.
        getEnabled()
        if (!isEdit) {
            getSumPrice()
        }
        cartAdapter.onRefresh(mDatas)
    }

    /**
     * Select-all is checked only if there is at least one valid item and every valid item is
     * checked. For example, 3 valid and 3 checked gives true, while 0 valid gives false. Disabled
     * items are ignored.
     */
    private fun getEnabled() {
        var sum = 0
        var check = 0
        mDatas.forEach {
            if (!it.invalid) {
                sum++
            }
            if (it.isChecked && !it.invalid) {
                check++
            }
        }
        if (sum > 0) {
            cbx_all.isChecked = sum == check
        } else {
            cbx_all.isChecked = false
        }
    }

    /**
     * Posts the amount string and shows data.shippingFee on success; an empty fee keeps the
     * previous text, and no failure handler is overridden.
     */
    private fun getFee(amount: String) {
        InLifeShopManager.INSTANCE.shippingFee(amount, object : HttpPostAdapterListener<Any>() {
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                if (activity == null) {
                    return
                }
                if (result?.jsonData != null) {
                    val fee = result.jsonData.optJSONObject("data").optString("shippingFee")
                    if (fee.isNotEmpty()) {
                        tv_free.text = AndroidUtil.toStringBuilder("配送费" + fee, "元")
                    }
                }
            }
        })
    }

    /**
     * Method: [数量改变回调]
     */
    override fun onNumberClick(itemId: Long, oldNumber: Int, newNumber: Int, postion: Int) {
        // The server is sent the new quantity for the row at postion; the local number changes
        // only once a reply arrives.
        InLifeShopManager.INSTANCE.modifyCart(mDatas[postion].id.toString(), newNumber, object : HttpPostAdapterListener<Any>() {
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                mDatas[postion].number = newNumber
                if (activity == null) {
                    return
                }
                // If stock is below the old quantity, the whole cart is reloaded; otherwise only
                // this row is redrawn. Example: stockNum 2 and oldNumber 3 trigger a reload.
                if (mDatas[postion].stockNum < oldNumber) {
                    shopUpData()
                } else {
                    cartAdapter.notifyItemChanged(postion)
                }
                if (!isEdit) {
                    getSumPrice()
                }
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                super.onFailResult(statusCode, result)
                // On failure the old quantity is restored and the row redrawn, so the stepper goes
                // back to it.
                mDatas[postion].number = oldNumber
                cartAdapter.notifyItemChanged(postion)
                if (!isEdit) {
                    getSumPrice()
                }
            }
        })
    }

    /**
     * Method: [操作回调]
     */
    override fun onItemListener(type: Int, view: View) {
        // The type argument is ignored; the tapped view's id picks the action.
        when (view.id) {
            // Only totals are recomputed here; the checked state itself is read from mDatas.
            R.id.cbx_item -> {//商品选择
                if (!isEdit) {
                    getSumPrice()
                }
            }
            R.id.tv_invalid_all -> {//清空失效商品
                // Builds the ids of all invalid items, such as "12,15", and drops the trailing
                // comma; if there are none, no dialog opens.
                val sb = StringBuilder()
                mDatas.forEach {
                    if (it.invalid) {
                        sb.append(it.id)
                        sb.append(",")
                    }
                }
                if (sb.isNotEmpty()) {
                    sb.deleteCharAt(sb.length - 1)
                    dialog("清空失效商品", "确认清空失效商品？", sb.toString())
                }
            }
            R.id.fl_cbx -> {
                if (!isEdit) {
                    getSumPrice()
                }
            }
        }
    }

    /**
     * On OK the ids go to deleteItem after a network check; cancel does nothing.
     */
    fun dialog(title: String, str: String, ids: String) {
        val customDialogView = CustomDialogView(activity)
        customDialogView.setTitle(title)
        customDialogView.setMessgae(str)
        customDialogView.setOkStr("确定")
        customDialogView.setCancelStr("取消")
        customDialogView.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
            override fun ok(v: View) {
                if (!NetWorkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showMessage(activity, "网络出错")
                    changeNetwork()
                } else {
                    deleteItem(ids)
                }
            }

            override fun cancel(v: View) {
            }
        })
        customDialogView.show(false)
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        // Matches by reference against the synthetic view fields.
        when (v) {
            cbx_all -> {//全选
                checkAll(v!!)
            }
            tv_operate -> {//去结算 删除
                balanceAndDelete()
            }
            iv_back -> {//回退
                fragmentBack(activity)
            }
            tv_edit -> {//编辑
                if (this.isRefresh) {
                    onRightTextClick()
                }
            }
        }
    }

    /**
     * Entering edit mode hides the price row and labels the button "删除", which balanceAndDelete
     * checks. Leaving edit mode calls getSumPrice, which rewrites that label as the checkout
     * count.
     */
    fun onRightTextClick() {
        isEdit = !isEdit
        tv_edit.text = if (isEdit) {
            "完成"
        } else {
            "编辑"
        }
        if (isEdit) {
            ll_price.visibility = View.GONE
            isOperate = false
            tv_operate.text = "删除"
            // Entering edit mode stops a refresh in progress, guarded by isStopLoadMore.
            if (!pull_view_main.isStopLoadMore) {
                pull_view_main.stopRefresh()
            }
        } else {
            ll_price.visibility = View.VISIBLE
            isOperate = true
            getSumPrice()
        }
    }

    /**
     * Method: [删除购物车商品]
     */
    private fun deleteItem(ids: String) {
        // The cart is reloaded only on success; a failure leaves the list as it was.
        InLifeShopManager.INSTANCE.deleteCart(ids, object : HttpPostAdapterListener<Any>() {
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                shopUpData()
            }
        })
    }

    /**
     * Method: [全选/取消全选]
     */
    private fun checkAll(view: View) {
        // Copies the select-all state onto every valid item; disabled items keep their own flag.
        // The whole list is then redrawn.
        mDatas.forEach {
            if (!it.invalid) {
                it.isChecked = (view as CheckBox).isChecked
            }
        }
        if (!isEdit) {
            getSumPrice()
        }
        cartAdapter.onRefresh(mDatas)
    }

    /**
     * Method: [删除/去结算]
     */
    private fun balanceAndDelete() {
        val sb = StringBuilder()
        mDatas.forEach {
            // In edit mode any checked item counts; at checkout only checked valid ones do.
            // Example: checked valid 5 and checked invalid 9 give "5,9" for delete and "5" for
            // checkout.
            if (it.isChecked && (isEdit || !it.invalid)) {
                sb.append(it.id)
                sb.append(",")
            }
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
            // The mode is chosen from the button label, not from isEdit.
            if ("删除" == tv_operate.text.toString()) {
                deleteItem(sb.toString())
            } else {
                //去结算
                val bundle = Bundle()
                // Relies on shopId having been set by an earlier shopUpData.
                bundle.putLong("shopId", shopId!!.toLong())
                bundle.putString("cartLineIds", sb.toString())
                bundle.putInt("type", InLifeOrderActivity.ORDER_CONFIRM_FRAGMENT)
                val intent = Intent()
                intent.putExtras(bundle)
                intent.setClass(activity!!, InLifeOrderActivity::class.java)
                activity!!.startActivity(intent)
            }
        } else {
            // Nothing selected in either mode only shows a toast.
            ToastUtil.getInstance().showToast("请选择商品")
        }
    }

    /**
     * Method: [计算总价]
     */
    private fun getSumPrice() {
        // toatal sums salePrice times number over checked valid items, and totalGoods counts them.
        // cbxGoos also counts checked invalid items, so a fee request can go out with a total of
        // "0.0".
        var toatal = 0.00
        var cbxGoos = 0
        var totalGoods = 0
        mDatas.forEach {
            if (it.isChecked) {
                cbxGoos++
            }
            if (!it.invalid) {
            }
            if (!it.invalid && it.isChecked) {
                totalGoods++
            }
            if (it.isChecked && !it.invalid) {
                toatal += (it.salePrice * it.number)
            }
        }
        getEnabled()
        if (cbxGoos > 0) {
            getFee(toatal.toString())
        }
        // Rounds to cents before formatting: 19.996 becomes round(1999.6) = 2000, then 20.0, then
        // "20.00", which StringUtils.addComma then receives.
        val i = (Math.round(toatal * 100) / 100.0)
        val price = StringUtils.addComma(DecimalFormat("#0.00").format(i))
        tv_total_price.text = "合计: ¥ $price"
        // Outside edit mode this overwrites the "删除" label with the checkout count.
        tv_operate.text = AndroidUtil.toStringBuilder("去结算(", totalGoods.toString(), ")")
    }

    /**
     * Method: [ 网络改变]
     */
    private fun changeNetwork() {
        // Hides the bottom bar, shows the offline layout and blanks the edit label; mDatas is left
        // untouched.
        rl_bottom.visibility = View.GONE
        layout_empty.visibility = View.VISIBLE
        tv_edit.text = ""
    }

    override fun onResume() {
        super.onResume()
        LoggerUtil.w("onResume")
        // Reloads every time the fragment resumes, including on return from the order screen.
        shopUpData()
    }

    /**
     * Method: [返回首页]
     */
    fun goHome() {
        // Inside the main activity it sets the state extra to 0 and switches to tab 0; otherwise
        // it starts the main activity with state 0 in its bundle.
        if (activity is InLifeMainActivity) {
            activity!!.intent.putExtra("state", 0)
            (activity as InLifeMainActivity).setTabSelectIds(0)
        } else {
            val mIntent = Intent(activity, InLifeMainActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("state", 0)
            mIntent.putExtras(bundle)
            activity!!.startActivity(mIntent)
        }
    }
}
