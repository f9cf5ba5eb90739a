package com.belromex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line title cut by width in bytes: a Chinese character counts two, a Latin one one; text
 * longer than MAX_BYTES ends in "…".
 */
public class ByteTextView extends AppCompatTextView {

    private static final int MAX_BYTES = 12;

    public ByteTextView(Context context) {
        super(context);
    }

    public ByteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setByteText(String text) {
        if (text == null) {
            setText("");
            return;
        }
        int bytes = 0;
        for (int i = 0; i < text.length(); i++) {
            bytes += text.charAt(i) < 0x80 ? 1 : 2;
            if (bytes > MAX_BYTES) {
                setText(text.substring(0, i) + "…");
                return;
            }
        }
        setText(text);
    }
}
