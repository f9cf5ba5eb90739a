/*
 * Signs a buyer in, gives them a finished order and deletes the top row of the first my-orders tab
 * through its delete button and the confirm dialog. The test passes once the toast reads "订单删除成功"
 * and the list has one row fewer.
 */
package com.belromex.orders;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.belromex.R;
import com.belromex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Deleting a finished order from all my orders. */
@RunWith(RobolectricTestRunner.class)
public class DeleteOrderTest {

    @Test
    public void aFinishedOrderIsDeleted() throws Exception {
        Buyer.signIn();
        Buyer.finished(10041);
        Activity a = Buyer.myOrders(0);
        ListView list = Buyer.orderList(a, "MyOrder0Fragment");
        assertTrue(Screens.waitFor(() -> list.getCount() > 1, 10000));
        // Read only after the rows have loaded, so the later drop to before - 1 comes from this
        // deletion alone.
        int before = list.getCount();
        Buyer.tapInRow(list, 0, R.id.tv_delete_order);
        Buyer.dialogOk();
        assertTrue(Screens.waitFor(() -> "订单删除成功".equals(Buyer.toast()), 10000));
        assertTrue(Screens.waitFor(() -> list.getCount() == before - 1, 10000));
    }
}
