/*
 * Places an order, marks it paid through Hooks and ships it with StandIn.ship. It then opens the
 * parcel trace from the to-receive tab's logistics button and checks that the trace shows both
 * "快件已到达转运中心" and "已揽收".
 */
package com.belromex.orders;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.standin.Hooks;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Tracking the parcel of a shipped order (查看物流 opens PackageLogisticsDetailActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackParcelTest {

    @Test
    public void theParcelShowsItsCarrierAndTrace() throws Exception {
        Buyer.signIn();
        String no = Buyer.order(10051, 1);
        Hooks.markPaid(no);
        StandIn.ship(no);
        Activity a = Buyer.myOrders(3);
        ListView orders = Buyer.orderList(a, "MyOrderReadyTakeDeliveryFragment");
        assertTrue(Screens.waitFor(() -> orders.getCount() > 1, 10000));
        Buyer.tapInRow(orders, 0, R.id.tv_see_logistics);
        Activity t = Buyer.next(a);
        assertTrue(Screens.waitFor(() -> Buyer.shows(t, "快件已到达转运中心"), 10000));
        // Writes every text on the trace screen to the test output for inspection; it asserts
        // nothing.
        System.out.println(Buyer.texts(t));
        Screens.save(t, "track-parcel");
        assertTrue(Buyer.shows(t, "已揽收"));
    }
}
