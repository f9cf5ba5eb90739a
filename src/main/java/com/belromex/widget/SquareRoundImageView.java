/*
 * An ImageView that keeps the width its parent allows and forces the height to match it, so it
 * always draws square.
 */
package com.belromex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class SquareRoundImageView extends ImageView {

    public SquareRoundImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring first makes getMeasuredWidth valid. The height spec is then ignored, e.g. a
        // 300 by 120 result becomes 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //设置高度和宽度相等
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public SquareRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
