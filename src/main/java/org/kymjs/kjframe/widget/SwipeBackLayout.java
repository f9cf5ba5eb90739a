package org.kymjs.kjframe.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Put between an activity's window and its content (attachToActivity): dragging the content
 * right from the left edge moves it along; let go past a third of the width, the activity
 * finishes, otherwise the content goes back.
 */
public class SwipeBackLayout extends FrameLayout {

    private final int edgeSize;
    private final int touchSlop;
    private Activity activity;
    private View content;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = content != null && downX <= edgeSize && ev.getX() - downX > touchSlop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down that no child took comes here, so the intercept's rule starts the drag here too.
        if (!dragging && !onInterceptTouchEvent(ev)) {
            boolean handled = super.onTouchEvent(ev);
            return handled || (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                    && content != null && downX <= edgeSize);
        }
        float dx = Math.max(0f, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    content.setTranslationX(0f);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
