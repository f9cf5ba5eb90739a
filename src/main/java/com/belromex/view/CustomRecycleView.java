package com.belromex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's inner list of pictures: taps on it go to the row, only horizontal drags scroll it.
 */
public class CustomRecycleView extends RecyclerView {

    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return getScrollState() == SCROLL_STATE_DRAGGING && super.onTouchEvent(e);
    }
}
