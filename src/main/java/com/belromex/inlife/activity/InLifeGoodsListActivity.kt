/*
 * Shows a paged list of goods for either a search keyword or a category, with title tabs, sort
 * controls and a cart badge. initData reads the intent extras and takes one of two paths: a
 * keyword builds a single search fragment at once, while a category fetches the category tree and
 * builds one fragment per flattened tab in getCategoryData. fragmengs and indexTexts grow in step,
 * so one tab index picks the page and its title, and selectedIndex and currentFragment follow the
 * visible page. Sort taps reach the fragments through fragmentLogicData, and the cart count is
 * fetched in initData and again on each onResume.
 */
package com.belromex.inlife.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.belromex.R
import com.belromex.activity.LoginActivity
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.fragment.InLifeGoodsListFragment
import com.belromex.inlife.fragment.OrderListFragmentAdapter
import com.belromex.inlife.manager.CategoryManager
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.CartSizeData
import com.belromex.inlife.model.CategoryResponse
import com.belromex.tools.DataUtil
import com.belromex.tools.InLifeAddressCacheUtil
import com.belromex.widget.inLifeIndictor.ColorTransitionPagerTitleView
import com.belromex.widget.inLifeIndictor.CommonNavigator
import com.belromex.widget.inLifeIndictor.CommonNavigatorAdapter
import com.belromex.widget.inLifeIndictor.IPagerIndicator
import com.belromex.widget.inLifeIndictor.IPagerTitleView
import com.belromex.widget.inLifeIndictor.MagicIndicator
import com.belromex.widget.inLifeIndictor.ViewPagerHelper

import java.util.ArrayList

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.ui.KJActivityStack

import rx_activity_result2.RxActivityResult

@Suppress("DEPRECATION")
class InLifeGoodsListActivity : SwipeBackActivity() {
    var keyword: String? = null
    var rangType: String? = null
    /**
     * Handed to every fragment when it is created; later sort taps change the fragments through
     * fragmentLogicData and never write this field.
     */
    var rangStyle: String = "default"
    var categoryIdItem: String? = null
    var categoryId: String? = null
    var categoryIds: String? = null
    var selectedIndex = 0
    var pageNum = 1
    var orderListFragmentAdapter: OrderListFragmentAdapter? = null
    /**
     * Kept equal to fragmengs[selectedIndex] by onPageSelected and the title click handler;
     * fragmentLogicData uses it to decide which fragment gets changeDescStyle.
     */
    var currentFragment: InLifeGoodsListFragment? = null
    /**
     * This class only reads it, in keyWordSearchNoGoodsUi.
     */
    var terms: String? = null

    /**
     * Index i here is the page shown at pager position i, and indexTexts[i] is its tab title.
     */
    val fragmengs: MutableList<InLifeGoodsListFragment> = ArrayList()
    var indexTexts: MutableList<String> = ArrayList()
    /**
     * Filled only on the category path, in the same order as the tabs; the search path leaves it
     * empty.
     */
    var goodsID: MutableList<String> = ArrayList()

    /**
     * The visible fragment gets changeDescStyle and every other fragment gets recoverData with the
     * same style and type, so all pages receive the new sort, not only the one on screen. Matching
     * uses ==, so currentFragment must be one of the instances in fragmengs.
     */
    private fun fragmentLogicData(style: String, type: String) {
        for (fragment in fragmengs) {
            if (fragment == currentFragment) {
                fragment.changeDescStyle(style, type)
            } else {
                fragment.recoverData(style, type)
            }
        }
    }


    /**
     * The category tree is flattened into tabs: a fixed first tab for the whole category, then one
     * tab per sub-entry, or one tab for a top entry whose subList is empty. The current cached
     * address and its sellerAccountId must be non-null, since both are unwrapped with !!.
     */
    private fun getCategoryData(categoryId: String) {
        CategoryManager.getManager().getCategoryList(InLifeAddressCacheUtil.getInstance().getCurrentCacheAddress()!!.sellerAccountId!!, categoryId, object : HttpPostAdapterListener<CategoryResponse>() {
            override fun onResult(statusCode: Int, result: HttpResult<CategoryResponse>?) {
                val list = result!!.jsonResult.data.list
                indexTexts.clear()
                indexTexts.add("全部")
                goodsID.clear()
                goodsID.add(categoryIdItem!!)
                // The first fragment uses this method's categoryId parameter, while goodsID[0]
                // holds the categoryIdItem field; initData passes categoryIdItem as the parameter,
                // so both match.
                fragmengs.add(InLifeGoodsListFragment.getFragment(InLifeAddressCacheUtil.getInstance().getCurrentCacheAddress()!!.sellerAccountId!!,
                        keyword, categoryId, rangType, rangStyle))
                // Example: list [A with subs a1, a2; B with no subs] gives titles [fixed, a1, a2,
                // B], ids [categoryIdItem, a1.id, a2.id, B.id] and four fragments.
                var i1 = 0
                while (i1 < list.size) {
                    var subList = list[i1].subList
                    if (subList.isNotEmpty()) {
                        var i2 = 0
                        while (i2 < list[i1].subList.size) {
                            indexTexts.add(list[i1].subList[i2].name)
                            goodsID.add(list[i1].subList[i2].id)
                            fragmengs.add(InLifeGoodsListFragment.getFragment(InLifeAddressCacheUtil.getInstance().getCurrentCacheAddress()!!.sellerAccountId!!,
                                    keyword, list[i1].subList[i2].id, rangType, rangStyle))
                            i2++
                        }
                    } else {
                        indexTexts.add(list[i1].name)
                        goodsID.add(list[i1].id)
                        fragmengs.add(InLifeGoodsListFragment.getFragment(InLifeAddressCacheUtil.getInstance().getCurrentCacheAddress()!!.sellerAccountId!!,
                                keyword, list[i1].id, rangType, rangStyle))
                    }
                    i1++
                }

                // The fixed first tab is always added, so a single fragment means the list was
                // empty; then the indicator is hidden and the header stays fixed instead of
                // collapsing.
                if (fragmengs.size > 1) {
                    setLayoutFoldOrNot(false)
                    findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.VISIBLE
                } else {
                    setLayoutFoldOrNot(true)
                    findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.GONE
                }
                // The adapter and indicator are built only after every fragment is in fragmengs,
                // because getCount reads its size.
                currentFragment = fragmengs[0]
                orderListFragmentAdapter = OrderListFragmentAdapter(supportFragmentManager, fragmengs)
                val viewPager = findViewById<ViewPager>(R.id.viewPager)
                viewPager.adapter = orderListFragmentAdapter
                setMagicIndicator()

                // Starts the price toggle in widgetClick at "0"; until this callback runs the tag
                // is unset and a price tap matches neither branch.
                findViewById<View>(R.id.ll_price).tag = "0"
                // pick the tab whose category path matches categoryIds
                var matchedTab = 0
                var tab = 0
                var i3 = 0
                // The break in the inner loop leaves only that loop; the matchedTab == 0 test then
                // ends the outer loop. With the list above, a categoryIds equal to a2's path gives
                // matchedTab 2.
                while (i3 < list.size && matchedTab == 0) {
                    var subList = list[i3].subList
                    if (subList.isNotEmpty()) {
                        var i2 = 0
                        while (i2 < list[i3].subList.size) {
                            tab++
                            if (list[i3].subList[i2].path.equals(categoryIds)) {
                                // tab counts past the leading whole-category tab; the value is
                                // the flattened tab index.
                                matchedTab = tab
                                break
                            }
                            i2++
                        }
                    } else {
                        tab++
                        if (list[i3].path.equals(categoryIds)) {
                            matchedTab = tab
                            break
                        }
                    }
                    i3++

                }
                // When no path matches, matchedTab stays 0 and the fixed first tab is shown.
                viewPager.currentItem = matchedTab
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        KJActivityStack.create().closeActivity(InLifeGoodsListActivity::class.java)
        finish()
    }

    override fun setRootView() {
        setContentView(R.layout.activity_inlife_goods_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called with SearchGoodsActivity's class each time this screen is created.
        KJActivityStack.create().closeActivity(SearchGoodsActivity::class.java)
    }

    override fun onResume() {
        super.onResume()
        getCarSize()
    }

    override fun initData() {
        val flBack = super.findViewById<FrameLayout>(R.id.fl_back)
        super.findViewById<LinearLayout>(R.id.ll_search).setOnClickListener(this)
        flBack.setOnClickListener(this)
        super.findViewById<FrameLayout>(R.id.fl_shopping_car).setOnClickListener(this)
        val llMultiple = super.findViewById<LinearLayout>(R.id.ll_multiple)
        val llSaleCount = super.findViewById<LinearLayout>(R.id.ll_sale_count)
        val llPrice = super.findViewById<LinearLayout>(R.id.ll_price)
        super.findViewById<FrameLayout>(R.id.fl_clear_keyword).setOnClickListener(this)
        llMultiple.setOnClickListener(this)
        llSaleCount.setOnClickListener(this)
        llPrice.setOnClickListener(this)
        // A non-null keyword chooses the search path; otherwise category_id must be present, since
        // it is unwrapped with !! before getCategoryData.
        keyword = intent.getStringExtra("keyword")
        categoryIdItem = this.intent.getStringExtra("category_id")
        categoryIds = this.intent.getStringExtra("categoryIds")
        Log.d("TAG", "initData: " + categoryIds)
        if (keyword != null) {
            // Without a cached address the search path builds no fragment, title or adapter,
            // leaving the pager empty.
            if (InLifeAddressCacheUtil.getInstance().getCurrentCacheAddress() != null) {
                fragmengs.add(InLifeGoodsListFragment.getFragment(InLifeAddressCacheUtil.getInstance().getCurrentCacheAddress()!!.sellerAccountId!!,
                        keyword, null, rangType, rangStyle))
                currentFragment = fragmengs[0]
                setLayoutFoldOrNot(true)
                indexTexts.add("搜索列表")
                findViewById<TextView>(R.id.tv_keyword).text = keyword
                // The indicator is built here for the one title but hidden right after, so the
                // search view shows no tab row.
                setMagicIndicator()
                findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.GONE
                orderListFragmentAdapter = OrderListFragmentAdapter(supportFragmentManager, fragmengs)
                findViewById<ViewPager>(R.id.viewPager).adapter = orderListFragmentAdapter
                // All three sort tags start at "0", so the first price tap sorts descending.
                llMultiple.tag = "0"
                llSaleCount.tag = "0"
                llPrice.tag = "0"
            }
        } else {
            getCategoryData(categoryIdItem!!)
        }
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps selectedIndex and currentFragment in sync when the page changes by swipe or by
            // code, so sort taps go to the page on screen.
            override fun onPageSelected(position: Int) {
                this@InLifeGoodsListActivity.selectedIndex = position
                this@InLifeGoodsListActivity.currentFragment = fragmengs[position]
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        getCarSize()
    }

    /**
     * A flag of 0 pins the header; SCROLL with EXIT_UNTIL_COLLAPSED lets it scroll away until it
     * reaches its collapsed height. The params come from the app bar's first child and are then
     * set on toolbar_layout.
     */
    private fun setLayoutFoldOrNot(layoutNotFold: Boolean) {
        val appbarlayout = findViewById<AppBarLayout>(R.id.app_bar)
        val appBarLayoutParams = appbarlayout.getChildAt(0).layoutParams
        val params = appBarLayoutParams as AppBarLayout.LayoutParams
        if (layoutNotFold) {
            params.scrollFlags = 0
        } else {
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }
        val collapsingtoolbarlayout = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
        collapsingtoolbarlayout.layoutParams = params
    }

    /**
     * The navigator reads fragmengs and indexTexts when titles are built, so both lists must
     * already be filled and of equal length before this runs.
     */
    private fun setMagicIndicator() {
        findViewById<MagicIndicator>(R.id.magicIndicator).setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragmengs.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = ContextCompat.getColor(this@InLifeGoodsListActivity, R.color.text_333)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@InLifeGoodsListActivity, R.color.cf01400)
                simplePagerTitleView.text = indexTexts[index]
                // A title tap sets selectedIndex and currentFragment itself as well as moving the
                // pager.
                simplePagerTitleView.setOnClickListener {
                    this@InLifeGoodsListActivity.findViewById<ViewPager>(R.id.viewPager).currentItem = index
                    selectedIndex = index
                    currentFragment = fragmengs[index]
                }
                return simplePagerTitleView
            }


            // Returning null means no indicator line is drawn under the titles; only the title
            // colors mark the selection.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        })
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // This later color replaces the white set at the start of the method.
        findViewById<MagicIndicator>(R.id.magicIndicator).setBackgroundColor(Color.rgb(250, 250, 250))
        // Both views are passed to ViewPagerHelper.bind so the title row follows the pager's
        // scrolling and selection.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewPager))
    }


    /**
     * Each of these four helpers colors the active sort label red and the others gray, and shows
     * exactly one of the up, down or plain price arrows.
     */
    private fun setSaleCountUi() {
        findViewById<TextView>(R.id.tv_price).setTextColor(Color.GRAY)
        findViewById<TextView>(R.id.tv_sale_count).setTextColor(Color.RED)
        findViewById<TextView>(R.id.tv_multiple).setTextColor(Color.GRAY)
        findViewById<View>(R.id.ll_price_up).visibility = View.GONE
        findViewById<View>(R.id.ll_price_down).visibility = View.GONE
        findViewById<View>(R.id.ll_price_common).visibility = View.VISIBLE
    }

    private fun setMultiplePriceUi() {
        findViewById<TextView>(R.id.tv_multiple).setTextColor(Color.RED)
        findViewById<TextView>(R.id.tv_price).setTextColor(Color.GRAY)
        findViewById<TextView>(R.id.tv_sale_count).setTextColor(Color.GRAY)
        findViewById<View>(R.id.ll_price_up).visibility = View.GONE
        findViewById<View>(R.id.ll_price_down).visibility = View.GONE
        findViewById<View>(R.id.ll_price_common).visibility = View.VISIBLE
    }


    private fun setUpPriceUi() {
        findViewById<TextView>(R.id.tv_price).setTextColor(Color.RED)
        findViewById<TextView>(R.id.tv_sale_count).setTextColor(Color.GRAY)
        findViewById<TextView>(R.id.tv_multiple).setTextColor(Color.GRAY)
        findViewById<View>(R.id.ll_price_up).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_price_down).visibility = View.GONE
        findViewById<View>(R.id.ll_price_common).visibility = View.GONE
    }

    private fun setDownPriceUi() {
        findViewById<TextView>(R.id.tv_price).setTextColor(Color.RED)
        findViewById<TextView>(R.id.tv_sale_count).setTextColor(Color.GRAY)
        findViewById<TextView>(R.id.tv_multiple).setTextColor(Color.GRAY)
        findViewById<View>(R.id.ll_price_down).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_price_up).visibility = View.GONE
        findViewById<View>(R.id.ll_price_common).visibility = View.GONE
    }

    /**
     * Updates the field and the label only; the fragments already built keep the keyword they were
     * created with.
     */
    fun updateSearchKeyword(keyword: String) {
        this.keyword = keyword
        findViewById<TextView>(R.id.tv_keyword).text = keyword
    }

    fun getCarSize() {
        // The cart badge is fetched only when the login status is 1 and an address is cached.
        // Counts above 99 show as "99+", so 120 shows "99+" and 5 shows "5".
        if (DataUtil.getLoginStatus() == 1 && InLifeAddressCacheUtil.getInstance().getCurrentCacheAddress() != null) {
            InLifeShopManager.INSTANCE.getCartSize(InLifeAddressCacheUtil.getInstance().getCurrentCacheAddress()!!.sellerAccountId!!, object : HttpPostAdapterListener<CartSizeData>() {
                override fun onResult(statusCode: Int, result: HttpResult<CartSizeData>?) {
                    val data = result!!.jsonResult.data
                    if (data.size > 0) {
                        this@InLifeGoodsListActivity.findViewById<TextView>(R.id.car_goods_num)?.visibility = View.VISIBLE
                        this@InLifeGoodsListActivity.findViewById<TextView>(R.id.car_goods_num)?.text = if (data.size > 99) "99+" else data.size.toString()

                    } else {
                        this@InLifeGoodsListActivity.findViewById<TextView>(R.id.car_goods_num).visibility = View.GONE
                    }
                }
            })
        }
    }

    /**
     * The clicked view is matched by identity against freshly looked-up views, so each id must
     * resolve to the same view that received the listener in initData.
     */
    override fun widgetClick(v: View?) {
        when {
            v === findViewById<FrameLayout>(R.id.fl_back) -> {
                KJActivityStack.create().closeActivity(InLifeGoodsListActivity::class.java)
                finish()
            }
            // Clears only the displayed text; the keyword field keeps its value.
            v === findViewById<View>(R.id.fl_clear_keyword) -> findViewById<TextView>(R.id.tv_keyword).text = ""
            v === findViewById<View>(R.id.ll_search) -> {
                val intent = Intent(this@InLifeGoodsListActivity, SearchGoodsActivity::class.java)
                // The current label text, possibly empty after a clear, is passed on as the search
                // keyword.
                intent.putExtra("keyword",findViewById<TextView>(R.id.tv_keyword).text)

                startActivity(intent)
            }
            v === findViewById<View>(R.id.fl_shopping_car) -> {
                if (DataUtil.getLoginStatus() == 1) {
                    goToCart()
                } else {
                    val intent = Intent(this@InLifeGoodsListActivity, LoginActivity::class.java)
                    // When not logged in, the login screen is opened and the cart opens only if it
                    // returns RESULT_OK; any other result leaves this screen as it was.
                    RxActivityResult.on(this@InLifeGoodsListActivity).startIntent(intent).subscribe { result ->
                        if (result.resultCode() == RESULT_OK) {
                            goToCart()
                        }
                    }
                }
            }
            v === findViewById<View>(R.id.ll_multiple) -> {
                setMultiplePriceUi()
                fragmentLogicData("default", "")
            }
            v === findViewById<View>(R.id.ll_sale_count) -> {
                // Both branches send the same soldNum sort and only flip the tag.
                if ((v as LinearLayout).tag == "0") {
                    fragmentLogicData("soldNum", "")
                    v.tag = "1"
                } else {
                    fragmentLogicData("soldNum", "")
                    v.tag = "0"
                }
                setSaleCountUi()
            }
            v === findViewById<View>(R.id.ll_price) -> {
                var descStyle = ""
                // The tag alternates the order: "0" sorts descending and sets "1", "1" sorts
                // ascending and sets "0". Starting from "0", taps give desc, asc, desc.
                if ((v as LinearLayout).tag == "0") {
                    descStyle = "desc"
                    setDownPriceUi()
                    fragmentLogicData("price", descStyle)
                    v.tag = "1"
                } else if (v.tag == "1") {
                    descStyle = "asc"
                    setUpPriceUi()
                    fragmentLogicData("price", descStyle)
                    v.tag = "0"
                }

            }
        }
    }

    /**
     * Opens InLifeOrderActivity with the type extra set to INLIFE_CART.
     */
    private fun goToCart() {
        val bundle = Bundle().apply {
            putInt("type", InLifeOrderActivity.INLIFE_CART)
        }
        val intent = Intent().apply {
            putExtras(bundle)
            setClass(this@InLifeGoodsListActivity, InLifeOrderActivity::class.java)
        }
        startActivity(intent)
    }

    /**
     * The notice is shown only when terms is non-null and keyword is non-null and non-empty; in
     * every other case both later branches hide it.
     */
    fun keyWordSearchNoGoodsUi() {
        if (terms != null && keyword != null && keyword != "") {
            findViewById<LinearLayout>(R.id.ll_keyword_no_search).visibility = View.VISIBLE
            val text = "已按部分关键词 $terms 为您搜索"
            val ssb = SpannableStringBuilder(text)
            // With P the length of the fixed prefix and T the length of terms, the spans cover [0,
            // P), [P, P + T) and [P + T, end), so only terms gets the red color; for terms "ab"
            // the red span covers the two characters after the prefix.
            ssb.setSpan(ForegroundColorSpan(resources.getColor(R.color.text_666)), 0, "已按部分关键词 ".length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            ssb.setSpan(ForegroundColorSpan(resources.getColor(R.color.life_red)), "已按部分关键词 ".length, "已按部分关键词 $terms".length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            ssb.setSpan(ForegroundColorSpan(resources.getColor(R.color.text_666)), "已按部分关键词 $terms".length, "已按部分关键词 $terms 为您搜索".length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.tv_keyword_no_search).text = ssb
        } else if (terms != null || keyword != "") {
            findViewById<LinearLayout>(R.id.ll_keyword_no_search).visibility = View.GONE
        } else if (terms == null || keyword == "") {
            findViewById<LinearLayout>(R.id.ll_keyword_no_search).visibility = View.GONE
        }
    }
}
