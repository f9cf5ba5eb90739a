/*
 * A CountDownTimer that passes each tick's remaining milliseconds, and the final finish, to the
 * one TimeCallBack given at construction.
 */
package com.belromex.tools;

import android.os.CountDownTimer;

public class MyCount extends CountDownTimer {


    public TimeCallBack timeCallBack1;


    public MyCount(long millisInFuture, long countDownInterval, TimeCallBack b) {

        super(millisInFuture, countDownInterval);

        // The callback must be non-null, because onTick and onFinish call it without a check.
        timeCallBack1 = b;

    }


    @Override
    public void onFinish() {

        timeCallBack1.onTimEndCallBack();

    }


    @Override
    public void onTick(long millisUntilFinished) {


        timeCallBack1.onTimeIngCallBack(millisUntilFinished);

    }



    public interface TimeCallBack {

        void onTimeIngCallBack(long time);

        void onTimEndCallBack();

    }

}
