package com.belromex.inlife;

import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.inlife.activity.InLifeOrderActivity;
import com.belromex.inlife.fragment.InlifeMapFragment;
import com.belromex.standin.Hooks;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job: open a store order being delivered from my orders' "配送中" tab, see its rider, and follow the rider on the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackOrderTest {

    @Test
    public void followRiderOfOrderBeingDelivered() throws Exception {
        StandIn.start();
        InLife.login();
        String no = InLife.order(false);
        // Both calls must return true; a false from either one fails the test before any screen
        // opens.
        assertTrue(Hooks.markPaid(no) && StandIn.ship(no));
        InLifeMainActivity a = InLife.open(null);
        InLifeOrderActivity orders = InLife.orderDetail(a, R.id.rlDispatching, "抽纸", "配送中", "¥24.90");
        // The detail loads on its own, so this waits for the rider's line and for the map view to
        // be shown.
        assertTrue(Screens.waitFor(() -> InLife.shows(orders, "骑手 配送员小王正在配送") && orders.findViewById(R.id.map).isShown(), 10000));
        Screens.save(orders, "inlife-order-delivering");
        assertTrue(InLife.shows(orders, "¥ 24.90"));   // paid: 19.90 and delivery 5.00

        Screens.tap(orders.findViewById(R.id.map));
        assertTrue(Screens.waitFor(() -> {
            // The map opens as a fragment in the second_content container. The wait passes only
            // once that fragment's view exists and shows "距离您".
            Fragment f = orders.getSupportFragmentManager().findFragmentById(R.id.second_content);
            return f instanceof InlifeMapFragment && f.getView() != null && InLife.text(f.getView(), "距离您") != null;
        }, 10000));
        Screens.save(orders, "inlife-order-rider-map");
    }
}
