/*
 * Checks confirming receipt of a two-goods order in two steps. The order is paid and shipped, then
 * opened from the orders-to-receive tab, and the first confirmation is limited to one good. The
 * second confirmation from the same row finishes the order. The all-orders tab then shows the
 * order as "已完成". Each confirmation screen is started by the tapped row's button and built from
 * that Intent by Buyer.next.
 */
package com.belromex.orders;

import static org.junit.Assert.assertEquals;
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

/** Confirming receipt from the orders to receive (ConfirmOrderActivity): some goods of the parcel, then the rest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmReceiptTest {

    @Test
    public void oneItemThenTheRestCompleteTheOrder() throws Exception {
        Buyer.signIn();
        String no = Buyer.orderOfTwo(10011, 10021);
        Hooks.markPaid(no);
        StandIn.ship(no);
        // Index 3 of Buyer's order buttons is lly_order_status_2, the button of the
        // orders-to-receive tab.
        Activity a = Buyer.myOrders(3);
        ListView orders = Buyer.orderList(a, "MyOrderReadyTakeDeliveryFragment");
        assertTrue(Screens.waitFor(() -> orders.getCount() > 1, 10000));
        Buyer.tapInRow(orders, 0, R.id.tv_confirm_receipt);
        Activity c = Buyer.next(a);
        ListView parcel = c.findViewById(R.id.list);
        // the parcel and its two goods, all ticked
        assertTrue(Screens.waitFor(() -> parcel.getCount() == 3, 10000));
        Buyer.layoutAll(parcel);
        // The goods rows follow the parcel row, so child 2 is the second good. Unticking it leaves
        // only the first good in this confirmation.
        Screens.tap(parcel.getChildAt(2).findViewById(R.id.cbx_item));
        Screens.save(c, "confirm-receipt");
        Screens.tap(c.findViewById(R.id.tv_operate));
        // The confirmation is sent only after OK on the dialog; the toast and the finishing screen
        // show that it went through.
        Buyer.dialogOk();
        assertTrue(Screens.waitFor(() -> "已确认收货".equals(Buyer.toast()), 10000));
        assertTrue(c.isFinishing());

        // the rest: one good to confirm, the other shown as received
        Buyer.tapInRow(orders, 0, R.id.tv_confirm_receipt);
        Activity rest = Buyer.next(a);
        ListView left = rest.findViewById(R.id.list);
        assertTrue(Screens.waitFor(() -> left.getCount() == 4 && Buyer.shows(rest, "已确认收货"), 10000));
        Screens.tap(rest.findViewById(R.id.tv_operate));
        Buyer.dialogOk();
        assertTrue(Screens.waitFor(rest::isFinishing, 10000));

        // Index 0 is ll_order_manager, the all-orders button.
        Activity all = Buyer.myOrders(0);
        ListView list = Buyer.orderList(all, "MyOrder0Fragment");
        assertTrue(Screens.waitFor(() -> list.getCount() > 1, 10000));
        Buyer.layoutAll(list);
        assertTrue(Buyer.shows(all, "已完成"));
        assertEquals("已完成", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_order_state)).getText().toString());
    }
}
