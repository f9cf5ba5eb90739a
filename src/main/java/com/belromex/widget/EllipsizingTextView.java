package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text that, once given a maximum length, shows at most that many characters and then "…". */
public class EllipsizingTextView extends AppCompatTextView {

    private boolean limited;
    private int maxLength;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies to the texts set from now on. */
    public void setMaxLength(int maxLength) {
        this.limited = true;
        this.maxLength = Math.max(maxLength, 0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (limited && text != null && text.length() > maxLength) {
            text = text.subSequence(0, maxLength) + "…";
        }
        super.setText(text, type);
    }
}
