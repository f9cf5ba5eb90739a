package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The image view of the category grids; its size is set by its adapter. */
public class SakuraImage extends AppCompatImageView {

    public SakuraImage(Context context) {
        super(context);
    }

    public SakuraImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
