/*
 * Draws a filled red band whose lower edge curves downward as the header is pulled. onHeaderMove
 * stores the pull distance, and the state callbacks set or clear the refreshing flag. Each
 * callback invalidates the view, so onDraw rebuilds the path from that state. While refreshing,
 * the edge is drawn flat.
 */
package com.belromex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.content.ContextCompat;

import com.belromex.R;

/**
 * Pull-to-refresh header of the inlife home page: a red band whose lower edge bulges as a
 * quadratic bezier curve with the pull, flat again while refreshing.
 */
public class BezierHeaderView extends android.view.View implements StudyRefreshView.IHeaderCallBack {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int moveY;
    private boolean refreshing;

    public BezierHeaderView(Context context) {
        super(context);
        paint.setColor(ContextCompat.getColor(context, R.color.life_red));
        // The 60dp minimum height is converted to pixels; onMeasure uses it as the view's height.
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
    }

    /** Ends the refresh of the given view; the header flattens back. */
    public void stopRefresh(StudyRefreshView refreshView) {
        refreshView.stopRefresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but the height is always the suggested minimum,
        // whatever height spec is passed in.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getSuggestedMinimumHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The pull is capped at the view height and halved, and the curve's middle always lands on
        // h while its two sides rise. With h 180 and moveY 100, the bulge is 50: the sides end at
        // 130, the control point is at 230, and the midpoint is 0.25·130 + 0.5·230 + 0.25·130 =
        // 180.
        int bulge = refreshing ? 0 : Math.min(moveY, h) / 2;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h - bulge);
        path.quadTo(w / 2f, h + bulge, 0, h - bulge);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onStateNormal(StudyRefreshView.Status status) {
        refreshing = false;
        // moveY is reset together with the flag, so the next draw starts flat instead of keeping
        // the last pull.
        moveY = 0;
        invalidate();
    }

    @Override
    public void onStateRefresh(int headerHeight, StudyRefreshView.Status status) {
        refreshing = true;
        invalidate();
    }

    @Override
    public void onStateFinish(StudyRefreshView.Status status) {
        refreshing = false;
        invalidate();
    }

    @Override
    public void onHeaderMove(int headerHeight, int moveY, StudyRefreshView.Status status) {
        this.moveY = moveY;
        invalidate();
    }
}
