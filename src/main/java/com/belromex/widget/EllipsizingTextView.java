package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text is cut to a number of characters, ending in "…" when cut
 * (setMaxLength; no limit until one is set).
 */
public class EllipsizingTextView extends AppCompatTextView {

    /** null: no limit (also while TextView's constructor sets the first text). */
    private Integer maxLength;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (maxLength != null && text != null && text.length() > maxLength) {
            text = text.subSequence(0, maxLength) + "…";
        }
        super.setText(text, type);
    }
}
