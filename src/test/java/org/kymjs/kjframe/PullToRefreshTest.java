package org.kymjs.kjframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list screens refresh by pulling their list down from its top, as the mode allows. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @Test
    public void pullingTheListDownFromItsTopRefreshesUntilComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        final List<String> calls = new ArrayList<>();
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });

        list.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(list, 100, 600);
        assertTrue(calls.isEmpty());

        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(list, 100, 150);
        assertTrue("a short pull does not refresh", calls.isEmpty());
        drag(list, 100, 600);
        assertEquals(Arrays.asList("down"), calls);
        assertTrue(list.isRefreshing());

        list.onRefreshComplete();
        assertFalse(list.isRefreshing());
        assertEquals(0, list.getScrollY());
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
