package com.belromex.inlife.view

import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import org.kymjs.kjframe.utils.DensityUtils
import org.kymjs.kjframe.utils.LoggerUtil

/**
 * Adds 10dp gaps between cart sections. The first type-2 row is found from the adapter,
 * so offsets do not depend on the order views are measured.
 */
class InLifeCartDecoration :RecyclerView.ItemDecoration(){
    var isInvalidFirst: Boolean=false
    val paint= Paint()
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Views with no adapter position get no offset and leave isInvalidFirst unchanged.
        if(parent.getChildAdapterPosition(view)<0) return
        if (parent.getChildViewHolder(view) != null && parent.getChildViewHolder(view).itemViewType==1) {
            outRect.top = DensityUtils.dip2px(parent.context, 10f)
        }else if(parent.getChildViewHolder(view) != null && parent.getChildViewHolder(view).itemViewType==2 && (0 until parent.getChildAdapterPosition(view)).none { parent.adapter!!.getItemViewType(it)==2 }){
            outRect.top = DensityUtils.dip2px(parent.context, 10f)
            isInvalidFirst=true
        }
        // Measuring the last adapter item adds the bottom gap and clears the flag.
        if (parent.getChildAdapterPosition(view)==parent.adapter!!.itemCount-1) {
            LoggerUtil.d((parent.getChildAdapterPosition(view)==parent.childCount-1).toString())
            outRect.bottom = DensityUtils.dip2px(parent.context, 10f)
            isInvalidFirst=false
        }

    }
}
