package com.belromex.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * The "get code" button of the SMS forms: start() counts 60 seconds down in its text ("59s"),
 * then puts its own text back. isFinish() is true when no countdown runs.
 */
public class CountDownTextView extends AppCompatTextView {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private CountDownTimer timer;
    private CharSequence idleText;
    private int myTextColor;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        cancel();
        idleText = getText();
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(idleText);
            }
        };
        timer.start();
    }

    /** Stops the countdown, the button's own text back. */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(idleText);
        }
    }

    public boolean isFinish() {
        return timer == null;
    }

    public int getMyTextColor() {
        return myTextColor;
    }

    /** Text colour, as a colour resource. */
    public void setMyTextColor(int colorRes) {
        myTextColor = colorRes;
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
