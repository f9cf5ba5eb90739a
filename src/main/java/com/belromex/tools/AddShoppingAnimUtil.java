/*
 * Runs the add-to-cart flight. startAnim stops any earlier flight and adds a 16 dp red circle to
 * the decor view. It then computes the start and end centres relative to that view and moves the
 * circle along a quadratic Bézier curve while a ValueAnimator runs from 0 to 1. The static
 * animator and dot fields hold the current flight so stopAnim can reach it. The end callback
 * clears those fields only while they still belong to its own animation.
 */
package com.belromex.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The add-to-cart animation: a red dot flies in an arc from the tapped view to the cart view; when
 * it lands the listener is told. One animation runs at a time; stopAnim ends it without telling.
 */
public class AddShoppingAnimUtil {

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    private static ValueAnimator animator;
    private static View dot;

    public static void startAnim(Activity activity, View startView, View endView, long duration, final OnAnimEndListener listener) {
        stopAnim();
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int size = DensityUtil.getInstance().dip2px(16f);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFF01400);
        final View flying = new View(activity);
        flying.setBackground(circle);
        root.addView(flying, new FrameLayout.LayoutParams(size, size));
        dot = flying;

        int[] rootAt = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        root.getLocationInWindow(rootAt);
        startView.getLocationInWindow(from);
        endView.getLocationInWindow(to);
        // Subtracting the root's window position gives coordinates inside the root, and the
        // half-size offsets centre the dot on each view. For a 100 px wide start view at window x
        // 40, a root at 0 and a 48 px dot, x0 is 40 + 50 - 24 = 66.
        final float x0 = from[0] - rootAt[0] + startView.getWidth() / 2f - size / 2f;
        final float y0 = from[1] - rootAt[1] + startView.getHeight() / 2f - size / 2f;
        final float x1 = to[0] - rootAt[0] + endView.getWidth() / 2f - size / 2f;
        final float y1 = to[1] - rootAt[1] + endView.getHeight() / 2f - size / 2f;
        // The arc's control point: above the start, level with the higher of the two ends.
        final float cx = x1;
        // A smaller y is higher on screen, so this lifts the control point 60 dp above the higher
        // end. With y0 = 800, y1 = 100 and 60 dp as 180 px, cy = -80, and the curve bulges upward.
        final float cy = Math.min(y0, y1) - DensityUtil.getInstance().dip2px(60f);

        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // t = 0 places the dot at (x0, y0) and t = 1 at (x1, y1); in between it is pulled
                // toward (cx, cy). Translations work as positions because the dot was added at the
                // root's top left.
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                flying.setTranslationX(u * u * x0 + 2 * u * t * cx + t * t * x1);
                flying.setTranslationY(u * u * y0 + 2 * u * t * cy + t * t * y1);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            // Each animation gets its own flag. ValueAnimator.cancel calls onAnimationCancel and
            // then onAnimationEnd, so the end callback needs this flag to skip the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dot is removed on every end, whether or not the animation was cancelled.
                root.removeView(flying);
                // stopAnim nulls animator before cancelling, so a stopped flight's callback fails
                // this check and leaves the fields to stopAnim or to the newer flight.
                if (animator == anim) {
                    animator = null;
                    dot = null;
                }
                if (!cancelled) {
                    listener.onAnimEnd();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    public static void stopAnim() {
        if (animator != null) {
            // The field is cleared before cancel because cancel runs the end callback
            // synchronously, and that callback must see this flight as no longer current.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        // The parent check covers a dot that the end callback has already removed during cancel.
        if (dot != null && dot.getParent() != null) {
            ((ViewGroup) dot.getParent()).removeView(dot);
        }
        dot = null;
    }
}
