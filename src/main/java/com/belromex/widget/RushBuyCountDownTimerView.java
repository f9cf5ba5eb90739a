/*
 * Shows a remaining time as days and hh:mm:ss and counts it down with a CountDownTimer that ticks
 * every second, updating millisLeft on each tick. start replaces any running timer, and stop
 * cancels it. When the view is detached from its window, a running countdown is stopped and the
 * detach time is recorded. On reattach, the time spent away is subtracted and counting resumes.
 */
package com.belromex.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A sale's countdown ("1天 02:03:04"): set the time left, start it; it ticks every second and tells
 * the listener when it reaches zero.
 */
public class RushBuyCountDownTimerView extends AppCompatTextView {

    public interface OnCountDownTimerFinishListener {
        void onFinish();
    }

    private long millisLeft;
    private CountDownTimer timer;
    private OnCountDownTimerFinishListener listener;
    private boolean resumeOnAttach;
    private long detachedAt;

    public RushBuyCountDownTimerView(Context context) {
        super(context);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int day, int hour, int min, int sec) {
        // Uses long arithmetic and turns negative totals into 0: 1 day, 2 h, 3 min, 4 s gives
        // 93,784 s, or 93,784,000 ms.
        millisLeft = Math.max(0, ((((day * 24L) + hour) * 60L + min) * 60L + sec) * 1000L);
        show(millisLeft);
    }

    public void setListener(OnCountDownTimerFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cancels any earlier timer so two timers never tick at once.
        stop();
        timer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                millisLeft = 0;
                show(0);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void stop() {
        // Cleared here so that an explicit stop stays stopped after the view is reattached.
        resumeOnAttach = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            // With 10,000 ms left and 3,000 ms spent away, 7,000 ms remain; a longer absence gives
            // 0, and the new timer finishes right away.
            millisLeft = Math.max(0, millisLeft - (SystemClock.elapsedRealtime() - detachedAt));
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        boolean running = timer != null && millisLeft > 0;
        stop();
        // Set after stop(), because stop() clears it.
        resumeOnAttach = running;
        detachedAt = SystemClock.elapsedRealtime();
        super.onDetachedFromWindow();
    }

    private void show(long millis) {
        // Rounds down to whole seconds: 93,784,000 ms gives 1 day and 7,384 s left over, shown as
        // "1天 02:03:04".
        long s = millis / 1000;
        long day = s / 86400;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60);
        setText(day > 0 ? day + "天 " + hms : hms);
    }
}
