/*
 * SwitchCompat with only its two constructors, so it behaves as the AppCompat switch and can be
 * named in layouts.
 */
package org.kymjs.kjframe.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** An on/off switch (a CompoundButton). */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
