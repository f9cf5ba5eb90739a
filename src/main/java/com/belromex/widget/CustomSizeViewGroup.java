package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Views added one after the other in wrapped rows, showing at most setShowRaw rows. */
public class CustomSizeViewGroup extends FlowLayout {

    public CustomSizeViewGroup(Context context) {
        super(context);
    }

    public CustomSizeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowRaw(int rows) {
        maxRows = rows;
        requestLayout();
    }
}
