// Stand-in for the XRefreshView library (com.andview.refreshview, not served by any registry here):
// a vertical container of [header][content, from the layout][footer]. Pulling the content down at
// its top shows the header and, released past the header's height, refreshes; reaching the end of
// the content (scrolled, or pulled up) loads more. It can swap the content for an empty view.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    /** Implements every callback as doing nothing, so a caller overrides only what it needs. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private View header;
    private View footer;
    private View content;
    private View emptyView;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean autoLoadMore = true;
    private boolean hideFooterWhenComplete;
    private boolean refreshing;
    private boolean autoRefreshed;
    private boolean loadingMore;
    private boolean loadComplete;
    private boolean emptyViewShowing;
    private float dampingRatio = 1.8f;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int dragDirection;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new DefaultHeader(context);
        footer = new DefaultFooter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            setContent(content);
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && autoLoadMore && !recyclerView.canScrollVertically(1)) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setVisibility(GONE);
    }

    private void setContent(View view) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.height = 0;
        params.weight = 1;
        view.setLayoutParams(params);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /** Told of the scrolling of the RecyclerView this view wraps. */
    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener listener) {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(listener);
        }
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnabled;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public boolean getPullLoadEnable() {
        return pullLoadEnabled;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!enable) {
            footer.setVisibility(GONE);
        }
    }

    /** Loads more as soon as the content is scrolled to its end (else only when pulled up there). */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
        if (auto) {
            pullLoadEnabled = true;
        }
    }

    /** Starts a refresh once the view is shown, as if the user had pulled the header down; only once, as the library's first layout does (later calls start none). */
    public void setAutoRefresh(boolean auto) {
        if (auto && !autoRefreshed) {
            autoRefreshed = true;
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh(false);
                }
            });
        }
    }

    public void setCustomHeaderView(View view) {
        if (!(view instanceof IHeaderCallBack)) {
            throw new IllegalArgumentException("a custom header must implement IHeaderCallBack");
        }
        if (header.getParent() == this) {
            removeView(header);
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }
        header = view;
    }

    public void setCustomFooterView(View view) {
        if (!(view instanceof IFooterCallBack)) {
            throw new IllegalArgumentException("a custom footer must implement IFooterCallBack");
        }
        if (footer.getParent() == this) {
            int index = indexOfChild(footer);
            removeView(footer);
            addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        view.setVisibility(GONE);
        footer = view;
    }

    public void setHideFooterWhenComplete(boolean hide) {
        hideFooterWhenComplete = hide;
    }

    /** How much a pull is slowed down: the header moves by the finger's distance over this ratio. */
    public void setDampingRatio(float ratio) {
        dampingRatio = ratio;
    }

    /** Horizontal moves always go to the content here, so there is nothing to set. */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
    }

    /** The footer never moves while loading more is disabled, so there is nothing to set. */
    public void setMoveFootWhenDisablePullLoadMore(boolean move) {
    }

    public void setEmptyView(int layoutId) {
        if (emptyView != null && emptyView.getParent() == this) {
            removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        emptyViewShowing = false;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /** Shows the empty view in place of the content (true) or the content again (false). */
    public void enableEmptyView(boolean enable) {
        if (emptyView == null || content == null) {
            return;
        }
        if (enable && emptyView.getParent() != this) {
            addView(emptyView, indexOfChild(content) + 1, emptyView.getLayoutParams());
            setContent(emptyView);
        }
        emptyViewShowing = enable;
        emptyView.setVisibility(enable ? VISIBLE : GONE);
        content.setVisibility(enable ? GONE : VISIBLE);
    }

    public boolean isEmptyViewShowing() {
        return emptyViewShowing;
    }

    public boolean isStopLoadMore() {
        return !loadingMore;
    }

    public void stopRefresh() {
        refreshing = false;
        ((IHeaderCallBack) header).onStateFinish();
        // The header drops to zero height at once here, and onStateFinish and onStateNormal come
        // back to back. The library instead scrolls the header away with an animation.
        setHeaderHeight(0);
        ((IHeaderCallBack) header).onStateNormal();
    }

    public void stopLoadMore() {
        loadingMore = false;
        ((IFooterCallBack) footer).onStateFinish(false);
        footer.setVisibility(GONE);
        ((IFooterCallBack) footer).onStateNormal();
    }

    /** true: every page is loaded, the footer says so and loading more stops; false: it may load again. */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        loadingMore = false;
        if (hasComplete) {
            ((IFooterCallBack) footer).onStateFinish(true);
            footer.setVisibility(hideFooterWhenComplete || !pullLoadEnabled ? GONE : VISIBLE);
        } else {
            footer.setVisibility(GONE);
            ((IFooterCallBack) footer).onStateNormal();
        }
    }

    private void startRefresh(boolean pullDown) {
        if (refreshing || !pullRefreshEnabled) {
            setHeaderHeight(0);
            return;
        }
        refreshing = true;
        int height = headerFullHeight();
        setHeaderHeight(height);
        ((IHeaderCallBack) header).onStateRefresh(height);
        if (listener != null) {
            listener.onRefresh(pullDown);
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || loadingMore || loadComplete || refreshing || emptyViewShowing) {
            return;
        }
        loadingMore = true;
        footer.setVisibility(VISIBLE);
        ((IFooterCallBack) footer).onStateLoading(footer.getHeight());
        if (listener != null) {
            // isSilence is always false in this stub. The library passes true for its silent
            // load-more mode, which this stub does not offer.
            listener.onLoadMore(false);
        }
    }

    private int headerFullHeight() {
        header.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return Math.max(header.getMeasuredHeight(), (int) (50 * getResources().getDisplayMetrics().density));
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            header.setLayoutParams(params);
        }
    }

    private View shownContent() {
        return emptyViewShowing ? emptyView : content;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View shown = shownContent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (shown == null || Math.abs(dy) < touchSlop || Math.abs(dy) < Math.abs(ev.getRawX() - downX)) {
                    return false;
                }
                if (dy > 0 && pullRefreshEnabled && !refreshing && !shown.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (dy < 0 && pullLoadEnabled && !loadingMore && !loadComplete && !refreshing
                        && !emptyViewShowing && !shown.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                return dragDirection != 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int offset = (int) ((ev.getRawY() - downY) / dampingRatio);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return dragDirection != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection > 0) {
                    setHeaderHeight(Math.max(offset, 0));
                    ((IHeaderCallBack) header).onHeaderMove(headerFullHeight(), Math.max(offset, 0));
                } else if (dragDirection < 0) {
                    footer.setVisibility(VISIBLE);
                    ((IFooterCallBack) footer).onFooterMove(footer.getHeight(), Math.max(-offset, 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection > 0) {
                    if (offset >= headerFullHeight()) {
                        startRefresh(true);
                    } else {
                        setHeaderHeight(0);
                        ((IHeaderCallBack) header).onStateNormal();
                    }
                } else if (dragDirection < 0) {
                    if (-offset >= touchSlop) {
                        startLoadMore();
                    } else {
                        footer.setVisibility(GONE);
                    }
                }
                dragDirection = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** The header used when the app sets none: a line of text that follows the pull. */
    private static class DefaultHeader extends TextView implements IHeaderCallBack {
        DefaultHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            onStateNormal();
        }

        @Override
        public void onStateNormal() {
            setText("下拉刷新");
        }

        @Override
        public void onStateRefresh(int headerHeight) {
            setText("正在刷新...");
        }

        @Override
        public void onStateFinish() {
            setText("刷新完成");
        }

        @Override
        public void onHeaderMove(int headerHeight, int moveY) {
            setText(moveY >= headerHeight ? "松开刷新" : "下拉刷新");
        }
    }

    /** The footer used when the app sets none. */
    private static class DefaultFooter extends TextView implements IFooterCallBack {
        DefaultFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
        }

        @Override
        public void onStateNormal() {
            setText("上拉加载更多");
        }

        @Override
        public void onStateLoading(int footerHeight) {
            setText("正在加载...");
        }

        @Override
        public void onStateFinish(boolean loadNoMoreData) {
            setText(loadNoMoreData ? "没有更多了" : "加载完成");
        }

        @Override
        public void onFooterMove(int footerHeight, int offsetY) {
            setText("松开加载更多");
        }
    }
}
