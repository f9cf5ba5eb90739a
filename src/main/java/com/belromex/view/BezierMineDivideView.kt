/*
 * A view that fills its lower part with a solid color, bounded above by a quadratic curve that
 * sags toward the middle. The paint is set up once at construction, and the path is rebuilt on
 * each draw from the current size.
 */
package com.belromex.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.belromex.R

class BezierMineDivideView : View {
    val mPaint = Paint()
    val mPath = Path()
    lateinit var mContext: Context

    constructor(mContext: Context) : this(mContext, null)

    constructor(mContext: Context, attributeSet: AttributeSet?) : super(mContext, attributeSet) {
        this.mContext = mContext
        mPaint.color = ContextCompat.getColor(mContext, R.color.cf3f5f9)
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
    }

    // Fills the area below a quadratic curve running from 20% height on the left edge to the right edge.
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The path is reused, so it is cleared first; otherwise shapes from earlier draws would
        // add up.
        mPath.reset()
        // Example for width 200 and height 100: the curve runs from (0,20) through control point
        // (100,101) to (200,20), with its lowest point at y 60.5. The y value height+1 puts the
        // bottom edge just past the view so the fill reaches the last row.
        mPath.moveTo(0f, (height * 0.2).toFloat())
        mPath.quadTo(
            (width / 2).toFloat(),
            (height + 1).toFloat(),
            width.toFloat(),
            (height * 0.2).toFloat()
        )
        mPath.lineTo(width.toFloat(), (height + 1).toFloat())
        mPath.lineTo(0f, (height + 1).toFloat())
        mPath.close()
        canvas?.drawPath(mPath, mPaint)
    }
}
