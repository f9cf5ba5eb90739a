/*
 * Shows two groups of up to ten search terms fetched from ShopManager, and swaps them for a list
 * of fuzzy-match suggestions while the title bar's search text is non-empty. initData sets up the
 * title bar and loads the term groups. Typing calls getSearchFuzzy, whose replies refill mList and
 * the adapter created in initWidget. The keyboard search action, a term tap and a suggestion tap
 * each call closeActivity for SearchResultActivity, start it with the term under the "keyword"
 * extra, and finish this screen.
 */
package com.belromex.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.belromex.R
import com.belromex.adapter.SearchKeywordAdapter
import com.belromex.bean.SearchTermList
import com.belromex.bean.SearchTermResultInfo
import com.belromex.bean.SearchUserTermList
import com.belromex.data.ResultDate
import com.belromex.manager.ShopManager
import com.belromex.view.TitleBar

import kotlinx.android.synthetic.main.activity_search.*

import org.kymjs.kjframe.ui.KJActivityStack

/**
 * 搜索界面
 */
class SearchActivity : SwipeBackActivity() {

    /**
     * Nullable; getSearchFuzzy reaches it only through ?., so a reply arriving while it is null
     * skips the refresh.
     */
    var mAdapter: SearchKeywordAdapter? = null
    /**
     * The same list instance is handed to the adapter and is cleared and refilled in place, never
     * reassigned.
     */
    val mList = ArrayList<SearchTermList>()
    /**
     * Written only when a fuzzy reply with at least one term is applied; it holds the search text
     * at that moment.
     */
    var mKeyword: String = ""

    override fun setRootView() {
        setContentView(R.layout.activity_search)
    }

    override fun initWidget() {
        iv_clear.setOnClickListener(this)
        ll_search_root.setOnClickListener(this)


        mAdapter = SearchKeywordAdapter(this, mList)
        recycler_search.layoutManager = LinearLayoutManager(this)
        recycler_search.adapter = mAdapter
    }

    override fun initData() {
        initTitleView()
        getSearchData()
    }

    fun initTitleView() {
        // The extra is optional; without it the search box keeps whatever text the layout gives
        // it.
        val keyword = intent.getStringExtra("keyword")
        if(keyword != null){
            titleBar.setBarSearchText(keyword)
        }
        titleBar.setBarRightText("取消")
        titleBar.setBarRightTextColor(ContextCompat.getColor(this, R.color.black))

        titleBar.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onActionSearch() {
                // The result-screen class is closed on the KJ activity stack before a new one is
                // shown; the tag and suggestion click handlers below do the same.
                KJActivityStack.create().closeActivity(SearchResultActivity::class.java)
                var bundle = Bundle()
                bundle.putString("keyword", titleBar.searchText)
                showActivity(this@SearchActivity, SearchResultActivity::class.java, bundle)
                this@SearchActivity.finish()
            }

            override fun onEditTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Tests titleBar.searchText, not p0. For example, typing "a" shows the suggestion
                // list and requests matches, and deleting back to empty shows ll_search again; the
                // recycler keeps its last rows while hidden.
                if (!TextUtils.isEmpty(titleBar.searchText)){
                    ll_search.visibility = View.GONE
                    recycler_search.visibility = View.VISIBLE
                    getSearchFuzzy(p0.toString())
                }else{
                    ll_search.visibility = View.VISIBLE
                    recycler_search.visibility = View.GONE
                }
            }

            override fun onRightImageClick(p0: ImageView?) {
                this@SearchActivity.finish()
                // Passing 0, 0 right after finish turns off the exit animation.
                overridePendingTransition(0, 0)
            }

            override fun onLeftImageClick(p0: ImageView?) {
                this@SearchActivity.finish()
                overridePendingTransition(0, 0)
            }

        })
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.iv_clear -> {
                deleteSearchData()
            }

            R.id.titlebar_img_back -> {
            }

            R.id.ll_search_root -> {
                hideKeyboard()
            }
        }
    }

    /**
     * 隐藏系统键盘
     */
    fun hideKeyboard() {
        // currentFocus is null when no view has focus, and then the keyboard is left as it is.
        val focusView = currentFocus
        // 如果window上有view获取焦点
        if (focusView != null) {
            // 拿到InputMethodManager
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(
                focusView.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }


    /**
     * 清除用户搜索数据
     */
    private fun deleteSearchData() {
        ShopManager.getInstance().deleteUserSearchData { code, result ->
            if (code == 200 && (result.data as ResultDate).success) {
                // Both groups are rebuilt only after a 200 reply whose ResultDate reports success;
                // otherwise they stay unchanged.
                getSearchData()
            }
        }
    }

    /**
     * 获取热门搜索数据
     */
    private fun getSearchData() {
        // Both containers are emptied before the request, so a reload never appends duplicate
        // tags; if the reply code is not 200 they stay empty.
        vg_size.removeAllViews()
        vg_size2.removeAllViews()
        ShopManager.getInstance().getUserSearchData { code, result ->
            if (code == 200) {
                // searchTermLists fills vg_size2 under ll_search2, while searchUserTermLists
                // further down fills vg_size under ll_search1.
                val searchTermLists = (result.data as SearchTermResultInfo).searchTermLists
                var searchTextDatas = ArrayList<SearchTermList>()

                ll_search2.visibility = View.VISIBLE
                // Example: 15 terms show the first 10, 4 terms show all four, and 0 terms hide
                // ll_search2 and add no views.
                if (searchTermLists.size > 10) {
                    // 最多显示10条
                    for (index in 0 until 10) {
                        searchTextDatas.add(searchTermLists[index])
                    }
                } else {
                    if (searchTermLists.size == 0) {
                        ll_search2.visibility = View.GONE
                    }
                    searchTextDatas.addAll(searchTermLists)
                }

                for (i in 0 until searchTextDatas.size) {
                    // Inflating with a null parent means the item root's layout attributes are not
                    // applied from vg_size2.
                    val view = LayoutInflater.from(this@SearchActivity).inflate(
                        R.layout.search_item_text, null
                    )
                    view.findViewById<TextView>(R.id.txt).text = searchTextDatas[i].term
                    view.findViewById<TextView>(R.id.txt).setOnClickListener {
                        var bundle = Bundle()
                        // Each listener captures its own i, so a tap opens results for the term
                        // shown in that tag.
                        bundle.putString("keyword", searchTextDatas[i].term)
                        KJActivityStack.create().closeActivity(SearchResultActivity::class.java)
                        showActivity(
                            this@SearchActivity, SearchResultActivity::class.java, bundle)
                        this@SearchActivity.finish()
                    }
                    vg_size2.addView(view)
                }

                // Same ten-item cap and hide-when-empty rule as above, applied to ll_search1 and
                // vg_size.
                val searchUserTermLists = (result.data as SearchTermResultInfo).searchUserTermLists

                var searchUserTextDatas = ArrayList<SearchUserTermList>()
                ll_search1.visibility = View.VISIBLE
                if (searchUserTermLists.size > 10) {
                    // 最多显示10条
                    for (index in 0 until 10) {
                        searchUserTextDatas.add(searchUserTermLists[index])
                    }
                } else {
                    if (searchUserTermLists.size == 0) {
                        ll_search1.visibility = View.GONE
                    }
                    searchUserTextDatas.addAll(searchUserTermLists)
                }
                for (i in 0 until searchUserTextDatas.size) {
                    val view = LayoutInflater.from(this@SearchActivity).inflate(
                        R.layout.search_item_text, null
                    )
                    view.findViewById<TextView>(R.id.txt).text = searchUserTextDatas[i].term
                    view.findViewById<TextView>(R.id.txt).setOnClickListener {
                        KJActivityStack.create().closeActivity(SearchResultActivity::class.java)
                        var bundle = Bundle()
                        bundle.putString("keyword", searchUserTextDatas[i].term)
                        showActivity(
                            this@SearchActivity, SearchResultActivity::class.java, bundle)
                        this@SearchActivity.finish()
                    }
                    vg_size.addView(view)
                }
            }
        }
    }

    /**
     * 关键词模糊查询
     * @param keyword String
     */
    fun getSearchFuzzy(keyword: String) {
        // The list is emptied and the adapter refreshed when each reply arrives, so an empty or
        // failed reply clears the previous rows.
        ShopManager.getInstance().getSearchFuzzy(keyword) { code, result ->
            mList.clear()
            mAdapter?.onRefresh(mList)
            // A non-200 code or an empty term list leaves the list cleared, so the suggestion area
            // shows no rows.
            if (code == 200 && (result.data as SearchTermResultInfo).searchTermLists.size > 0) {
                mList.addAll((result.data as SearchTermResultInfo).searchTermLists)
                mKeyword = titleBar.searchText
                mAdapter?.onRefresh(mList)
                // The click listener is set again on every non-empty reply.
                mAdapter?.setOnItemClickLitener { view, position ->
                    KJActivityStack.create().closeActivity(
                        SearchResultActivity::class.java)
                    var bundle = Bundle()
                    // The keyword is read from the row's on-screen TextView, not from
                    // mList[position]; if that row is not currently laid out, the holder is null
                    // and the bundle receives a null keyword.
                    val holder = recycler_search?.findViewHolderForAdapterPosition(position)
                    val search_item = holder?.itemView
                    val tv_search = if (holder != null && search_item != null) {
                        search_item.findViewById<TextView>(R.id.tv_search)
                    } else {
                        null
                    }
                    bundle.putString("keyword", tv_search?.text?.toString())
                    showActivity(
                        this@SearchActivity, SearchResultActivity::class.java, bundle)
                    this@SearchActivity.finish()
                }
            }
        }
    }

}
