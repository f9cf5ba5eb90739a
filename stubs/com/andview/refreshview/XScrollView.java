// Stand-in for the XRefreshView library (com.andview.refreshview, not served by any registry here):
// the ScrollView it offers as refreshable content.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {
    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
