/*
 * Cancels an unpaid store order. After InLife.login() and InLife.order(false), the mine tab leads
 * to InLifeOrderActivity. The cancel button there opens a PopupWindow of reasons, and picking the
 * first one must leave the order marked cancelled with its cancel button hidden.
 */
package com.belromex.inlife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeOrderActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job: cancel an unpaid store order from my orders, picking a reason; it shows as cancelled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CancelOrderTest {

    @Test
    public void cancelUnpaidOrderWithReason() throws Exception {
        StandIn.start();
        InLife.login();
        // The order is set up before the main screen opens, so the order list can find it on load.
        InLife.order(false);
        InLifeMainActivity a = InLife.open(null);
        Screens.tap(a.findViewById(R.id.lyBottomMine));
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.rlMyOrder).isShown(), 10000));
        Screens.tap(a.findViewById(R.id.rlMyOrder));
        InLifeOrderActivity orders = InLife.next(a, InLifeOrderActivity.class);
        // The label and the visible cancel button are both awaited, so the tap lands on a loaded
        // unpaid order.
        assertTrue(Screens.waitFor(() -> InLife.shows(orders, "待付款") && orders.findViewById(R.id.tv_cancel_order).isShown(), 10000));

        Screens.tap(orders.findViewById(R.id.tv_cancel_order));
        // The pop-up counts as ready only once its reason list has items, because showing the
        // window and filling the list are checked apart.
        assertTrue(Screens.waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && ((ListView) p.getContentView().findViewById(R.id.list_l)).getCount() > 0;
        }, 10000));
        ListView reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_l);
        Screens.idle(100);
        // performItemClick with the first row's view, position 0 and id 0 picks the first reason.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        assertTrue(Screens.waitFor(() -> InLife.shows(orders, "已取消") && !orders.findViewById(R.id.tv_cancel_order).isShown(), 10000));
        Screens.save(orders, "inlife-order-cancelled");
    }
}
