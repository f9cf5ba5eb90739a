package com.belromex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belromex.widget.RoundImageView;

/** A round avatar image. */
public class CircleImgView extends RoundImageView {

    public CircleImgView(Context context) {
        super(context);
    }

    public CircleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
