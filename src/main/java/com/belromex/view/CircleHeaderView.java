/*
 * Inflates its own layout and relays refresh states to a LoadingCircle and a tip text. While the
 * header is pulled, the circle's angle follows the pull and the tip tells whether releasing will
 * refresh. On refresh the circle starts rotating, and on finish it stops. The isRefreshing flag
 * keeps moves during a refresh from resetting the angle or the tip.
 */
package com.belromex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.belromex.R;

/**
 * Refresh header of the XRefreshView lists: a circle that closes as the list is pulled and turns
 * while refreshing, beside a tip.
 */
public class CircleHeaderView extends LinearLayout implements IHeaderCallBack {

    private final LoadingCircle loadCircle;
    private final TextView tvLoadTip;
    private boolean isRefreshing;

    public CircleHeaderView(Context context) {
        super(context);
        // With attachToRoot true, the layout's children become children of this LinearLayout, so
        // the two lookups below can only find them after this call.
        LayoutInflater.from(context).inflate(R.layout.layout_circle_header_view, this, true);
        loadCircle = findViewById(R.id.loadCircle);
        tvLoadTip = findViewById(R.id.tv_loadTip);
    }

    /**
     * Takes a colour resource, not a colour value, and returns this so the setters can be chained.
     */
    public CircleHeaderView setFootBackground(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    /** Colour (a resource) of the circle and the tip. */
    public CircleHeaderView setTextColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        loadCircle.setPaintColor(color);
        tvLoadTip.setTextColor(color);
        return this;
    }

    @Override
    public void onStateNormal() {
        tvLoadTip.setText("下拉即可刷新...");
    }

    @Override
    public void onStateRefresh(int headerHeight) {
        isRefreshing = true;
        tvLoadTip.setText("加载中....");
        loadCircle.startRotate(headerHeight);
    }

    @Override
    public void onStateFinish() {
        isRefreshing = false;
        loadCircle.stopRotate();
    }

    @Override
    public void onHeaderMove(int headerHeight, int moveY) {
        if (!isRefreshing) {
            loadCircle.setCurrentAngle(headerHeight, moveY);
            // The tip switches once the pull reaches the header height; with a height of 100, a
            // move of 100 shows the release tip and 99 the pull tip.
            tvLoadTip.setText(moveY >= headerHeight ? "释放即可刷新..." : "下拉即可刷新...");
        }
    }
}
