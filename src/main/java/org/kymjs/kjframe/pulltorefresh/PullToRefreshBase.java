/*
 * The constructor stacks header indicator, refreshable view and footer indicator, then hides both
 * indicators with negative padding, so the wrapper's own scroll offset decides what shows.
 * onInterceptTouchEvent watches each gesture and claims it once the finger moves past the touch
 * slop toward an edge the mode permits and the subclass reports ready. onTouchEvent then scrolls
 * the wrapper by part of the finger's travel, and on release either starts a refresh or snaps
 * back. The fields refreshing, beingDragged, pullingFromStart and initialY carry one gesture's
 * state between these two methods.
 */
package org.kymjs.kjframe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A view that wraps a scrolling view (the refreshable view) and refreshes when the user pulls it
 * past its start (down) or its end (up), as the {@link Mode} allows. While refreshing, a progress
 * indicator shows at that edge until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Pull distance is this fraction of the finger's travel. */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final View headerView;
    private final View footerView;
    private final int indicatorSize;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 48 dp in pixels, used as both indicator height and refresh threshold; at density 2.0
        // this is 96 px.
        indicatorSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createIndicator(context);
        footerView = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorSize));
        // Height 0 with weight 1 gives the refreshable view all height the two indicators leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorSize));
        // Negative padding of one indicator height at each end pushes header and footer outside
        // the visible area; scrollTo(0, -indicatorSize) reveals the header, +indicatorSize the
        // footer.
        setPadding(0, -indicatorSize, 0, -indicatorSize);
    }

    private static View createIndicator(Context context) {
        LinearLayout indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.addView(new ProgressBar(context));
        return indicator;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Setting either listener clears the other, so one refresh calls exactly one of them.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the start indicator and refreshes, as a pull down would. */
    public void setRefreshing() {
        // Also calls the listener, as a real pull down would.
        startRefreshing(true);
    }

    /** Ends the refresh: the indicator goes away. */
    public void onRefreshComplete() {
        refreshing = false;
        // Scroll 0 hides both indicators again; the listener's owner must call this or touches
        // stay passed through.
        scrollTo(0, 0);
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        // Snaps to exactly one indicator height, however far the finger pulled.
        scrollTo(0, fromStart ? -indicatorSize : indicatorSize);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing or disabled every touch goes to the refreshable view.
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // The start edge is checked first; with a slop of 16 px, a 20 px move down while
                // the view shows its start claims the gesture.
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    beingDragged = true;
                    pullingFromStart = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    beingDragged = true;
                    pullingFromStart = false;
                }
                break;
            default:
                break;
        }
        // Returning true takes the remaining events of this gesture away from the child.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches no child takes (an empty list) come here: a pull down begins here as well.
        if (!beingDragged && !onInterceptTouchEvent(event)) {
            // Accepting ACTION_DOWN here keeps the following moves coming to this view; the
            // intercept call above has already stored initialY for it.
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && !refreshing && mode != Mode.DISABLED;
        }
        // Half the finger's travel; 150 px of travel gives a pull of 75.
        int pull = Math.round((event.getY() - initialY) / FRICTION);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamps to the pull's own side: pulling from start, a finger moved back above
                // initialY gives scroll 0, not the footer.
                scrollTo(0, pullingFromStart ? -Math.max(pull, 0) : -Math.min(pull, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // With indicatorSize 96, the pull must reach 96, that is about 192 px of finger
                // travel.
                if (Math.abs(getScrollY()) >= indicatorSize) {
                    startRefreshing(pullingFromStart);
                } else {
                    // A shorter pull is undone without refreshing.
                    scrollTo(0, 0);
                }
                return true;
            default:
                return true;
        }
    }
}
