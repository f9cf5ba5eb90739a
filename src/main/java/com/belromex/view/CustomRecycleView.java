/*
 * Runs a GestureDetector alongside normal scrolling and calls the listener on a single tap. When a
 * tap is detected, the intercept returns true, so the children (the pictures) lose the gesture and
 * the tap goes to the listener instead.
 */
package com.belromex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's inner strip of pictures: a drag scrolls it, a tap anywhere on it goes to its click
 * listener (the row's action) instead of to the picture under the finger.
 */
public class CustomRecycleView extends RecyclerView {

    public interface OnRecyclerClickListener {
        void onRecyclerClick();
    }

    private OnRecyclerClickListener clickListener;
    private final GestureDetector tapDetector;

    public CustomRecycleView(Context context) {
        this(context, null);
    }

    public CustomRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onRecyclerClick();
                }
                return true;
            }
        });
    }

    public void setRecyclerClickListener(OnRecyclerClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Every event reaching the intercept goes through the detector first. It returns true only
        // from onSingleTapUp on the lifting finger, and that result takes the event away from the
        // child.
        boolean tapped = tapDetector.onTouchEvent(e);
        return super.onInterceptTouchEvent(e) || tapped;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // DOWN already passed through the detector in onInterceptTouchEvent, so it is skipped
        // here. Later events that arrive here directly, after an intercept, are fed to the
        // detector once.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            tapDetector.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }
}
