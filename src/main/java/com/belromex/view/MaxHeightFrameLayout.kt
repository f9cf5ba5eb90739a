/*
 * A FrameLayout whose measured height is capped at a dimension read from its attributes.
 */
package com.belromex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.belromex.R

class MaxHeightFrameLayout : FrameLayout {

    var mMaxHeight = 0f

    constructor(mContext: Context) : super(mContext)

    constructor(mContext: Context, attrs: AttributeSet) : super(mContext, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightFrameLayout)
        // Reads the first MaxHeightFrameLayout attribute as pixels, or 0 if it is absent.
        mMaxHeight = typedArray.getDimension(0, 0f)
        typedArray.recycle()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)
        // Only the size is clamped and the parent's mode is kept: AT_MOST 900 with a 600 cap
        // becomes AT_MOST 600, while a 400 limit passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                if (size > mMaxHeight) mMaxHeight.toInt() else size, mode))
    }

}
