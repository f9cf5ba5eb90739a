// Stand-in for the SuperTextView library (com.allen.library, not served by any registry here): a
// settings-style row with a left, a centre and a right text, an optional left icon (before the left
// text) and right icon (an arrow, say). Layout attributes: sLeftTextString, sCenterTextString,
// sRightTextString, sLeftTextColor, sRightTextColor, sLeftTextSize, sRightTextSize, sLeftIconRes,
// sRightIconRes.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub builds only the three texts and two icons; the library's top and bottom texts,
     * switch, checkbox and divider lines are not built.
     */
    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);

        ImageView rightIcon = new ImageView(context);
        rightIcon.setId(View.generateViewId());
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(ALIGN_PARENT_END);
        iconParams.addRule(CENTER_VERTICAL);
        addView(rightIcon, iconParams);
        TypedArray icon = StyledAttr.get(context, attrs, "sRightIconRes");
        if (icon != null) {
            rightIcon.setImageResource(icon.getResourceId(0, 0));
            icon.recycle();
        } else {
            rightIcon.setVisibility(GONE);
        }

        TextView left = text(context, attrs, "sLeftTextString", "sLeftTextColor", "sLeftTextSize");
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(left, leftParams);
        TypedArray leftIcon = StyledAttr.get(context, attrs, "sLeftIconRes");
        if (leftIcon != null) {
            left.setCompoundDrawablesRelativeWithIntrinsicBounds(leftIcon.getResourceId(0, 0), 0, 0, 0);
            left.setCompoundDrawablePadding(padding / 2);
            leftIcon.recycle();
        }

        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(text(context, attrs, "sCenterTextString", null, null), centerParams);

        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(START_OF, rightIcon.getId());
        rightParams.addRule(CENTER_VERTICAL);
        addView(text(context, attrs, "sRightTextString", "sRightTextColor", "sRightTextSize"), rightParams);
    }

    /**
     * The library's text setters and getters, such as setLeftString, are absent from this stub, so
     * these views are reachable only as children.
     */
    private static TextView text(Context context, AttributeSet attrs, String string, String color, String size) {
        TextView view = new TextView(context);
        TypedArray value = StyledAttr.get(context, attrs, string);
        if (value != null) {
            view.setText(value.getText(0));
            value.recycle();
        }
        value = color == null ? null : StyledAttr.get(context, attrs, color);
        if (value != null) {
            view.setTextColor(value.getColorStateList(0));
            value.recycle();
        }
        value = size == null ? null : StyledAttr.get(context, attrs, size);
        if (value != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.getDimensionPixelSize(0, 0));
            value.recycle();
        }
        return view;
    }
}
