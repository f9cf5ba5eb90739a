// Part of the stand-in for the SuperTextView library (com.allen.library, not served by any registry
// here): reads one of its custom layout attributes (declared in the app's res/values, looked up by
// name so that this code builds before and without them).
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

final class StyledAttr {
    private StyledAttr() {
    }

    /** The attribute as a one-entry TypedArray (index 0), or null when it is not declared; recycle it. */
    static TypedArray get(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0 || attrs == null) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{id});
        if (!array.hasValue(0)) {
            array.recycle();
            return null;
        }
        return array;
    }
}
