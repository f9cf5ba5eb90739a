/*
 * Adds the same bottom offset below every item, the last one included. The offset is 10dp,
 * converted to pixels once when the decoration is built.
 */
package com.belromex.widget

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import org.kymjs.kjframe.utils.DensityUtils

/**
 * A 10dp gap under every promotion plan card.
 */
class AllExtendItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * Converted once here, so a change in screen density later is not picked up.
     */
    private val space = DensityUtils.dip2px(context, 10f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
