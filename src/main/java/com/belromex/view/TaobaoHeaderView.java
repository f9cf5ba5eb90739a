/*
 * Drives a pull-to-refresh header. A StudyRefreshView feeds it drag and state callbacks, which it
 * turns into a LoadingCircle angle or rotation plus a prompt text. The isRefreshing flag is set by
 * onStateRefresh and cleared by onStateFinish, and while it is set, drag updates are frozen. Every
 * move is still passed on to an optional HeaderMoveListener. The two colour setters return this so
 * they can be chained after construction.
 */
package com.belromex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belromex.R;
import com.belromex.tools.DensityUtil;

public class TaobaoHeaderView extends LinearLayout implements StudyRefreshView.IHeaderCallBack{
    private LoadingCircle loadCircle;
    /**
     * True between onStateRefresh and onStateFinish; while it is set, drag moves leave the circle
     * and the prompt untouched.
     */
    private boolean isRefreshing;
    private TextView tvLoadTip;
    private HeaderMoveListener listener;
    public TaobaoHeaderView(Context context) {
        this(context, null);
    }

    public TaobaoHeaderView(Context context, HeaderMoveListener listener){
        this(context, null, listener);
    }

    public TaobaoHeaderView(Context context, @Nullable AttributeSet attrs, HeaderMoveListener listener) {
        super(context, attrs);
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_circle_header_view,this,true);
        loadCircle = (LoadingCircle) findViewById(R.id.loadCircle);
        tvLoadTip = (TextView) findViewById(R.id.tv_loadTip);
        // The text size is given in raw pixels, scaled from 24 through DensityUtil rather than
        // taken as sp.
        tvLoadTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getInstance().getRateHeight(24));
    }

    @Override
    public void onHeaderMove(int headerHeight, int moveY, StudyRefreshView.Status status) {
        if (!isRefreshing) {
            // The circle gets the header height divided by 0.75 (for example 150 px becomes 200)
            // together with the current drag distance.
            loadCircle.setCurrentAngle((int)(headerHeight/0.75), moveY);
            // At zero drag the prompt resets and the TextView width is pinned to the measured
            // pixel width of that prompt text.
            if (moveY == 0) {
                tvLoadTip.setText("下拉即可刷新...");
                ViewGroup.LayoutParams layoutParams = tvLoadTip.getLayoutParams();
                layoutParams.width = (int) tvLoadTip.getPaint().measureText("下拉即可刷新...");
                tvLoadTip.setLayoutParams(layoutParams);
            }
            // Once the drag reaches the full header height the release prompt shows; below that
            // height the pull prompt returns.
            if (moveY >= headerHeight) {
                tvLoadTip.setText("释放即可刷新...");
            } else {
                tvLoadTip.setText("下拉即可刷新...");
            }
        }
        // The listener is notified on every move, including while a refresh is running.
        if (listener != null) {
            listener.onHeaderMove(headerHeight, moveY, status);
        }
    }

    @Override
    public void onStateFinish(StudyRefreshView.Status status) {
        isRefreshing = false;
        loadCircle.stopRotate();
    }

    @Override
    public void onStateNormal(StudyRefreshView.Status status) {
        tvLoadTip.setText("下拉即可刷新...");
    }

    @Override
    public void onStateRefresh(int headerHeight, StudyRefreshView.Status status) {
        isRefreshing = true;
        tvLoadTip.setText("加载中....");
        // Uses the same height/0.75 scaling as onHeaderMove, so the rotation starts at the size
        // the drag left the circle.
        loadCircle.startRotate((int)(headerHeight/0.75));
    }

    /**
     * Colours this whole header's background from a colour resource resolved through
     * ContextCompat.
     */
    public TaobaoHeaderView setFootBackground(@ColorRes int color){
        setBackgroundColor(ContextCompat.getColor(getContext(), color));

        return this;
    }

    /**
     * One resolved colour is applied to both the circle paint and the prompt text.
     */
    public TaobaoHeaderView setTextColor(@ColorRes int color){
        int colorRes = ContextCompat.getColor(getContext(), color);
        loadCircle.setPaintColor(colorRes);
        tvLoadTip.setTextColor(colorRes);
        return this;
    }

    public interface HeaderMoveListener
    {
        void onHeaderMove(int headerHeight, int moveY, StudyRefreshView.Status status);
    }
}
