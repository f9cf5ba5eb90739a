/*
 * Wraps the first XML child in a vertical LinearLayout, with an optional header above it and
 * footer below it. The header hides behind a negative top margin. Touch interception hands a
 * downward drag from the child's top to onTouchEvent, which pulls the header into view. Releasing
 * past the header's height calls startRefresh, and the view stays REFRESHING until stopRefresh.
 * Load-more runs separately from the window's scroll callbacks through checkLoadMore. It is held
 * back while refreshing, while a load is pending, or after noMoreData.
 */
package com.belromex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh and load-more around one scrolling child (given in XML). Pulling the child
 * down from its top shows the header; let go past the header's height, it refreshes until
 * stopRefresh(). Scrolling the child to its end loads more until stopLoadMore(..). A header or
 * footer implementing IHeaderCallBack / IFooterCallBack is told of each step.
 */
public class StudyRefreshView extends LinearLayout {

    /**
     * status only ever holds NORMAL, REFRESHING or, briefly inside stopRefresh, COMPLETE; READY is
     * only reported to the header during a pull.
     */
    public enum Status {
        NORMAL, READY, REFRESHING, COMPLETE
    }

    public interface OnRefreshLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface IHeaderCallBack {
        void onStateNormal(Status status);

        void onStateRefresh(int headerHeight, Status status);

        void onStateFinish(Status status);

        void onHeaderMove(int headerHeight, int moveY, Status status);
    }

    public interface IFooterCallBack {
        void onStateNormal();

        void onStateLoading(int footerHeight);

        void onStateFinish(boolean loadNoMoreData);

        void onFooterMove(int footerHeight, int offsetY);
    }

    private final int touchSlop;
    private View header;
    private View footer;
    private View content;
    private OnRefreshLoadListener listener;
    /**
     * Divisor applied to finger travel; 1 moves the header with the finger.
     */
    private float damping = 1f;
    private Status status = Status.NORMAL;
    /**
     * Set while a load-more request is pending, so repeated scroll callbacks do not ask again.
     */
    private boolean loadingMore;
    private boolean noMoreData;
    private boolean dragging;
    private float downY;
    /**
     * Called for scrolls anywhere in this view's window, so checkLoadMore must check the child's
     * own scroll state.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkLoadMore();
        }
    };

    public StudyRefreshView(Context context) {
        this(context, null);
    }

    public StudyRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child is fixed here because setCustomHeaderView later inserts at index 0 and shifts
        // it. The layout needs at least one XML child whose params are LinearLayout params.
        content = getChildAt(0);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // Zero height with weight 1 lets the child fill whatever room the header and footer leave.
        params.height = 0;
        params.weight = 1f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    /** Pulling moves the header by the finger's travel divided by this. */
    public void setDampingCoefficient(int coefficient) {
        // A coefficient of 2 turns 300 pixels of finger travel into a 150-pixel pull.
        damping = coefficient;
    }

    /** The inlife home page marks its refresh view; it refreshes the same way as the others. */
    public void setInLifeIndexPage(boolean inLifeIndexPage) { }

    public void setCustomHeaderView(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        // Index 0 puts the header above the child, and the offset of 0 below then hides it.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setHeaderOffset(0);
    }

    /** The footer shows below the child while loading more and once there is no more. */
    public void setCustomFooterView(View footerView) {
        if (footer != null) {
            removeView(footer);
        }
        footer = footerView;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshLoadListener(OnRefreshLoadListener listener) {
        this.listener = listener;
    }

    /** Ends the refresh: the header goes back. Loading more is possible again. */
    public void stopRefresh() {
        if (status == Status.REFRESHING) {
            // COMPLETE is reported only when a refresh was running, and NORMAL replaces it right
            // after.
            status = Status.COMPLETE;
            if (header instanceof IHeaderCallBack) {
                ((IHeaderCallBack) header).onStateFinish(status);
            }
        }
        status = Status.NORMAL;
        noMoreData = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
        setHeaderOffset(0);
        if (header instanceof IHeaderCallBack) {
            ((IHeaderCallBack) header).onStateNormal(status);
        }
    }

    /** Ends loading more; with noMoreData true, nothing more is asked until the next refresh. */
    public void stopLoadMore(boolean noMoreData) {
        loadingMore = false;
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setVisibility(noMoreData ? VISIBLE : GONE);
            if (footer instanceof IFooterCallBack) {
                ((IFooterCallBack) footer).onStateFinish(noMoreData);
            }
        }
    }

    private int headerHeight() {
        if (header.getMeasuredHeight() == 0) {
            // before the first layout the view has no width yet: the header is as wide as the screen
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return header.getMeasuredHeight();
    }

    /** Shows this much of the header (0: hidden above the child). */
    private void setHeaderOffset(int offset) {
        if (header == null) return;
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        // With a header 120 tall, offset 0 gives margin -120 (hidden), 50 gives -70 (its bottom 50
        // showing) and 120 gives 0 (fully shown).
        params.topMargin = offset - headerHeight();
        header.setLayoutParams(params);
    }

    private void checkLoadMore() {
        // Fires only when the child cannot scroll further down yet can scroll up, that is, when it
        // sits at its end and is taller than its viewport. A child that fits without scrolling
        // never triggers load-more.
        if (listener == null || loadingMore || noMoreData || status != Status.NORMAL
                || content.canScrollVertically(1) || !content.canScrollVertically(-1)) {
            return;
        }
        // Set before the listener runs, so scroll callbacks raised meanwhile return early.
        loadingMore = true;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
            if (footer instanceof IFooterCallBack) {
                ((IFooterCallBack) footer).onStateLoading(footer.getMeasuredHeight());
            }
        }
        listener.onLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull starts without a header or while a refresh is running.
        if (header == null || status != Status.NORMAL) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Re-evaluated on every move until it is true. Once this returns true, later
                // events of the gesture go to onTouchEvent instead of here.
                dragging = ev.getY() - downY > touchSlop && !content.canScrollVertically(-1);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int headerHeight = headerHeight();
        // Travel counts from the down event, so it includes the touch slop; upward travel past the
        // start is clamped to 0.
        int moveY = Math.max(0, Math.round((ev.getY() - downY) / damping));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderOffset(moveY);
                // The header is told READY once the pull reaches its full height, though status
                // itself stays NORMAL.
                if (header instanceof IHeaderCallBack) {
                    ((IHeaderCallBack) header).onHeaderMove(headerHeight, moveY,
                            moveY >= headerHeight ? Status.READY : Status.NORMAL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release at or beyond the full height starts a refresh; shorter pulls snap back
                // and report a move of 0.
                if (moveY >= headerHeight) {
                    startRefresh(headerHeight);
                } else {
                    setHeaderOffset(0);
                    if (header instanceof IHeaderCallBack) {
                        ((IHeaderCallBack) header).onHeaderMove(headerHeight, 0, status);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(int headerHeight) {
        // Set first so that interception and load-more checks stop while refreshing.
        status = Status.REFRESHING;
        // An offset equal to the height gives a top margin of 0, keeping the whole header visible.
        setHeaderOffset(headerHeight);
        if (header instanceof IHeaderCallBack) {
            ((IHeaderCallBack) header).onStateRefresh(headerHeight, status);
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
