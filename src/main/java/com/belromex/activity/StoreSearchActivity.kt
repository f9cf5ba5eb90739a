/*
 * Lets a user browse one seller shop's item categories or search it by keyword, and forwards
 * either choice to StoreSortActivity. initData stores the sellerShopId extra and fetches
 * categories through ShopManager. The response replaces searchList and refreshes mAdapter, which
 * initWidget creates along with the "all" header row. The header click and the keyboard search
 * action both finish any open StoreSortActivity first. They then start a new one with a bundle
 * holding categoryId and sellerShopId, plus keyword for searches. The companion field points at
 * the most recent instance while it lives.
 */
package com.belromex.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.belromex.R
import com.belromex.adapter.StoreSearchAdapter
import com.belromex.bean.StoreSearchInfo
import com.belromex.manager.ShopManager
import com.belromex.widget.TitleView

import java.util.ArrayList

import org.kymjs.kjframe.http.impl.HttpPostListener
import org.kymjs.kjframe.http.impl.HttpResult

class StoreSearchActivity : SwipeBackActivity(), TextView.OnEditorActionListener {
    /**
     * Stays empty when the extra is missing. In that case no category request is sent, and later
     * bundles carry an empty sellerShopId.
     */
    var mSellerShopId: String? = ""
    var mAdapter: StoreSearchAdapter? = null
    var ll_all: LinearLayout? = null

    var searchList: ArrayList<StoreSearchInfo.SearchItem> = ArrayList()

    override fun setRootView() {
        setContentView(R.layout.activity_store_search)
        activity = this@StoreSearchActivity
    }

    fun initTitleView(){
        findViewById<TitleView>(R.id.title_search).setLeftClick(this)
        // Makes the title bar show its edit field. The listener set on the next line routes
        // keyboard actions from that field to onEditorAction.
        findViewById<TitleView>(R.id.title_search).setEditVisible(1)
        findViewById<TitleView>(R.id.title_search).getEditText().setOnEditorActionListener(this)
    }

    override fun initData() {
        initTitleView()

        val sellershopId = intent.getStringExtra("sellerShopId")

        if(sellershopId!=null){
            mSellerShopId = sellershopId
            getSearchData(sellershopId)
        }
    }

    override fun initWidget() {
        val headview = LayoutInflater.from(this@StoreSearchActivity).inflate(R.layout.head_store_serach,null)
        //头部view的xml文件转成View

        ll_all = headview.findViewById(R.id.ll_all)as LinearLayout

        // Clicks go to widgetClick, which handles this header row and the title's back button by
        // view id.
        ll_all!!.setOnClickListener(this)

        mAdapter = StoreSearchAdapter(this,searchList)

        val mLayoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        headview.layoutParams = mLayoutParams
        findViewById<XRecyclerView>(R.id.recycler_item_parent).addHeaderView(headview)

        findViewById<XRecyclerView>(R.id.recycler_item_parent).layoutManager = LinearLayoutManager(this)

        findViewById<XRecyclerView>(R.id.recycler_item_parent).adapter = mAdapter

        // Pull-to-refresh is turned off, so the list changes only when getSearchData's response
        // arrives.
        findViewById<XRecyclerView>(R.id.recycler_item_parent).setPullRefreshEnabled(false)

    }

    override fun widgetClick(v: View?) {
        when (v?.id) {

            R.id.ll_all -> {
                StoreSortActivity.activity?.finish()
                val bundle = Bundle()
                // The "all" row sends an empty categoryId and no keyword, while a keyword search
                // sends "0" plus the typed text.
                bundle.putString("categoryId", "")
                bundle.putString("sellerShopId", mSellerShopId)
                showActivity(this, StoreSortActivity::class.java,bundle)
            }

            R.id.titlebar_img_back -> {
                finish()
            }

        }
    }


    fun getSearchData(sellerShopId: String) {
        ShopManager.getInstance().getStoreSearchData(sellerShopId, object : HttpPostListener<StoreSearchInfo> {
            override fun onResult(i: Int, httpResult: HttpResult<StoreSearchInfo>) {
                if (i == 200) {
                    // Replaces the list reference instead of appending to it. This depends on
                    // mAdapter having been created in initWidget, since the adapter call that
                    // follows is non-null asserted.
                    searchList = httpResult.data.itemCategoryList
                    mAdapter!!.onRresh(searchList)
                }
            }
        })
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when(actionId){
            EditorInfo.IME_ACTION_SEARCH -> {
                StoreSortActivity.activity?.finish()
                val bundle = Bundle()
                bundle.putString("categoryId", "0")
                bundle.putString("keyword", findViewById<TitleView>(R.id.title_search).getEditText().getText().toString())
                bundle.putString("sellerShopId", mSellerShopId)
                showActivity(this@StoreSearchActivity, StoreSortActivity::class.java,bundle)
            }
        }
        // Returns false for every action id, including search, so the editor action is never
        // marked as consumed.
        return false
    }

    override fun onDestroy() {
        // Clears the shared reference only if it still points at this instance. Destroying an
        // older instance therefore does not drop a newer one that setRootView has stored.
        if (activity === this) {
            activity = null
        }
        super.onDestroy()
    }



    companion object {

        /**
         * Set in setRootView to the latest instance and cleared in onDestroy.
         */
        var activity: StoreSearchActivity? = null
    }

}
