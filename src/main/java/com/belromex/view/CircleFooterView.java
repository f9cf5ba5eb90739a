/*
 * A text-only footer that shows the loading tip in every state except a finish with no more data,
 * where it shows the all-loaded tip; moving the footer changes nothing.
 */
package com.belromex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.belromex.R;

/** Load-more footer of the XRefreshView lists: "loading" while loading, "all loaded" at the end. */
public class CircleFooterView extends TextView implements IFooterCallBack {

    public CircleFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The 12dp vertical padding is converted to pixels using the screen density.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setTextColor(Color.parseColor("#999999"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setText(R.string.foot_loading);
    }

    @Override
    public void onStateNormal() {
        setText(R.string.foot_loading);
    }

    @Override
    public void onStateLoading(int footerHeight) {
        setText(R.string.foot_loading);
    }

    @Override
    public void onStateFinish(boolean loadNoMoreData) {
        // A finish that still has more data keeps the loading tip, ready for the next load.
        setText(loadNoMoreData ? R.string.loading_all : R.string.foot_loading);
    }

    @Override
    public void onFooterMove(int footerHeight, int offsetY) {
    }
}
