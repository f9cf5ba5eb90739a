// Stand-in for the SuperTextView library's SuperButton (com.allen.library, not served by any
// registry here): a Button whose background is a shape drawn from the layout attributes
// sSolidColor, sStrokeColor, sStrokeWidth and sCornersRadius.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {
    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    /**
     * This stub reads only these four attributes; the library's other shape attributes, such as
     * selector colours, gradients and shape types, are ignored.
     */
    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray solid = StyledAttr.get(context, attrs, "sSolidColor");
        if (solid == null) {
            return;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solid.getColorStateList(0));
        solid.recycle();
        TypedArray radius = StyledAttr.get(context, attrs, "sCornersRadius");
        if (radius != null) {
            shape.setCornerRadius(radius.getDimension(0, 0));
            radius.recycle();
        }
        TypedArray strokeWidth = StyledAttr.get(context, attrs, "sStrokeWidth");
        TypedArray strokeColor = StyledAttr.get(context, attrs, "sStrokeColor");
        if (strokeWidth != null && strokeColor != null) {
            shape.setStroke(strokeWidth.getDimensionPixelSize(0, 0), strokeColor.getColorStateList(0));
        }
        if (strokeWidth != null) {
            strokeWidth.recycle();
        }
        if (strokeColor != null) {
            strokeColor.recycle();
        }
        setBackground(shape);
    }
}
