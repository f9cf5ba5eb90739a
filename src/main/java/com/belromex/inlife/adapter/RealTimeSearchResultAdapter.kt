/*
 * Supplies search suggestions to an adapter-backed list view. Each term is cut to ten characters,
 * and the first match of the current search key is colored. updateData swaps the list and the key
 * together and notifies, so getView redraws with both. getView reuses recycled rows through the
 * Holder stored in each row's tag.
 */
package com.belromex.inlife.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belromex.R
import com.belromex.inlife.model.SearchTermsData
import java.util.regex.Pattern

class RealTimeSearchResultAdapter(val mContext: Context) : BaseAdapter() {
    /**
     * updateData replaces this list as a whole; getCount, getItem and getView index into it
     * directly.
     */
    var results: List<SearchTermsData.SearchTerm> = mutableListOf()
    var searchKey = ""

    override fun getCount(): Int {
        return results.size
    }

    override fun getItem(position: Int): SearchTermsData.SearchTerm {
        return results[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val realView: View
        val holder: Holder
        // A new row is inflated and its Holder stored in the tag; recycled rows read that Holder
        // back, so every row must first pass through this branch.
        if (convertView == null) {
            realView = LayoutInflater.from(mContext).inflate(R.layout.inlife_item_real_time_search_result, parent, false)
            holder = Holder(realView)
            realView.tag = holder
        } else {
            holder = convertView.tag as Holder
            realView = convertView
        }
        var term = results[position].term
        // Example: a 12-character term keeps its first 10 characters plus three dots, 13 in all;
        // terms of 10 or fewer stay whole.
        if (term.length > 10) {
            term = term.subSequence(0,10).toString() + "..."
        }
        val result = SpannableString(term)
        // 搜索关键字变色
        val pattern = Pattern.compile(Pattern.quote(searchKey))
        // Matching runs on the cut text and is case-sensitive, so a key lying past the tenth
        // character or across the cut gets no color.
        val matcher = pattern.matcher(result)
        // This is an if rather than a loop, so only the first occurrence is colored.
        if (matcher.find()) {
            result.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c999999)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        holder.tvSearchResult.text = result
        return realView
    }

    /**
     * Both fields are set before notifying, so redrawn rows never pair new results with an old
     * key.
     */
    fun updateData(results: List<SearchTermsData.SearchTerm>, searchKey: String) {
        this.results = results
        this.searchKey = searchKey
        notifyDataSetChanged()
    }

    companion object {
        private class Holder(itemView: View) {
            val tvSearchResult = itemView.findViewById<View>(R.id.tvSearchResult) as TextView
        }
    }
}
