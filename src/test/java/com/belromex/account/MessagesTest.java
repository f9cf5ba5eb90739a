/*
 * Tests of the message centre opened from the personal centre. messageCentre() logs the demo buyer
 * in, goes to the mine tab, and taps its message button. pulled() opens one kind's list from the
 * centre and fakes a pull-down with a touch sequence on whichever view is showing, the empty view
 * or the list. row() lays the RecyclerView out in full and returns the whole row holding a text,
 * so the tests tap rows as a finger would. Most tests check the class and extras of the activity a
 * tapped message starts. The long-press test instead checks that the press brings up a new dialog
 * and starts nothing.
 */
package com.belromex.account;

import static com.belromex.account.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.LogisticsNoticeActivity;
import com.belromex.activity.MessageCenterActivity;
import com.belromex.activity.MessageMyAssetsActivity;
import com.belromex.activity.NotificationMessageActivity;
import com.belromex.activity.SaleReminderActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.SystemNoticeActivity;
import com.belromex.fragment.MyFragmentNew;
import com.belromex.manager.ShopManager;
import com.belromex.standin.StandIn;
import com.belromex.testData.MyOrderListInfo;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The message centre from the personal centre; each kind's list pulled from the server; a tap on a message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

    @Before
    public void server() {
        // Runs before every test, so StandIn is started before the login in messageCentre().
        StandIn.start();
    }

    /** The demo buyer logs in, opens the personal centre tab and its message button. */
    private static MessageCenterActivity messageCentre() throws InterruptedException {
        login("13800000000", "abc123456");
        HomeActivity home = open(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        click(home, R.id.lyBottomMine);
        // Gives the tab switch a second of main-looper time before the fragment's view is polled.
        later(1000);
        View[] mine = new View[1];
        // The view is kept from inside the lambda so the tap uses the instance the wait found.
        assertTrue(Screens.waitFor(() -> (mine[0] = mineView(home)) != null && mine[0].findViewById(R.id.fly_message) != null, 10000));
        // Waits out the second in which a tap after the tab click would be dropped.
        pause();
        Screens.tap(mine[0].findViewById(R.id.fly_message));
        return next(home, MessageCenterActivity.class);
    }

    private static View mineView(HomeActivity home) {
        // Null until a MyFragmentNew is attached; the caller's wait retries.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MyFragmentNew) return f.getView();
        return null;
    }

    /** Opens one kind's list from the centre and pulls it down, as a user fetches new messages. */
    private static <T extends Activity> T pulled(MessageCenterActivity centre, int row, Class<T> cls) throws InterruptedException {
        click(centre, row);
        T list = next(centre, cls);
        // lly_empty_list decides the pull target: when the empty state is visible, empty_list is
        // pulled, otherwise message_list.
        View empty = list.findViewById(R.id.lly_empty_list);
        pull(empty.getVisibility() == View.VISIBLE ? list.findViewById(R.id.empty_list) : list.findViewById(R.id.message_list));
        return list;
    }

    private static void pull(View v) {
        // All five events share t as their down time; each event's time is 50 ms after the one
        // before.
        long t = SystemClock.uptimeMillis();
        // At x 100 the finger moves from y 20 through 80 and 300 to 600, then lifts at 600: a
        // 580-pixel drag downward.
        float[] ys = {20, 80, 300, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            // Each event goes back to the pool once dispatched.
            e.recycle();
        }
    }

    /** The list's row that shows this text (the whole row, as a tap reaches it). */
    private static View row(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.message_list);
        // Laying out the whole list makes every row a child, including rows below the visible
        // area.
        Screens.layOutWhole(list);
        // Returns the direct child row rather than the inner TextView, so a tap reaches the row's
        // click handling; null when no row matches.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void noticesListAndOneOpens() throws Exception {
        MessageCenterActivity centre = messageCentre();
        // The notice count badge becomes visible once the centre's data has come in.
        assertTrue(Screens.waitFor(() -> centre.findViewById(R.id.tv_notice_num).getVisibility() == View.VISIBLE, 10000));
        Screens.save(centre, "message-centre");
        NotificationMessageActivity notices = pulled(centre, R.id.ll_notice, NotificationMessageActivity.class);
        assertTrue(Screens.waitFor(() -> row(notices, "系统通知") != null, 10000));
        // With rows present, the empty state must be hidden.
        assertEquals(View.GONE, notices.findViewById(R.id.lly_empty_list).getVisibility());
        Screens.save(notices, "notices");
        // Waits out the one-second window after the last tap before the row is tapped.
        pause();
        Screens.tap(row(notices, "系统通知"));
        SystemNoticeActivity notice = next(notices, SystemNoticeActivity.class);
        assertTrue(Screens.waitFor(() -> shows(notice.findViewById(R.id.title), "系统通知"), 10000));
    }

    @Test
    public void noticeLongPressOffersDeleteAndOpensNothing() throws Exception {
        MessageCenterActivity centre = messageCentre();
        NotificationMessageActivity notices = pulled(centre, R.id.ll_notice, NotificationMessageActivity.class);
        assertTrue(Screens.waitFor(() -> row(notices, "系统通知") != null, 10000));
        pause();
        // the buyer holds a finger on the row past the long-press time, then lifts it
        View notice = row(notices, "系统通知");
        // The dialog shown last before the press; the wait below needs a different and showing
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        notice.dispatchTouchEvent(down);
        down.recycle();
        // Runs the looper clock 1500 ms while the finger is down, well past the usual long-press
        // timeout, so the long-press callback fires before the release.
        later(1500);
        // UP keeps the same down time t, so the view treats it as the end of the press.
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0);
        notice.dispatchTouchEvent(up);
        up.recycle();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Screens.idle(1000);
        // After a second more, no screen was started, so the release after the long press opened
        // nothing.
        assertNull(shadowOf(notices).getNextStartedActivity());
    }

    @Test
    public void logisticsMessageOpensItsOrder() throws Exception {
        MessageCenterActivity centre = messageCentre();
        // the merchant ships the seed's paid order (贝塔坚果礼盒): its message is the newest, on top
        String[] paid = new String[1];
        HashMap<String, String> query = new HashMap<>();
        query.put("order_id", "");
        query.put("order_status", "2");
        ShopManager.getInstance().getOrderList(query, new HttpPostListener<MyOrderListInfo>() {
            @Override
            public void onResult(int status, HttpResult<MyOrderListInfo> result) {
                // Keeps the serial number of the reply's first order; the wait below polls for it.
                paid[0] = result.getData().orderList.get(0).serialNumber;
            }
        });
        assertTrue(Screens.waitFor(() -> paid[0] != null, 10000));
        // StandIn.ship must report success for that order before the logistics list is pulled.
        assertTrue(StandIn.ship(paid[0]));
        LogisticsNoticeActivity logistics = pulled(centre, R.id.ll_logistics, LogisticsNoticeActivity.class);
        assertTrue(Screens.waitFor(() -> row(logistics, "已发货") != null, 10000));
        Screens.save(logistics, "logistics-messages");
        pause();
        Screens.tap(row(logistics, "已发货"));
        SecondActivity order = next(logistics, SecondActivity.class);
        // Type 26 carries the order by its serial number under the orderId extra.
        assertEquals(26, order.getIntent().getIntExtra("type", 0));
        assertEquals(paid[0], order.getIntent().getStringExtra("orderId"));
        View detail = order.getWindow().getDecorView();
        // The detail loads after the screen opens, so the decor view is laid out again on every
        // poll before searching for the product name.
        assertTrue(Screens.waitFor(() -> {
            Screens.layOutWhole(detail);
            return shows(detail, "贝塔坚果礼盒");
        }, 10000));
    }

    @Test
    public void saleReminderOpensTheProduct() throws Exception {
        MessageCenterActivity centre = messageCentre();
        SaleReminderActivity sales = pulled(centre, R.id.ll_sale_reminder, SaleReminderActivity.class);
        assertTrue(Screens.waitFor(() -> row(sales, "限时特惠") != null, 10000));
        Screens.save(sales, "sale-reminders");
        pause();
        Screens.tap(row(sales, "限时特惠"));
        SecondActivity product = next(sales, SecondActivity.class);
        // Type 10 with productId 1004 is what the sale reminder's tap is expected to start.
        assertEquals(10, product.getIntent().getIntExtra("type", 0));
        assertEquals("1004", product.getIntent().getStringExtra("productId"));
    }

    @Test
    public void assetMessageOpensTheRedPackets() throws Exception {
        MessageCenterActivity centre = messageCentre();
        MessageMyAssetsActivity assets = pulled(centre, R.id.ll_my_assets, MessageMyAssetsActivity.class);
        assertTrue(Screens.waitFor(() -> row(assets, "新人红包") != null, 10000));
        // The amount is matched as a substring of the whole row, in the screen's format with the
        // currency sign and a space.
        assertTrue(shows(row(assets, "新人红包"), "¥ 10.00"));
        Screens.save(assets, "asset-messages");
        pause();
        Screens.tap(row(assets, "新人红包"));
        SecondActivity redPackets = next(assets, SecondActivity.class);
        // Type 7 is the same red-packet screen AssetsTest opens directly.
        assertEquals(7, redPackets.getIntent().getIntExtra("type", 0));
    }
}
