/*
 * A history chip that shows a search term in grey on a drawable background and reports the clicked
 * term to the optional listener.
 */
package com.belromex.view

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belromex.R
import com.belromex.inlife.model.SearchTermsData

/**
 * Summary: 搜索历史记录
 */
class SearchHistoryTextView(val mContext: Context, val searchTerm: SearchTermsData.SearchTerm,
                            val listener: OnClickTextListener?)
    : TextView(mContext) {

    init {
        setTextColor(ContextCompat.getColor(mContext, R.color.c999999))
        setBackgroundResource(R.drawable.inlife_search_history_text)
        // Terms over 10 characters keep their first 10 plus an ellipsis, so a 12-character term
        // shows 10 characters and "..."; a term of exactly 10 shows whole.
        if (searchTerm.term.length > 10) {
            text = "${searchTerm.term.substring(0, 10)}..."

        } else {
            text = searchTerm.term
        }
        setOnClickListener {
            listener?.onClickText(searchTerm)
        }

    }

    companion object {
        interface OnClickTextListener {
            fun onClickText(searchTerm: SearchTermsData.SearchTerm)
        }
    }

}
