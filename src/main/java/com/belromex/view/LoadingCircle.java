/*
 * Draws one stroked arc inset in the view. setCurrentAngle sets the arc's length during a pull,
 * and startRotate fixes it at 270 degrees while a repeating animator moves its start point around
 * the circle. stopRotate cancels that animator and returns the start to the top. Detaching does
 * the same, so the endless animator does not outlive the view.
 */
package com.belromex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The circle of the pull-to-refresh header: an arc that closes as the header is pulled, then
 * turns while refreshing.
 */
public class LoadingCircle extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float sweepAngle;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 is twelve o'clock.
     */
    private float startAngle = -90f;
    private ValueAnimator rotation;

    public LoadingCircle(Context context) {
        this(context, null);
    }

    public LoadingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** The arc for a pull of moveY out of a full circle at size: full from size on. */
    public void setCurrentAngle(int size, int moveY) {
        // With size 200, a pull of 50 gives 90 degrees and a pull of 300 is capped at 360. A size
        // of 0 or less gives no arc instead of dividing by it.
        sweepAngle = size <= 0 ? 0 : Math.min(360f, 360f * moveY / size);
        invalidate();
    }

    /** Turns a three-quarter arc until stopRotate(). */
    public void startRotate(int size) {
        // Any earlier animator is cancelled first, so two never drive startAngle at once.
        stopRotate();
        sweepAngle = 270f;
        rotation = ValueAnimator.ofFloat(0f, 360f);
        rotation.setDuration(800);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = -90f + (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotation.start();
    }

    public void stopRotate() {
        if (rotation != null) {
            rotation.cancel();
            rotation = null;
        }
        startAngle = -90f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotate();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the whole stroke width keeps the stroke, which straddles the oval's edge,
        // inside the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }
}
