/*
 * Decorates a row of members: the first item gets a left inset, later items a gap from the
 * previous one, and the last a right inset. onDrawOver paints a badge over the item at position 0
 * and a transparent-to-white fade at the row's right end. The bitmap is decoded at construction,
 * the gradient is built on the first draw, and recycleBitmap frees the bitmap.
 */
package com.belromex.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.belromex.R
import com.belromex.tools.DensityUtil

/**
 * Summary:成员表
 * 1、留出专属团长的标示
 * 2、白色渐变
 */

class CollageMemberItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    val firstLeft = DensityUtil.getInstance().dip2px(15f)
    val otherLeft = DensityUtil.getInstance().dip2px(17f)

    val paint = Paint()
    /**
     * Built once from the parent's width and padding at the first draw, then reused for every
     * later frame.
     */
    var mLinearGradient: LinearGradient? = null
    var bitmap: Bitmap?

    init {
        bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.collage_commander)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        outRect.left = if (itemPosition == 0) {
            //第一个距离左侧15dp
            firstLeft
        } else {
            //其他的距离前一个17dp
            otherLeft
        }
        // Needs an attached adapter; with 8 items, only position 7 gets the right inset.
        outRect.right = if (itemPosition == parent.adapter!!.itemCount - 1) {
            //最后一个距离右侧15dp
            firstLeft
        } else {
            0
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        //设置渐变
        if (null == mLinearGradient) {
            // If firstLeft is 45 and the parent is 1080 wide with no padding, the fade runs from x
            // 945 (transparent) to 1080 (white).
            mLinearGradient = LinearGradient((parent.width - parent.paddingRight - firstLeft * 3).toFloat(), 0f,
                    (parent.width - parent.paddingRight).toFloat(), 0f, Color.TRANSPARENT, Color.WHITE,
                    Shader.TileMode.CLAMP)
            paint.shader = mLinearGradient
        }
        //第一个下角标
        for (i in 0..parent.childCount - 1) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == 0) {
                //第一个显示下角标
                c.drawBitmap(bitmap!!, (child.left - firstLeft / 2).toFloat(), child.top.toFloat(), paint)
                break
            }
        }
        //最后一个渐变色
        if (parent.childCount == 0) {
            return
        }
        val child = parent.getChildAt(parent.childCount - 1)
        // The fade is skipped only when the last adapter item is attached and ends within the
        // screen width.
        if (parent.getChildAdapterPosition(child) == parent.adapter!!.itemCount - 1 && child.right <= DensityUtil.getInstance().getScreenW()) {
            //最后一个已完整显示时不绘制渐变
            return
        }
        //绘制
        c.drawRect((parent.width - parent.paddingRight - firstLeft * 3).toFloat(), child.top.toFloat(),
                (parent.width - parent.paddingRight).toFloat(), child.bottom.toFloat(), paint)
    }

    /**
     * 回收图片资源
     */
    public fun recycleBitmap() {
        bitmap?.recycle()
        bitmap = null
    }
}
