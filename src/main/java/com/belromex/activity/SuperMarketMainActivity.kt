/*
 * Shows a supermarket home page as one scrolling list, filled first from a locally cached top
 * section and then from the server. A load fetches the fixed top part and turns its entries into
 * list rows that replace the adapter's data. It saves that part, and only then fetches the
 * variable bottom part, whose rows are appended. A red-bag icon is driven by an id kept in the
 * icon's tag, which is checked and claimed through UserManager, with a login round trip when
 * needed. Add-to-cart taps from the adapter use the same login round trip, keeping the item id in
 * itemId, and the message badge is recomputed on every resume.
 */
package com.belromex.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belromex.R
import com.belromex.adapter.SuperMarketMainAdapter
import com.belromex.data.CustomSuperMarketModel
import com.belromex.data.IndexAddToCartResponse
import com.belromex.data.IndexFixedResponse
import com.belromex.data.IndexVariableResponse
import com.belromex.data.MessageAllCount
import com.belromex.data.MessageCahceCount
import com.belromex.fragment.SuperMarketMainFragment
import com.belromex.inlife.model.JudageRedBagInfo
import com.belromex.manager.ShopManager
import com.belromex.manager.UserManager
import com.belromex.tools.DataUtil
import com.belromex.tools.GsonUtil
import com.belromex.tools.UserData
import com.belromex.tools.YTXStorage
import com.belromex.tools.intentActivity
import com.belromex.view.InLifeFooterView
import com.belromex.view.StudyRefreshView
import com.belromex.view.TaobaoHeaderView
import com.belromex.widget.CustomRedBagDialogView
import kotlinx.android.synthetic.main.activity_super_market_main.*
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.db.DBExecutor
import org.kymjs.kjframe.db.sql.SqlFactory
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtils

class SuperMarketMainActivity : SwipeBackActivity(), SuperMarketMainAdapter.Companion.SuperMarketClickJumpListener {
    /**
     * Nulled in onDestroy, so every use goes through a safe call.
     */
    var adapter: SuperMarketMainAdapter? = null

    /**
     * Item chosen in addToCart, held in a field so httpAddToCart can still read it after the login
     * screen returns with LOGIN_RESULT_FOR_ADD_CART.
     */
    var itemId: String? = null

    override fun setRootView() {
        setContentView(R.layout.activity_super_market_main)
    }

    override fun initWidget() {
        lySearch?.setOnClickListener(this)
        rlNewMessage?.setOnClickListener(this)
        ivScan?.setOnClickListener(this)
        ivRedBag?.setOnClickListener(this)

        // Pull-down refresh reloads both parts of the page; pull-up has nothing to load.
        studyRefreshView?.apply {
            setDampingCoefficient(2) // 设置阻尼系数
            setCustomHeaderView(TaobaoHeaderView(aty))
            val loadMoreView = InLifeFooterView(aty)
            loadMoreView.text = getString(R.string.loading_all)
            loadMoreView.gravity = Gravity.CENTER_HORIZONTAL
            loadMoreView.setPadding(0, 10, 0, 10)
            setCustomFooterView(loadMoreView)
            setRefreshLoadListener(object : StudyRefreshView.OnRefreshLoadListener {
                override fun onRefresh() {
                    getFixedData()
                    // Posts the same "ytx_add_cart" bus event that a successful add-to-cart sends,
                    // so listeners of that event also update on refresh.
                    DNBus.getDefault().post("ytx_add_cart")
                }

                override fun onLoadMore() {
                    // Ends the load-more at once; the footer carries the loading_all text set
                    // above and no request is made.
                    studyRefreshView?.stopLoadMore(true)
                }
            })
        }

        val manager = LinearLayoutManager(aty)
        rvSuperMarket?.layoutManager = manager
        adapter = SuperMarketMainAdapter(aty, this)
        rvSuperMarket?.adapter = adapter
        //打开界面就展示缓存的数据
        val indexFixedArr = YTXStorage.getObjectValue(aty, SuperMarketMainFragment.STORAGE_INDEX_FIXED)
        if (indexFixedArr != null)
            try {
                val fixedResponse = GsonUtil.parseJsonWithGson(indexFixedArr.toString(), IndexFixedResponse.IndexFixed::class.java)
                dealWithFixedData(fixedResponse as IndexFixedResponse.IndexFixed)
            } catch (e: Exception) {
                YTXStorage.setObjectValue(aty, SuperMarketMainFragment.STORAGE_INDEX_FIXED, null)
            } finally {
                getFixedData()
            }
        else getFixedData()
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        if (v == lySearch) {
            startActivity(Intent(aty, SearchActivity::class.java))
            overridePendingTransition(0, 0)
        } else if (v == rlNewMessage) {
            // A getLoginStatus() of 1 is treated as logged in here and in every check below;
            // otherwise the login screen opens instead.
            if (DataUtil.getLoginStatus() == 1)
                intentActivity(MessageCenterActivity::class.java)
            else
                intentActivity(LoginActivity::class.java)
        } else if (v == ivRedBag) {
            if (DataUtil.getLoginStatus() == 1)
                addRedBag()
            else {
                // Request code 9, also passed as the "form" extra, lets onActivityResult claim the
                // red bag once login returns RESULT_OK.
                val intent = Intent(aty, LoginActivity::class.java)
                intent.putExtra("form", 9)
                startActivityForResult(intent, 9)
            }
        } else if (v == ivScan) {
            startActivity(Intent(aty, QrCodeScanActivity::class.java))
        }
    }

    //更新可变化的顶部模块和底部商品数据
    private fun getFixedData() {
        // The dialog stays open across both requests: it is dismissed here only on failure,
        // otherwise at the end of getVariableData. The variable request must follow the fixed one
        // because dealWithFixedData replaces the adapter's rows and dealWithVariableData appends
        // to them; in the reverse order the bottom rows would be wiped.
        showCustomDialog(R.string.loading)
        ShopManager.getInstance().getIndexFixed { statusCode, result ->
            if (statusCode == 200) {
                val fixedResponse = GsonUtil.parseJsonWithGson(result?.jsonData?.toString(), IndexFixedResponse::class.java) as IndexFixedResponse
                if (fixedResponse.isSuccess) {
                    val indexFixed = fixedResponse.indexFixed
                    dealWithFixedData(indexFixed)
                    getVariableData()
                } else {
                    dismissCustomDialog()
                    ToastUtils.showMessage(aty, "网络异常")
                }
            } else {
                dismissCustomDialog()
                ToastUtils.showMessage(aty, "网络异常")
            }
            // Stops the pull-to-refresh spinner whatever the outcome, including on the first load,
            // where no refresh was started.
            studyRefreshView?.stopRefresh()
        }
    }

    private fun getVariableData() {
        ShopManager.getInstance().getIndexVariable { statusCode, result ->
            if (statusCode == 200) {
                val fixedResponse = GsonUtil.parseJsonWithGson(result?.jsonData?.toString(), IndexVariableResponse::class.java) as IndexVariableResponse
                if (fixedResponse.isSuccess) {
                    val indexVariable = fixedResponse.indexVariable
                    dealWithVariableData(indexVariable)
                } else
                    ToastUtils.showMessage(aty, "网络异常")
            } else
                ToastUtils.showMessage(aty, "网络异常")
            // Runs on every outcome, closing the dialog opened in getFixedData.
            dismissCustomDialog()
        }
    }

    //处理首页数据
    private fun dealWithFixedData(fixed: IndexFixedResponse.IndexFixed) {
        // Each topPart entry takes the first non-null field in the order carousel, category balls,
        // ad banner, one-left-two-right block, red bag, popup, so an entry with both a carousel
        // and a red bag becomes only a carousel row. Only entries given a nonzero modelStyle
        // become rows, and the red-bag and popup branches set none; the red bag instead stores its
        // id and checks it.
        val listData = ArrayList<CustomSuperMarketModel>()
        fixed.topPart.forEach {
            val model = CustomSuperMarketModel()
            if (it.lunboList != null) {
                model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_CAROUSEL
                model.lunboList = it.lunboList
            } else if (it.tenBall != null) {
                model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_CATEGORY
                model.tenBall = it.tenBall
            } else if (it.adBanner != null) {
                model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_ADVISE
                model.adBanner = it.adBanner
            } else if (it.oneTwoBlock != null) {
                model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_LEFT_ONE_RIGHT_TWO
                model.oneTwoBlock = it.oneTwoBlock
            } else if (it.hongbao != null) {
                // The tag is later read by updateRedBag and addRedBag as the red-bag id.
                ivRedBag!!.tag = it.hongbao.redBagUUID
                updateRedBag()
            } else if (it.tankuang != null) {

            }
            if (model.modelStyle != 0)
                listData.add(model)
        }
        // Saves the whole fixed part as JSON under this class's STORAGE_INDEX_FIXED key.
        YTXStorage.setObjectValue(aty, STORAGE_INDEX_FIXED, GsonUtil.beanToJson(fixed))//保存顶部数据到本地
        // updateData replaces the list, so bottom rows from an earlier load are gone until
        // getVariableData appends them again; the list is then scrolled back to the top.
        adapter?.updateData(listData)
        rvSuperMarket?.scrollToPosition(0)
    }

    //处理底部可变化商品数据
    private fun dealWithVariableData(indexVariable: IndexVariableResponse.IndexVariable) {
        // A row is built only when type names one of the four known kinds and the matching field
        // is non-null. For example, type "itemsBlock" with itemsBlock null is skipped, and so is
        // an unknown type.
        val listData = ArrayList<CustomSuperMarketModel>()
        indexVariable.bottomPart.forEach {
            val model = CustomSuperMarketModel()
            if (it.type != null) {
                when (it.type) {
                    "bannerOne" -> {
                        if (it.bannerOne != null) {
                            model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_BANNER_ONE
                            model.bannerOne = it.bannerOne
                        }
                    }
                    "bannerTwo" -> {
                        if (it.bannerTwo != null) {
                            model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_ONE_LINE_TWO_COLUMNS
                            model.bannerTwo = it.bannerTwo
                        }
                    }
                    "itemsBlock" -> {
                        if (it.itemsBlock != null) {
                            model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_MARKET_GOODS
                            model.itemsBlock = it.itemsBlock
                        }
                    }
                    "horizontalItems" -> {
                        if (it.horizontalItems != null) {
                            model.modelStyle = SuperMarketMainAdapter.MODEL_STYLE_HORIZONTAL_SLIDE
                            model.horizontalItems = it.horizontalItems
                        }
                    }
                }
            }
            if (model.modelStyle != 0)
                listData.add(model)
        }
        // Appended after the fixed rows placed by dealWithFixedData.
        adapter?.addData(listData)
    }

    //领取红包
    private fun addRedBag() {
        // Sends the id kept in ivRedBag's tag. The icon is hidden on every outcome (result,
        // failure or other), and a dialog appears only when the response carries non-empty
        // redBags.
        UserManager.getInstance().addRedBag(ivRedBag!!.tag.toString(), object : HttpPostAdapterListener<JudageRedBagInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<JudageRedBagInfo>?) {
                if (!StringUtil.isNull(result?.jsonResult?.data?.redBags))
                    CustomRedBagDialogView(aty, result?.jsonResult?.data?.redBags).showNoticeDialogCustom()
                ivRedBag?.visibility = View.GONE
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<JudageRedBagInfo>?) {
                ivRedBag?.visibility = View.GONE
            }

            override fun onOtherResult(result: HttpResult<JudageRedBagInfo>?) {
                ivRedBag?.visibility = View.GONE
            }
        })
    }

    private fun updateRedBag() {
        // Skips the check when no red-bag id is in the tag. If the server reports isReceive, a
        // logged-in user has the bag claimed at once and the icon hidden, while a logged-out user
        // sees the icon to tap; any other answer hides it. Only onResult is overridden here.
        val redBagId = ivRedBag?.tag?.toString()
        if (redBagId != null && redBagId.isNotEmpty()) {
            UserManager.getInstance().judgeRedBag(redBagId, object : HttpPostAdapterListener<JudageRedBagInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<JudageRedBagInfo>?) {
                    if (result?.jsonResult?.data != null && result.jsonResult.data!!.isReceive) {
                        if (DataUtil.getLoginStatus() == 1) {
                            ivRedBag?.visibility = View.GONE
                            addRedBag()
                        } else {
                            ivRedBag?.visibility = View.VISIBLE
                        }
                    } else {
                        ivRedBag?.visibility = View.GONE
                    }
                }
            })
        }
    }

    private fun updateNewMessage() {
        // Runs from onResume, so the badge picks up changes made on other screens. It needs both a
        // cookie and a login; otherwise the badge is hidden.
        if (DataUtil.getCookie() != null && (DataUtil.getLoginStatus() == 1)) {
            UserManager.getInstance().messageCountAll { statusCode, result ->
                if (statusCode == 200) {
                    if ((result.data as MessageAllCount).result) {
                        if (UserData.getAccountInfo() != null) {
                            if (aty != null && !aty.isFinishing) {
                                val info = result.data as MessageAllCount
                                // Locally cached counts for this user, taken from the first
                                // matching row only, are added to the server counts.
                                val sql1 = SqlFactory.find(MessageCahceCount::class.java).where("userId", "=", "" + UserData.getAccountInfo().id)
                                val list = DBExecutor.getInstance(aty).executeQuery(sql1)
                                // count1 counts sell messages and is shown as a number, while
                                // count2 sums the other kinds and only shows an empty badge. E.g.
                                // sell 0 with cached seel_count 2 shows "2"; sell 0, nothing
                                // cached and system 3 shows the badge with no text; all zero hides
                                // it.
                                var count1 = info.sell
                                var count2 = info.assets + info.delivery + info.system
                                if (list != null && list.size > 0) {
                                    count1 += (list[0] as MessageCahceCount).seel_count
                                    count2 += (list[0] as MessageCahceCount).asset_count + (list[0] as MessageCahceCount).notice_count + (list[0] as MessageCahceCount).delivery_count
                                }
                                if (count1 > 0) {
                                    tvMessageNum?.visibility = View.VISIBLE
                                    tvMessageNum?.text = count1.toString()
                                } else if (count2 > 0) {
                                    tvMessageNum?.visibility = View.VISIBLE
                                    tvMessageNum?.text = ""
                                } else {
                                    tvMessageNum?.visibility = View.GONE
                                }
                            }

                        }

                    }
                }
            }
        } else
            tvMessageNum?.visibility = View.GONE
    }

    /**
     * Called by the adapter when a product's cart button is tapped; startView is not used here.
     */
    override fun addToCart(key: String?, startView: View?) {
        itemId = key
        if (DataUtil.getLoginStatus() == 1)
            httpAddToCart()
        else {
            // Uses LOGIN_RESULT_FOR_ADD_CART (1), distinct from the red-bag code 9, so
            // onActivityResult knows which action to resume.
            startActivityForResult(Intent(aty, LoginActivity::class.java), LOGIN_RESULT_FOR_ADD_CART)
            overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup)
        }
    }

    private fun httpAddToCart() {
        // No item has been chosen, so no request is sent.
        if (TextUtils.isEmpty(itemId))
            return
        ShopManager.getInstance().addToCartByItemId(itemId) { statusCode, result ->
            if (statusCode == 200) {
                val item = GsonUtil.parseJsonWithGson(result?.jsonData?.toString(), IndexAddToCartResponse::class.java) as IndexAddToCartResponse
                if (item.success) {
                    ToastUtils.showMessage(aty, "已添加购物车")
                    // This is the same bus event the refresh sends, telling other listeners the
                    // cart changed.
                    DNBus.getDefault().post("ytx_add_cart")
                } else ToastUtils.showMessage(aty, item.msg)
            } else ToastUtils.showMessage(aty, "加入购物车失败")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled login, resume nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9)  // 登录成功领取红包
                addRedBag()
            else if (requestCode == LOGIN_RESULT_FOR_ADD_CART)
                httpAddToCart()
        }
    }

    override fun onDestroy() {
        // The banner is stopped before the adapter reference is dropped, since afterwards it can
        // no longer be reached.
        adapter?.stopBanner()
        adapter = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        updateNewMessage()
    }

    companion object {
        val LOGIN_RESULT_FOR_ADD_CART = 1
        /**
         * Storage key that dealWithFixedData writes the fixed part under.
         */
        val STORAGE_INDEX_FIXED = "super_market_index_fixed"
    }
}
