package com.belromex.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** The flash sale's countdown, "HH:mm:ss" (days counted in the hours); its listener is told when it ends. */
public class RushBuyCountDownTimerView extends AppCompatTextView {

    public interface OnCountDownTimerFinishListener {
        void onFinish();
    }

    private long remainingMillis;
    private CountDownTimer timer;
    private OnCountDownTimerFinishListener listener;

    public RushBuyCountDownTimerView(Context context) {
        super(context);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int day, int hour, int minute, int second) {
        remainingMillis = (((day * 24L + hour) * 60 + minute) * 60 + second) * 1000;
        show(remainingMillis);
    }

    public void setListener(OnCountDownTimerFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        stop();
        timer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                timer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }
}
