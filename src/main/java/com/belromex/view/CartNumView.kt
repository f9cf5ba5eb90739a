/*
 * Draws a red cart-count badge. It draws nothing for 0, a circle for counts shown with one
 * character and a rounded rectangle otherwise, and labels any count above 99 as "99+". Attributes
 * give the count, text size, text color and whether the paint fills or strokes. onMeasure sizes
 * the badge from the label width and minHeight. onDraw caches the bounds and text baseline in
 * targetRectf until setCartNumber clears them and asks for layout again.
 */
package com.belromex.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.belromex.R
import com.belromex.tools.DensityUtil

import kotlin.math.max

class CartNumView : View {
    var cartNum = 0
    var fillBackground = false
    var numTextSize = 0f
    var numTextColor = 0
    var paint: Paint? = null
    var targetRectf: RectF? = null
    var baseline = 0f
    var textWidth = 0
    var minHeight = 0

    constructor(mContext: Context) : this(mContext, null)
    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CartNumView)
        cartNum = typedArray.getInteger(R.styleable.CartNumView_no, 0)
        numTextSize =
            typedArray.getDimension(R.styleable.CartNumView_textSize, 10f)
        numTextColor = typedArray.getColor(R.styleable.CartNumView_textColor, Color.WHITE)
        fillBackground = typedArray.getBoolean(R.styleable.CartNumView_background, true)
        typedArray.recycle()
        paint = Paint()
        // The chosen style also applies to the label, because the same paint draws both the shape
        // and the text.
        if (fillBackground) {
            paint?.style = Paint.Style.FILL
        } else {
            paint?.style = Paint.Style.STROKE
        }
        paint?.isAntiAlias = true
        paint?.textSize = numTextSize
        paint?.textAlign = Paint.Align.CENTER
        // In edit mode the DensityUtil helper is skipped; at runtime the height is at least
        // getRateHeight(24), or the text size if that is larger.
        minHeight = if (isInEditMode) {
            numTextSize.toInt()
        } else {
            max(numTextSize.toInt(), DensityUtil.getInstance().getRateHeight(24))
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (cartNum == 0) {
            return
        }
        // Bounds and baseline are computed only once after each reset. The baseline centers the
        // text vertically: for height 30 with font metrics top -12 and bottom 3, it is (30 + 12 -
        // 3) / 2 = 19.5.
        if (targetRectf == null) {
            targetRectf = RectF(0f, 0f, width.toFloat(), height.toFloat())
            baseline =
                (targetRectf!!.bottom + targetRectf!!.top - paint?.fontMetricsInt!!.bottom
                    - paint?.fontMetricsInt!!.top) / 2
        }
        paint?.color = Color.parseColor("#F01400")
        // This tests the number's string, so -5 ("-5") takes the rounded-rectangle branch, while 5
        // gets a circle.
        if (cartNum.toString().length > 1) {
            canvas?.drawRoundRect(targetRectf!!, (minHeight / 2).toFloat(), (minHeight / 2).toFloat(), paint!!)
        } else {
            // For one-character counts onMeasure makes the width equal the height, so half the
            // height is the center on both axes.
            canvas?.drawCircle(
                (height / 2).toFloat(),
                (height / 2).toFloat(),
                (height / 2).toFloat(),
                paint!!
            )
        }
        paint?.color = numTextColor
        canvas?.drawText(
            if (cartNum > 99) "99+" else cartNum.toString(),
            targetRectf!!.centerX(),
            baseline,
            paint!!
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: a count of 120 measures "99+", and its width becomes that text width plus half
        // of minHeight.
        textWidth = paint?.measureText(if (cartNum > 99) "99+" else cartNum.toString())!!.toInt()
        if (cartNum.toString().length > 1) {
            setMeasuredDimension(textWidth + minHeight / 2, minHeight)
        } else {
            setMeasuredDimension(minHeight, minHeight)
        }
    }

    fun setCartNumber(cartNum: Int) {
        this.cartNum = cartNum
        // Clearing targetRectf makes the next onDraw rebuild the bounds and baseline.
        // requestLayout is needed because the width depends on how many digits the count has.
        targetRectf = null
        requestLayout()
        invalidate()
    }
}
