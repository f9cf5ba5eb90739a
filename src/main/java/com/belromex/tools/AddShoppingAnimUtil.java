package com.belromex.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The "added to cart" animation: a dot flies in an arc from the tapped view to the cart badge,
 * then the end action runs. One flight at a time; stopAnim() ends it without the action.
 */
public class AddShoppingAnimUtil {

    public interface OnAnimEnd {
        void onEnd();
    }

    private static ValueAnimator animator;

    /** Without both views there is nothing to fly: the end action runs at once. */
    public static void startAnim(Activity activity, View startView, View endView, long duration, final OnAnimEnd onEnd) {
        stopAnim();
        if (activity == null || startView == null || endView == null) {
            onEnd.onEnd();
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        int[] origin = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        content.getLocationInWindow(origin);
        startView.getLocationInWindow(from);
        endView.getLocationInWindow(to);
        final float startX = from[0] - origin[0] + startView.getWidth() / 2f;
        final float startY = from[1] - origin[1] + startView.getHeight() / 2f;
        final float endX = to[0] - origin[0] + endView.getWidth() / 2f;
        final float endY = to[1] - origin[1] + endView.getHeight() / 2f;

        int size = (int) (12 * activity.getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.RED);
        final View dot = new View(activity);
        dot.setBackground(shape);
        content.addView(dot, new FrameLayout.LayoutParams(size, size));
        final float half = size / 2f;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // a parabola over the straight path: it rises first, then falls on the badge
                float arc = Math.min(startY, endY) - 200;
                dot.setX(startX + (endX - startX) * t - half);
                dot.setY((1 - t) * (1 - t) * startY + 2 * t * (1 - t) * arc + t * t * endY - half);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                content.removeView(dot);
                if (!cancelled) {
                    animator = null;
                    onEnd.onEnd();
                }
            }
        });
        animator.start();
    }

    public static void stopAnim() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }
}
