/*
 * Runs a search screen: each edit of the search field requests matching terms for the current text
 * and shows them in a drop-down list, while one request on start fills a hot-terms block and a
 * personal history block with tappable term views. A search can start in four ways: the keyboard
 * search action, the start button, a suggestion tap or a term tap. Each opens
 * InLifeGoodsListActivity with the text under the "keyword" extra. The text watcher is registered
 * before any "keyword" extra is written into the field, so a prefilled screen also fires a
 * suggestion request.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.adapter.RealTimeSearchResultAdapter
import com.belromex.inlife.manager.SearchManager
import com.belromex.inlife.model.SearchTermsData
import com.belromex.view.IrregularLayout
import com.belromex.view.SearchHistoryTextView
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.KJActivityStack

class SearchGoodsActivity : SwipeBackActivity(), SearchHistoryTextView.Companion.OnClickTextListener {
    /**
     * Shared by the suggestion ListView and the prefix callback; item clicks read the tapped term
     * back from it by position.
     */
    val realTimeSearchResultAdapter = RealTimeSearchResultAdapter(this)

    /**
     * An empty field only hides the list and sends no request. Otherwise the text is captured as
     * prefix so the callback can compare it: typing "ab" then "abc" sends two requests, and a late
     * "ab" answer no longer matches "abc" and is dropped.
     */
    private fun showRealTimeSearchResult() {
        val prefix = findViewById<EditText>(R.id.etSearch).text.toString()
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etSearch).text))
            findViewById<ListView>(R.id.lvRealTimeResult).visibility = View.GONE
        else
            SearchManager.getManager().searchTermsPrefix(prefix, object : HttpPostAdapterListener<SearchTermsData>() {
                override fun onResult(statusCode: Int, result: HttpResult<SearchTermsData>?) {
                    // A response for a prefix that no longer matches the field is ignored.
                    if (prefix != findViewById<EditText>(R.id.etSearch).text.toString()) return
                    // The adapter gets the text that was sent, which still matches the field.
                    realTimeSearchResultAdapter.updateData(result!!.jsonResult.data.searchTermList, prefix)
                    // A prefix with no matching terms hides the list rather than showing an empty
                    // one.
                    if (realTimeSearchResultAdapter.getCount() == 0)
                        findViewById<ListView>(R.id.lvRealTimeResult).visibility = View.GONE
                    else
                        findViewById<ListView>(R.id.lvRealTimeResult).visibility = View.VISIBLE
                }
            })
    }

    override fun initData() {
        findViewById<ImageView>(R.id.ivBackFinish).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivEditClear).setOnClickListener(this)
        findViewById<TextView>(R.id.tvStartSearch).setOnClickListener(this)

        findViewById<ListView>(R.id.lvRealTimeResult).adapter = realTimeSearchResultAdapter
        // A suggestion tap goes through onClickText, the same path as tapping a hot or history
        // term.
        findViewById<ListView>(R.id.lvRealTimeResult).setOnItemClickListener { parent, view, position, id -> onClickText(realTimeSearchResultAdapter.getItem(position)) }
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every change, including setText(null) from the clear icon and the prefill
            // at the end of initData. Each change sets the clear icon's visibility and refreshes
            // the suggestions.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etSearch).text)) {
                    findViewById<ImageView>(R.id.ivEditClear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivEditClear).visibility = View.GONE
                }
                showRealTimeSearchResult()
            }
        })
        // Returns false for every action, so the listener never reports the event as consumed.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                intent = Intent(this, InLifeGoodsListActivity::class.java)
                        .putExtra("keyword", findViewById<EditText>(R.id.etSearch).text.toString())
                startActivity(intent)
                // The screen is closed through the activity stack after the launch, while the
                // start button leaves it open.
                KJActivityStack.create().closeActivity(SearchGoodsActivity::class.java)
            }
            false
        }
        findViewById<ImageView>(R.id.ivClearHistory).setOnClickListener(this)
        // One response feeds both blocks: searchTermList fills the hot block and
        // searchUserTermList fills the history block. Entries with an empty term are dropped, and
        // each view reports taps back to onClickText on this activity.
        SearchManager.getManager().searchTerms(object : HttpPostAdapterListener<SearchTermsData>() {
            override fun onResult(statusCode: Int, result: HttpResult<SearchTermsData>?) {
                val hots = result!!.jsonResult.data.searchTermList.filter {
                    !TextUtils.isEmpty(it.term)
                }.map {
                    SearchHistoryTextView(this@SearchGoodsActivity, it, this@SearchGoodsActivity)
                }
                hots.forEach {
                    findViewById<IrregularLayout>(R.id.hotIrregularLayout).addView(it)
                }
                val historys = result.jsonResult.data.searchUserTermList.filter {
                    !TextUtils.isEmpty(it.term)
                }.map {
                    SearchHistoryTextView(this@SearchGoodsActivity, it, this@SearchGoodsActivity)
                }
                historys.forEach {
                    findViewById<IrregularLayout>(R.id.historyIrregularLayout).addView(it)
                }
                // This callback can only make the history block visible, and only when at least
                // one non-empty entry was added.
                if (findViewById<IrregularLayout>(R.id.historyIrregularLayout).childCount > 0) {
                    findViewById<RelativeLayout>(R.id.rlHistory).visibility = View.VISIBLE
                }
            }
        })

        // setText fires the watcher, so the clear icon appears and a prefix request is sent. The
        // cursor then moves to the end, for example to 4 for "milk".
        val keywords = intent.getStringExtra("keyword")
        if (!TextUtils.isEmpty(keywords)) {
            findViewById<EditText>(R.id.etSearch).setText(keywords)
            findViewById<EditText>(R.id.etSearch).setSelection(keywords!!.length)
        }
    }

    /**
     * Besides the base back handling, closes this screen through the activity stack and then calls
     * finish.
     */
    override fun onBackPressed() {
        super<SwipeBackActivity>.onBackPressed()
        KJActivityStack.create().closeActivity(SearchGoodsActivity::class.java)
        finish()
    }

    override fun setRootView() {
        setContentView(R.layout.inlife_activity_search_goods)
    }

    /**
     * Finds the clicked view by comparing it with each view looked up by id.
     */
    override fun widgetClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.ivBackFinish) -> {
                finish()
            }
            findViewById<ImageView>(R.id.ivEditClear) -> {
                findViewById<EditText>(R.id.etSearch).setText(null)
            }
            // Empties and hides the history on screen before the server request is sent, without
            // waiting for the reply.
            findViewById<ImageView>(R.id.ivClearHistory) -> {
                findViewById<IrregularLayout>(R.id.historyIrregularLayout).removeAllViews()
                findViewById<RelativeLayout>(R.id.rlHistory).visibility = View.GONE
                SearchManager.getManager().clearSearchTerms(object : HttpPostAdapterListener<Any>() {
                    override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                        ToastUtils.showMessage(this@SearchGoodsActivity, "清空搜索历史成功")
                    }
                })
            }
            findViewById<TextView>(R.id.tvStartSearch) -> {
                // Sends whatever text the field holds as the keyword.
                val intent = Intent(this, InLifeGoodsListActivity::class.java)
                        .putExtra("keyword", findViewById<EditText>(R.id.etSearch).text.toString())
                startActivity(intent)
            }
        }
    }

    /**
     * Searches for the tapped term's text without writing it into the search field.
     */
    override fun onClickText(searchTerm: SearchTermsData.SearchTerm) {
        val intent = Intent(this, InLifeGoodsListActivity::class.java)
                .putExtra("keyword", searchTerm.term)
        startActivity(intent)
    }
}
