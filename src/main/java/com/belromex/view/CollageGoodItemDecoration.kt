package com.belromex.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.belromex.tools.DensityUtil

/**
 * Summary: a 10dp gap above every row of a goods (or record) list but the first.
 */
class CollageGoodItemDecoration : RecyclerView.ItemDecoration() {

    private val space = DensityUtil.getInstance().dip2px(10f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) 0 else space
    }
}
