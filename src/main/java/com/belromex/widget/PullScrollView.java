/*
 * Lets the user pull the iv_head_bg header down by dragging while the content is at the top. The
 * drag moves the header's negative top margin toward zero at a sixth of the finger's travel. On
 * release or cancel the margin animates back to the value recorded after the first layout, and
 * scroll changes are forwarded to an optional ScrollViewListenner.
 */
package com.belromex.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;

import com.belromex.R;

public class PullScrollView extends ScrollView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Every touch casts this view's layout params to MarginLayoutParams, so the layout must
     * contain iv_head_bg with margin params.
     */
    View view;
    private PullScrollView currentView;
    /**
     * Positive size of the header's starting top margin; for example, -200 is stored as 200.
     */
    int srcTopMargion;
    float lastY;
    float offsetY;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            //注册全局布局侦听器
            viewTreeObserver.addOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        view = findViewById(R.id.iv_head_bg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        currentView = this;
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // No ACTION_DOWN was seen since the last reset, so this move starts the gesture
                // with zero offset.
                if (lastY == 0) {
                    lastY = y;
                }
                offsetY = y - lastY;
                if (offsetY > 0) {
                    // The header is fully shown already, and this break also leaves lastY at its
                    // old value.
                    if (params.topMargin == 0) {
                        break;
                    }
                    // The content is scrolled away from the top, so the drag scrolls normally and
                    // the header stays put.
                    if (getScrollY() != 0) {
                        return super.onTouchEvent(ev);
                    }
                    // The compound assignment truncates to int: a margin of -200 and a 60px move
                    // give -190.
                    params.topMargin += offsetY / 6;
                    if (params.topMargin >= 0) {
                        params.topMargin = 0;
                    }
                    view.setLayoutParams(params);
                    invalidate();
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (params.topMargin != -srcTopMargion) {
                    // The "moveY" property makes the animator call setMoveY on each frame, moving
                    // the margin linearly over 200 ms back to its start.
                    ObjectAnimator animator = ObjectAnimator.ofInt(this, "moveY", params.topMargin, -srcTopMargion);
                    animator.setDuration(200);
                    LinearInterpolator linearInterpolator = new LinearInterpolator();
                    animator.setInterpolator(linearInterpolator);
                    animator.start();
                }
                lastY = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * This is the setter for the "moveY" animation property, so its name and public visibility
     * must stay as they are.
     */
    public void setMoveY(int y) {
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        params.topMargin = y;
        view.setLayoutParams(params);
        invalidate();
    }

    //全局布局完成时记录头部初始的topMargin
    @Override
    public void onGlobalLayout() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
        srcTopMargion = -marginLayoutParams.topMargin;
        //只需记录一次，用完后移除侦听器
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (listenner != null) {
            // currentView is null until the first touch event, so scrolls before that reach the
            // listener with null.
            listenner.onScrollChanged(currentView, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private ScrollViewListenner listenner;

    public void setScrollViewListenner(ScrollViewListenner l) {
        this.listenner = l;
    }

    public interface ScrollViewListenner {
        void onScrollChanged(PullScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
