/*
 * A fixed footer that always shows the to_the_end string, centered, with 30 px top and bottom
 * padding and grey 12dp text. Every StudyRefreshView footer callback is a no-op, so it never
 * changes with pull distance or loading state.
 */
package com.belromex.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belromex.R

/**
 * Summary: to the end
 */
class InLifeFooterView(context: Context) : TextView(context), StudyRefreshView.IFooterCallBack {

    init {
        setText(R.string.to_the_end)
        gravity = Gravity.CENTER_HORIZONTAL
        setPadding(0, 30, 0, 30)
        setTextColor(ContextCompat.getColor(context, R.color.c999999))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
    }

    override fun onFooterMove(footerHeight: Int, offsetY: Int) = Unit

    override fun onStateFinish(loadNoMoreData: Boolean) = Unit

    override fun onStateLoading(footerHeight: Int) = Unit

    override fun onStateNormal() = Unit
}
