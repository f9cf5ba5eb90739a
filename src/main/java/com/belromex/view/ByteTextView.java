package com.belromex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.nio.charset.Charset;

/** A text view for short tile titles: at most 12 bytes of GBK text (6 Chinese characters), then "…". */
public class ByteTextView extends AppCompatTextView {

    private static final int MAX_BYTES = 12;
    private static final Charset GBK = Charset.forName("GBK");

    public ByteTextView(Context context) {
        super(context);
    }

    public ByteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setByteText(String text) {
        if (text == null || text.getBytes(GBK).length <= MAX_BYTES) {
            setText(text);
            return;
        }
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int length = text.substring(end, end + 1).getBytes(GBK).length;
            if (bytes + length > MAX_BYTES) {
                break;
            }
            bytes += length;
            end++;
        }
        setText(text.substring(0, end) + "…");
    }
}
