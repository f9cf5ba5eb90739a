/*
 * A pill-shaped badge built entirely in code: a rounded red GradientDrawable, white 10sp centred
 * text, 4dp side padding and a 16dp minimum width. It starts hidden until setNum is called.
 */
package com.belromex.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The red badge on a cart icon with the number of goods in the cart; hidden at 0, "99+" above 99.
 */
public class CornerMarkView extends AppCompatTextView {

    public CornerMarkView(Context context) {
        this(context, null);
    }

    public CornerMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(0xFFF01400);
        badge.setCornerRadius(100f);
        setBackground(badge);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinWidth((int) (16 * getResources().getDisplayMetrics().density));
        setVisibility(GONE);
    }

    public void setNum(int num) {
        // With 150 it shows "99+" and with 5 it shows "5"; zero or a negative count still sets the
        // text but leaves the badge hidden.
        setText(num > 99 ? "99+" : String.valueOf(num));
        setVisibility(num > 0 ? VISIBLE : GONE);
    }
}
