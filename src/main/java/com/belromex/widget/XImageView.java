/*
 * An image view that declines every touch dispatched to it. dispatchTouchEvent returns false
 * without calling super, so the framework's dispatch path never reaches onTouchEvent and each
 * event is left for the parent.
 */
package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class XImageView extends AppCompatImageView {

    public XImageView(android.content.Context context) {
        super(context);
    }

    public XImageView(android.content.Context context, @Nullable android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public XImageView(android.content.Context context, @Nullable android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When called directly, it returns true for every action except ACTION_UP, which logs and
        // returns false.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
            {
                Log.e("lkj","gfdgsavbcjkds");
                break;
            }
            default:{
                return true;
            }
        }
        return false;
    }
}
